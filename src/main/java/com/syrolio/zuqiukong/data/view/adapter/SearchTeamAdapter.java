/*
 * Shows team search results using the same row layout and click behaviour as the national-team
 * list. The adapter owns its own list, which addData appends to and cleanData empties. Neither
 * method notifies the view, so the caller must call notifyDataSetChanged after changing the data.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.syrolio.zuqiukong.data.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchTeamAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ViewHolder holder;
    /**
     * Starts empty and is never replaced, so results from several addData calls accumulate until
     * cleanData is called.
     */
    private List<Team> list = new ArrayList<>();


    public SearchTeamAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
    }
    public void addData(List<Team> data) {
        // Appends in the order given and keeps duplicates. Passing null throws a
        // NullPointerException from ArrayList.addAll.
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
        // The id is the row position, so it changes when the list is cleared and refilled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        // Only a new row is inflated and has its child views looked up. A recycled row reuses the
        // holder stored in its tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.m_item_national_team, null);
            holder.teamlogo = (ImageView)convertView.findViewById(R.id.item_hot_team_img);
            holder.name = (TextView)convertView.findViewById(R.id.item_hot_team_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.name.setText(list.get(position).club_name);
        ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder.teamlogo, Constants.mapTeamLogo(list.get(position).team_id), R.mipmap.default_icon_team);
        // The listener is reset on each bind and reads the list when clicked. A reused row
        // therefore opens the team at its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHomeTeamMainActivity.actionNewStart(mContext, list.get(position).team_id, list.get(position).club_name, list.get(position).type);
            }
        });

        return convertView;
    }

    private class ViewHolder{
        ImageView teamlogo;
        TextView name;
    }
}
