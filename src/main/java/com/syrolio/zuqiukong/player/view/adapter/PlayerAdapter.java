/*
 * Backs a ListView that shows a team's squad from one list of BallTeamPersonList entries, which
 * getCount, getItem and getView read in place. getItemViewType sorts each row into one of three
 * layouts. An entry with an empty position becomes the title row when no earlier entry has an
 * empty position, and a coach row otherwise. Every other entry becomes a player row. getView
 * inflates or reuses a row for that type, caches its child views in the matching ViewHolder
 * through setTag, then fills them from the entry. The constructor also sorts the entries into five
 * per-role lists through getList.
 */
package com.syrolio.zuqiukong.player.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.BallTeamPersonList;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页球队 阵容数据
 */
public class PlayerAdapter extends BaseAdapter {

    /**
     * Three row types. The TYPE_ values 0, 1 and 2 must stay below VIEW_TYPE, because ListView
     * keeps one recycle pool per type index.
     */
    final int VIEW_TYPE = 3;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    private List<BallTeamPersonList> mData;
    private List<BallTeamPersonList> coachList, goalieList, forwardList,
            midfieldList, guardList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * first is not read. getItemViewType gives TYPE_1 to the first empty-position row in mData and
     * TYPE_2 to later ones, so every lookup of a row gives the same type whatever the call order.
     */
    Boolean firstCoach = true, firstGoalie = true, firstForward = true,
            firstMidfield = true, firstGuard = true, first = true;

    /**
     * Keeps the caller's list reference rather than copying it, so rows follow later changes to
     * that list. The per-role lists only reflect its contents at construction.
     */
    public PlayerAdapter(Context context, List<BallTeamPersonList> mData) {
        super();
        this.mData = mData;
        this.mContext = context;

        coachList = new ArrayList<>();
        goalieList = new ArrayList<>();
        forwardList = new ArrayList<>();
        midfieldList = new ArrayList<>();
        guardList = new ArrayList<>();
        getList(mData);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id does not stay tied to an entry if the list is
        // reordered.
        return position;
    }

    //这个方法定义索引对应的item分类，索引从0开始
    @Override
    public int getItemViewType(int position) {
        // Worked example: entries with positions "", "" and "前锋" give TYPE_1, TYPE_2 and TYPE_3
        // for rows 0, 1 and 2.
        if (mData.get(position).getPosition().equals("")) {
            mData.get(position).getMembership();
            if (isFirstCoach(position)) {
                return TYPE_1;
            } else {

                return TYPE_2;
            }
        } else {
            // Every branch of this chain yields TYPE_3, so any entry with a non-empty position
            // gets the player layout.
            return mData.get(position).getPosition().equals("守门员") ? TYPE_3 :
                    mData.get(position).getPosition().equals("前锋") ? TYPE_3 :
                            mData.get(position).getPosition().equals("中场") ? TYPE_3 :
                                    mData.get(position).getType().equals("后卫") ? TYPE_3 : TYPE_3;
        }
    }

    /**
     * Scans every entry before position, so each lookup costs time linear in the position. It
     * returns true for position 0 and for any row whose earlier entries all have a non-empty
     * position.
     */
    private boolean isFirstCoach(int position) {
        for (int i = 0; i < position; i++) {
            if (mData.get(i).getPosition().equals("")) {
                return false;
            }
        }
        return true;
    }

