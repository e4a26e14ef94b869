/*
 * Maps a team id to Android color and drawable resource ids so the UI can be tinted for the user's
 * home team. getHomeTeamColor switches over a fixed set of id strings and fills a fresh
 * HomeTeamColor holder, with a default set for any other id. getDBHomeTeamColor reads the home
 * team from a ZqkongDB handle and returns only the deep color for it. That handle is fetched
 * lazily and kept in a static field shared by all callers.
 */
package com.syrolio.zuqiukong.common.utils;

import android.content.Context;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;

/**
 * 根据用户不同的主队,更换对应的颜色
 */
public class ColorUtil {

    /**
     * Fetched on the first getDBHomeTeamColor call and reused afterwards, using the application
     * context rather than the caller's context.
     */
    private static ZqkongDB zqkongDB;

    public static int getDBHomeTeamColor(Context mContext) {
        if (zqkongDB == null)
            zqkongDB = ZqkongDB.getInstance(mContext.getApplicationContext());
        // If ValidateUtil treats the home team or its team_id as empty, the id "0" is used. No
        // case matches "0", so the default palette applies. For example, team_id "660" returns
        // R.color.deep_color_660. getHomeTeam() is called up to three times here.
        return ValidateUtil.isNotEmpty(zqkongDB.getHomeTeam())
                && ValidateUtil.isNotEmpty(zqkongDB.getHomeTeam().team_id)
                ? getHomeTeamColor(zqkongDB
                .getHomeTeam().team_id).deep : getHomeTeamColor("0").deep;
    }

    /**
     * Holder filled by getHomeTeamColor. All four fields hold R resource ids, not resolved ARGB
     * color values.
     */
    public static class HomeTeamColor {
        public int deep;//深色
        public int shallow;//浅色

        public int resId;//StateList

        /**
         * Drawable id for the rounded background in the shallow variant, paired with resId for the
         * deep one.
         */
        public int shallowResId;
    }

    /**
     * Builds a new holder on each call. Matching is exact string equality, so "0660" or " 660"
     * fall to the default. A null teamId throws NullPointerException, because a String switch
     * calls hashCode on its argument.
     */
    public static HomeTeamColor getHomeTeamColor(String teamId) {
        HomeTeamColor homeTeamColor = new HomeTeamColor();
        switch (teamId) {
            case "663":
                homeTeamColor.deep = R.color.deep_color_663;
                // For this and most other teams, shallow reuses the deep color resource. Only
                // "660" has a separate shallow color.
                homeTeamColor.shallow = R.color.deep_color_663;//TODO 暂定
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_663;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_663;
                break;
            case "2016":
                homeTeamColor.deep = R.color.deep_color_2016;
                homeTeamColor.shallow = R.color.deep_color_2016;//TODO 暂定
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_2016;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_2016;
                break;
            case "2017":
                homeTeamColor.deep = R.color.deep_color_2017;
                homeTeamColor.shallow = R.color.deep_color_2017;//TODO 暂定
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_2017;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_2017;
                break;
            case "660":
                homeTeamColor.deep = R.color.deep_color_660;
                homeTeamColor.shallow = R.color.shallow_color_660;
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_660;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_660;
                break;
            case "661":
                homeTeamColor.deep = R.color.deep_color_661;
                homeTeamColor.shallow = R.color.deep_color_661;//TODO 暂定
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_661;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_661;
                break;
            case "662":
                homeTeamColor.deep = R.color.deep_color_662;
                homeTeamColor.shallow = R.color.deep_color_662;//TODO 暂定
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_662;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_662;
                break;
            case "676":
                homeTeamColor.deep = R.color.deep_color_676;
                homeTeamColor.shallow = R.color.deep_color_676;//TODO 暂定
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_676;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_676;
                break;
            case "886":
                homeTeamColor.deep = R.color.deep_color_886;
                homeTeamColor.shallow = R.color.deep_color_886;//TODO 暂定
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_886;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_886;
                break;
            case "961":
                homeTeamColor.deep = R.color.deep_color_961;
                homeTeamColor.shallow = R.color.deep_color_961;//TODO 暂定
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_961;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_961;
                break;
            case "964":
                homeTeamColor.deep = R.color.deep_color_964;
                homeTeamColor.shallow = R.color.deep_color_964;//TODO 暂定
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_964;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_964;
                break;
            case "1240":
                homeTeamColor.deep = R.color.deep_color_1240;
                homeTeamColor.shallow = R.color.deep_color_1240;//TODO 暂定
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_1240;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_1240;
                break;
            case "1242":
                homeTeamColor.deep = R.color.deep_color_1242;
                homeTeamColor.shallow = R.color.deep_color_1242;//TODO 暂定
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_1242;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_1242;
                break;
            case "1244":
                homeTeamColor.deep = R.color.deep_color_1244;
                homeTeamColor.shallow = R.color.deep_color_1244;//TODO 暂定
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_1244;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_1244;
                break;
            // Any unlisted id gets the default colors and drawables, including the "0" fallback
            // from getDBHomeTeamColor.
            default:
                homeTeamColor.deep = R.color.deep_color_def;
                homeTeamColor.shallow = R.color.deep_color_def;
                homeTeamColor.shallowResId = R.drawable.bg_round_for_teamid_shallow_default;
                homeTeamColor.resId = R.drawable.bg_round_for_teamid_default;
                break;
        }
        return homeTeamColor;
    }

}
