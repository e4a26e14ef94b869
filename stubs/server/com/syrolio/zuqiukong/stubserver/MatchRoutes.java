/*
 * Stub server routes for the match list and the match screen (see StubServer).
 *
 * Data: matches.json (shared: teams, scores, date, status), match_details.json (kickoff time,
 * round, half-time / extra-time / penalty scores, events, video flags), match_players.json (the
 * line-ups: pitch cell position_x = "GK" or line 1..6 from the own goal, position_y = column 1..5;
 * bench players have no cell), match_stats.json (per-match figures), match_venues.json (home
 * grounds). Competition ids come from teams_competitions.json when it names the competition.
 *
 * Date windows: the data set is a season in 2016; its "today" is 2016-04-24 unless
 * -Dstubserver.today=yyyy-MM-dd says otherwise. today_forward_day=f&today_next_day=n selects the
 * matches dated in [today - f, today + n), so the app's pages (1,7), (-7,14), (-14,21) and its
 * refresh window (8,-1) are adjacent and never overlap.
 *
 * Guesses posted to add_match_statistics are kept in memory("match_guess") (one JsonObject per
 * user and match, as posted); guess/info answers from them.
 */
package com.syrolio.zuqiukong.stubserver;

import static com.syrolio.zuqiukong.stubserver.StubServer.memory;
import static com.syrolio.zuqiukong.stubserver.StubServer.obj;
import static com.syrolio.zuqiukong.stubserver.StubServer.route;
import static com.syrolio.zuqiukong.stubserver.StubServer.str;
import static com.syrolio.zuqiukong.stubserver.StubServer.success;
import static com.syrolio.zuqiukong.stubserver.StubServer.table;
import static com.syrolio.zuqiukong.stubserver.StubServer.team;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MatchRoutes {

    /** The data set's "today" (see the file comment). */
    static final String DATA_TODAY = "2016-04-24";

    /** Coins a gold guess (gamble 1) stakes. */
    static final int GAMBLE_STAKE = 100;

    /** Host for the live stream and highlight pages and pictures (routed below). */
    private static final String MEDIA = "http://media.example";

    /** Statistic type in match_stats.json that decides each guess option. */
    private static final Map<String, String> GUESS_STATS = new LinkedHashMap<String, String>();

    static {
        GUESS_STATS.put("corners", "角球");
        GUESS_STATS.put("possession", "控球率");
        GUESS_STATS.put("offsides", "越位");
        GUESS_STATS.put("fouls", "犯规");
        GUESS_STATS.put("yellow_cards", "黄牌");
    }

    static void register() {
        route("GET", "/service/data/soccer/match/team_list_video/([^/]*)/?", MatchRoutes::teamListVideo);
        route("GET", "/service/data/soccer/match/team_video/([^/]*)/?", MatchRoutes::teamListVideo);
        route("GET", "/service/data/soccer/match/info/([^/]+)/?", MatchRoutes::matchInfo);
        route("GET", "/service/data/soccer/match/formations/([^/]+)/?", MatchRoutes::formations);
        route("GET", "/service/data/soccer/match/team_to_team/([^,/]+),([^,/]+)/?", MatchRoutes::teamToTeam);
        route("GET", "/schedulewebservice/get_match_statistics/([^,/]+),(\\w+)", MatchRoutes::statistics);
        route("GET", "/service/user/guess/info", MatchRoutes::guessInfo);
        route("POST", "/service/user/guess/add_match_statistics", MatchRoutes::addGuess);
        route("GET", "/live/match/(\\w+)/(\\d)", MatchRoutes::livePage);
        route("GET", "/video/match/(\\w+)", MatchRoutes::videoPage);
    }

    static LocalDate today() {
        return LocalDate.parse(System.getProperty("stubserver.today", DATA_TODAY));
    }

    // ---------------------------------------------------------------- match lists

    /**
     * APIResponseBase<BallTeamMatchInfo>: the matches of the comma-separated teams (team_video: one
     * team) in the date window, grouped by competition, groups and matches in kickoff order.
     */
    static Object teamListVideo(StubServer.Req r) {
        List<String> teams = Arrays.asList(r.g(1).split(","));
        LocalDate today = today();
        LocalDate from = today.minusDays(intParam(r, "today_forward_day"));
        LocalDate to = today.plusDays(intParam(r, "today_next_day"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject m : table("matches")) {
            LocalDate d = LocalDate.parse(str(m, "date_utc"));
            if ((teams.contains(str(m, "team_A_id")) || teams.contains(str(m, "team_B_id")))
                    && !d.isBefore(from) && d.isBefore(to)) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing(MatchRoutes::kickoff));
        Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
        for (JsonObject m : found) {
            groups.computeIfAbsent(str(m, "competition_name"), k -> new ArrayList<Object>()).add(matchInfo(m, false));
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            list.add(obj("name", g.getKey(), "match", g.getValue()));
        }
        return success(obj("list", list));
    }

    private static int intParam(StubServer.Req r, String name) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String kickoff(JsonObject m) {
        String time = str(details(str(m, "match_id")), "time_utc");
        return str(m, "date_utc") + " " + (time == null ? "" : time);
    }

    // ---------------------------------------------------------------- one match

    /** APIResponseBase<MatchInfo> with venue and events; an unknown id gets ret "fail". */
    static Object matchInfo(StubServer.Req r) {
        JsonObject m = match(r.g(1));
        if (m == null) return obj("ret", "fail", "msg", "没有这场比赛", "data", null);
        return success(matchInfo(m, true));
    }

    /**
     * One MatchInfo. The list form carries teams, scores, times and videos; the full form adds the
     * venue (the home team's ground) and the four event lists.
     */
    static Map<String, Object> matchInfo(JsonObject m, boolean full) {
        String id = str(m, "match_id");
        JsonObject d = details(id);
        String status = str(m, "status");
        Map<String, Object> out = obj(
                "match_id", id,
                "team_A_id", str(m, "team_A_id"),
                "team_A_name", str(team(str(m, "team_A_id")), "club_name"),
                "team_B_id", str(m, "team_B_id"),
                "team_B_name", str(team(str(m, "team_B_id")), "club_name"),
                "status", status,
                "hts_A", str(d, "hts_A"), "hts_B", str(d, "hts_B"),
                "fs_A", str(m, "fs_A"), "fs_B", str(m, "fs_B"),
                "ets_A", str(d, "ets_A"), "ets_B", str(d, "ets_B"),
                "ps_A", str(d, "ps_A"), "ps_B", str(d, "ps_B"),
                "date_utc", str(m, "date_utc"),
                "time_utc", str(d, "time_utc") == null ? "" : str(d, "time_utc"),
                "gameweek", str(d, "gameweek"),
                "competition_id", null,
                "competition_name", str(m, "competition_name"),
                "competition_type", null,
                "live_video", null,
                "recommend_video", null);
        for (JsonObject c : table("teams_competitions")) {
            if (str(m, "competition_name") != null && str(m, "competition_name").equals(str(c, "abbname"))) {
                out.put("competition_id", str(c, "competition_id"));
                out.put("competition_type", str(c, "competition_type"));
            }
        }
        // live links exist for covered matches until the final whistle
        if (StubServer.bool(d, "live_video") && !"Played".equals(status)) {
            Map<String, Object> live = video(m, str(d, "gameweek"));
            live.put("source1", MEDIA + "/live/match/" + id + "/1");
            live.put("source2", MEDIA + "/live/match/" + id + "/2");
            out.put("live_video", live);
        }
        if (d.has("recommend_video")) {
            Map<String, Object> rec = video(m, str(d.getAsJsonObject("recommend_video"), "gameweek"));
            rec.put("source1", MEDIA + "/video/match/" + id + ".jpg");
            rec.put("source2", MEDIA + "/video/match/" + id);
            out.put("recommend_video", rec);
        }
        if (full) {
            JsonObject venue = null;
            for (JsonObject v : table("match_venues")) {
                if (str(v, "team_id").equals(str(m, "team_A_id"))) venue = v;
            }
            out.put("venue", obj("venue_id", venue == null ? "" : str(venue, "venue_id"),
                    "name", venue == null ? "" : str(venue, "name"),
                    "address", venue == null ? "" : str(venue, "address"),
                    "maps_geocode_latitude", "", "maps_geocode_longitude", ""));
            int[] eventId = {1};
            for (String list : new String[]{"substitutions", "goals", "bookings", "other_events"}) {
                out.put(list, events(id, d.getAsJsonArray(list), eventId));
            }
        }
        return out;
    }

    /** The Video shape (all values strings, read by the app as a Map of String). */
    private static Map<String, Object> video(JsonObject m, String title) {
        String id = str(m, "match_id");
        return obj("id", id, "match_id", id, "gameweek", title == null ? "" : title,
                "date_utc", str(m, "date_utc"), "time_utc", str(details(id), "time_utc"),
                "team_A_name", str(team(str(m, "team_A_id")), "club_name"),
                "team_B_name", str(team(str(m, "team_B_id")), "club_name"),
                "has_video", "1");
    }

    /** Event groups with each person's name and team filled in from match_players. */
    private static List<Object> events(String matchId, JsonArray groups, int[] eventId) {
        List<Object> out = new ArrayList<Object>();
        if (groups == null) return out;
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            List<Object> evs = new ArrayList<Object>();
            for (JsonElement e : group.getAsJsonArray("event")) {
                JsonObject p = player(str(e.getAsJsonObject(), "person_id"));
                evs.add(obj("event_id", matchId + "-" + eventId[0]++,
                        "person", str(p, "name"), "person_id", str(p, "person_id"),
                        "team_id", str(p, "team_id"), "code", str(e.getAsJsonObject(), "code")));
            }
            out.add(obj("minute", str(group, "minute"), "minute_extra", str(group, "minute_extra"), "event", evs));
        }
        return out;
    }

    /**
     * APIResponseBase<MatchFormations>: both sides' line-ups once the match has kicked off and
     * both teams' line-ups are known; otherwise empty lists.
     */
    static Object formations(StubServer.Req r) {
        JsonObject m = match(r.g(1));
        if (m == null) return obj("ret", "fail", "msg", "没有这场比赛", "data", null);
        Map<String, Object> out = obj("match_id", str(m, "match_id"));
        boolean started = "Playing".equals(str(m, "status")) || "Played".equals(str(m, "status"));
        boolean known = !squad(str(m, "team_A_id")).isEmpty() && !squad(str(m, "team_B_id")).isEmpty();
        for (String side : new String[]{"A", "B"}) {
            List<Object> pitch = new ArrayList<Object>();
            List<Object> bench = new ArrayList<Object>();
            if (started && known) {
                for (JsonObject p : squad(str(m, "team_" + side + "_id"))) {
                    Map<String, Object> person = obj("person", str(p, "name"), "name", str(p, "name"),
                            "person_id", str(p, "person_id"), "shirtnumber", str(p, "shirtnumber"),
                            "position", str(p, "position"),
                            "position_x", str(p, "position_x"), "position_y", str(p, "position_y"));
                    (str(p, "position_x").isEmpty() ? bench : pitch).add(person);
                }
            }
            out.put("team_" + side + "_formations", pitch);
            out.put("team_" + side + "_bench", bench);
        }
        return success(out);
    }

    /** MatchStatistics with season.round.match.data; {} when the match has no figures. */
    static Object statistics(StubServer.Req r) {
        JsonObject s = stats(r.g(1));
        if (s == null) return new JsonObject();
        return obj("type", "match", "season", obj("round", obj("match", obj("data", s.get("data")))));
    }

    /**
     * APIResponseBase<APIResponseBaseData<MatchInfo>>: the two teams' played meetings (either
     * home side), newest first, at most limit_match_length of them.
     */
    static Object teamToTeam(StubServer.Req r) {
        String a = r.g(1), b = r.g(2);
        List<JsonObject> met = new ArrayList<JsonObject>();
        for (JsonObject m : table("matches")) {
            String ta = str(m, "team_A_id"), tb = str(m, "team_B_id");
            if ("Played".equals(str(m, "status"))
                    && ((a.equals(ta) && b.equals(tb)) || (a.equals(tb) && b.equals(ta)))) {
                met.add(m);
            }
        }
        met.sort(Comparator.comparing(MatchRoutes::kickoff).reversed());
        int limit = r.param("limit_match_length") == null ? met.size() : intParam(r, "limit_match_length");
        List<Object> list = new ArrayList<Object>();
        for (JsonObject m : met.subList(0, Math.max(0, Math.min(limit, met.size())))) list.add(matchInfo(m, false));
        return success(obj("list", list));
    }

    // ---------------------------------------------------------------- guesses

    /** Response<MatchGuess>: the user's guess on the match with its results so far, or data null. */
    static Object guessInfo(StubServer.Req r) {
        JsonObject g = storedGuess(r.param("lean_user_id"), r.param("match_id"));
        if (g == null) return obj("result", 0, "msg", "", "data", null);
        JsonObject m = match(str(g, "match_id"));
        JsonObject posted = g.getAsJsonObject("guess");
        Map<String, Object> guess = obj("game_winner", orEmpty(str(posted, "game_winner")));
        Map<String, Object> result = obj("result_game", gameResult(m));
        for (Map.Entry<String, String> o : GUESS_STATS.entrySet()) {
            guess.put(o.getKey() + "_winner", orEmpty(str(posted, o.getKey() + "_winner")));
            result.put("result_" + o.getKey(), statResult(m, o.getValue()));
        }
        return obj("result", 1, "msg", "", "data", obj("lean_user_id", str(g, "lean_user_id"),
                "match_id", str(g, "match_id"), "gamble", g.get("gamble").getAsInt(), "guess", guess, "result", result));
    }

    /**
     * Keeps a posted guess {match_id, lean_user_id, gamble, guess{..._winner}}: result 1, or
     * result 0 with the reason when the match has started, the user already guessed it, the guess
     * is incomplete, or a gold guess's stake is more than the user's coins (else it is taken).
     */
    static Object addGuess(StubServer.Req r) {
        JsonObject body;
        try {
            body = new JsonParser().parse(r.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return obj("result", 0, "msg", "提交数据有误");
        }
        String user = str(body, "lean_user_id");
        JsonObject m = match(str(body, "match_id"));
        JsonObject guess = body.has("guess") && body.get("guess").isJsonObject() ? body.getAsJsonObject("guess") : null;
        if (user == null || user.isEmpty() || m == null) return obj("result", 0, "msg", "没有这场比赛");
        if (!"Fixture".equals(str(m, "status")) && !"Postpone".equals(str(m, "status"))) {
            return obj("result", 0, "msg", "比赛已经开始或结束，下次早点来哦!");
        }
        synchronized (MatchRoutes.class) {
            if (storedGuess(user, str(m, "match_id")) != null) return obj("result", 0, "msg", "已存在提交记录");
            if (guess == null || !isPick(str(guess, "game_winner"))) return obj("result", 0, "msg", "请先完成全部选项");
            int picks = 0;
            for (Map.Entry<String, JsonElement> e : guess.entrySet()) {
                if (!isPick(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : null)) {
                    return obj("result", 0, "msg", "请先完成全部选项");
                }
                picks++;
            }
            if (picks != 3) return obj("result", 0, "msg", "请先完成全部选项");
            int gamble = body.has("gamble") && body.get("gamble").getAsInt() == 1 ? 1 : 0;
            if (gamble == 1 && !FairgroundRoutes.spend(user, GAMBLE_STAKE, "金币竞猜", "参与竞猜: " + title(m))) {
                return obj("result", 0, "msg", "扣分失败");
            }
            JsonObject kept = new JsonObject();
            kept.addProperty("lean_user_id", user);
            kept.addProperty("match_id", str(m, "match_id"));
            kept.addProperty("gamble", gamble);
            kept.add("guess", guess.deepCopy());
            memory("match_guess").add(kept);
        }
        return obj("result", 1, "msg", "竞猜成功");
    }

    private static boolean isPick(String v) {
        return "team_A".equals(v) || "team_B".equals(v) || "draw".equals(v);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static JsonObject storedGuess(String user, String matchId) {
        if (user == null || matchId == null) return null;
        for (Object o : memory("match_guess")) {
            JsonObject g = (JsonObject) o;
            if (user.equals(str(g, "lean_user_id")) && matchId.equals(str(g, "match_id"))) return g;
        }
        return null;
    }

    /** "team_A", "team_B" or "draw" once played (penalties, then extra time, then full time). */
    private static String gameResult(JsonObject m) {
        if (m == null || !"Played".equals(str(m, "status"))) return "yet unknown";
        JsonObject d = details(str(m, "match_id"));
        for (String[] pair : new String[][]{{str(d, "ps_A"), str(d, "ps_B")}, {str(d, "ets_A"), str(d, "ets_B")},
                {str(m, "fs_A"), str(m, "fs_B")}}) {
            if (pair[0] != null && !pair[0].isEmpty() && !pair[0].equals(pair[1])) return side(pair[0], pair[1]);
        }
        return "draw";
    }

    /** The side with the larger figure of this statistic, once played and counted. */
    private static String statResult(JsonObject m, String type) {
        JsonObject s = m == null || !"Played".equals(str(m, "status")) ? null : stats(str(m, "match_id"));
        if (s == null) return "yet unknown";
        for (JsonElement e : s.getAsJsonArray("data")) {
            JsonObject row = e.getAsJsonObject();
            if (type.equals(str(row, "type"))) return side(str(row, "value_team_A"), str(row, "value_team_B"));
        }
        return "yet unknown";
    }

    private static String side(String a, String b) {
        int c = Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        return c > 0 ? "team_A" : c < 0 ? "team_B" : "draw";
    }

    // ---------------------------------------------------------------- pages behind the video links

    /** The live stream page of one source. */
    static Object livePage(StubServer.Req r) {
        JsonObject m = match(r.g(1));
        if (m == null || "Played".equals(str(m, "status")) || !StubServer.bool(details(r.g(1)), "live_video")) return null;
        return html("直播源" + r.g(2) + ": " + title(m), str(m, "date_utc") + " " + str(details(r.g(1)), "time_utc") + " UTC");
    }

    /** The highlights / preview page of a match's recommended video. */
    static Object videoPage(StubServer.Req r) {
        JsonObject m = match(r.g(1));
        JsonObject d = details(r.g(1));
        if (m == null || !d.has("recommend_video")) return null;
        return html(str(d.getAsJsonObject("recommend_video"), "gameweek"), title(m));
    }

    private static String title(JsonObject m) {
        return str(team(str(m, "team_A_id")), "club_name") + " vs " + str(team(str(m, "team_B_id")), "club_name");
    }

    private static StubServer.Reply html(String heading, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + heading + "</title></head>"
                + "<body><h3>" + heading + "</h3><p>" + text + "</p></body></html>";
        return new StubServer.Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- lookups

    static JsonObject match(String id) {
        for (JsonObject m : table("matches")) if (str(m, "match_id").equals(id)) return m;
        return null;
    }

    /** The match_details record (an empty object when there is none). */
    static JsonObject details(String id) {
        for (JsonObject d : table("match_details")) if (str(d, "match_id").equals(id)) return d;
        return new JsonObject();
    }

    private static JsonObject stats(String id) {
        for (JsonObject s : table("match_stats")) if (str(s, "match_id").equals(id)) return s;
        return null;
    }

    private static JsonObject player(String personId) {
        for (JsonObject p : table("match_players")) if (str(p, "person_id").equals(personId)) return p;
        return new JsonObject();
    }

    private static List<JsonObject> squad(String teamId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : table("match_players")) if (str(p, "team_id").equals(teamId)) out.add(p);
        return out;
    }

    private MatchRoutes() { }
}
