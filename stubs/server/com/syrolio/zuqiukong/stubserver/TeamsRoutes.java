/*
 * Stub server routes for choosing teams, the data section and competition detail (see StubServer).
 *
 * Data: teams.json (clubs), teams_national.json (national teams), teams_areas.json (continents
 * with their countries), teams_competitions.json (one record per competition and its current
 * season; "_teams" or "_groups" name its teams, "_match_name" is its competition_name in
 * matches.json, "_hot" marks the data section's tabs), teams_scorers.json, teams_transfers.json,
 * teams_trophies.json. Standings are computed from the played matches in matches.json.
 *
 * Match dates: matches.json is a season in the past, while the app asks for windows around the
 * device's today. get_simple_v_matches therefore moves the data set's "today"
 * (MatchRoutes.today()) onto the real today: the requested window is shifted back by that many
 * days and the answered dates forward by the same, so played matches stay behind and fixtures
 * ahead.
 */
package com.syrolio.zuqiukong.stubserver;

import static com.syrolio.zuqiukong.stubserver.StubServer.bool;
import static com.syrolio.zuqiukong.stubserver.StubServer.obj;
import static com.syrolio.zuqiukong.stubserver.StubServer.route;
import static com.syrolio.zuqiukong.stubserver.StubServer.str;
import static com.syrolio.zuqiukong.stubserver.StubServer.success;
import static com.syrolio.zuqiukong.stubserver.StubServer.table;
import static com.syrolio.zuqiukong.stubserver.StubServer.team;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TeamsRoutes {

    static void register() {
        route("GET", "/teamwebservice/get_coutry_team/(\\w+)", TeamsRoutes::nationalTeams);
        route("GET", "/schedulewebservice/get_areas/([^/]+)/?", TeamsRoutes::areas);
        route("GET", "/schedulewebservice/get_competitions/([^,/]+),(\\w+)", TeamsRoutes::competitions);
        route("GET", "/schedulewebservice/get_hotcompetition/(\\w+)", TeamsRoutes::hotCompetitions);
        route("GET", "/teamwebservice/get_teams/([^,/]+),competition,(\\w+)", TeamsRoutes::competitionTeams);
        route("GET", "/teamwebservice/get_teams_by_keyword/(.*),(\\w+)", TeamsRoutes::teamsByKeyword);
        route("GET", "/service/data/soccer/competition/info/([^/]+)/?", TeamsRoutes::competitionInfo);
        route("GET", "/schedulewebservice/get_tables/([^,/]+),season,(\\w+)", TeamsRoutes::tables);
        route("GET", "/playerwebservice/get_player_statistics/([^,/]+),season,(\\w+)", TeamsRoutes::playerStatistics);
        route("GET", "/schedulewebservice/get_simple_v_matches/([^,/]+),season,yes,([\\d-]+),([\\d-]+),(\\w+)",
                TeamsRoutes::seasonMatches);
        route("GET", "/teamwebservice/get_transfers_limited/([^,/]+),competition,(\\w+)", TeamsRoutes::transfers);
        route("GET", "/teamwebservice/get_trophies/([^,/]+),competition,(\\w+)", TeamsRoutes::trophies);
    }

    /** Transfers answered per competition, newest first. */
    static final int TRANSFER_LIMIT = 20;

    /** JSON array of the national teams. */
    static Object nationalTeams(StubServer.Req r) {
        return table("teams_national");
    }

    /** CountryArea: "1" is the world (all continents); a continent or country id gives that node. */
    static Object areas(StubServer.Req r) {
        String id = r.g(1);
        if ("1".equals(id)) {
            return obj("area_id", "1", "name", "世界", "area", table("teams_areas"));
        }
        for (JsonObject continent : table("teams_areas")) {
            if (id.equals(str(continent, "area_id"))) return continent;
            for (JsonElement country : continent.getAsJsonArray("area")) {
                if (id.equals(str(country.getAsJsonObject(), "area_id"))) return country;
            }
        }
        return obj();
    }

    /** List<AllMatchInfo>: the competitions of one country. */
    static Object competitions(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : table("teams_competitions")) {
            if (r.g(1).equals(str(c, "area_id"))) out.add(c);
        }
        return out;
    }

    /** List<AllMatchInfo>: the competitions marked "_hot". */
    static Object hotCompetitions(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : table("teams_competitions")) {
            if (bool(c, "_hot")) out.add(c);
        }
        return out;
    }

    /** List<CountryTeam>: the teams of one competition; unknown id or no teams: []. */
    static Object competitionTeams(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonObject c = competition("competition_id", r.g(1));
        if (c != null) {
            for (String id : teamIds(c)) {
                JsonObject t = anyTeam(id);
                if (t.size() > 0) out.add(t);
            }
        }
        return out;
    }

    /** List<Team> whose Chinese, official or short name contains the keyword (any case). */
    static Object teamsByKeyword(StubServer.Req r) {
        String kw = r.g(1).trim().toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (kw.isEmpty()) return out;
        List<JsonObject> all = new ArrayList<JsonObject>(table("teams"));
        all.addAll(table("teams_national"));
        for (JsonObject t : all) {
            for (String field : new String[]{"club_name", "official_name", "tla_name"}) {
                String v = str(t, field);
                if (v != null && v.toLowerCase(Locale.ROOT).contains(kw)) {
                    out.add(t);
                    break;
                }
            }
        }
        return out;
    }

    /** APIResponseBase with the competition and its current season; unknown id: data null. */
    static Object competitionInfo(StubServer.Req r) {
        JsonObject c = competition("competition_id", r.g(1));
        if (c == null) return success(null);
        return success(obj("competition_id", str(c, "competition_id"),
                "competition_name", str(c, "name"),
                "competition_type", str(c, "competition_type"),
                "area_id", str(c, "area_id"),
                "area_name", areaName(str(c, "area_id")),
                "season_id", str(c, "season_id"),
                "season_name", str(c, "season_name")));
    }

    /**
     * MatchStatistics with the standings of a season: one table per group for a group stage
     * (round "小组赛"), else one table. Unknown season: {}.
     */
    static Object tables(StubServer.Req r) {
        JsonObject c = competition("season_id", r.g(1));
        if (c == null) return obj();
        Map<String, Object> round;
        if (c.has("_groups")) {
            List<Object> groups = new ArrayList<Object>();
            for (JsonElement g : c.getAsJsonArray("_groups")) {
                JsonObject group = g.getAsJsonObject();
                groups.add(obj("title", str(group, "title"),
                        "resultstable", Collections.singletonList(obj("ranking", ranking(c, ids(group.getAsJsonArray("teams")))))));
            }
            round = obj("name", "小组赛", "group", groups);
        } else if (!teamIds(c).isEmpty()) {
            round = obj("name", "联赛", "resultstable", Collections.singletonList(obj("ranking", ranking(c, teamIds(c)))));
        } else {
            // a competition without teams has no table yet
            return obj("type", str(c, "competition_type"), "season", obj("name", str(c, "season_name")));
        }
        return obj("type", str(c, "competition_type"), "season", obj("name", str(c, "season_name"), "round", round));
    }

    /** MatchStatistics with a season's scorers and assisters, most first. Unknown season: {}. */
    static Object playerStatistics(StubServer.Req r) {
        final String season = r.g(1);
        JsonObject c = competition("season_id", season);
        if (c == null) return obj();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : table("teams_scorers")) {
            if (season.equals(str(p, "season_id"))) rows.add(p);
        }
        return obj("season", obj("name", str(c, "season_name"),
                "goals", obj("person", persons(rows, "goals")),
                "assists", obj("person", persons(rows, "assists"))));
    }

    /** List<MatchInfo>: the season's matches from date_start to date_end (see the note on dates). */
    static Object seasonMatches(StubServer.Req r) {
        JsonObject c = competition("season_id", r.g(1));
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (c == null) return out;
        long shift = ChronoUnit.DAYS.between(MatchRoutes.today(), LocalDate.now());
        LocalDate from = LocalDate.parse(r.g(2)).minusDays(shift);
        LocalDate to = LocalDate.parse(r.g(3)).minusDays(shift);
        for (JsonObject m : table("matches")) {
            if (!str(c, "_match_name").equals(str(m, "competition_name"))) continue;
            LocalDate day = LocalDate.parse(str(m, "date_utc"));
            if (day.isBefore(from) || day.isAfter(to)) continue;
            JsonObject item = m.deepCopy();
            item.addProperty("date_utc", day.plusDays(shift).toString());
            String time = str(MatchRoutes.details(str(m, "match_id")), "time_utc");
            item.addProperty("time_utc", time == null ? "" : time);
            item.addProperty("team_A_name", str(anyTeam(str(m, "team_A_id")), "club_name"));
            item.addProperty("team_B_name", str(anyTeam(str(m, "team_B_id")), "club_name"));
            item.addProperty("competition_id", str(c, "competition_id"));
            out.add(item);
        }
        Collections.sort(out, Comparator.comparing((JsonObject m) -> str(m, "date_utc")));
        return out;
    }

    /** List<PersonTransfer>: transfers into the competition's teams, newest first. */
    static Object transfers(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject t : table("teams_transfers")) {
            if (r.g(1).equals(str(t, "competition_id"))) rows.add(t);
        }
        Collections.sort(rows, Comparator.comparing((JsonObject t) -> str(t, "announced_date")).reversed());
        List<Object> out = new ArrayList<Object>();
        for (JsonObject t : rows.subList(0, Math.min(TRANSFER_LIMIT, rows.size()))) {
            String fromId = str(t, "from_team_id");
            String fromName = fromId.isEmpty() ? str(t, "from_club_name") : str(anyTeam(fromId), "club_name");
            boolean free = TeamHomeRoutes.isFree(str(t, "value"));
            Map<String, Object> transfer = obj("announced_date", str(t, "announced_date"), "currency", "EUR",
                    "from_club_name", fromName, "from_team_id", fromId, "type", free ? "free transfer" : "transfer",
                    "value", free ? 0.0 : Double.parseDouble(str(t, "value")));
            Map<String, Object> membership = obj("active", "yes",
                    "club_name", str(anyTeam(str(t, "to_team_id")), "club_name"), "team_id", str(t, "to_team_id"),
                    "start_date", str(t, "announced_date"), "transfer", transfer);
            out.add(obj("name", str(t, "name"), "person_id", str(t, "person_id"), "position", str(t, "position"),
                    "type", "player", "membership", membership));
        }
        return out;
    }

    /** PersonTrophies.Competition: each past season's winner and runner-up. Unknown id: {}. */
    static Object trophies(StubServer.Req r) {
        JsonObject c = competition("competition_id", r.g(1));
        if (c == null) return obj();
        List<Object> seasons = new ArrayList<Object>();
        for (JsonObject t : table("teams_trophies")) {
            if (!r.g(1).equals(str(t, "competition_id"))) continue;
            String winner = str(t, "winner_team_id");
            String runnerup = str(t, "runnerup_team_id");
            seasons.add(obj("season_id", str(t, "season_id"), "name", str(t, "season_name"),
                    "trophy", obj("winner_name", str(anyTeam(winner), "club_name"), "winner_team_id", winner,
                            "runnerup_name", str(anyTeam(runnerup), "club_name"), "runnerup_team_id", runnerup)));
        }
        return obj("name", str(c, "name"), "season", seasons);
    }

    // ---------------------------------------------------------------- helpers

    /** The competition whose field equals value, or null. */
    static JsonObject competition(String field, String value) {
        for (JsonObject c : table("teams_competitions")) {
            if (value.equals(str(c, field))) return c;
        }
        return null;
    }

    /** A club from teams.json or a national team, or an empty object. */
    static JsonObject anyTeam(String id) {
        JsonObject t = team(id);
        if (t.size() > 0) return t;
        for (JsonObject n : table("teams_national")) {
            if (id.equals(str(n, "team_id"))) return n;
        }
        return new JsonObject();
    }

    /** The competition's teams: "_teams", or every group's teams in order. */
    static List<String> teamIds(JsonObject c) {
        if (c.has("_teams")) return ids(c.getAsJsonArray("_teams"));
        List<String> out = new ArrayList<String>();
        if (c.has("_groups")) {
            for (JsonElement g : c.getAsJsonArray("_groups")) out.addAll(ids(g.getAsJsonObject().getAsJsonArray("teams")));
        }
        return out;
    }

    static List<String> ids(JsonArray a) {
        List<String> out = new ArrayList<String>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    static String areaName(String id) {
        for (JsonObject continent : table("teams_areas")) {
            for (JsonElement country : continent.getAsJsonArray("area")) {
                if (id.equals(str(country.getAsJsonObject(), "area_id"))) return str(country.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    /**
     * Standings of these teams from the competition's played matches between them: 3 points a
     * win, 1 a draw; ordered by points, goal difference, goals scored, then the listed order.
     */
    static List<Map<String, Object>> ranking(JsonObject c, List<String> teams) {
        final Map<String, int[]> rows = new LinkedHashMap<String, int[]>(); // won, draw, lost, for, against
        for (String id : teams) rows.put(id, new int[5]);
        for (JsonObject m : table("matches")) {
            String a = str(m, "team_A_id"), b = str(m, "team_B_id");
            if (!"Played".equals(str(m, "status")) || !str(c, "_match_name").equals(str(m, "competition_name"))
                    || !rows.containsKey(a) || !rows.containsKey(b)) continue;
            int ga = Integer.parseInt(str(m, "fs_A")), gb = Integer.parseInt(str(m, "fs_B"));
            int[] ra = rows.get(a), rb = rows.get(b);
            ra[ga > gb ? 0 : ga == gb ? 1 : 2]++;
            rb[gb > ga ? 0 : ga == gb ? 1 : 2]++;
            ra[3] += ga; ra[4] += gb;
            rb[3] += gb; rb[4] += ga;
        }
        List<String> order = new ArrayList<String>(rows.keySet());
        Collections.sort(order, Comparator
                .comparingInt((String id) -> -points(rows.get(id)))
                .thenComparingInt(id -> -(rows.get(id)[3] - rows.get(id)[4]))
                .thenComparingInt(id -> -rows.get(id)[3]));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String id : order) {
            int[] s = rows.get(id);
            out.add(obj("team_id", id, "club_name", str(anyTeam(id), "club_name"),
                    "matches_total", "" + (s[0] + s[1] + s[2]), "matches_won", "" + s[0],
                    "matches_draw", "" + s[1], "matches_lost", "" + s[2],
                    "goals_pro", "" + s[3], "goals_against", "" + s[4], "points", "" + points(s)));
        }
        return out;
    }

    static int points(int[] s) {
        return 3 * s[0] + s[1];
    }

    /** The rows with a positive count in this field, most first, as MatchStatistics.Person. */
    static List<Map<String, Object>> persons(List<JsonObject> rows, final String field) {
        List<JsonObject> sorted = new ArrayList<JsonObject>();
        for (JsonObject p : rows) {
            if (Integer.parseInt(str(p, field)) > 0) sorted.add(p);
        }
        Collections.sort(sorted, Comparator.comparingInt((JsonObject p) -> -Integer.parseInt(str(p, field))));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonObject p : sorted) {
            out.add(obj("name", str(p, "name"), "person_id", str(p, "person_id"),
                    "team_name", str(anyTeam(str(p, "team_id")), "club_name"), "team_id", str(p, "team_id"),
                    "count", str(p, field)));
        }
        return out;
    }

    private TeamsRoutes() { }
}
