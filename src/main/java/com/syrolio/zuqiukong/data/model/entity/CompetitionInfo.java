/*
 * Data holder for one competition, with all seven values stored as public strings, including the
 * numeric ids. DataModel.getCompetitionInfo gets it as the data of a Gson-parsed response, so the
 * field names must keep matching the JSON keys shown above.
 */
package com.syrolio.zuqiukong.data.model.entity;

/**
 *
 * Description:赛事信息
 *  {
        "competition_id": "11",
        "competition_name": "西甲",
        "competition_type": "League",
        "area_id": "13406",
        "area_name": "西班牙",
        "season_id": "47",
        "season_name": "17/18"
        }
 */

public class CompetitionInfo {
    public String competition_id;
    public String competition_name;
    public String competition_type;
    public String area_id;
    public String area_name;
    public String season_id;
    public String season_name;

    @Override
    public String toString() {
        // Each value is quoted, and a null field prints as 'null'.
        return "CompetitionInfo{" +
                "competition_id='" + competition_id + '\'' +
                ", competition_name='" + competition_name + '\'' +
                ", competition_type='" + competition_type + '\'' +
                ", area_id='" + area_id + '\'' +
                ", area_name='" + area_name + '\'' +
                ", season_id='" + season_id + '\'' +
                ", season_name='" + season_name + '\'' +
                '}';
    }
}
