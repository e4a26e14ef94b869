/*
 * Adapts a league's CountryTeam list to the shared team row adapter by copying each entry into a
 * new Team.
 */
package com.syrolio.zuqiukong.base.adapters;

import android.content.Context;

import com.syrolio.zuqiukong.base.entity.CountryTeam;
import com.syrolio.zuqiukong.base.entity.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 联赛球队列表适配器: 行与热门球队相同(队徽, 队名, 关注状态从数据库读取)
 */
public class LeagueTeamAdapter extends SearchAddTeamAdapter {

    public LeagueTeamAdapter(Context context, List<CountryTeam> list) {
        super(context);
        // Only the id and the club name are copied, and other Team fields keep their defaults. An
        // empty list gives an empty adapter.
        List<Team> teams = new ArrayList<Team>();
        for (CountryTeam countryTeam : list) {
            Team team = new Team();
            team.setTeam_id(countryTeam.getTeam_id());
            team.setClub_name(countryTeam.getClub_name());
            teams.add(team);
        }
        // The adapter is filled inside the constructor, before any view shows it.
        addData(teams);
    }
}
