/*
 * Stub server routes for news, post comments and my messages (see StubServer).
 *
 * News (newsserv2.api.example:8000, dataserv.api.example:8000):
 *   GET  /server/get/news_category                       categories with state 1, by level
 *   GET  /server/get/all_message_bycategory?last_id=&type_id=   [NewsMain]: the category's banners
 *                                        and one page of its news, newest first ("0"/"1" = first page)
 *   GET  /server/like/key/get/headnews_key_message?key=&last_id=   news whose title or
 *                                        description holds the key, one page
 *   GET  /server/like/key/get/fast_key_message?key=A|B&id=   transfer news (typeID "2") naming
 *                                        one of the clubs, without the news itself
 *   GET  /server/get/all_fast/type/{guanxuan|liuyan}?last_id=   official (type "2") or rumour
 *                                        (type "1") transfer news, one page
 *   GET  /server/newswebservice?id=                      APIResponseBase<News>
 *   GET  /service/match/recommend_video/year/?last_id=   match videos, id descending, one page
 * Posts and comments (social.example; the app asks https for these, see the report):
 *   GET  /weibo_new/{id}                                 APIResponseBase<Statuses>
 *   POST /weiboComment                                   a comment (ctype "0") or reply (ctype
 *                                        "1") on a post, kept under memory "comments", where
 *                                        FairgroundRoutes' GET /comments and PUT /comment/assess
 *                                        read and vote on it like any other comment
 *   GET  /comments_mention/{uid}/{lastId}/{limit}        replies to the user or in the user's
 *                                        threads, newest first (all comment types)
 *   GET  /myComments/{uid}/{lastId}/{limit}              the user's own comments, newest first
 * System messages (store.example:8000):
 *   GET  /server/score/for_person/get_SysMessage?id=&last_id=   messages for everyone ("_uid"
 *                                        "*") or this user, plus memory "sysmessages:{uid}"
 *
 * Data: stubs/data/news_*.json. "_category" lists the categories a news item is in, "_uid" who a
 * system message is for, "_team_id" a post's team. news_comments.json seeds the comment store
 * (FairgroundRoutes.allComments).
 * Answers keep "_id" and "__v" (the app reads them), so they are written here, not by dispatch.
 */
package com.syrolio.zuqiukong.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import static com.syrolio.zuqiukong.stubserver.StubServer.GSON;
import static com.syrolio.zuqiukong.stubserver.StubServer.memory;
import static com.syrolio.zuqiukong.stubserver.StubServer.obj;
import static com.syrolio.zuqiukong.stubserver.StubServer.route;
import static com.syrolio.zuqiukong.stubserver.StubServer.str;
import static com.syrolio.zuqiukong.stubserver.StubServer.table;

final class NewsRoutes {

    static final int NEWS_PAGE = 10;
    static final int VIDEO_PAGE = 10;
    static final int SYS_PAGE = 10;
    private static final AtomicLong SEQ = new AtomicLong(1);

    static void register() {
        route("GET", "/server/get/news_category/?", NewsRoutes::categories);
        route("GET", "/server/get/all_message_bycategory/?", NewsRoutes::byCategory);
        route("GET", "/server/like/key/get/headnews_key_message/?", NewsRoutes::search);
        route("GET", "/server/like/key/get/fast_key_message/?", NewsRoutes::related);
        route("GET", "/server/get/all_fast/type/([^/]+)/?", NewsRoutes::fast);
        route("GET", "/server/newswebservice/?", NewsRoutes::newsById);
        route("GET", "/service/match/recommend_video/year/?", NewsRoutes::videos);
        route("GET", "/weibo_new/([^/]+)/?", NewsRoutes::weibo);
        route("POST", "/weiboComment/?", NewsRoutes::postWeiboComment);
        route("GET", "/comments_mention/([^/]+)/([^/]+)/(\\d+)/?", NewsRoutes::mentions);
        route("GET", "/myComments/([^/]+)/([^/]+)/(\\d+)/?", NewsRoutes::myComments);
        route("GET", "/server/score/for_person/get_SysMessage/?", NewsRoutes::sysMessages);
    }

