/*
 * Binds a ranked player list that mixes group header rows with player rows. getItemViewType picks
 * the kind from each item's isGroupLast flag, and getViewTypeCount tells the list there are two
 * kinds. Recycled views are therefore handed back only for rows of the same kind, and each kind
 * keeps its own holder in the view tag. Player rows show rank, name, team, count and two images,
 * and tapping one opens that player's detail screen.
 */
package com.syrolio.zuqiukong.allmatchdetail.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.MatchPlayer;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;

import java.util.List;

public class AllMatchDetailPlayerAdapter extends BaseAdapter {

    /**
     * Must equal the number of distinct values getItemViewType returns, since the list sizes its
     * recycling pools from it.
     */
    final int VIEW_TYPE = 2;

    /**
     * Type 0 is a header row (an item flagged isGroupLast), and type 1 is a player row.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    private LayoutInflater inflater;
    private Context mContext;
    private List<MatchPlayer> data;

    /**
     * Both fields stay null unless context and data are non-null; getCount then reports zero, so
     * no row is bound.
     */
    public AllMatchDetailPlayerAdapter(Context context, List<MatchPlayer> data) {
        if (context != null && data != null) {
            this.inflater = LayoutInflater.from(context);
            this.mContext = context;
            this.data = data;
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getIsGroupLast() ? TYPE_1 : TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        // The type is computed once and drives inflating, holder lookup and binding, so the three
        // switches always agree.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    holder1 = new ViewHolder1();
                    convertView = inflater.inflate(R.layout.item_detail_player_title, parent, false);
                    holder1.titleName = (TextView) convertView.findViewById(R.id.item_detail_title_titlename);
                    holder1.titleGoal = (TextView) convertView.findViewById(R.id.item_detail_title_goal);
                    convertView.setTag(holder1);
                    break;
                case TYPE_2:
                    holder2 = new ViewHolder2();
                    convertView = inflater.inflate(R.layout.item_detail_player, parent, false);
                    holder2.num = (TextView) convertView.findViewById(R.id.item_detail_player_num);
                    holder2.itemMain = (LinearLayout)convertView.findViewById(R.id.ll_item_main);
                    holder2.playerIcon = (ImageView) convertView.findViewById(R.id.item_detail_player_icon);
                    holder2.playerName = (TextView) convertView.findViewById(R.id.item_detail_player_name);
                    holder2.teamIcon = (ImageView) convertView.findViewById(R.id.item_detail_player_team_icon);
                    holder2.teamName = (TextView) convertView.findViewById(R.id.item_detail_player_team_name);
                    holder2.count = (TextView) convertView.findViewById(R.id.item_detail_player_count);
                    convertView.setTag(holder2);
                    break;
            }
        } else {
            // The cast holds because the list only recycles a view into a position of the same
            // type.
            switch (type) {
                case TYPE_1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;

            }
        }
        switch (type) {
            case TYPE_1:
                holder1.titleName.setText(data.get(position).getTitleName());
                holder1.titleGoal.setText(data.get(position).getTitleGoal());
                break;
            case TYPE_2:
                final MatchPlayer tempMatchPlayer = data.get(position);
                // The rank text is parsed as a number: ranks 1 to 3 get the highlight colour and
                // anything above 3 the default one, so "2" is highlighted and "7" is not. Both
                // branches set a colour, so a recycled row never keeps the previous row's colour.
                if (Integer.parseInt(tempMatchPlayer.getNum()) > 3) {
                    holder2.num.setTextColor(Color.parseColor("#323232"));
                } else {
                    holder2.num.setTextColor(Color.parseColor("#FF734E"));
                }
                holder2.playerName.setText(tempMatchPlayer.getPlayerName());
                holder2.teamName.setText(tempMatchPlayer.getTeamName());
                holder2.count.setText(tempMatchPlayer.getCount());
                holder2.num.setText(tempMatchPlayer.getNum());
                // The player photo and the team logo both use the default member picture as their
                // placeholder.
                ImageLoaderFactory.glideWith(mContext
                        , Constants.mapLogo("http://release.example/SponiaSWData/Player/", tempMatchPlayer.getPersonId())
                        , holder2.playerIcon
                        , R.mipmap.team_member_pic_default);
                ImageLoaderFactory.glideWith(mContext,
                        Constants.mapTeamLogo(tempMatchPlayer.getTeamId()),
                        holder2.teamIcon
                        , R.mipmap.team_member_pic_default);
                // The listener is set again on every bind and captures this position's item, so a
                // recycled row opens the player it currently shows rather than an earlier one.
                holder2.itemMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PlayerDetailActivity.actionStart(mContext,tempMatchPlayer.personId);
                    }
                });
                break;
        }

        return convertView;
    }

    public static final class ViewHolder1 {
        TextView titleName;
        TextView titleGoal;
    }

    public static final class ViewHolder2 {
        TextView num;
        LinearLayout itemMain;
        ImageView playerIcon;
        TextView playerName;
        ImageView teamIcon;
        TextView teamName;
        TextView count;
    }
}
