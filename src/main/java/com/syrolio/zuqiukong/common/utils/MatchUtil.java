/*
 * Static helpers that order and summarize match, news, scout and roster data for display. The
 * comparators sort lists in place with Collections.sort, either parsing date strings with
 * SimpleDateFormat or comparing numbers, and treat a date that fails to parse as a tie. The score
 * helpers read a MatchInfo's penalty, extra-time, full-time and half-time fields in a fixed
 * priority. getRecentlyMatch joins these together: it turns every match of a BallTeamMatchInfo
 * into a HotMatch, sorts them with comparator and summarizes the latest one using getAScore,
 * getBScore and judgeTime. setMatchTimeAndSort fills the matchTime key that groupByTime buckets
 * by.
 */
package com.syrolio.zuqiukong.common.utils;

import com.syrolio.zuqiukong.base.entity.BallTeamMatchInfo;
import com.syrolio.zuqiukong.base.entity.BallTeamPersonList;
import com.syrolio.zuqiukong.base.entity.HotMatch;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.entity.MatchPersonTransfer;
import com.syrolio.zuqiukong.base.entity.WeiBoPage;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.scout.view.model.entity.Scout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MatchUtil {
    /**
     * Sorts in place, oldest first, by getSortTime parsed as "yyyy-MM-dd HH:mm", so items compare
     * to the minute; for example "2016-03-01 20:00" sorts before "2016-03-01 21:30".
     * Collections.sort is stable, so items that tie keep their input order.
     */
    public static void comparator(List<HotMatch> list) {
        Collections
                .sort(list, new Comparator<HotMatch>() {
                    public int compare(
                            HotMatch lhs,
                            HotMatch rhs) {
                        int result = 0;
                        DateFormat df = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm");
                        try {

                            // DateFormat.parse reads only the leading date and time, so any text
                            // after the minutes is ignored.
                            Date date1 = df
                                    .parse(lhs
                                            .getSortTime());
                            Date date2 = df
                                    .parse(rhs.getSortTime());
                            if (date1.before(date2)) { // 1的时间在2之前（早）
                                result = -1;
                            } else if (date1
                                    .equals(date2)) {

                            } else {
                                //1的时间在2之后（晚）
                                result = 1;
                            }
                        } catch (ParseException e) {
                            // On a parse failure result stays 0, so that pair counts as equal.
                            e.printStackTrace();
                        }

                        return result;
                    }
                });
    }

    //比赛时间正序排序
    public static void comparatorMatch(List<Entry> listEnty) {
        // Sorts map entries by their String keys read as "yyyy-MM-dd", earliest day first. Because
        // parse stops after the date, keys that carry extra text after it, such as the matchTime
        // keys from groupByTime, still sort by their date. A key that is not a String throws
        // ClassCastException out of the sort.
        Collections.sort(
                listEnty,
                new Comparator<Entry>() {
                    public int compare(Entry lhs,
                                       Entry rhs) {
                        int result = 0;
                        DateFormat df = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        try {

                            Date date1 = df
                                    .parse((String) lhs
                                            .getKey());
                            Date date2 = df
                                    .parse((String) rhs.getKey());
                            if (date1.before(date2)) { // 1的时间在2之前（早）
                                result = -1;
                            } else if (date1
                                    .equals(date2)) {

                            } else { //1的时间在2之后（晚）
                                result = 1;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        return result;
                    }
                });
    }

    /**
     * Parses keys the same way as comparatorMatch but with the signs swapped, so the latest day
     * comes first; with keys "2016-03-01" and "2016-03-02", the second sorts ahead.
     */
    public static void comparatorReversal(List<Entry> listEnty) {
        Collections.sort(
                listEnty,
                new Comparator<Entry>() {
                    public int compare(Entry lhs,
                                       Entry rhs) {
                        int result = 0;
                        DateFormat df = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        try {
                            Date date1 = df
                                    .parse((String) lhs
                                            .getKey());
                            Date date2 = df
                                    .parse((String) rhs.getKey());
                            if (date1.before(date2)) {
                                result = 1;
                            } else if (date1
                                    .equals(date2)) {

                            } else {
                                result = -1;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        return result;
                    }
                });
    }

    //按matchTime分组，返回Map.Entry<String, List<HotMatch>>
    public static List<Entry> groupByTime(
            List<HotMatch> list) {


        // Buckets HotMatch items by their matchTime field and keeps input order within each
        // bucket. The buckets are held in a HashMap, so the returned entries have no defined
        // order; comparatorMatch or comparatorReversal can order them by key afterwards. Each
        // returned entry is the map's own entry, and its value is a List<HotMatch>. A null
        // matchTime is a legal HashMap key and forms its own bucket.
        List<Entry> listEntry = new ArrayList<Entry>();
        Map<String, List<HotMatch>> listMap = new HashMap<String, List<HotMatch>>();

        //循环一数组
        HotMatch mtemp = null;
        List<HotMatch> listTemp = null;
        for (int i = 0; i < list.size(); i++) {
            mtemp = list.get(i);

            if (!listMap.containsKey(mtemp.matchTime)) {
                listTemp = new ArrayList<HotMatch>();
                listTemp.add(mtemp);
                listMap.put(mtemp.matchTime, listTemp);
            } else {
                listTemp = listMap.get(mtemp.matchTime);
                listTemp.add(mtemp);
            }
        }

        Iterator iter = listMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            listEntry.add(entry);
        }

        return listEntry;
    }

    /**
     * Sorts news newest first by the numeric getSortTime; equal times tie and keep their input
     * order.
     */
    public static void comparatorWeiBoNews(List<NewsMain.News> list) {
        Collections.sort(list,
                new Comparator<NewsMain.News>() {
                    public int compare(
                            NewsMain.News lhs,
                            NewsMain.News rhs) {
                        int result = 0;
                        long date1 = lhs
                                .getSortTime();
                        long date2 = rhs
                                .getSortTime();
                        if (date1 > date2) { // 1的时间在2之后（晚），排在前面
                            result = -1;
                        } else if (date1 == date2) {

                        } else { //1的时间在2之前（早）
                            result = 1;
                        }
                        return result;
                    }
                });
    }

    /**
     * Returns true only when date1Str falls on a later day than date2Str, with both read as
     * "yyyy-MM-dd". An equal or earlier day gives false, and so does a failure to parse either
     * string. For example "2016-03-02" against "2016-03-01" is true, and the reverse is false.
     */
    public static boolean comparatorDate(String date1Str, String date2Str) {
        boolean flag = false;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = df.parse(date1Str);
            Date date2 = df.parse(date2Str);
            if (date1.after(date2)) { //前>后
                flag = true;
            } else if (date1.equals(date2)) {
                flag = false;
            } else { //前<后
                flag = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * Sorts newest day first by getSortTime read as "yyyy-MM-dd". The hour and minute in a
     * sortTime like "2016-03-01 20:00" are therefore ignored, so matches on the same day tie and
     * keep their input order.
     */
    public static void comparator3(List<HotMatch> list) {
        Collections
                .sort(list, new Comparator<HotMatch>() {
                    public int compare(
                            HotMatch lhs,
                            HotMatch rhs) {
                        int result = 0;
                        DateFormat df = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        try {

                            Date date1 = df
                                    .parse(lhs
                                            .getSortTime());
                            Date date2 = df
                                    .parse(rhs.getSortTime());
                            if (date1.before(date2)) { // 1的时间在2之前（早），就反序
                                result = 1;
                            } else if (date1
                                    .equals(date2)) {

                            } else { //1的时间在2之后（晚）
                                result = -1;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        return result;
                    }
                });
    }


    /**
     * Orders exactly as comparator3 does: latest day first, with same-day items and unparsable
     * times treated as equal.
     */
    public static void comparator2(List<HotMatch> list) {
        Collections
                .sort(list, new Comparator<HotMatch>() {
                    public int compare(
                            HotMatch lhs,
                            HotMatch rhs) {
                        int result = 0;
                        DateFormat df = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        try {

                            Date date1 = df
                                    .parse(lhs
                                            .getSortTime());
                            Date date2 = df
                                    .parse(rhs.getSortTime());
                            if (date1.before(date2)) { // 1的时间在2之前（早），就反序
                                result = 1;
                            } else if (date1
                                    .equals(date2)) {

                            } else { //1的时间在2之后（晚）
                                result = -1;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        return result;
                    }
                });
    }

    //球探数据排序，按积分排序
    public static void comparatorScout(List<Scout.ScoutPerson> list) {
        // Sorts scouted players by ranking_point, highest first; with points "12" and "30", the
        // "30" player comes first. Integer.parseInt throws NumberFormatException for a null or
        // non-numeric ranking_point, and nothing here catches it, so it leaves this method.
        Collections.sort(list, new Comparator<Scout.ScoutPerson>() {

            public int compare(Scout.ScoutPerson lhs, Scout.ScoutPerson rhs) {
                int num1 = Integer.parseInt(lhs.ranking_point);
                int num2 = Integer.parseInt(rhs.ranking_point);
                int result = 0;
                if (num1 > num2) {
                    result = -1;
                } else if (num1 == num2) {

                } else {
                    result = 1;
                }
                return result;
            }
        });
    }

    //球员转会数据排序，按身价排序
    public static void comparatorPlayerList(List<MatchPersonTransfer> list) {
        // Sorts transfers by getValue parsed as an int, largest first, and equal values keep their
        // input order. A value that is not a plain integer, such as one with a decimal point,
        // makes parseInt throw out of the sort.
        Collections.sort(list, new Comparator<MatchPersonTransfer>() {


            public int compare(MatchPersonTransfer lhs, MatchPersonTransfer rhs) {
                int num1 = Integer.parseInt(lhs.getValue());
                int num2 = Integer.parseInt(rhs.getValue());
                if (num1 > num2) {
                    return -1;
                } else if (num1 == num2) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Sorts matches earliest day first by getDate_utc read as "yyyy-MM-dd". Matches on the same
     * day, or with dates that fail to parse, compare as equal.
     */
    public static void comparatorhomeTeamMatchList(List<MatchInfo> list) {

        Collections
                .sort(list, new Comparator<MatchInfo>() {
                    public int compare(
                            MatchInfo lhs,
                            MatchInfo rhs) {
                        int result = 0;
                        DateFormat df = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        try {

                            Date date1 = df
                                    .parse(lhs
                                            .getDate_utc());
                            Date date2 = df
                                    .parse(rhs
                                            .getDate_utc());
                            if (date1.before(date2)) { // 1的时间在2之前（早）
                                result = -1;
                            } else if (date1
                                    .equals(date2)) {

                            } else { //1的时间在2之后（晚）
                                result = 1;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        return result;
                    }
                });
    }

    //按赛季年份倒序排序
    public static void comparatorPlayerHonorList(List<Map<String, Object>> list) {
        // Sorts honor maps newest season first, using the year in the first four characters of the
        // "sesson" value. With "2015-2016" and "2014-2015", 2015 > 2014, so the first sorts ahead.
        // A missing key, a value shorter than four characters or a non-numeric year is caught, and
        // that pair then compares as equal.
        Collections.sort(
                list,
                new Comparator<Map<String, Object>>() {
                    public int compare(Map<String, Object> lhs,
                                       Map<String, Object> rhs) {
                        int result = 0;

                        try {
                            String num0 = (String) lhs.get("sesson");
                            String num1 = (String) rhs.get("sesson");
                            if (Integer.parseInt(num0.substring(0, 4)) > Integer.parseInt(num1.substring(0, 4))) {
                                result = -1;
                            } else if (Integer.parseInt(num0.substring(0, 4)) == Integer.parseInt(num1.substring(0, 4))) {
                                result = 0;
                            } else {
                                result = 1;
                            }
                        } catch (Exception e) {
                            return result;
                        }

                        return result;
                    }
                });
    }

    //判断是否为Null或""
    public static Boolean isNotEmpty(String sr) {
        // Only null and the empty string count as empty, so a string of spaces counts as not
        // empty.
        if (sr == null || "".equals(sr)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a "A - B" score text for a match whose status is "Playing" or "Played"; for any other
     * status both scores stay null. Each side takes penalties plus extra time when both are set,
     * otherwise extra time alone, otherwise fs, otherwise hts. For example, ps_A "4", ets_A "1",
     * ps_B "3" and ets_B "1" give "5 - 4". Any exception, such as a null status or a non-numeric
     * field, is printed and the method returns null.
     */
    public static String getScore(MatchInfo matchInfo) {
        String result = null;
        try {
            Integer scoreA = null;
            Integer scoreB = null;
            // Extra time is checked before fs, so once ets_A is set it replaces the full-time
            // score; hts_A is used only when fs_A is empty.
            if (matchInfo.status.equals("Playing") || matchInfo.status.equals("Played")) {
                if (ValidateUtil.isNotEmpty(matchInfo.ps_A) && ValidateUtil.isNotEmpty(matchInfo.ets_A)) {
                    scoreA = Integer.parseInt(matchInfo.ps_A) + Integer.parseInt(matchInfo.ets_A);
                } else if (ValidateUtil.isNotEmpty(matchInfo.ets_A)) {
                    scoreA = Integer.parseInt(matchInfo.ets_A);
                } else {
                    if (ValidateUtil.isNotEmpty(matchInfo.fs_A)) {
                        scoreA = Integer.parseInt(matchInfo.fs_A);
                    } else {
                        scoreA = Integer.parseInt(matchInfo.hts_A);
                    }

                }
            }
            // Side B follows side A's priority. The status test is the same, so either both sides
            // are filled or neither is.
            if (matchInfo.status.equals("Playing") || matchInfo.status.equals("Played")) {
                if (ValidateUtil.isNotEmpty(matchInfo.ps_B) && ValidateUtil.isNotEmpty(matchInfo.ets_B)) {
                    scoreB = Integer.parseInt(matchInfo.ets_B) + Integer.parseInt(matchInfo.ps_B);
                } else if (ValidateUtil.isNotEmpty(matchInfo.ets_B)) {
                    scoreB = Integer.parseInt(matchInfo.ets_B);
                } else {
                    if (ValidateUtil.isNotEmpty(matchInfo.fs_B)) {
                        scoreB = Integer.parseInt(matchInfo.fs_B);
                    } else {
                        scoreB = Integer.parseInt(matchInfo.hts_B);
                    }

                }
            }
            // The text is built only when ValidateUtil.isNotEmpty accepts both scores; otherwise
            // result stays null.
            if (ValidateUtil.isNotEmpty(scoreA) && ValidateUtil.isNotEmpty(scoreB)) {
                result = scoreA + " - " + scoreB;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 计算比分: 有点球时为点球+加时，否则有加时取加时，否则取fs
     *
     * @param ps_a  A队点球
     * @param ets_a A队加时
     * @param ps_b  B队点球
     * @param ets_b B队加时
     * @param fs_a  A队比分
     * @param fs_b  B队比分
     */
    public static String mathScore(String ps_a, String ets_a, String ps_b, String ets_b, String fs_a, String fs_b) {
        // The two Integer additions run before the string concatenation because Java evaluates +
        // from left to right. For example, ps_a "4", ets_a "1", ps_b "3" and ets_b "" become 5 + "
        // -   " + 3, which is "5   -   3". If ps_a is set but ps_b is null or non-numeric,
        // NumberFormatException reaches the caller.
        if (ValidateUtil.isNotEmpty(ps_a)) {
            return new Integer(ps_a) + new Integer(ValidateUtil.isEmpty(ets_a) ? "0" : ets_a) + "   -   " + (new Integer(ps_b) + new Integer(ValidateUtil.isEmpty(ets_b) ? "0" : ets_b));
        }
        // Without penalties, the extra-time strings are joined as given, with no parsing and with
        // narrower spacing.
        if (ValidateUtil.isNotEmpty(ets_a)) {
            return ets_a + "" + "  -  " + ets_b;
        }
        return fs_a + "  -  " + fs_b;
    }

    /**
     * Returns side A's goals with the same priority as getScore: penalties plus extra time,
     * otherwise extra time, otherwise fs, otherwise hts. It returns -1 when the status is neither
     * "Playing" nor "Played" or when any step throws, and getRecentlyMatch shows that -1 as "-".
     */
    public static int getAScore(MatchInfo matchInfo) {
        try {
            if (matchInfo.getStatus().equals("Playing") || matchInfo.getStatus().equals("Played")) {
                if (ValidateUtil.isNotEmpty(matchInfo.getPs_A()) && ValidateUtil.isNotEmpty(matchInfo.getEts_A())) {
                    return Integer.parseInt(matchInfo.getEts_A()) + Integer.parseInt(matchInfo.getPs_A());
                } else if (ValidateUtil.isNotEmpty(matchInfo.getEts_A())) {
                    return Integer.parseInt(matchInfo.getEts_A());
                } else {
                    if (ValidateUtil.isNotEmpty(matchInfo.getFs_A())) {
                        return Integer.parseInt(matchInfo.getFs_A());
                    } else {
                        return Integer.parseInt(matchInfo.getHts_A());
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Mirrors getAScore for side B, except that failures here are swallowed without printing; they
     * also give -1.
     */
    public static int getBScore(MatchInfo matchInfo) {
        try {
            if (matchInfo.getStatus().equals("Playing") || matchInfo.getStatus().equals("Played")) {
                if (ValidateUtil.isNotEmpty(matchInfo.getPs_B()) && ValidateUtil.isNotEmpty(matchInfo.getEts_B())) {
                    return Integer.parseInt(matchInfo.getEts_B()) + Integer.parseInt(matchInfo.getPs_B());
                } else if (ValidateUtil.isNotEmpty(matchInfo.getEts_B())) {
                    return (Integer.parseInt(matchInfo.getEts_B()));
                } else {
                    if (ValidateUtil.isNotEmpty(matchInfo.getFs_B())) {
                        return (Integer.parseInt(matchInfo.getFs_B()));
                    } else {
                        return (Integer.parseInt(matchInfo.getHts_B()));
                    }

                }

            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * Labels the match period from side A's fields only, and the order of the checks decides the
     * label. An empty hts_A returns the first-half label before anything else is looked at.
     * Penalties are checked before extra time, so when ps_A and ets_A are both set the penalty
     * label wins.
     */
    public static String judgeTime(MatchInfo matchInfo) {
        if (ValidateUtil.isEmpty(matchInfo.getHts_A())) { // 上半场
            return "上半场";
        } else if (isNotEmpty(matchInfo.getPs_A())) { // 开始点球
            return "点球";
        } else if (isNotEmpty(matchInfo.getEts_A())) { // 加时赛
            return "加时";
        } else { // 下半场
            return "下半场";
        }
    }

    /**
     * Uses the same checks, in the same order, with the same labels as judgeTime.
     */
    public static String judgeTimeforDetail(MatchInfo matchInfo) {
        if (ValidateUtil.isEmpty(matchInfo.getHts_A())) { // 上半场
            return "上半场";
        } else if (isNotEmpty(matchInfo.getPs_A())) { // 开始点球
            return "点球";
        } else if (isNotEmpty(matchInfo.getEts_A())) { // 加时赛
            return "加时";
        } else { // 下半场
            return "下半场";
        }
    }

    /**
     * Flattens every match of every competition in ballTeamMatchInfo into HotMatch items, sorts
     * them oldest first with comparator, and copies the last and therefore latest item into a new
     * Statuses. The returned time is a judgeTime period label when the first match of the first
     * competition is "Playing"; otherwise it is the latest match's local date, weekday and time.
     */
    public static WeiBoPage.Statuses getRecentlyMatch(BallTeamMatchInfo ballTeamMatchInfo) {
        List<HotMatch> hotMatchList = new ArrayList<HotMatch>();
        WeiBoPage.Statuses s = new WeiBoPage.Statuses();
        //将所有数据转换成HotMatch对象
        for (int i = 0; i < ballTeamMatchInfo.getList().size(); i++) {
            for (int j = 0; j < ballTeamMatchInfo.getList().get(i).getMatch().size(); j++) {
                MatchInfo matchInfo = ballTeamMatchInfo.getList().get(i).getMatch().get(j);
                HotMatch hotMatch = new HotMatch();
                hotMatch.setCompetionName(ballTeamMatchInfo.getList().get(i).getName());
                hotMatch.setTeamAname(matchInfo.getTeam_A_name());
                hotMatch.setTeamBname(matchInfo.getTeam_B_name());
                hotMatch.setTeamAid(matchInfo.getTeam_A_id());
                hotMatch.setTeamBid(matchInfo.getTeam_B_id());
                // A missing time_utc becomes "00:00" so the sort key still has a minute part; for
                // date "2016-03-01" with no time, the key is "2016-03-01 00:00".
                hotMatch.setSortTime(matchInfo.getDate_utc() + " " + (ValidateUtil.isEmpty(matchInfo.getTime_utc()) ? "00:00" : matchInfo.getTime_utc())); //排序
                hotMatch.setTime(matchInfo.getDate_utc());
                hotMatch.setHour(matchInfo.getTime_utc());
                hotMatch.setMatchId(matchInfo.getMatch_id());
                hotMatch.setTempVideObject(matchInfo.getLive_video());
                hotMatch.setRecommendVideo(matchInfo.getRecommend_video());
                // The recommendation flag is set only for matches with status "Played" that carry
                // a recommend video.
                if (matchInfo.getStatus().equals("Played")) {
                    if (ValidateUtil.isNotEmpty(matchInfo.getRecommend_video())) {
                        hotMatch.setIsHasRecommend(true);
                    } else {
                        hotMatch.setIsHasRecommend(false);
                    }
                } else {
                    hotMatch.setIsHasRecommend(false);
                }
                // s.scoreA and s.scoreB are overwritten on each pass, and are set again from the
                // sorted latest match after sorting.
                int a_Score = MatchUtil.getAScore(matchInfo);
                int b_Score = MatchUtil.getBScore(matchInfo);
                if (a_Score != -1) {
                    hotMatch.setScoreA(a_Score + "");
                    s.scoreA = a_Score + "";
                } else {
                    hotMatch.setScoreA("-");
                    s.scoreA = "-";
                }
                if (b_Score != -1) {
                    hotMatch.setScoreB(b_Score + "");
                    s.scoreB = b_Score + "";
                } else {
                    hotMatch.setScoreB("-");
                    s.scoreB = "-";
                }
                hotMatch.setIconVisiable(false);
                hotMatch.setIslive(false);
                // The video icon shows only for matches that have a live video and are "Playing"
                // or "Fixture", and only "Playing" marks the item as live.
                if (ValidateUtil.isNotEmpty(matchInfo.getLive_video())) {
                    if (matchInfo.getStatus().equals("Playing") || matchInfo.getStatus().equals("Fixture")) {
                        hotMatch.setIconVisiable(true);
                        if (matchInfo.getStatus().equals("Playing")) {
                            hotMatch.setIslive(true);
                        } else {
                            hotMatch.setIslive(false);
                        }
                    } else {
                        hotMatch.setIconVisiable(false);
                        hotMatch.setIslive(false);
                    }
                } else {
                    hotMatch.setIconVisiable(false);
                    hotMatch.setIslive(false);
                }
                hotMatchList.add(hotMatch);
            }
        }
        //排序数组
        MatchUtil.comparator(hotMatchList);
        // 此处必须要判断是否有数据
        if (hotMatchList.isEmpty()) {
            // With no matches, the fresh Statuses is returned as it is, before get(size - 1) could
            // throw IndexOutOfBoundsException.
            return s;
        }
        // After the ascending sort, the last item has the latest sortTime.
        HotMatch temp = hotMatchList.get(hotMatchList.size() - 1);
        if (hotMatchList.size() > 0) {
            s.competionName = temp.getCompetionName();
            s.teamAname = temp.getTeamAname();
            s.teamBname = temp.getTeamBname();
            s.teamAid = temp.getTeamAid();
            s.teamBid = temp.getTeamBid();
            s.scoreA = temp.getScoreA();
            s.scoreB = temp.getScoreB();

            if (temp.getIslive()) {
                s.islive = true;
            } else {
                s.islive = false;
            }
            if (temp.getIsHasRecommend()) {
                s.isHasRecommend = true;
            } else {
                s.isHasRecommend = false;
            }
        }

        // This live check reads the first match of the first competition in its given order, not
        // the sorted temp item.
        if (ballTeamMatchInfo.getList().get(0).getMatch().get(0).getStatus().equals("Playing")) {
            String status = judgeTime(ballTeamMatchInfo.getList().get(0).getMatch().get(0));
            s.time = status;
        } else {
            String time = temp.getTime();
            try {
                // The hour is cut to "HH:mm" before conversion. A null or shorter hour, or a
                // failure inside DateUtil, throws within this try and leaves s.time unset.
                String h = temp.getHour().substring(0, 5);
                String timeResult = DateUtil.getLocalTimeFromUTC(time + " " + h);
                // The converted text is split on its space into date and time, and the weekday
                // from DateUtil.dayForWeek is placed between them.
                String[] resultDivision = timeResult.split(" ");
                String week = DateUtil.dayForWeek(resultDivision[0]);
                s.time = resultDivision[0] + " " + week + " " + resultDivision[1];
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return s;
    }

    //获取到按教练在前，球员在后的次序排列
    public static List<BallTeamPersonList> comparatorPlayer(List<BallTeamPersonList> data) {
        // Splits people into those whose getType is "球员", marked with playerType 1, and all
        // others, marked with playerType 0. It returns the others first and the "球员" group after
        // them, each group in input order. The input list keeps its order, but its items are
        // changed through playerType, and a null getType throws NullPointerException.
        ArrayList<BallTeamPersonList> playerCoachList = new ArrayList<BallTeamPersonList>();
        ArrayList<BallTeamPersonList> playerList = new ArrayList<BallTeamPersonList>();
        ArrayList<BallTeamPersonList> rellayList = new ArrayList<BallTeamPersonList>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType().equals("球员")) {
                data.get(i).playerType = 1;
                playerList.add(data.get(i));
            } else {
                data.get(i).playerType = 0;
                playerCoachList.add(data.get(i));
            }
        }
        rellayList.addAll(playerCoachList);
        rellayList.addAll(playerList);
        return rellayList;
    }

    /**
     * Fills the display fields of hotMatchSingle from matchInfoSingle's UTC date and time after
     * converting them with DateUtil.getLocalTimeFromUTC, and an empty time_utc counts as "00:00".
     * For a "Playing" match, time holds the judgeTime period label; otherwise it holds date,
     * weekday and clock time, and hour holds "HH:mm". In both cases sortTime is the converted
     * text, and matchTime joins the date, the weekday and the getMatchDay label; that matchTime is
     * the key groupByTime buckets by.
     */
    public static void setMatchTimeAndSort(MatchInfo matchInfoSingle, HotMatch hotMatchSingle) {
        String time = matchInfoSingle.getDate_utc();
        String hour = "00:00";
        if (matchInfoSingle.getTime_utc().equals("")) {
            hour = "00:00";
        } else {
            hour = matchInfoSingle.getTime_utc();
        }
        String resultTime = DateUtil.getLocalTimeFromUTC(time + " " + hour);
        if (matchInfoSingle.getStatus().equals("Playing")) {
            String timeNew = judgeTime(matchInfoSingle);
            String[] resultDivision = resultTime.split(" ");
            String dayDetail = DateUtil.getMatchDay(resultDivision[0]);
            //星期几
            String week = "";
            // In this branch a weekday failure leaves week empty, and the remaining fields are
            // still set.
            try {
                week = DateUtil.dayForWeek(resultDivision[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This method only ever sets isToday to true and never clears it.
            if (dayDetail.equals("今天")) {
                hotMatchSingle.isToday = true;
            }
            hotMatchSingle.matchTime = resultDivision[0] + week + DateUtil.getMatchDay(resultDivision[0]);
            hotMatchSingle.sortTime = resultTime;
            hotMatchSingle.time = timeNew;
        } else {
            // Here any failure stops the remaining assignments at that point, so every field after
            // the failing step keeps its old value; a converted text with no time part fails when
            // resultDivision[1] is read.
            try {
                String[] resultDivision = resultTime.split(" ");
                String week = DateUtil.dayForWeek(resultDivision[0]);
                String dayDetail = DateUtil.getMatchDay(resultDivision[0]);
                hotMatchSingle.time = resultDivision[0] + " " + week + " " + resultDivision[1];
                hotMatchSingle.sortTime = resultTime;
                if (dayDetail.equals("今天")) {
                    hotMatchSingle.isToday = true;
                }
                hotMatchSingle.matchTime = resultDivision[0] + week + dayDetail;
                hotMatchSingle.hour = resultDivision[1].substring(0, 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 时间比较
     *
     * @param oldNewsDate 最新的微博时间
     * @param DbNewsDate  数据库的新闻时间
     * @return 微博时间是否晚于新闻时间
     */
    public static boolean comparatorNewWeiboDate(long oldNewsDate, long DbNewsDate) {
        // Returns true only when oldNewsDate is strictly later than DbNewsDate; equal times give
        // false.
        if (oldNewsDate > DbNewsDate) {
            return true;
        } else {
            return false;
        }
    }




}
