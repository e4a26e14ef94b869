/*
 * Binds a list of season champions to rows, each showing the season, the winner and the runner-up
 * with their team logos. Rows are recycled through a holder kept in the view tag, and the logos
 * are loaded with a default team icon as placeholder.
 */
package com.syrolio.zuqiukong.allmatchdetail.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.MatchChampion;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;

import java.util.List;

public class AllMatchDetailChampionAdapter extends BaseAdapter{
    private Context mContext;
    private List<MatchChampion> data;
    private LayoutInflater inflater;

    /**
     * If either argument is null nothing is assigned, and getCount then reports zero, so the list
     * shows no rows and getView is never called.
     */
    public AllMatchDetailChampionAdapter(Context context,List<MatchChampion> data) {
        if (context != null && data != null) {
            this.inflater = LayoutInflater.from(context);
            this.data = data;
            mContext = context;
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row inflates the layout and caches its child views in a holder kept in the tag;
        // a recycled row reuses that holder and skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_detail_champion, null);
            holder.season = (TextView) convertView.findViewById(R.id.item_detail_champion_season);
            holder.winnerIcon = (ImageView) convertView.findViewById(R.id.item_detail_champion_winner_icon);
            holder.winnerName = (TextView) convertView.findViewById(R.id.item_detail_champion_winner_name);
            holder.runnerupIcon = (ImageView) convertView.findViewById(R.id.item_detail_champion_runnerup_icon);
            holder.runnerupName = (TextView) convertView.findViewById(R.id.item_detail_champion_runnerup_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MatchChampion tempMatchChampion = data.get(position);
        holder.season.setText(tempMatchChampion.getSeason());
        holder.winnerName.setText(tempMatchChampion.getWinnerName());
        holder.runnerupName.setText(tempMatchChampion.getRunnerupName());
        // Both logos are set on every bind, not only when the row is created, because a recycled
        // row would otherwise still show the previous row's images.
        ImageLoaderFactory.glideWith(mContext
                , Constants.mapLogo("http://release.example/SponiaSWData/Team/", tempMatchChampion.winnerTeamId)
                , holder.winnerIcon
                , R.mipmap.default_icon_team);
        ImageLoaderFactory.glideWith(mContext,
                Constants.mapLogo("http://release.example/SponiaSWData/Team/", tempMatchChampion.runnerupTeamId)
                , holder.runnerupIcon
                , R.mipmap.default_icon_team);
        return convertView;
    }
    private final class ViewHolder {
        TextView season;
        ImageView winnerIcon;
        TextView winnerName;
        ImageView runnerupIcon;
        TextView runnerupName;
    }
}
