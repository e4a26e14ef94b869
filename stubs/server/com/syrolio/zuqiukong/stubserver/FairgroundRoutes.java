/*
 * Stub server routes for the fairground, personal hub, tasks, guess boards and scout (see StubServer).
 *
 * Fairground (fairground.example, review.example, social.example):
 *   GET  /landing/?tid=&uid=             the team's fun guesses, tricks and goods (FairgroundList)
 *   GET  /funguess/?fid=&uid=            one fun guess with the user's pick (FairgroundFunguess)
 *   GET  /trick/?tid=&uid=               one trick with the user's share (FairgroundTrick)
 *   POST /postFunguess, /postTrick       join: coins are taken from the user's ledger ("扣分失败"
 *                                        when the balance is short), the pick and the count are kept
 *   POST /comment                        a comment or reply on a guess (type 2) or trick (type 1)
 *   GET  /comments?type=&id=&lastId=&limitNum=&uid=   comments newest first with replies and
 *                                        support counts (any type kept under memory "comments")
 *   PUT  /comment/assess/{cid}           like / report a comment: {handle, uid, type}
 * Coins and tasks (store.*.example:8000), all computed from one ledger per user:
 *   GET  /server/score/for_person/get_user_interface?id=   MineInfo
 *   GET  /server/score/for_person/check_sign?id=           {value: "yes"|"no"}
 *   POST /server/score/for_person/sign                     once a day (Asia/Shanghai), else "no"
 *   GET  /server/score/for_person/get_task?id=             MyTask
 *   GET  /server/score/get_message_exchange/get_exchange?id=&last_id=   ledger, newest first
 *   POST /server/socre/for_activity/JoinActivityByCode     a code is redeemed once
 *   GET  /server/socre/for_matchguess/get_guess_page?uid=&last_id=      the user's fun guesses
 *   GET  /server/socre/for_matchguess/get_guess_times?type=0|1          month / season boards
 * Scout (dataserv.api.soccer-data.example:5000):
 *   GET  /service/soccer/person/recommend/list            the current round's players
 *   GET  /service/soccer/person/search/list?keyword=      players whose name contains the keyword
 * Web pages (port 8081): /goldInstruction (金币使用说明, from the tasks), /goods/{id} (a goods
 *   card's page), /funGuess/id/{id} and /trick/id/{id} (shared links), /game/{name}, /invite?uid=
 *
 * Data: stubs/data/fairground_*.json. Fields starting with "_" stay on the server: "_joins" are
 * earlier joins, "_answer" a drawn guess's answer, "_ends_in_hours" makes an item close that many
 * hours after the server started (else "endTime" is used), "_activated_hours_ago" a funded trick.
 * A new user's ledger starts with the "register" task's reward. Ledger entries carry "_id" (the
 * app's paging key), so get_exchange writes its JSON itself (StubServer strips "_" fields). Other routes may use ledger() /
 * addCoins() / balance() / spend() for coin flows that belong to them.
 */
package com.syrolio.zuqiukong.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;

import static com.syrolio.zuqiukong.stubserver.StubServer.memory;
import static com.syrolio.zuqiukong.stubserver.StubServer.obj;
import static com.syrolio.zuqiukong.stubserver.StubServer.route;
import static com.syrolio.zuqiukong.stubserver.StubServer.str;
import static com.syrolio.zuqiukong.stubserver.StubServer.success;
import static com.syrolio.zuqiukong.stubserver.StubServer.table;
import static com.syrolio.zuqiukong.stubserver.StubServer.team;

final class FairgroundRoutes {

    static final long START = System.currentTimeMillis();
    private static final AtomicLong SEQ = new AtomicLong(1);
    private static final TimeZone CHINA = TimeZone.getTimeZone("Asia/Shanghai");
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    static void register() {
        route("GET", "/landing/?", FairgroundRoutes::landing);
        route("GET", "/funguess/?", FairgroundRoutes::funguess);
        route("GET", "/trick/?", FairgroundRoutes::trick);
        route("POST", "/postFunguess/?", FairgroundRoutes::postFunguess);
        route("POST", "/postTrick/?", FairgroundRoutes::postTrick);
        route("POST", "/comment/?", FairgroundRoutes::postComment);
        route("GET", "/comments/?", FairgroundRoutes::comments);
        route("PUT", "/comment/assess/([^/]+)/?", FairgroundRoutes::assess);

        route("GET", "/server/score/for_person/get_user_interface/?", FairgroundRoutes::mineInfo);
        route("GET", "/server/score/for_person/check_sign/?", FairgroundRoutes::checkSign);
        route("POST", "/server/score/for_person/sign/?", FairgroundRoutes::sign);
        route("GET", "/server/score/for_person/get_task/?", FairgroundRoutes::tasks);
        route("GET", "/server/score/get_message_exchange/get_exchange/?", FairgroundRoutes::exchange);
        route("POST", "/server/socre/for_activity/JoinActivityByCode/?", FairgroundRoutes::code);
        route("GET", "/server/socre/for_matchguess/get_guess_page/?", FairgroundRoutes::guessPage);
        route("GET", "/server/socre/for_matchguess/get_guess_times/?", FairgroundRoutes::guessTimes);

        route("GET", "/service/soccer/person/recommend/list/?", FairgroundRoutes::scoutList);
        route("GET", "/service/soccer/person/search/list/?", FairgroundRoutes::searchPlayer);

        route("GET", "/goldInstruction/?", FairgroundRoutes::goldPage);
        route("GET", "/goods/([^/]+)/?", FairgroundRoutes::goodsPage);
        route("GET", "/funGuess/id/([^/]+)/?", FairgroundRoutes::guessPageHtml);
        route("GET", "/trick/id/([^/]+)/?", FairgroundRoutes::trickPageHtml);
        route("GET", "/game/([^/]+)/?", FairgroundRoutes::gamePage);
        route("GET", "/invite/?", FairgroundRoutes::invitePage);
    }