    // ---------------------------------------------------------------- news
    /** List<Category>. */
    static Object categories(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : table("news_categories")) if ("1".equals(str(c, "state"))) out.add(c);
        Collections.sort(out, Comparator.comparingInt((JsonObject c) -> c.get("level").getAsInt()));
        return json(out);
    }

    /** List<NewsMain> with one element; an unknown category gives an empty list. */
    static Object byCategory(StubServer.Req r) {
        String type = r.param("type_id");
        if (!isCategory(type)) return json(new ArrayList<Object>());
        List<JsonObject> banners = new ArrayList<JsonObject>();
        for (JsonObject b : table("news_banners")) if (type.equals(str(b, "_category"))) banners.add(b);
        List<JsonObject> news = new ArrayList<JsonObject>();
        for (JsonObject n : newest(table("news_items"))) if (inCategory(n, type)) news.add(n);
        List<Object> out = new ArrayList<Object>();
        out.add(obj("banners", banners, "news", page(news, "_id", r.param("last_id"), NEWS_PAGE)));
        return json(out);
    }

    /** List<News>: the key is matched as given, ignoring case. */
    static Object search(StubServer.Req r) {
        String key = r.param("key");
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (key != null && !key.trim().isEmpty()) {
            String k = key.trim().toLowerCase(Locale.ROOT);
            for (JsonObject n : newest(table("news_items"))) {
                if (contains(str(n, "title"), k) || contains(str(n, "description"), k)) found.add(n);
            }
        }
        return json(page(found, "_id", r.param("last_id"), NEWS_PAGE));
    }

    /** List<NewsDetail>: transfer news about any club of the key, other than the news asked about. */
    static Object related(StubServer.Req r) {
        String key = r.param("key");
        String id = r.param("id");
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (key == null || key.isEmpty()) return json(out);
        String[] clubs = key.split("\\|");
        for (JsonObject n : newest(table("news_items"))) {
            if (!"2".equals(str(n, "typeID")) || str(n, "_id").equals(id)) continue;
            boolean match = false;
            for (JsonElement t : n.getAsJsonArray("related_team")) {
                for (String club : clubs) if (club.equals(str(t.getAsJsonObject(), "club_name"))) match = true;
            }
            if (match) out.add(n);
        }
        return json(out);
    }

    /** List<ZuqiukongNew>: "guanxuan" official, "liuyan" rumour; any other type is unknown. */
    static Object fast(StubServer.Req r) {
        String type = "guanxuan".equals(r.g(1)) ? "2" : "liuyan".equals(r.g(1)) ? "1" : null;
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (type == null) return json(out);
        for (JsonObject n : newest(table("news_items"))) {
            if ("2".equals(str(n, "typeID")) && type.equals(str(n, "type"))) out.add(n);
        }
        return json(page(out, "_id", r.param("last_id"), NEWS_PAGE));
    }

    /** APIResponseBase<News>. */
    static Object newsById(StubServer.Req r) {
        JsonObject n = find(table("news_items"), "_id", r.param("id"));
        if (n == null) return json(obj("ret", "fail", "state", 0, "msg", "资讯不存在", "data", null));
        return json(obj("ret", "success", "state", 1, "msg", "", "data", n));
    }

    /** List<NewVideo>, id descending; last_id "0" is the first page. */
    static Object videos(StubServer.Req r) {
        List<JsonObject> all = new ArrayList<JsonObject>(table("news_videos"));
        Collections.sort(all, (a, b) -> str(b, "id").compareTo(str(a, "id")));
        return json(page(all, "id", r.param("last_id"), VIDEO_PAGE));
    }

    // ---------------------------------------------------------------- posts and comments
    /** APIResponseBase<Statuses>: the post without comments (the app asks for those apart). */
    static Object weibo(StubServer.Req r) {
        JsonObject w = find(table("news_weibo"), "id", r.g(1));
        if (w == null) return json(obj("ret", "fail", "state", 0, "msg", "微博不存在", "data", null));
        return json(obj("ret", "success", "state", 1, "msg", "", "data", w));
    }

    /** WeiboComment.Comments body; answers APIResponseBase<HashMap<String,String>>. */
    static synchronized Object postWeiboComment(StubServer.Req r) {
        JsonObject body = r.json();
        JsonObject from = object(body, "from_user");
        String text = str(body, "comment");
        if (from == null || isEmpty(str(from, "uid")) || isEmpty(str(body, "session_token"))) {
            return json(obj("ret", "fail", "state", 0, "msg", "请先登录", "data", null));
        }
        if (isEmpty(text)) return json(obj("ret", "fail", "state", 0, "msg", "评论内容为空", "data", null));
        String pid = str(body, "pid");
        if (find(table("news_weibo"), "id", pid) == null) {
            return json(obj("ret", "fail", "state", 0, "msg", "微博不存在", "data", null));
        }
        boolean reply = "1".equals(str(body, "ctype"));
        String root = "";
        if (reply) {
            JsonObject parent = FairgroundRoutes.comment(str(body, "cid"));
            if (parent == null || !pid.equals(str(parent, "pid"))) {
                return json(obj("ret", "fail", "state", 0, "msg", "评论不存在", "data", null));
            }
            root = "1".equals(str(parent, "ctype")) ? str(parent, "cid") : str(parent, "objectId");
        }
        JsonObject c = new JsonObject();
        c.addProperty("objectId", "w" + String.format("%06d", 100000 + SEQ.getAndIncrement()));
        c.addProperty("type", 4);
        c.addProperty("pid", pid);
        c.addProperty("ctype", reply ? "1" : "0");
        c.addProperty("cid", root);
        c.addProperty("text", text);
        c.addProperty("to_user_text", str(body, "to_user_text"));
        c.addProperty("created_At", utcNow());
        c.add("from_user", user(from));
        JsonObject to = object(body, "to_user");
        if (reply && to != null && !isEmpty(str(to, "uid"))) c.add("to_user", user(to));
        memory("comments").add(c);
        return json(obj("ret", "success", "state", 1, "msg", "评论成功", "data", obj("objectId", str(c, "objectId"))));
    }

    /** APIResponseBase<List<CommentMention>>: others' replies to the user or in the user's threads. */
    static Object mentions(StubServer.Req r) {
        String uid = r.g(1);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : FairgroundRoutes.allComments()) {
            if (uid.equals(uid(c, "from_user"))) continue;
            JsonObject root = "1".equals(str(c, "ctype")) ? FairgroundRoutes.comment(str(c, "cid")) : null;
            if (uid.equals(uid(c, "to_user")) || (root != null && uid.equals(uid(root, "from_user")))) {
                found.add(c);
            }
        }
        return json(obj("ret", "success", "state", 1, "msg", "", "data", mentionPage(found, r)));
    }

    /** APIResponseBase<List<CommentMention>>: the user's own comments and replies. */
    static Object myComments(StubServer.Req r) {
        String uid = r.g(1);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : FairgroundRoutes.allComments()) if (uid.equals(uid(c, "from_user"))) found.add(c);
        return json(obj("ret", "success", "state", 1, "msg", "", "data", mentionPage(found, r)));
    }

    private static List<JsonObject> mentionPage(List<JsonObject> found, StubServer.Req r) {
        Collections.sort(found, (a, b) -> str(b, "created_At").compareTo(str(a, "created_At")));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : page(found, "objectId", r.g(2), Integer.parseInt(r.g(3)))) out.add(mentionView(c));
        return out;
    }

    /** A stored comment as CommentMention: origin_user is its thread's author, news carry their links. */
    private static JsonObject mentionView(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.add("origin_user", c.get("from_user"));
        if ("1".equals(str(c, "ctype"))) {
            JsonObject root = FairgroundRoutes.comment(str(c, "cid"));
            if (root != null) v.add("origin_user", root.get("from_user"));
        }
        int type = c.has("type") ? c.get("type").getAsInt() : 0;
        if (type == 3 || type == 5) {
            JsonObject n = find(table("news_items"), "_id", str(c, "pid"));
            if (n != null) {
                v.addProperty("appLink", str(n, "appLink"));
                v.addProperty("link", str(n, "link"));
                v.addProperty("title", str(n, "title"));
            }
        }
        return v;
    }

    // ---------------------------------------------------------------- system messages
    /** APIResponseBase<List<SystemMessage>>, newest first. */
    static Object sysMessages(StubServer.Req r) {
        String uid = r.param("id");
        List<JsonObject> all = new ArrayList<JsonObject>();
        if (!isEmpty(uid)) {
            for (JsonObject m : table("news_sysmessages")) {
                if ("*".equals(str(m, "_uid")) || uid.equals(str(m, "_uid"))) all.add(m);
            }
            for (Object o : memory("sysmessages:" + uid)) if (o instanceof JsonObject) all.add((JsonObject) o);
        }
        Collections.sort(all, (a, b) -> str(b, "date").compareTo(str(a, "date")));
        return json(obj("ret", "success", "state", 1, "msg", "", "data", page(all, "_id", r.param("last_id"), SYS_PAGE)));
    }

    // ---------------------------------------------------------------- helpers
    /**
     * The rows after the one whose idKey is cursor, at most size of them. An empty, "0" or "1"
     * cursor (the app's first load and refresh) starts at the top; a cursor not in the list gives
     * none.
     */
    static List<JsonObject> page(List<JsonObject> rows, String idKey, String cursor, int size) {
        int from = 0;
        if (!isEmpty(cursor) && !"0".equals(cursor) && !"1".equals(cursor)) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) if (cursor.equals(str(rows.get(i), idKey))) from = i + 1;
        }
        return new ArrayList<JsonObject>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** News newest first by create_time. */
    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, (a, b) -> {
            int c = str(b, "create_time").compareTo(str(a, "create_time"));
            return c != 0 ? c : str(b, "_id").compareTo(str(a, "_id"));
        });
        return out;
    }

    private static boolean isCategory(String type) {
        if (type == null) return false;
        if ("0".equals(type)) return true;
        for (JsonObject c : table("news_categories")) if (type.equals(str(c, "type_id"))) return true;
        return false;
    }

    private static boolean inCategory(JsonObject n, String type) {
        for (JsonElement e : n.getAsJsonArray("_category")) if (type.equals(e.getAsString())) return true;
        return false;
    }

    private static boolean contains(String text, String lowerKey) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerKey);
    }

    static JsonObject find(List<JsonObject> rows, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : rows) if (value.equals(str(o, key))) return o;
        return null;
    }

    private static String uid(JsonObject c, String userKey) {
        JsonObject u = object(c, userKey);
        return u == null ? null : str(u, "uid");
    }

    /** The public parts of a posted user (no push token). */
    private static JsonObject user(JsonObject u) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"uid", "username", "displayName", "MyTeamId", "MyTeamName", "headImage_leanImgUrl"}) {
            if (u.has(k)) out.add(k, u.get(k));
        }
        return out;
    }

    private static JsonObject object(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String utcNow() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** JSON text without the server-side fields ("_" names other than "_id" and "__v"). */
    static String json(Object o) {
        return GSON.toJson(publicOnly(GSON.toJsonTree(o)));
    }

    private static JsonElement publicOnly(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(publicOnly(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            String k = en.getKey();
            if (!k.startsWith("_") || "_id".equals(k) || "__v".equals(k)) o.add(k, publicOnly(en.getValue()));
        }
        return o;
    }

    private NewsRoutes() { }
}
