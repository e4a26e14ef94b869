/*
 * Stub server routes for the team home and player screens (see StubServer).
 *
 * Data: teamhome_persons.json (people with their clubs, season statistics per club, "_chart"
 * attribute scores and "_injury" records). Everything else comes from the shared data set:
 * the feed from news_weibo.json (posts, "_team_id") and news_items.json ("related_team") with the
 * comments in the shared comment store (FairgroundRoutes.allComments), the headline from the
 * fairground's tricks and guesses, seasons and titles from teams_competitions.json /
 * teams_trophies.json / matches.json, transfers from teams_transfers.json, and squads that
 * teamhome_persons.json does not cover from the line-ups in match_players.json and the scorers in
 * teams_scorers.json.
 * The team's next match (team_video) and last results (team/min) are routed elsewhere.
 */
package com.syrolio.zuqiukong.stubserver;

import static com.syrolio.zuqiukong.stubserver.StubServer.obj;
import static com.syrolio.zuqiukong.stubserver.StubServer.route;
import static com.syrolio.zuqiukong.stubserver.StubServer.str;
import static com.syrolio.zuqiukong.stubserver.StubServer.success;
import static com.syrolio.zuqiukong.stubserver.StubServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class TeamHomeRoutes {

    /** Feed items per page (all_WN_with_lastcomment). */
    static final int FEED_PAGE = 4;

    /** Statistic counts a season row may leave out because they are 0. */
    private static final String[] COUNTS = {"appearances", "goals", "assists", "yellow_cards", "red_cards",
            "minutes_played", "substitute_in", "substitute_out"};

    static void register() {
        route("GET", "/server/get/all_WN_with_lastcomment/?", TeamHomeRoutes::feed);
        route("GET", "/headline/([^/]+)/?", TeamHomeRoutes::headline);
        route("GET", "/schedulewebservice/get_seasons_short/([^,/]+),team,(\\w+)", TeamHomeRoutes::seasons);
        route("GET", "/teamwebservice/get_trophies/([^,/]+),team,(\\w+)", TeamHomeRoutes::teamTrophies);
        route("GET", "/service/data/soccer/season/([^/]+)/team/list/([^/]+)/statistics/?", TeamHomeRoutes::seasonStatistics);
        route("GET", "/playerwebservice/get_career_array/([^,/]+),team,(\\w+)", TeamHomeRoutes::squad);
        route("GET", "/playerwebservice/get_career_array/([^,/]+),player,(\\w+)", TeamHomeRoutes::person);
        route("GET", "/service/data/soccer/team/transfer/(in|out)/([^/]+)/?", TeamHomeRoutes::transfers);
        route("GET", "/service/data/soccer/trophies/person/([^/]+)/?", TeamHomeRoutes::personTrophies);
        route("GET", "/playerwebservice/get_injuries/([^,/]+),player,(\\w+)", TeamHomeRoutes::injuries);
        route("GET", "/api/get/?", TeamHomeRoutes::chart);
    }

    // ---------------------------------------------------------------- feed and headline

    /**
     * List<WeiboNews>: the team's posts and the news about it, newest first. Each item's idstr is
     * its id, and last_id (the idstr of the last item shown; "0" for the first page) pages through
     * them. Comment counts and the last comment come from the stored comments.
     */
    static Object feed(StubServer.Req r) {
        String team = r.param("team_id");
        List<JsonObject> items = new ArrayList<JsonObject>();
        if (team == null) return items;
        for (JsonObject w : table("news_weibo")) {
            if (team.equals(str(w, "_team_id"))) items.add(weiboItem(w));
        }
        for (JsonObject n : table("news_items")) {
            if (relatesTo(n, team)) items.add(newsItem(n));
        }
        items.sort(Comparator.comparing((JsonObject o) -> digits(str(o, "created_at")) + str(o, "idstr")).reversed());
        return NewsRoutes.page(items, "idstr", r.param("last_id"), FEED_PAGE);
    }

    private static JsonObject weiboItem(JsonObject w) {
        JsonObject item = w.deepCopy();
        String time = weiboTime(str(w, "created_at"));
        item.addProperty("created_at", time);
        item.addProperty("idstr", str(w, "id"));
        item.addProperty("typeId", "2");
        addComments(item, str(w, "id"));
        return item;
    }

    private static JsonObject newsItem(JsonObject n) {
        JsonObject item = new JsonObject();
        String id = str(n, "_id");
        String time = str(n, "created_at");
        item.addProperty("id", id);
        item.addProperty("idstr", id);
        item.addProperty("typeId", "1");
        item.addProperty("created_at", time);
        for (String k : new String[]{"title", "description", "desImg", "appLink", "link", "source"}) {
            item.add(k, n.get(k));
        }
        addComments(item, id);
        return item;
    }

    private static boolean relatesTo(JsonObject news, String team) {
        JsonElement related = news.get("related_team");
        if (related == null || !related.isJsonArray()) return false;
        for (JsonElement t : related.getAsJsonArray()) {
            if (team.equals(str(t.getAsJsonObject(), "team_id"))) return true;
        }
        return false;
    }

    /** comment_count: every stored comment on the item; last_comment: the newest one. */
    private static void addComments(JsonObject item, String id) {
        int count = 0;
        JsonObject newest = null;
        for (JsonObject c : FairgroundRoutes.allComments()) {
            if (!id.equals(str(c, "pid"))) continue;
            count++;
            if (newest == null || str(c, "created_At").compareTo(str(newest, "created_At")) > 0) newest = c;
        }
        item.addProperty("comment_count", count);
        if (newest != null) {
            JsonObject from = newest.has("from_user") && newest.get("from_user").isJsonObject()
                    ? newest.getAsJsonObject("from_user") : new JsonObject();
            item.add("last_comment", StubServer.GSON.toJsonTree(obj("last_comment_text", str(newest, "text"),
                    "displayName", str(from, "displayName"), "headImage_leanImgUrl", str(from, "headImage_leanImgUrl"))));
        }
    }

    /** A post's "EEE MMM dd HH:mm:ss Z yyyy" time as "yyyy-MM-dd HH:mm:ss" in China time. */
    private static String weiboTime(String text) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
            out.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            return out.format(in.parse(text));
        } catch (ParseException | RuntimeException e) {
            return text == null ? "" : text;
        }
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /**
     * HeadLine: the team's most important fairground item, a crowdfunded trick its fans run
     * (type 1) or a guess about it (type 2); the higher level wins, then the newer one.
     * A team with neither gets state 0 and no data.
     */
    static Object headline(StubServer.Req r) {
        String team = r.g(1);
        JsonObject best = null;
        int bestType = 0;
        for (JsonObject t : table("fairground_trick")) {
            if (contains(t.get("attacker_team_ids"), team) && better(t, best)) {
                best = t;
                bestType = 1;
            }
        }
        for (JsonObject g : table("fairground_funguess")) {
            if (contains(g.get("related_team_ids"), team) && better(g, best)) {
                best = g;
                bestType = 2;
            }
        }
        if (best == null) return obj("state", 0, "code", "", "msg", "暂无头条", "data", null);
        return obj("state", 1, "code", "", "msg", "",
                "data", obj("title", str(best, "title"), "imgUrl", str(best, "imgUrl"), "type", bestType));
    }

    private static boolean better(JsonObject candidate, JsonObject best) {
        if (best == null) return true;
        int a = intOf(candidate, "level"), b = intOf(best, "level");
        if (a != b) return a > b;
        return String.valueOf(str(candidate, "startTime")).compareTo(String.valueOf(str(best, "startTime"))) > 0;
    }

    // ---------------------------------------------------------------- seasons and titles

    /** List<BallTeamSeasonInfo>: the competitions the team plays in, each with its current season. */
    static Object seasons(StubServer.Req r) {
        List<Object> out = new ArrayList<Object>();
        for (JsonObject c : competitionsOf(r.g(1))) {
            out.add(obj("competition_id", str(c, "competition_id"), "name", str(c, "name"),
                    "season", obj("season_id", str(c, "season_id"), "name", str(c, "season_name"))));
        }
        return out;
    }

    /**
     * List<BallTeamSeasonWINInfo>: per competition the team plays in or has finished first or
     * second in, how often it did so.
     */
    static Object teamTrophies(StubServer.Req r) {
        String team = r.g(1);
        Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
        for (JsonObject c : competitionsOf(team)) counts.put(str(c, "competition_id"), new int[2]);
        for (JsonObject t : table("teams_trophies")) {
            boolean won = team.equals(str(t, "winner_team_id"));
            boolean second = team.equals(str(t, "runnerup_team_id"));
            if (!won && !second) continue;
            int[] n = counts.computeIfAbsent(str(t, "competition_id"), k -> new int[2]);
            n[won ? 0 : 1]++;
        }
        List<Object> out = new ArrayList<Object>();
        for (Map.Entry<String, int[]> e : counts.entrySet()) {
            JsonObject c = TeamsRoutes.competition("competition_id", e.getKey());
            out.add(obj("competition_id", e.getKey(), "name", c == null ? null : str(c, "name"),
                    "winner_count", String.valueOf(e.getValue()[0]), "runnerup_count", String.valueOf(e.getValue()[1])));
        }
        return out;
    }

    /**
     * APIResponseBase<LastSeason>: the team's record in the season from its played matches
     * (points, goals for and against, won / drawn / lost); empty list when the team does not play
     * in that season's competition.
     */
    static Object seasonStatistics(StubServer.Req r) {
        String season = r.g(1);
        String team = r.g(2);
        List<Object> list = new ArrayList<Object>();
        for (JsonObject c : competitionsOf(team)) {
            if (!season.equals(str(c, "season_id"))) continue;
            int w = 0, d = 0, l = 0, gf = 0, ga = 0;
            for (JsonObject m : playedMatches(team, str(c, "_match_name"))) {
                boolean home = team.equals(str(m, "team_A_id"));
                int own = Integer.parseInt(str(m, home ? "fs_A" : "fs_B"));
                int other = Integer.parseInt(str(m, home ? "fs_B" : "fs_A"));
                gf += own;
                ga += other;
                if (own > other) w++;
                else if (own == other) d++;
                else l++;
            }
            list.add(obj("points", String.valueOf(3 * w + d), "w_ball_count", String.valueOf(gf),
                    "l_ball_count", String.valueOf(ga), "w_game_count", String.valueOf(w),
                    "d_game_count", String.valueOf(d), "l_game_count", String.valueOf(l)));
        }
        return success(obj("list", list));
    }

    /** Competitions naming the team in "_teams", or whose matches it played in. */
    private static List<JsonObject> competitionsOf(String team) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : table("teams_competitions")) {
            if (contains(c.get("_teams"), team) || !matchesOf(team, str(c, "_match_name")).isEmpty()) out.add(c);
        }
        return out;
    }

    private static List<JsonObject> matchesOf(String team, String competitionName) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : table("matches")) {
            if (competitionName != null && competitionName.equals(str(m, "competition_name"))
                    && (team.equals(str(m, "team_A_id")) || team.equals(str(m, "team_B_id")))) {
                out.add(m);
            }
        }
        return out;
    }

    private static List<JsonObject> playedMatches(String team, String competitionName) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : matchesOf(team, competitionName)) if ("Played".equals(str(m, "status"))) out.add(m);
        return out;
    }

    // ---------------------------------------------------------------- squad and people

    /**
     * List<BallTeamPersonList>: the people whose current club is the team, each with the current
     * season's statistics first. teamhome_persons.json gives the full records; the line-ups and
     * scorers add the team's other players with figures computed from the played matches.
     */
    static Object squad(StubServer.Req r) {
        String team = r.g(1);
        List<Object> out = new ArrayList<Object>();
        for (JsonObject p : peopleOf(team)) {
            JsonObject current = currentMembership(p);
            List<Object> stats = new ArrayList<Object>();
            JsonArray seasons = current == null ? null : current.getAsJsonArray("statistics");
            if (seasons != null && seasons.size() > 0) stats.add(seasons.get(0));
            out.add(obj("person_id", str(p, "person_id"), "name", str(p, "name"), "type", str(p, "type"),
                    "position", str(p, "position"), "date_of_birth", str(p, "date_of_birth"),
                    "membership", listOf(obj("team_id", team, "club_name", str(current, "club_name"), "statistics", stats))));
        }
        return out;
    }

    /** NewPlayerInfo; an unknown person is an empty object. */
    static Object person(StubServer.Req r) {
        JsonObject p = anyPerson(r.g(1));
        return p == null ? new JsonObject() : p;
    }

    /** PersonInjuries: the injury records as stored (a list, or one record); none for an unknown person. */
    static Object injuries(StubServer.Req r) {
        JsonObject p = anyPerson(r.g(1));
        if (p == null) return new JsonObject();
        JsonObject stored = storedPerson(r.g(1));
        return obj("person_id", str(p, "person_id"), "name", str(p, "name"), "position", str(p, "position"),
                "type", str(p, "type"), "nationality_id", str(p, "nationality_id"),
                "injury", stored == null ? null : stored.get("_injury"));
    }

    /** APIResponseBase<PlayerDataChart>: the stored scores with the position code; ret "fail" when there are none. */
    static Object chart(StubServer.Req r) {
        JsonObject p = storedPerson(r.param("id"));
        if (p == null || !p.has("_chart")) return obj("ret", "fail", "msg", "暂无数据", "data", null);
        return success(p.get("_chart"));
    }

    /**
     * APIResponseBase<PersonTrophies>: the titles and second places of the person's clubs in the
     * seasons the person was with them, per competition, newest first.
     */
    static Object personTrophies(StubServer.Req r) {
        JsonObject p = anyPerson(r.g(1));
        Map<String, List<Object>> byCompetition = new LinkedHashMap<String, List<Object>>();
        if (p != null) {
            List<JsonObject> trophies = new ArrayList<JsonObject>(table("teams_trophies"));
            trophies.sort(Comparator.comparing((JsonObject t) -> seasonStart(str(t, "season_name"))).reversed());
            for (JsonObject t : trophies) {
                for (JsonElement e : p.getAsJsonArray("membership")) {
                    JsonObject m = e.getAsJsonObject();
                    String club = str(m, "team_id");
                    boolean won = club != null && club.equals(str(t, "winner_team_id"));
                    boolean second = club != null && club.equals(str(t, "runnerup_team_id"));
                    if ((!won && !second) || !during(m, str(t, "season_name"))) continue;
                    JsonObject c = TeamsRoutes.competition("competition_id", str(t, "competition_id"));
                    String name = c == null ? str(t, "competition_id") : str(c, "name");
                    byCompetition.computeIfAbsent(name, k -> new ArrayList<Object>()).add(obj(
                            "season_id", str(t, "season_id"), "name", longSeasonName(str(t, "season_name")),
                            "club_name", str(m, "club_name"), "result", won ? "winner" : "runnerup",
                            "trophy", obj("winner_team_id", str(t, "winner_team_id"),
                                    "winner_name", clubName(str(t, "winner_team_id")),
                                    "runnerup_team_id", str(t, "runnerup_team_id"),
                                    "runnerup_name", clubName(str(t, "runnerup_team_id")))));
                }
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> e : byCompetition.entrySet()) {
            list.add(obj("name", e.getKey(), "season", e.getValue()));
        }
        return success(obj("list", list));
    }

    /** The people of the team: stored records first, then the line-up, then the scorers. */
    private static List<JsonObject> peopleOf(String team) {
        Map<String, JsonObject> people = new LinkedHashMap<String, JsonObject>();
        for (JsonObject p : table("teamhome_persons")) {
            JsonObject current = currentMembership(p);
            if (current != null && team.equals(str(current, "team_id"))) {
                people.put(str(p, "person_id"), personView(p));
            }
        }
        for (JsonObject l : table("match_players")) {
            if (team.equals(str(l, "team_id")) && !people.containsKey(str(l, "person_id"))) {
                people.put(str(l, "person_id"), derivedPerson(str(l, "person_id")));
            }
        }
        for (JsonObject s : table("teams_scorers")) {
            if (team.equals(str(s, "team_id")) && !people.containsKey(str(s, "person_id"))) {
                people.put(str(s, "person_id"), derivedPerson(str(s, "person_id")));
            }
        }
        return new ArrayList<JsonObject>(people.values());
    }

    /** A stored person as answered, or one put together from the line-ups and scorers, or null. */
    private static JsonObject anyPerson(String personId) {
        JsonObject stored = storedPerson(personId);
        return stored != null ? personView(stored) : derivedPerson(personId);
    }

    private static JsonObject storedPerson(String personId) {
        if (personId == null) return null;
        for (JsonObject p : table("teamhome_persons")) if (personId.equals(str(p, "person_id"))) return p;
        return null;
    }

    /** A stored record with the fields it leaves out: role, active and the 0 counts. */
    private static JsonObject personView(JsonObject stored) {
        JsonObject p = stored.deepCopy();
        for (JsonElement e : p.getAsJsonArray("membership")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("role", str(p, "type"));
            m.addProperty("active", "".equals(str(m, "end_date")) ? "1" : "0");
            for (JsonElement s : m.getAsJsonArray("statistics")) {
                JsonObject row = s.getAsJsonObject();
                for (String k : COUNTS) if (!row.has(k)) row.addProperty(k, "0");
            }
        }
        return p;
    }

    /**
     * A player known only from a line-up or the scorers: the current club and league season, with
     * goals and assists from the scorers and appearances from the team's played league matches
     * (a starter in the line-up played them all; a substitute none). A scorer missing from the
     * line-ups counts as a forward when he scored more than he set up, else as a midfielder.
     */
    private static JsonObject derivedPerson(String personId) {
        JsonObject lineup = null;
        for (JsonObject l : table("match_players")) if (personId.equals(str(l, "person_id"))) lineup = l;
        List<JsonObject> scores = new ArrayList<JsonObject>();
        for (JsonObject s : table("teams_scorers")) if (personId.equals(str(s, "person_id"))) scores.add(s);
        if (lineup == null && scores.isEmpty()) return null;
        String team = lineup != null ? str(lineup, "team_id") : str(scores.get(0), "team_id");
        JsonObject league = null;
        for (JsonObject c : competitionsOf(team)) {
            if (contains(c.get("_teams"), team) && "Domestic league".equals(str(c, "format"))) league = c;
        }
        int goals = 0, assists = 0;
        for (JsonObject s : scores) {
            if (league != null && str(league, "season_id").equals(str(s, "season_id"))) {
                goals += intOf(s, "goals");
                assists += intOf(s, "assists");
            }
        }
        String position;
        if (lineup != null) {
            position = "门将".equals(str(lineup, "position")) ? "守门员" : str(lineup, "position");
        } else {
            position = goals > assists ? "前锋" : "中场";
        }
        boolean starter = lineup == null || (str(lineup, "position_x") != null && !str(lineup, "position_x").isEmpty());
        int apps = league == null || !starter ? 0 : playedMatches(team, str(league, "_match_name")).size();
        List<Object> stats = new ArrayList<Object>();
        if (league != null) {
            stats.add(obj("season_id", str(league, "season_id"), "season_name", longSeasonName(str(league, "season_name")),
                    "competition_id", str(league, "competition_id"), "competition_name", str(league, "abbname"),
                    "appearances", String.valueOf(apps), "goals", String.valueOf(goals), "assists", String.valueOf(assists),
                    "yellow_cards", "0", "red_cards", "0", "minutes_played", String.valueOf(apps * 90),
                    "substitute_in", "0", "substitute_out", "0",
                    "shirtnumber", lineup == null ? null : str(lineup, "shirtnumber")));
        }
        String name = lineup != null ? str(lineup, "name") : str(scores.get(0), "name");
        return StubServer.GSON.toJsonTree(obj("person_id", personId, "name", name, "type", "球员", "position", position,
                "membership", listOf(obj("team_id", team, "club_name", clubName(team), "start_date", "", "end_date", "",
                        "role", "球员", "active", "1", "statistics", stats)))).getAsJsonObject();
    }

    private static JsonObject currentMembership(JsonObject p) {
        if (p == null) return null;
        for (JsonElement e : p.getAsJsonArray("membership")) {
            JsonObject m = e.getAsJsonObject();
            if ("".equals(str(m, "end_date")) || str(m, "end_date") == null) return m;
        }
        return null;
    }

    /** Whether the membership overlaps the season ("14/15": Aug 2014 to May 2015; "2012": that year). */
    private static boolean during(JsonObject membership, String seasonName) {
        int start = seasonStart(seasonName);
        String from = seasonName.contains("/") ? start + "-08-01" : start + "-01-01";
        String to = seasonName.contains("/") ? (start + 1) + "-05-31" : start + "-12-31";
        String begin = str(membership, "start_date");
        String end = str(membership, "end_date");
        if (begin == null || begin.isEmpty()) return false;
        return begin.compareTo(to) <= 0 && (end == null || end.isEmpty() || end.compareTo(from) >= 0);
    }

    /** First calendar year of a season name: "14/15" is 2014, "2012" is 2012. */
    private static int seasonStart(String seasonName) {
        String first = seasonName.split("/")[0];
        int year = Integer.parseInt(first);
        return year < 100 ? 2000 + year : year;
    }

    /** "14/15" as "2014/2015"; a single year stays as it is. */
    private static String longSeasonName(String seasonName) {
        if (!seasonName.contains("/")) return seasonName;
        int start = seasonStart(seasonName);
        return start + "/" + (start + 1);
    }

    // ---------------------------------------------------------------- transfers

    /**
     * APIResponseBase<BallTeamTransfer>: the players who joined (in) or left (out) the team, with
     * the other club and the fee (no fee: a free transfer).
     */
    static Object transfers(StubServer.Req r) {
        boolean in = "in".equals(r.g(1));
        String team = r.g(2);
        List<Object> list = new ArrayList<Object>();
        for (JsonObject t : table("teams_transfers")) {
            if (!team.equals(str(t, in ? "to_team_id" : "from_team_id"))) continue;
            String from = str(t, "from_club_name");
            if (from == null || from.isEmpty()) from = clubName(str(t, "from_team_id"));
            String value = str(t, "value");
            boolean free = isFree(value);
            list.add(obj("person_id", str(t, "person_id"), "name", str(t, "name"),
                    "transfer", listOf(obj("from_team_name", from, "to_team_name", clubName(str(t, "to_team_id")),
                            "type", free ? "Free Transfer" : "Transfer", "value", free ? "" : value,
                            "announced_date", str(t, "announced_date")))));
        }
        return success(obj("list", list));
    }

    // ---------------------------------------------------------------- helpers

    /** A transfer value that means no fee: none, "" or "0". */
    static boolean isFree(String value) {
        return value == null || value.isEmpty() || "0".equals(value);
    }

    /** A club's or national team's name, or null. */
    private static String clubName(String teamId) {
        if (teamId == null || teamId.isEmpty()) return null;
        for (String t : new String[]{"teams", "teams_national"}) {
            for (JsonObject o : table(t)) if (teamId.equals(str(o, "team_id"))) return str(o, "club_name");
        }
        return null;
    }

    private static boolean contains(JsonElement array, String value) {
        if (array == null || !array.isJsonArray() || value == null) return false;
        for (JsonElement e : array.getAsJsonArray()) if (value.equals(e.getAsString())) return true;
        return false;
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static List<Object> listOf(Object item) {
        List<Object> list = new ArrayList<Object>();
        list.add(item);
        return list;
    }

    private TeamHomeRoutes() { }
}
