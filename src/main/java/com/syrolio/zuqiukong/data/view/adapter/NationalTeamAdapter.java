/*
 * Binds a list of teams to rows that show the club name and a cached team logo, falling back to a
 * default icon. Tapping a row opens the team's home screen with its team_id, club_name and type.
 * Rows are recycled: a new row stores its ViewHolder in the view tag, and a reused row reads the
 * holder back from that tag.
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
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;

import java.util.List;

public class NationalTeamAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared field that is reset on every getView call, so it only refers to the row currently
     * being bound.
     */
    private ViewHolder holder;
    private List<Team> list;
    private ZqkongDB zqkongDB;

    public NationalTeamAdapter(Context mContext, List<Team> list) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
        this.list = list;
        zqkongDB = ZqkongDB.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        return ValidateUtil.isNotEmpty(list) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a team id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        // Only a new row is inflated and searched for its child views. A recycled row already
        // carries its holder in its tag, which is set a few lines below.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.m_item_national_team, null);
            holder.teamlogo = (ImageView)convertView.findViewById(R.id.item_hot_team_img);
            holder.name = (TextView)convertView.findViewById(R.id.item_hot_team_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.name.setText(list.get(position).getClub_name());
        // The logo address comes from Constants.mapTeamLogo for this team id, and
        // default_icon_team is shown when there is no image.
        ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder.teamlogo, Constants.mapTeamLogo(list.get(position).getTeam_id()), R.mipmap.default_icon_team);

        // The listener is replaced on every bind and reads the list at click time using the final
        // position. This way a recycled row opens the team now shown in it, not the team it showed
        // before.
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
