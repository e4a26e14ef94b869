/*
 * Backs a list of player search hits. addData appends players to an internal list and cleanData
 * empties it; neither one notifies the view, so the caller must refresh it afterwards. getView
 * inflates a row or reuses a recycled one, fills in the player and club names, loads the player
 * photo and team logo, and sets a click handler. Tapping a row opens the player detail screen, or
 * shows a toast when the player has no id.
 */
package com.syrolio.zuqiukong.scout.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;
import com.syrolio.zuqiukong.scout.view.model.entity.SearchPlayer;

import java.util.ArrayList;
import java.util.List;

public class SearchPlayerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared across getView calls and reset at the start of each one, so it only holds the current
     * row's holder during a single call.
     */
    private ViewHolder holder;
    private LayoutInflater inflater = null;
    /**
     * Starts empty and is never reassigned, so it is never null; callers only change its contents
     * through addData and cleanData.
     */
    private List<SearchPlayer> list = new ArrayList<>();

    public SearchPlayerAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends after the existing entries and keeps duplicates. A null argument throws, because
     * ArrayList.addAll dereferences it.
     */
    public void addData(List<SearchPlayer> list) {
        this.list.addAll(list);
    }

    public void cleanData() {
        this.list.clear();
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
        // The row position doubles as the id, so an item's id changes when entries are added or
        // cleared ahead of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        // A row is inflated only when there is no recycled view. The holder is stored as the
        // view's tag so that later reuse skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with a null parent, so layout params declared on the item's root element
            // are not applied.
            convertView = inflater.inflate(R.layout.m_item_search_player, null);
            holder.playerIcon = (ImageView) convertView.findViewById(R.id.player_img);
            holder.teamlogo = (ImageView) convertView.findViewById(R.id.team_logo);
            holder.playerName = (TextView) convertView.findViewById(R.id.player_name);
            holder.clubName = (TextView) convertView.findViewById(R.id.club_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchPlayer tempSearchPlayer = list.get(position);
        holder.clubName.setText(tempSearchPlayer.club_name);
        holder.playerName.setText(tempSearchPlayer.name);

        // The photo URL is built from a fixed player-image base path and the player id, and a
        // default drawable resource is passed along with it.
        ImageLoaderFactory.glideWith(mContext, Constants.mapLogo("http://release.soccer-data.example/SponiaSWData/Player/", tempSearchPlayer.id), holder.playerIcon, R.mipmap.team_member_pic_default);
        ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder.teamlogo, Constants.mapTeamLogo(tempSearchPlayer.team_id), R.mipmap.default_icon_team);

        // A new listener is set on every bind. This way a recycled row opens the player it
        // currently shows, which the listener captures through the final tempSearchPlayer.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing id shows a toast instead of navigating.
                if(ValidateUtil.isNotEmpty(tempSearchPlayer.id)){
                    PlayerDetailActivity.actionStart(mContext, tempSearchPlayer.id);
                }else{
                    ToastUtil.showShort(mContext, "暂无该球员数据");
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView playerIcon;
        ImageView teamlogo;
        TextView clubName;
        TextView playerName;
    }
}
