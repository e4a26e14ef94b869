package com.syrolio.zuqiukong.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.CountryTeam;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.List;

/**
 * 联赛球队列表适配器: 行与热门球队相同, 关注状态从数据库读取
 */
public class LeagueTeamAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CountryTeam> list;
    private ZqkongDB zqkongDB;

    public LeagueTeamAdapter(Context context, List<CountryTeam> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        zqkongDB = ZqkongDB.getInstance(context);
    }

    @Override
    public int getCount() {
        return ValidateUtil.isNotEmpty(list) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            convertView = inflater.inflate(R.layout.item_hot_team, parent, false);
            holder.teamlogo = (ImageView) convertView.findViewById(R.id.item_hot_team_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_hot_team_tv);
            holder.check = (ImageView) convertView.findViewById(R.id.item_hot_team_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CountryTeam team = list.get(position);
        holder.name.setText(team.getClub_name());
        ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder.teamlogo, Constants.mapTeamLogo(team.getTeam_id()), R.mipmap.default_icon_team);
        // 0 为未关注
        if (zqkongDB.loadHotTeamChecked(team.getTeam_id()) == 0) {
            holder.check.setImageResource(R.mipmap.list_icon_uncheck);
        } else {
            holder.check.setImageResource(R.mipmap.list_icon_check);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        ImageView teamlogo;
        ImageView check;
    }
}
