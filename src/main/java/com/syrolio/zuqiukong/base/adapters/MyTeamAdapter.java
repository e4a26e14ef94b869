/*
 * Backs a drag-sortable list of the user's teams, where each row shows a team's name and logo and
 * row 0 carries the home-team badge. Whenever getView draws position 0, it also stores that team's
 * id and name in SharedPreferences as the home team. DragSortListView calls drop when a row is
 * released. drop moves the team within the shared list, rewrites every team's order number in
 * ZqkongDB and syncs team info through UserUtil. It then refreshes the drawer, if one was attached
 * with setmDrawerLayoutHelp, and redraws.
 */
package com.syrolio.zuqiukong.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.application.MyApplication;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.SharedPreferencesUtils;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.login.util.UserUtil;

import java.util.List;

/**
 * 我的球队拖动排序适配器
 */
public class MyTeamAdapter extends BaseAdapter implements DragSortListView.DropListener {
    private Context context;
    private int mDivPos;// 分割线位置
    private LayoutInflater inflater;
    private List<Team> teams;
    private ZqkongDB zqkongDB;
    /**
     * Optional; when set, drop rebuilds the drawer's team rows after a reorder.
     */
    private DrawerLayoutHelp mDrawerLayoutHelp;

    public void setmDrawerLayoutHelp(DrawerLayoutHelp mDrawerLayoutHelp) {
        this.mDrawerLayoutHelp = mDrawerLayoutHelp;
    }

    public MyTeamAdapter(Context mContext, List<Team> list, DragSortListView mDslv) {
        context = mContext;
        inflater = LayoutInflater.from(mContext);
        teams = list;
        // The divider position is fixed at half the initial size (5 teams give 2) and is not
        // recomputed when the list changes.
        mDivPos = list.size() / 2;
        zqkongDB = ZqkongDB.getInstance(mContext);

    }

    @Override
    public int getCount() {
        return ValidateUtil.isNotEmpty(teams) ? teams.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (position == mDivPos) {
            return "Something";
        } else {
            return teams.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_team, null);
            holder.img = (ImageView) convertView.findViewById(R.id.item_my_team_img);
            holder.textView = (TextView) convertView.findViewById(R.id.item_my_team_tv);
            holder.homeTeamIv = (ImageView) convertView.findViewById(R.id.item_my_team_hometeam_iv);
            holder.moreIv = (ImageView) convertView.findViewById(R.id.item_my_team_more_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(teams.get(position).getClub_name());

        ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder.img, Constants.mapTeamLogo(teams.get(position).getTeam_id()), R.mipmap.default_icon_team);
        // Because the preferences are written on every draw of row 0, the stored home team follows
        // whichever team is first after a reorder.
        if (position == 0) {
            holder.homeTeamIv.setVisibility(View.VISIBLE);
            SharedPreferencesUtils.setParam(context, "homeTeamId", teams.get(0).getTeam_id());
            SharedPreferencesUtils.setParam(context, "homeTeamName", teams.get(0).getClub_name());
        } else {
            holder.homeTeamIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    private final class ViewHolder {
        ImageView img;
        TextView textView;
        ImageView homeTeamIv;
        ImageView moreIv;
    }

    public int getDivPosition() {
        return mDivPos;
    }

    @Override
    public void drop(int from, int to) {
        // Example: teams A, B, C dropped from 2 to 0 become C, A, B and get order numbers 0, 1, 2
        // in that order. A drop onto the same position changes nothing.
        if (from != to) {

            Team data = teams.remove(from);
            teams.add(to, data);
            // Order numbers are rewritten for every team, not only the moved range, so they run
            // from 0 to size-1 in list order.
            int orderNum = 0;
            for (Team team : teams) {
                zqkongDB.updateTeamOrderNum(team.getId(), orderNum);
                orderNum++;
            }
            UserUtil.updateTeamInfo(MyApplication.getContextObject());
            if (mDrawerLayoutHelp != null) {
                mDrawerLayoutHelp.onResume();
            }
            // Redrawing also rewrites the home-team preferences when row 0 now holds a different
            // team.
            notifyDataSetChanged();

        }
    }

}