    // ================================================================ fairground
    /** FairgroundList: the items related to team tid, each with the user's join state. */
    static Object landing(StubServer.Req r) {
        String tid = r.param("tid");
        String uid = r.param("uid");
        List<JsonObject> guesses = new ArrayList<JsonObject>();
        for (JsonObject g : table("fairground_funguess")) {
            if (contains(g.getAsJsonArray("related_team_ids"), tid)) guesses.add(funguessView(g, uid));
        }
        List<JsonObject> tricks = new ArrayList<JsonObject>();
        for (JsonObject t : table("fairground_trick")) {
            // a trick is crowdfunded by the attacking team's fans
            if (contains(t.getAsJsonArray("attacker_team_ids"), tid)) tricks.add(trickView(t, uid));
        }
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonObject h : table("fairground_homegoods")) {
            if (contains(h.getAsJsonArray("related_team_ids"), tid)) goods.add(goodsView(h));
        }
        return obj("state", 1, "msg", "", "code", "",
                "data", obj("funguess", guesses, "trick", tricks, "homegoods", goods));
    }

    /** FairgroundFunguess; an unknown fid gives state 0. */
    static Object funguess(StubServer.Req r) {
        JsonObject g = find("fairground_funguess", r.param("fid"));
        if (g == null) return obj("state", 0, "msg", "竞猜不存在", "code", "", "data", null);
        String uid = r.param("uid");
        JsonObject view = funguessView(g, uid);
        JsonArray options = g.getAsJsonArray("generalOptionsArray");
        List<JsonObject> joins = guessJoins(g);
        List<String> counts = new ArrayList<String>();
        for (JsonElement o : options) {
            int n = 0;
            for (JsonObject j : joins) if (keys(str(j, "f_answer")).contains(o.getAsJsonArray().get(0).getAsString())) n++;
            counts.add(String.valueOf(n));
        }
        view.addProperty("comment_count", String.valueOf(commentsOf(2, str(g, "objectId")).size()));
        view.add("funguess_answer_count", StubServer.GSON.toJsonTree(counts));
        JsonObject userPick = null;
        for (JsonObject j : joins) {
            if (uid != null && uid.equals(str(j, "uid"))) {
                userPick = j.deepCopy();
                userPick.addProperty("fid", str(g, "objectId"));
                userPick.addProperty("score", String.valueOf(guessWin(g, j)));
            }
        }
        Map<String, Object> exchange = avatars(joins);
        exchange.put("user_funguess", userPick);
        return obj("state", 1, "msg", "", "code", "", "data", obj("funguess", view, "funguess_exchange", exchange));
    }

    /** FairgroundTrick; an unknown id gives state 0. */
    static Object trick(StubServer.Req r) {
        JsonObject t = find("fairground_trick", r.param("tid"));
        if (t == null) return obj("state", 0, "msg", "众筹不存在", "code", "", "data", null);
        String uid = r.param("uid");
        JsonObject view = trickView(t, uid);
        view.addProperty("comment_count", String.valueOf(commentsOf(1, str(t, "objectId")).size()));
        List<JsonObject> joins = trickJoins(t);
        JsonObject userTrick = null;
        for (JsonObject j : joins) {
            if (uid != null && uid.equals(str(j, "uid"))) {
                userTrick = j.deepCopy();
                userTrick.addProperty("tid", str(t, "objectId"));
                userTrick.addProperty("score", t.get("unitPrice").getAsInt());
            }
        }
        Map<String, Object> exchange = avatars(joins);
        exchange.put("user_trick", userTrick);
        return obj("state", 1, "msg", "", "code", "", "data", obj("trick", view, "trick_exchange", exchange));
    }

    /** Joins a fun guess: the answer keys must be options (one key for a single-choice guess). */
    static synchronized Object postFunguess(StubServer.Req r) {
        JsonObject body = r.json();
        String uid = str(body, "from_user_id");
        JsonObject g = find("fairground_funguess", str(body, "funguess_id"));
        if (isEmpty(uid)) return fail("请先登录");
        if (g == null) return fail("竞猜不存在");
        if (lotteryState(g) != 0) return fail("竞猜已截止");
        for (JsonObject j : guessJoins(g)) if (uid.equals(str(j, "uid"))) return fail("你已经参与过了");
        Set<String> picked = keys(str(body, "funguess_answer"));
        Set<String> valid = new HashSet<String>();
        for (JsonElement o : g.getAsJsonArray("generalOptionsArray")) valid.add(o.getAsJsonArray().get(0).getAsString());
        if (picked.isEmpty() || !valid.containsAll(picked)
                || (g.get("multiAnswer").getAsInt() == 0 && picked.size() > 1)) return fail("答案无效");
        int price = g.get("betPrice").getAsInt();
        if (!spend(uid, price, "趣味竞猜", "参与竞猜: " + str(g, "title"))) return fail("扣分失败");
        JsonObject join = joinRecord(body, uid);
        join.addProperty("fid", str(g, "objectId"));
        join.addProperty("f_answer", String.join(",", new TreeSet<String>(picked)));
        memory("fairground.funguess.joins").add(join);
        completeTask(uid, "funguess");
        return obj("state", 1, "msg", "", "code", "", "data", join);
    }

    /** Joins a trick with one share of unitPrice coins; funding the total starts its effect. */
    static synchronized Object postTrick(StubServer.Req r) {
        JsonObject body = r.json();
        String uid = str(body, "from_user_id");
        JsonObject t = find("fairground_trick", str(body, "trick_id"));
        if (isEmpty(uid)) return fail("请先登录");
        if (t == null) return fail("众筹不存在");
        if (trickState(t) != 0) return fail("众筹已结束");
        for (JsonObject j : trickJoins(t)) if (uid.equals(str(j, "uid"))) return fail("你已经参与过了");
        int price = t.get("unitPrice").getAsInt();
        if (!spend(uid, price, "众筹", "参与众筹: " + str(t, "title"))) return fail("扣分失败");
        JsonObject join = joinRecord(body, uid);
        join.addProperty("tid", str(t, "objectId"));
        memory("fairground.trick.joins").add(join);
        completeTask(uid, "trick");
        return obj("state", 1, "msg", "", "code", "", "data", join);
    }

    /** A comment (ctype "0") or a reply (ctype "1", cid = the comment or reply answered). */
    static synchronized Object postComment(StubServer.Req r) {
        JsonObject body = r.json();
        JsonObject from = body.has("from_user") && body.get("from_user").isJsonObject() ? body.getAsJsonObject("from_user") : null;
        String text = str(body, "comment");
        if (from == null || isEmpty(str(from, "uid")) || isEmpty(str(body, "session_token"))) return fail("请先登录");
        if (isEmpty(text) || isEmpty(str(body, "pid"))) return fail("评论内容为空");
        JsonObject c = new JsonObject();
        c.addProperty("objectId", "c" + String.format("%06d", 100000 + SEQ.getAndIncrement()));
        c.addProperty("type", body.has("type") ? body.get("type").getAsInt() : 0);
        c.addProperty("pid", str(body, "pid"));
        boolean reply = "1".equals(str(body, "ctype"));
        String root = "";
        if (reply) {
            JsonObject parent = comment(str(body, "cid"));
            if (parent == null) return fail("评论不存在");
            root = "1".equals(str(parent, "ctype")) ? str(parent, "cid") : str(parent, "objectId");
        }
        c.addProperty("ctype", reply ? "1" : "0");
        c.addProperty("cid", root);
        c.addProperty("text", text);
        c.addProperty("to_user_text", str(body, "to_user_text"));
        c.addProperty("created_At", format(System.currentTimeMillis(), UTC));
        c.add("from_user", user(from));
        if (reply && body.has("to_user") && body.get("to_user").isJsonObject()) c.add("to_user", user(body.getAsJsonObject("to_user")));
        memory("comments").add(c);
        return obj("state", 1, "msg", "评论成功", "data", c);
    }

    /** APIResponseBase<List<Comments>>: one page of comments, each with its replies. */
    static Object comments(StubServer.Req r) {
        int type = parseInt(r.param("type"), 0);
        String uid = r.param("uid");
        List<JsonObject> top = new ArrayList<JsonObject>();
        for (JsonObject c : commentsOf(type, r.param("id"))) if (!"1".equals(str(c, "ctype"))) top.add(c);
        Collections.sort(top, (a, b) -> str(b, "created_At").compareTo(str(a, "created_At")));
        int from = 0;
        String lastId = r.param("lastId");
        if (!isEmpty(lastId) && !"0".equals(lastId)) {
            from = top.size();
            for (int i = 0; i < top.size(); i++) if (lastId.equals(str(top.get(i), "objectId"))) from = i + 1;
        }
        int limit = parseInt(r.param("limitNum"), 20);
        List<JsonObject> page = new ArrayList<JsonObject>();
        for (JsonObject c : top.subList(from, Math.min(top.size(), from + limit))) {
            JsonObject out = commentView(c, uid);
            JsonArray replies = new JsonArray();
            for (JsonObject rp : commentsOf(type, r.param("id"))) {
                if ("1".equals(str(rp, "ctype")) && str(c, "objectId").equals(str(rp, "cid"))) replies.add(commentView(rp, uid));
            }
            out.add("commentList", replies);
            page.add(out);
        }
        return obj("ret", "success", "state", 1, "msg", "", "data", page);
    }

    /** handle "1" add, "2" cancel, "3" switch to type ("1" support, "2" warning). */
    static synchronized Object assess(StubServer.Req r) {
        String cid = r.g(1);
        JsonObject body = r.json();
        String uid = str(body, "uid");
        if (isEmpty(uid)) return obj("state", 0, "msg", "请先登录", "data", null);
        if (comment(cid) == null) return obj("state", 0, "msg", "评论不存在", "data", null);
        int type = parseInt(str(body, "type"), 0);
        String handle = str(body, "handle");
        int behavior = "2".equals(handle) ? 0 : type;
        List<Object> votes = memory("comments.assess");
        votes.removeIf(o -> cid.equals(str((JsonObject) o, "cid")) && uid.equals(str((JsonObject) o, "uid")));
        if (behavior != 0) {
            JsonObject v = new JsonObject();
            v.addProperty("cid", cid);
            v.addProperty("uid", uid);
            v.addProperty("behavior", behavior);
            votes.add(v);
        }
        return obj("state", 1, "msg", "", "data", supportInfo(cid, uid));
    }

    // ---------------------------------------------------------------- fairground views
    static JsonObject funguessView(JsonObject g, String uid) {
        JsonObject v = g.deepCopy();
        int lottery = lotteryState(g);
        boolean joined = false;
        List<JsonObject> joins = guessJoins(g);
        for (JsonObject j : joins) if (uid != null && uid.equals(str(j, "uid"))) joined = true;
        v.addProperty("endTime", endTime(g));
        v.addProperty("lotteryState", lottery);
        v.addProperty("state", lottery);
        v.addProperty("joinNum", joins.size());
        v.addProperty("has_join", joined ? 1 : lottery != 0 ? 2 : 0);
        v.addProperty("answer", lottery == 2 ? str(g, "_answer") : null);
        List<String> names = new ArrayList<String>();
        for (JsonElement o : g.getAsJsonArray("generalOptionsArray")) names.add(o.getAsJsonArray().get(1).getAsString());
        v.addProperty("generalOptions", String.join(",", names));
        if (str(g, "team_A_id") != null) {
            v.addProperty("team_A_name", str(team(str(g, "team_A_id")), "club_name"));
            v.addProperty("team_B_name", str(team(str(g, "team_B_id")), "club_name"));
        }
        v.add("related_team", teams(g.getAsJsonArray("related_team_ids")));
        v.add("related_team_names", names(g.getAsJsonArray("related_team_ids")));
        lastComment(v, 2, str(g, "objectId"));
        return v;
    }

    static JsonObject trickView(JsonObject t, String uid) {
        JsonObject v = t.deepCopy();
        List<JsonObject> joins = trickJoins(t);
        boolean joined = false;
        for (JsonObject j : joins) if (uid != null && uid.equals(str(j, "uid"))) joined = true;
        int state = trickState(t);
        v.addProperty("endTime", endTime(t));
        v.addProperty("joinNum", joins.size());
        v.addProperty("currentPrice", joins.size() * t.get("unitPrice").getAsInt());
        v.addProperty("state", state);
        v.addProperty("activation", state == 1 ? 1 : 0);
        v.addProperty("effectiveDiff", state == 1 ? activatedAt(t) + hours(t, "effectiveTime") - System.currentTimeMillis() : 0);
        v.addProperty("has_join", state == 1 ? 3 : state == 2 ? 2 : joined ? 1 : 0);
        v.add("attacker", teams(t.getAsJsonArray("attacker_team_ids")));
        v.add("defender", teams(t.getAsJsonArray("defender_team_ids")));
        v.add("attacker_team_names", names(t.getAsJsonArray("attacker_team_ids")));
        v.add("defender_team_names", names(t.getAsJsonArray("defender_team_ids")));
        lastComment(v, 1, str(t, "objectId"));
        return v;
    }

    static JsonObject goodsView(JsonObject h) {
        JsonObject v = h.deepCopy();
        v.addProperty("club_name", str(team(str(h, "team_id")), "club_name"));
        v.add("related_team", teams(h.getAsJsonArray("related_team_ids")));
        v.add("related_team_names", names(h.getAsJsonArray("related_team_ids")));
        return v;
    }

    /** 0 betting, 1 waiting for the answer, 2 drawn (the answer is out). */
    static int lotteryState(JsonObject g) {
        if (System.currentTimeMillis() < endMillis(g)) return 0;
        return str(g, "_answer") != null ? 2 : 1;
    }

    /** 0 raising, 1 funded and in effect, 2 over (effect ran out, or closed unfunded). */
    static int trickState(JsonObject t) {
        long now = System.currentTimeMillis();
        if (trickJoins(t).size() * t.get("unitPrice").getAsInt() >= t.get("totalPrice").getAsInt()) {
            return now < activatedAt(t) + hours(t, "effectiveTime") ? 1 : 2;
        }
        return now < endMillis(t) ? 0 : 2;
    }

    /** When the trick was funded: given by the data, or the time of the join that completed it. */
    static long activatedAt(JsonObject t) {
        if (t.has("_activated_hours_ago")) return START - hours(t, "_activated_hours_ago");
        int need = (t.get("totalPrice").getAsInt() + t.get("unitPrice").getAsInt() - 1) / t.get("unitPrice").getAsInt();
        List<JsonObject> joins = trickJoins(t);
        if (joins.size() < need) return Long.MAX_VALUE / 2;
        JsonObject j = joins.get(need - 1);
        return j.has("_at") ? j.get("_at").getAsLong() : START;
    }

    /** A guess's coins for one join: the reward when the picked keys equal the drawn answer. */
    static int guessWin(JsonObject g, JsonObject join) {
        if (lotteryState(g) != 2) return 0;
        return keys(str(g, "_answer")).equals(keys(str(join, "f_answer"))) ? g.get("rewardPrice").getAsInt() : 0;
    }

    static List<JsonObject> guessJoins(JsonObject g) {
        return joins(g, "fairground.funguess.joins", "fid");
    }

    static List<JsonObject> trickJoins(JsonObject t) {
        return joins(t, "fairground.trick.joins", "tid");
    }

    /** The data's earlier joins followed by the posted ones, oldest first. */
    private static List<JsonObject> joins(JsonObject item, String key, String idField) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (item.has("_joins")) {
            for (JsonElement e : item.getAsJsonArray("_joins")) {
                JsonObject j = e.getAsJsonObject().deepCopy();
                j.addProperty("objectId", str(item, "objectId") + "-" + str(j, "uid"));
                out.add(j);
            }
        }
        for (Object o : memory(key)) if (str(item, "objectId").equals(str((JsonObject) o, idField))) out.add((JsonObject) o);
        return out;
    }

    private static JsonObject joinRecord(JsonObject body, String uid) {
        JsonObject u = body.has("from_user") && body.get("from_user").isJsonObject() ? body.getAsJsonObject("from_user") : new JsonObject();
        JsonObject j = new JsonObject();
        long now = System.currentTimeMillis();
        j.addProperty("objectId", "j" + String.format("%06d", SEQ.getAndIncrement()));
        j.addProperty("uid", uid);
        j.addProperty("nickName", isEmpty(str(u, "displayName")) ? str(u, "username") : str(u, "displayName"));
        j.addProperty("MyTeamId", str(u, "MyTeamId"));
        j.addProperty("MyTeamName", str(u, "MyTeamName"));
        j.addProperty("headImage_leanImgUrl", str(u, "headImage_leanImgUrl"));
        j.addProperty("createdAt", format(now, CHINA));
        j.addProperty("updatedAt", format(now, CHINA));
        j.addProperty("_at", now);
        return j;
    }

    /** img_array / teamid_array: the joined users' avatars, newest first. */
    private static Map<String, Object> avatars(List<JsonObject> joins) {
        List<String> imgs = new ArrayList<String>();
        List<String> teams = new ArrayList<String>();
        for (int i = joins.size() - 1; i >= 0; i--) {
            String img = str(joins.get(i), "headImage_leanImgUrl");
            imgs.add(img == null ? "" : img);
            teams.add(str(joins.get(i), "MyTeamId"));
        }
        return new LinkedHashMap<String, Object>(obj("img_array", imgs, "teamid_array", teams));
    }

    private static void lastComment(JsonObject v, int type, String pid) {
        JsonObject last = null;
        for (JsonObject c : commentsOf(type, pid)) {
            if (last == null || str(c, "created_At").compareTo(str(last, "created_At")) >= 0) last = c;
        }
        if (last != null) {
            v.addProperty("last_comment_text", str(last, "text"));
            v.add("last_comment_origin_user", last.get("from_user"));
        }
    }

    // ---------------------------------------------------------------- comments
    /** Seed comments (stubs/data/fairground_comments.json) and posted ones of this type and item. */
    static List<JsonObject> commentsOf(int type, String pid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : allComments()) {
            if (c.has("type") && c.get("type").getAsInt() == type && pid != null && pid.equals(str(c, "pid"))) out.add(c);
        }
        return out;
    }

    /**
     * The comment store, shared with NewsRoutes and TeamHomeRoutes: the seed tables (fairground and
     * news comments) and everything under memory "comments".
     */
    static List<JsonObject> allComments() {
        List<JsonObject> out = new ArrayList<JsonObject>(table("fairground_comments"));
        out.addAll(table("news_comments"));
        for (Object o : memory("comments")) if (o instanceof JsonObject) out.add((JsonObject) o);
        return out;
    }

    static JsonObject comment(String objectId) {
        for (JsonObject c : allComments()) if (objectId != null && objectId.equals(str(c, "objectId"))) return c;
        return null;
    }

    private static JsonObject commentView(JsonObject c, String uid) {
        JsonObject v = c.deepCopy();
        JsonElement from = c.get("from_user");
        v.add("origin_user", from);
        if ("1".equals(str(c, "ctype"))) {
            JsonObject root = comment(str(c, "cid"));
            if (root != null) v.add("origin_user", root.get("from_user"));
        }
        v.addProperty("comment", str(c, "text"));
        JsonObject info = StubServer.GSON.toJsonTree(supportInfo(str(c, "objectId"), uid)).getAsJsonObject();
        v.add("supportInfo", info);
        v.addProperty("support", info.get("support").getAsInt());
        v.addProperty("warning", info.get("warning").getAsInt());
        return v;
    }

    private static Map<String, Object> supportInfo(String cid, String uid) {
        int support = 0, warning = 0, behavior = 0;
        for (Object o : memory("comments.assess")) {
            JsonObject v = (JsonObject) o;
            if (!cid.equals(str(v, "cid"))) continue;
            int b = v.get("behavior").getAsInt();
            if (b == 1) support++;
            if (b == 2) warning++;
            if (uid != null && uid.equals(str(v, "uid"))) behavior = b;
        }
        return obj("support", support, "warning", warning, "behavior", behavior);
    }

    private static JsonObject user(JsonObject u) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"uid", "username", "displayName", "MyTeamId", "MyTeamName", "headImage_leanImgUrl"}) {
            out.addProperty(k, str(u, k));
        }
        return out;
    }

    // ================================================================ coins and tasks
    /** The user's coin ledger, oldest first; a new user starts with the register task's reward. */
    static synchronized List<Object> ledger(String uid) {
        List<Object> l = memory("score.ledger:" + uid);
        if (l.isEmpty()) {
            JsonObject task = task("register");
            addEntry(l, task == null ? 0 : task.get("reward").getAsInt(), "任务奖励", "完成任务: " + (task == null ? "注册" : str(task, "title")));
        }
        return l;
    }

    static synchronized int balance(String uid) {
        List<Object> l = ledger(uid);
        return Integer.parseInt(str((JsonObject) l.get(l.size() - 1), "balance"));
    }

    /** Adds (or with a negative amount takes) coins and returns the new balance. */
    static synchronized int addCoins(String uid, int amount, String typeName, String eventName) {
        List<Object> l = ledger(uid);
        addEntry(l, amount, typeName, eventName);
        return balance(uid);
    }

    /** Takes amount coins when the balance covers them; false, taking nothing, when it is short. */
    static synchronized boolean spend(String uid, int amount, String typeName, String eventName) {
        if (balance(uid) < amount) return false;
        addCoins(uid, -amount, typeName, eventName);
        return true;
    }

    private static void addEntry(List<Object> l, int amount, String typeName, String eventName) {
        int before = l.isEmpty() ? 0 : Integer.parseInt(str((JsonObject) l.get(l.size() - 1), "balance"));
        JsonObject e = new JsonObject();
        e.addProperty("type", amount >= 0 ? 1 : 2);
        e.addProperty("event_name", eventName);
        e.addProperty("score", (amount >= 0 ? "+" : "") + amount);
        e.addProperty("type_name", typeName);
        e.addProperty("balance", String.valueOf(before + amount));
        e.addProperty("created_at", format(System.currentTimeMillis(), CHINA));
        e.addProperty("_id", String.valueOf(1000000 + SEQ.getAndIncrement()));
        l.add(e);
    }

    /** Credits a task's reward the first time it is done (daily tasks: the first time each day). */
    static synchronized void completeTask(String uid, String kind) {
        JsonObject task = task(kind);
        if (task == null || taskDone(uid, task)) return;
        memory("score.tasks:" + uid).add(obj("kind", kind, "day", today()));
        int reward = task.get("reward").getAsInt();
        if (reward > 0) addCoins(uid, reward, "任务奖励", "完成任务: " + str(task, "title"));
    }

    static boolean taskDone(String uid, JsonObject task) {
        String kind = str(task, "_kind");
        if ("register".equals(kind)) return true;
        boolean daily = task.get("daily").getAsInt() == 1;
        for (Object o : memory("score.tasks:" + uid)) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            if (kind.equals(m.get("kind")) && (!daily || today().equals(m.get("day")))) return true;
        }
        return false;
    }

    private static JsonObject task(String kind) {
        for (JsonObject t : table("fairground_tasks")) if (kind.equals(str(t, "_kind"))) return t;
        return null;
    }

    /** MyTask: every task with its state; invite and exchange are open-ended ("马上…"). */
    static Map<String, Object> myTask(String uid) {
        List<Object> list = new ArrayList<Object>();
        int finish = 0, unfinish = 0, unfinishScore = 0;
        ledger(uid);
        for (JsonObject t : table("fairground_tasks")) {
            String kind = str(t, "_kind");
            int reward = t.get("reward").getAsInt();
            String state;
            if ("invite".equals(kind)) state = "马上邀请";
            else if ("exchange".equals(kind)) state = "马上去兑换";
            else state = taskDone(uid, t) ? "已完成" : "未完成";
            if ("已完成".equals(state)) {
                finish++;
            } else {
                unfinish++;
                unfinishScore += reward;
            }
            list.add(obj("daily", t.get("daily").getAsInt(), "subtitle", str(t, "subtitle"), "title", str(t, "title"),
                    "content", str(t, "content"), "value", kind, "state", state,
                    "valuecontent", reward > 0 ? "+" + reward + "金币" + ("invite".equals(kind) ? "/人" : "") : "",
                    "reward", String.valueOf(reward), "comtent_count", ""));
        }
        return obj("mytaskdate", obj("finish", finish, "value", "", "unfinish", unfinish, "unfinish_score", unfinishScore),
                "tasks", list);
    }

    static Object mineInfo(StubServer.Req r) {
        String uid = r.param("id");
        if (isEmpty(uid)) return obj("ret", "fail", "msg", "用户不存在", "data", null);
        int best = 0;
        for (Object o : ledger(uid)) best = Math.max(best, Integer.parseInt(str((JsonObject) o, "balance")));
        int total = 0, success = 0, failure = 0;
        for (JsonObject g : table("fairground_funguess")) {
            for (JsonObject j : guessJoins(g)) {
                if (!uid.equals(str(j, "uid"))) continue;
                total++;
                if (lotteryState(g) == 2) {
                    if (guessWin(g, j) > 0) success++;
                    else failure++;
                }
            }
        }
        // match guesses are MatchRoutes' (memory "match_guess"); only their number is known here
        int matchGuesses = 0;
        for (Object o : memory("match_guess")) if (o instanceof JsonObject && uid.equals(str((JsonObject) o, "lean_user_id"))) matchGuesses++;
        // system messages are NewsRoutes' (news_sysmessages "_uid" "*" or the user, and memory)
        int sysMessages = memory("sysmessages:" + uid).size();
        for (JsonObject m : table("news_sysmessages")) if ("*".equals(str(m, "_uid")) || uid.equals(str(m, "_uid"))) sysMessages++;
        Map<String, Object> task = myTask(uid);
        @SuppressWarnings("unchecked") Map<String, Object> date = (Map<String, Object>) task.get("mytaskdate");
        return success(obj("best_score", best, "guess_total_count", matchGuesses, "fguess_Failure_count", failure,
                "score", balance(uid), "fguess_success_count", success, "fguess_total_count", total, "sign", signedToday(uid),
                "check_task", obj("finish", date.get("finish"), "unfinish_score", date.get("unfinish_score"), "unfinish", date.get("unfinish")),
                "sysMessageNumber", sysMessages, "game", table("fairground_games")));
    }

    static Object checkSign(StubServer.Req r) {
        String uid = r.param("id");
        if (isEmpty(uid)) return obj("ret", "fail", "msg", "用户不存在", "data", null);
        return success(obj("value", signedToday(uid) ? "yes" : "no"));
    }

    /** Once a day: the sign task's reward; a second sign the same day answers "no". */
    static synchronized Object sign(StubServer.Req r) {
        JsonObject body = r.json();
        String uid = str(body, "id");
        if (isEmpty(uid) || isEmpty(str(body, "session_token")) || "null".equals(uid)) return obj("ret", "fail", "msg", "请先登录", "data", obj("value", "no"));
        if (signedToday(uid)) return obj("ret", "fail", "msg", "今天已经签到过了", "data", obj("value", "no"));
        completeTask(uid, "sign");
        return success(obj("value", String.valueOf(balance(uid))));
    }

    static boolean signedToday(String uid) {
        JsonObject task = task("sign");
        return task != null && taskDone(uid, task);
    }

    static Object tasks(StubServer.Req r) {
        String uid = r.param("id");
        if (isEmpty(uid)) return obj("ret", "fail", "msg", "用户不存在", "data", null);
        return success(myTask(uid));
    }

    /** Ledger entries newest first, 10 a page, after the entry whose _id is last_id. */
    static Object exchange(StubServer.Req r) {
        String uid = r.param("id");
        if (isEmpty(uid)) return obj("ret", "fail", "msg", "用户不存在", "data", null);
        List<Object> l = new ArrayList<Object>(ledger(uid));
        Collections.reverse(l);
        long last = parseLong(r.param("last_id"), 0);
        List<Object> page = new ArrayList<Object>();
        for (Object o : l) {
            if (page.size() == 10) break;
            if (last == 0 || Long.parseLong(str((JsonObject) o, "_id")) < last) page.add(o);
        }
        // Exchange pages by "_id", which StubServer strips from objects, so the text is made here.
        return StubServer.GSON.toJson(success(page));
    }

    /** result 1 redeemed, 1107 no such code, 1108 already used by this user, 1109 used by another. */
    static synchronized Object code(StubServer.Req r) {
        JsonObject body = r.json();
        String uid = str(body, "id");
        String code = str(body, "code");
        if (isEmpty(uid) || isEmpty(str(body, "session_token"))) return obj("result", 0, "msg", "请先登录", "error_code", "");
        JsonObject found = null;
        for (JsonObject c : table("fairground_codes")) if (str(c, "code").equalsIgnoreCase(code == null ? "" : code.trim())) found = c;
        if (found == null) return obj("result", 1107, "msg", "活动码不存在", "error_code", "1107");
        for (Object o : memory("score.codes")) {
            @SuppressWarnings("unchecked") Map<String, Object> used = (Map<String, Object>) o;
            if (str(found, "code").equals(used.get("code"))) {
                return uid.equals(used.get("uid")) ? obj("result", 1108, "msg", "你已经使用过该活动码", "error_code", "1108")
                        : obj("result", 1109, "msg", "该活动码已被使用", "error_code", "1109");
            }
        }
        memory("score.codes").add(obj("code", str(found, "code"), "uid", uid));
        int score = found.get("score").getAsInt();
        addCoins(uid, score, "活动码", str(found, "event_name"));
        return obj("result", 1, "msg", "恭喜你获得" + score + "金币", "error_code", "");
    }

    /** The user's fun guesses, newest first, 10 a page after the join whose objectId is last_id. */
    static Object guessPage(StubServer.Req r) {
        String uid = r.param("uid");
        List<JsonObject[]> mine = new ArrayList<JsonObject[]>();
        for (JsonObject g : table("fairground_funguess")) {
            for (JsonObject j : guessJoins(g)) if (uid != null && uid.equals(str(j, "uid"))) mine.add(new JsonObject[]{g, j});
        }
        Collections.sort(mine, (a, b) -> str(b[1], "createdAt").compareTo(str(a[1], "createdAt")));
        String last = r.param("last_id");
        int from = 0;
        if (!isEmpty(last) && !"0".equals(last)) {
            from = mine.size();
            for (int i = 0; i < mine.size(); i++) if (last.equals(str(mine.get(i)[1], "objectId"))) from = i + 1;
        }
        List<Object> page = new ArrayList<Object>();
        for (JsonObject[] gj : mine.subList(from, Math.min(mine.size(), from + 10))) {
            Map<String, String> names = optionNames(gj[0]);
            List<String> selected = new ArrayList<String>();
            for (String k : keys(str(gj[1], "f_answer"))) selected.add(names.get(k));
            List<String> answers = new ArrayList<String>();
            if (lotteryState(gj[0]) == 2) for (String k : keys(str(gj[0], "_answer"))) answers.add(names.get(k));
            page.add(obj("fid", str(gj[0], "objectId"), "user_selected", selected, "title", str(gj[0], "title"),
                    "answers", answers, "score", guessWin(gj[0], gj[1]), "createdAt", str(gj[1], "createdAt"),
                    "objectId", str(gj[1], "objectId")));
        }
        return obj("data", page, "result", 1, "msg", "");
    }

    /** Boards of fun-guess players by coins won: type 0 this month, type 1 this season (from August). */
    static Object guessTimes(StubServer.Req r) {
        Calendar c = Calendar.getInstance(CHINA);
        c.setTimeInMillis(System.currentTimeMillis());
        String since = "1".equals(r.param("type"))
                ? (c.get(Calendar.MONTH) >= Calendar.AUGUST ? c.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 1) + "-08-01"
                : String.format("%04d-%02d-01", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        Map<String, Map<String, Object>> board = new LinkedHashMap<String, Map<String, Object>>();
        for (JsonObject g : table("fairground_funguess")) {
            for (JsonObject j : guessJoins(g)) {
                if (str(j, "createdAt").compareTo(since) < 0) continue;
                Map<String, Object> row = board.get(str(j, "uid"));
                if (row == null) {
                    row = obj("MyTeamId", str(j, "MyTeamId"), "MyTeamName", str(j, "MyTeamName"), "coins", 0,
                            "username", str(j, "uid"), "uid", str(j, "uid"), "count", 0,
                            "headImageUrl", str(j, "headImage_leanImgUrl"), "nickname", str(j, "nickName"));
                    board.put(str(j, "uid"), row);
                }
                row.put("count", (Integer) row.get("count") + 1);
                row.put("coins", (Integer) row.get("coins") + guessWin(g, j));
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(board.values());
        rows.sort((a, b) -> {
            int byCoins = (Integer) b.get("coins") - (Integer) a.get("coins");
            return byCoins != 0 ? byCoins : (Integer) b.get("count") - (Integer) a.get("count");
        });
        return success(rows);
    }

    // ================================================================ scout
    /** Scout: the round marked "_current" (or the last one) with its players. */
    static Object scoutList(StubServer.Req r) {
        List<JsonObject> rounds = table("fairground_scout");
        if (rounds.isEmpty()) return obj("round_id", null, "list", new ArrayList<Object>());
        JsonObject round = rounds.get(rounds.size() - 1);
        for (JsonObject o : rounds) if (StubServer.bool(o, "_current")) round = o;
        return round;
    }

    /** APIResponseBase with "list": players of every round whose name contains the keyword. */
    static Object searchPlayer(StubServer.Req r) {
        String key = r.param("keyword") == null ? "" : r.param("keyword").trim().toLowerCase();
        Map<String, Object> found = new LinkedHashMap<String, Object>();
        if (!key.isEmpty()) {
            for (JsonObject round : table("fairground_scout")) {
                for (JsonElement e : round.getAsJsonArray("list")) {
                    JsonObject p = e.getAsJsonObject();
                    if (str(p, "name").toLowerCase().contains(key) && !found.containsKey(str(p, "person_id"))) {
                        found.put(str(p, "person_id"), obj("id", str(p, "person_id"), "team_id", str(p, "team_id"),
                                "name", str(p, "name"), "club_name", str(p, "club_name")));
                    }
                }
            }
        }
        return obj("ret", "success", "msg", "", "list", new ArrayList<Object>(found.values()));
    }

    // ================================================================ web pages (port 8081)
    /** 金币使用说明: how the tasks earn coins, and what they are for. */
    static Object goldPage(StubServer.Req r) {
        if (r.port != 8081) return null;
        StringBuilder b = new StringBuilder("<h3>如何获得金币</h3><ul>");
        for (JsonObject t : table("fairground_tasks")) {
            int reward = t.get("reward").getAsInt();
            if (reward > 0) b.append("<li>").append(esc(str(t, "title"))).append(": +").append(reward).append("金币</li>");
        }
        for (JsonObject c : table("fairground_funguess")) {
            b.append("<li>").append("猜中趣味竞猜: 押注").append(c.get("betPrice").getAsInt()).append("金币, 猜中得")
                    .append(c.get("rewardPrice").getAsInt()).append("金币</li>");
            break;
        }
        b.append("</ul><h3>金币的用途</h3><ul><li>参与趣味竞猜和道具众筹</li><li>在金币商城兑换礼品</li></ul>");
        return html("金币使用说明", b.toString());
    }

    /** A home-goods item's page (its link / appLink). */
    static Object goodsPage(StubServer.Req r) {
        if (r.port != 8081) return null;
        JsonObject h = find("fairground_homegoods", r.g(1));
        if (h == null) return null;
        return html(str(h, "title"), "<img src=\"" + esc(str(h, "imgUrl")) + "\" width=\"100%\"/><h3>" + esc(str(h, "title"))
                + "</h3><p>" + esc(str(h, "introduction")) + "</p><p>" + h.get("price").getAsInt() + esc(str(h, "unit")) + "</p>");
    }

    /** The shared page of a fun guess: title, options and how many joined. */
    static Object guessPageHtml(StubServer.Req r) {
        if (r.port != 8081) return null;
        JsonObject g = find("fairground_funguess", r.g(1));
        if (g == null) return null;
        StringBuilder b = new StringBuilder("<h3>" + esc(str(g, "title")) + "</h3><ul>");
        for (String name : optionNames(g).values()) b.append("<li>").append(esc(name)).append("</li>");
        b.append("</ul><p>").append(guessJoins(g).size()).append("人参与, 截止 ").append(endTime(g)).append("</p>");
        return html("趣味竞猜", b.toString());
    }

    /** The shared page of a trick: title, intro and the coins raised. */
    static Object trickPageHtml(StubServer.Req r) {
        if (r.port != 8081) return null;
        JsonObject t = find("fairground_trick", r.g(1));
        if (t == null) return null;
        return html("道具众筹", "<h3>" + esc(str(t, "title")) + "</h3><p>" + esc(str(t, "introduce")) + "</p><p>已筹 "
                + trickJoins(t).size() * t.get("unitPrice").getAsInt() + " / " + t.get("totalPrice").getAsInt() + " 金币</p>");
    }

    static Object gamePage(StubServer.Req r) {
        if (r.port != 8081) return null;
        for (JsonObject g : table("fairground_games")) {
            String link = str(g, "link");
            if (link != null && link.endsWith("/game/" + r.g(1))) {
                return html(str(g, "title"), "<h3>" + esc(str(g, "title")) + "</h3><p>" + esc(str(g, "subtitle")) + "</p>");
            }
        }
        return null;
    }

    /** The invite page a user shares: register with the inviter's code for the invite task's reward. */
    static Object invitePage(StubServer.Req r) {
        if (r.port != 8081) return null;
        JsonObject task = task("invite");
        return html("邀请注册", "<p>使用邀请码注册足球控</p><p>邀请码: " + esc(r.param("uid")) + "</p><p>邀请人可得 "
                + (task == null ? 0 : task.get("reward").getAsInt()) + " 金币</p>");
    }

    private static StubServer.Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
        return new StubServer.Reply(200, "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ================================================================ helpers
    static JsonObject find(String table, String objectId) {
        for (JsonObject o : table(table)) if (objectId != null && objectId.equals(str(o, "objectId"))) return o;
        return null;
    }

    private static Map<String, Object> fail(String msg) {
        return obj("state", 0, "msg", msg, "code", "", "data", null);
    }

    private static Map<String, String> optionNames(JsonObject g) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (JsonElement o : g.getAsJsonArray("generalOptionsArray")) {
            m.put(o.getAsJsonArray().get(0).getAsString(), o.getAsJsonArray().get(1).getAsString());
        }
        return m;
    }

    /** "A,C" -> {A, C} (sorted); null or empty -> {}. */
    static Set<String> keys(String answer) {
        Set<String> s = new TreeSet<String>();
        if (answer != null) for (String k : answer.split(",")) if (!k.trim().isEmpty()) s.add(k.trim());
        return s;
    }

    private static boolean contains(JsonArray a, String v) {
        if (a == null || v == null) return false;
        for (JsonElement e : a) if (v.equals(e.getAsString())) return true;
        return false;
    }

    private static JsonArray teams(JsonArray ids) {
        JsonArray out = new JsonArray();
        if (ids != null) for (JsonElement e : ids) {
            JsonObject t = new JsonObject();
            t.addProperty("team_id", e.getAsString());
            t.addProperty("club_name", str(team(e.getAsString()), "club_name"));
            out.add(t);
        }
        return out;
    }

    private static JsonArray names(JsonArray ids) {
        JsonArray out = new JsonArray();
        if (ids != null) for (JsonElement e : ids) out.add(str(team(e.getAsString()), "club_name"));
        return out;
    }

    private static long hours(JsonObject o, String field) {
        return (long) (o.get(field).getAsDouble() * 3600000L);
    }

    static long endMillis(JsonObject o) {
        if (o.has("_ends_in_hours")) return START + hours(o, "_ends_in_hours");
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setTimeZone(CHINA);
            return f.parse(str(o, "endTime")).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static String endTime(JsonObject o) {
        return format(endMillis(o), CHINA);
    }

    static String format(long millis, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(zone);
        return f.format(new Date(millis));
    }

    private static String today() {
        return format(System.currentTimeMillis(), CHINA).substring(0, 10);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private FairgroundRoutes() { }
}