    //这里定义ListView item的种类个数
    @Override
    public int getViewTypeCount() {
        // ListView requires every value returned by getItemViewType to lie between 0 and this
        // count minus one, and the largest here is TYPE_3 = 2.
        return VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder3 holder3 = null;
        ViewHolder2 holder2 = null;
        ViewHolder1 holder1 = null;
        View itemview = convertView;
        int viewType = getItemViewType(position);
        // A new row is inflated for the computed type, and its child views are looked up once and
        // stored as the tag, so later reuse skips findViewById.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            switch (viewType) {
                case TYPE_1:
                    itemview = inflater.inflate(
                            R.layout.item_home_team_player_title, parent, false);
                    holder1 = new ViewHolder1();
                    holder1.playerTitle = (TextView) itemview.findViewById(R.id.player_title);
                    itemview.setTag(holder1);
                    break;
                case TYPE_2:
                    itemview = inflater.inflate(
                            R.layout.item_home_team_player_coach, parent, false);
                    holder2 = new ViewHolder2();
                    holder2.coachName = (TextView) itemview.
                            findViewById(R.id.coach_name);
                    holder2.coachPosition = (TextView) itemview.
                            findViewById(R.id.coach_position);
                    itemview.setTag(holder2);
                    break;
                case TYPE_3:
                    itemview = inflater.inflate(
                            R.layout.item_home_team_player, parent, false);
                    holder3 = new ViewHolder3();
                    holder3.playerImageView = (RoundedImageView) itemview.
                            findViewById(R.id.player_img);
                    holder3.playerName = (TextView) itemview.
                            findViewById(R.id.player_name);
                    holder3.PlayerNemberTime = (TextView) itemview.
                            findViewById(R.id.player_times_text);
                    holder3.playerYellow = (TextView) itemview.
                            findViewById(R.id.player_yellow_text);
                    holder3.playerRed = (TextView) itemview.
                            findViewById(R.id.player_red_text);
                    holder3.playerNum = (TextView) itemview.
                            findViewById(R.id.player_num);
                    holder3.playerGoal = (TextView) itemview.
                            findViewById(R.id.player_goal_text);
                    itemview.setTag(holder3);
                    break;
            }
        } else {
            // ListView only hands back a convertView built for the same view type, so each tag
            // cast here matches the holder created in the branch above.
            switch (viewType) {
                case TYPE_1:
                    holder1 = (ViewHolder1) itemview.getTag();
                    break;
                case TYPE_2:
                    holder2 = (ViewHolder2) itemview.getTag();
                    break;
                case TYPE_3:
                    holder3 = (ViewHolder3) itemview.getTag();
                    break;
            }
        }
        switch (viewType) {
            case TYPE_1:
                holder1.playerTitle.setText(mData.get(position).getPosition());
                break;
            case TYPE_2:
                holder2.coachName.setText(mData.get(position).getName());
                holder2.coachPosition.setText(mData.get(position).getPosition());
                break;
            case TYPE_3:
                // The photo URL is built by Constants.mapLogo from a fixed base path and the
                // entry's person id, and team_member_pic_default is passed as the default image
                // resource.
                ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(
                        holder3.playerImageView,
                        Constants.mapLogo("http://release.football.example/SponiaSWData/Player/", mData.get(position).getPerson_id()),
                        R.mipmap.team_member_pic_default);
                holder3.playerName.setText(mData.get(position).getName());
                // Only the first membership and its first statistics entry are shown, so
                // getMembership must hold at least one entry. With null or empty statistics, the
                // five counters are left blank.
                holder3.PlayerNemberTime.setText("");
                holder3.playerYellow.setText("");
                holder3.playerRed.setText("");
                holder3.playerNum.setText("");
                holder3.playerGoal.setText("");
                // The counters are blanked before these checks because a reused row still shows
                // the previous player's numbers, which would otherwise stay when this entry has no
                // statistics.
                if (mData.get(position).getMembership().get(0).getStatistics() != null) {
                    if (mData.get(position).getMembership().get(0).
                            getStatistics().size() != 0) {
                        // The substitute-in value fills the times field. All five values come from
                        // the same first statistics entry of the first membership.
                        holder3.PlayerNemberTime.setText(mData.get(position).
                                getMembership().get(0).getStatistics().get(0)
                                .getSubstitute_in());
                        holder3.playerYellow.setText(mData.get(position)
                                .getMembership().get(0).getStatistics().get(0)
                                .getYellow_cards());
                        holder3.playerRed.setText(mData.get(position)
                                .getMembership().get(0).getStatistics().get(0)
                                .getRed_cards());
                        holder3.playerNum.setText(mData.get(position)
                                .getMembership().get(0).getStatistics().get(0)
                                .getShirtnumber());
                        holder3.playerGoal.setText(mData.get(position)
                                .getMembership().get(0).getStatistics().get(0)
                                .getGoals());
                    }
                }
                break;
        }
        return itemview;
    }

    /**
     * Holder for the title row, reached through the row view's tag.
     */
    public class ViewHolder1 {
        TextView playerTitle;
    }

    /**
     * Holder for the coach row. getView only sets its name and position views.
     */
    public class ViewHolder2 {
        TextView coachName;
        TextView coachPosition;
        TextView coachAge;
    }

    /**
     * Holder for the player row: the photo, plus the name, shirt number and the counters taken
     * from the first statistics entry.
     */
    public class ViewHolder3 {
        RoundedImageView playerImageView;
        TextView playerName;
        TextView PlayerNemberTime;
        TextView playerYellow;
        TextView playerRed;
        TextView playerNum;
        TextView playerGoal;
    }

    /**
     * Appends each entry to the first list whose test it matches, in this order: an empty position
     * goes to coachList, then goalkeeper, forward and midfield are matched by position, and the
     * last test compares getType rather than getPosition for guardList. Entries that match none
     * are not added anywhere. The lists are not cleared here, so a second call adds every match
     * again.
     */
    public void getList(List<BallTeamPersonList> mData) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getPosition().equals("")) {
                coachList.add(mData.get(i));
            } else if (mData.get(i).getPosition().equals("守门员")) {
                goalieList.add(mData.get(i));
            } else if (mData.get(i).getPosition().equals("前锋")) {
                forwardList.add(mData.get(i));
            } else if (mData.get(i).getPosition().equals("中场")) {
                midfieldList.add(mData.get(i));
            } else if (mData.get(i).getType().equals("后卫")) {
                guardList.add(mData.get(i));
            }
        }
    }
}
