/*
 * Backs a list of standings that mixes group header rows with team rows. Each MatchPonit whose
 * getIsGroupLast() is true becomes a header showing its title, and every other entry becomes a
 * team row with number, record, goals and points. getItemViewType picks the layout and
 * getViewTypeCount reports two, so the list view hands back a recycled row only of the same kind.
 * getView then inflates or reuses a holder of that kind and binds the entry. Tapping a team row
 * opens NewHomeTeamMainActivity for that team.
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
import com.syrolio.zuqiukong.base.entity.MatchPonit;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;

import java.util.List;

public class AllMatchDetailPointsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list, kept by reference and read in display order. It stays null when the
     * constructor gets a null argument, and getCount then reports zero rows.
     */
    private List<MatchPonit> data;
    private Context mContext;

    /**
     * The list view uses each type value as an index into its recycle pools, so TYPE_1 and TYPE_2
     * must stay within 0 to VIEW_TYPE-1.
     */
    final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;


    /**
     * Nothing is stored unless both arguments are non-null; otherwise inflater and data stay null
     * and the list shows no rows.
     */
    public AllMatchDetailPointsAdapter(Context context, List<MatchPonit> data) { // 构造方法

        if (context != null && data != null) {
            inflater = LayoutInflater.from(context);

            this.mContext = context;
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A true group-last flag marks a header entry, whose only bound field is its title; false
        // marks a team row.
        if (data.get(position).getIsGroupLast()) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;

        // With no view to recycle, the layout for this type is inflated once and its child views
        // are cached in a holder kept as the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    holder1 = new ViewHolder1();
                    // Passing parent with attachToRoot false gives the row the parent's layout
                    // params without adding it to the parent here.
                    convertView = inflater.inflate(R.layout.item_detail_point_title, parent, false);
                    holder1.groupName = (TextView)convertView.findViewById(R.id.item_detail_point_group_name);
                    convertView.setTag(holder1);
                    break;
                case TYPE_2:
                    holder2 = new ViewHolder2();
                    convertView = inflater.inflate(R.layout.item_detail_points, parent, false);
                    holder2.clubName = (TextView) convertView.findViewById(R.id.item_detail_point_matches_club_name);
                    holder2.ItemMain = (LinearLayout) convertView.findViewById(R.id.ll_item_main);
                    holder2.clubNum = (TextView) convertView.findViewById(R.id.item_detail_point_num);
                    holder2.clubIcon = (ImageView) convertView.findViewById(R.id.item_detail_point_matches_club_icon);
                    holder2.matchesTotal = (TextView) convertView.findViewById(R.id.item_detail_point_matches_total);
                    holder2.matchesWon = (TextView) convertView.findViewById(R.id.item_detail_point_matches_won);
                    holder2.matchesDraw = (TextView) convertView.findViewById(R.id.item_detail_point_matches_draw);
                    holder2.matcheslost = (TextView) convertView.findViewById(R.id.item_detail_point_matches_lost);
                    holder2.inAndLost = (TextView) convertView.findViewById(R.id.item_detail_point_matches_inandlost);
                    holder2.winPlus = (TextView) convertView.findViewById(R.id.item_detail_point_matches_win_plus);
                    holder2.point = (TextView) convertView.findViewById(R.id.item_detail_point_matches_point);
                    convertView.setTag(holder2);
                    break;
            }
        } else {
            // The two-type count means a recycled view always has the same type as this position,
            // so the cast of the tag matches the holder made for it.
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
                holder1.groupName.setText(this.data.get(position).getTitle());
                break;
            case TYPE_2:
                final MatchPonit tempMatchPonit = this.data.get(position);
                // Numbers of 3 or less are drawn in orange and larger ones in dark grey; for
                // example "3" is orange and "4" is grey. The colour is set in both branches so a
                // recycled row never keeps the previous team's colour. getClubNum must be a
                // decimal string, or parseInt throws NumberFormatException.
                if(Integer.parseInt(tempMatchPonit.getClubNum()) > 3){
                    holder2.clubNum.setTextColor(Color.parseColor("#323232"));
                }else {
                    holder2.clubNum.setTextColor(Color.parseColor("#FF734E"));
                }
                holder2.clubName.setText(tempMatchPonit.getClubName());
                holder2.clubNum.setText(tempMatchPonit.getClubNum());
                holder2.matchesTotal.setText(tempMatchPonit.getMatchesTotal());
                holder2.matchesWon.setText(tempMatchPonit.getMatchesWon());
                holder2.matchesDraw.setText(tempMatchPonit.getMatchesDraw());
                holder2.matcheslost.setText(tempMatchPonit.getMatchesLost());
                holder2.point.setText(tempMatchPonit.getPoints());

                //球队icon
                ImageLoaderFactory.glideWith(mContext,Constants.mapTeamLogo(tempMatchPonit.getTeamId()), holder2.clubIcon, R.mipmap.default_icon_team);

                // Goal difference is scored minus conceded: 25 scored and 18 against shows "7" and
                // "25/18". Both counts must be non-null decimal strings. If either is null,
                // winPlus and inAndLost are cleared.
                String inSco = tempMatchPonit.getGoalsPro(),lostSco = tempMatchPonit.getGoalsAgainst();
                if(inSco!=null && lostSco!=null) {
                    String winStr,inAndLost;
                    int winPlus = Integer.parseInt(inSco)-Integer.parseInt(lostSco);
                    winStr = String.valueOf(winPlus);
                    inAndLost = (inSco)+"/"+(lostSco);
                    holder2.winPlus.setText(winStr);
                    holder2.inAndLost.setText(inAndLost);
                } else {
                    holder2.winPlus.setText("");
                    holder2.inAndLost.setText("");
                }
                // A new listener is set on every bind so a recycled row opens the team it now
                // shows, captured through the final tempMatchPonit.
                holder2.ItemMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the teamId, clubName and type fields directly rather than through
                        // getters.
                        NewHomeTeamMainActivity.actionNewStart(mContext, tempMatchPonit.teamId, tempMatchPonit.clubName, tempMatchPonit.type);
                    }
                });
                break;
        }

        return convertView;
    }



    /**
     * Holder for header rows, filled once when item_detail_point_title is inflated.
     */
    public class ViewHolder1 {
        TextView groupName;
    }

    /**
     * Holder for team rows, filled once when item_detail_points is inflated and reused on every
     * later bind of that view.
     */
    public class ViewHolder2 {

        LinearLayout ItemMain;
        TextView clubName;
        TextView clubNum;
        ImageView clubIcon;
        TextView matchesTotal;
        TextView matchesWon;
        TextView matchesDraw;
        TextView matcheslost;
        TextView inAndLost;
        TextView winPlus;
        TextView point;
    }

}
