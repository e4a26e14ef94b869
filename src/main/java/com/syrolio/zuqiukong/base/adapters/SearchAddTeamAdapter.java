/*
 * Lists search results as rows of logo, name and check mark. Callers fill the list with addData,
 * which appends, and empty it with cleanData. Each getView reads the team's checked state from
 * ZqkongDB, so the mark follows the database rather than anything held in the list.
 */
package com.syrolio.zuqiukong.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索添加功能界面适配器
 */
public class SearchAddTeamAdapter extends BaseAdapter {

    private Context mContext; // 上下文
    private LayoutInflater inflater; // 布局解释
    /**
     * Starts empty and is never reassigned, so getCount returns 0 until addData is called.
     */
    private List<Team> list = new ArrayList<Team>(); // 数据
    private ViewHolder holder = null;
    private ZqkongDB zqkongDB;

    public SearchAddTeamAdapter(Context ct) {
        mContext = ct;
        inflater = LayoutInflater.from(mContext);
        zqkongDB = ZqkongDB.getInstance(ct);
    }

    /**
     * Appends without removing duplicates; call cleanData first to replace earlier results.
     */
    public void addData(List<Team> data) {
        list.addAll(data);
    }

    public void cleanData() {
        list.clear();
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
        // holder is a shared field. It is reset on every call and then set to the new or recycled
        // row's holder.
        holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_hot_team, null);
            holder.teamlogo = (ImageView) convertView.findViewById(R.id.item_hot_team_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_hot_team_tv);
            holder.check = (ImageView) convertView.findViewById(R.id.item_hot_team_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(list.get(position).getClub_name());
        ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder.teamlogo, Constants.mapTeamLogo(list.get(position).getTeam_id()), R.mipmap.default_icon_team);
        // A stored checked value of 0 shows the unchecked icon, and any other value shows the
        // checked icon. The database is queried on every row bind.
        if (zqkongDB.loadHotTeamChecked(list.get(position).getTeam_id()) == 0) {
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
