/*
 * Saves a list of hot teams to the local database, copying only each team's id, club name and type
 * into a new Team before passing it to saveTeamsNoOrder.
 */
package com.syrolio.zuqiukong.common.utils;

import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;

import java.util.List;

public class JsonPkgParser {

    public static void parseHotTeam(ZqkongDB db,List<Team> hotTeamList){
        // An exception stops the loop at the failing team; teams saved before it stay saved, and a
        // null list is caught the same way.
        try {

            for(int i =0;i<hotTeamList.size();i++){
                Team team = new Team();
                //只复制需要保存的字段
                team.setTeam_id(hotTeamList.get(i).getTeam_id());
                team.setClub_name(hotTeamList.get(i).getClub_name());
                team.setType(hotTeamList.get(i).getType());
                db.saveTeamsNoOrder(team);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
