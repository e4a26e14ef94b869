/*
 * Lets the season and player pages read the current team's id and type.
 */
package com.syrolio.zuqiukong.newhometeam.view;

/**
 * 球队赛季/球员页的宿主: 球队首页(NewHomeTeamMainActivity)和球队数据页(NewHomeTeamDataActivity)
 */
public interface NewHomeTeamHost {

    String getTeamId();

    String getTeamType();
}
