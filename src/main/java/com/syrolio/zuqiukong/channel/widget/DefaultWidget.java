/*
 * Widget implementation that reads the stored home team from ZqkongDB and returns its team_id, or
 * null when no home team is stored.
 */
package com.syrolio.zuqiukong.channel.widget;

import android.content.Context;

import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;

public class DefaultWidget extends Widget {
    @Override
    public String getWidgetHomeTeamId(Context context) {
        Team team = ZqkongDB.getInstance(context).getHomeTeam();
        return null == team ? null : team.team_id;
    }
}
