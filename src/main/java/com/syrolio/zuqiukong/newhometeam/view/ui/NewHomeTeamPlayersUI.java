/*
 * Drives a team players screen. The constructor finds a vertical RecyclerView, a
 * SwipeRefreshLayout and a title card, and setters let a caller plug in the adapter, the refresh
 * listener and a title click handler. The NewBaseUiInterface callbacks turn the refresh spinner on
 * before loading and off after, and show load errors as a short toast. ItemViewHolder fills one
 * row per group: a title plus one child view per person. A group keyed "教练" uses a coach layout;
 * any other group uses a player layout with statistics. Tapping a child opens PlayerDetailActivity
 * with that person's id.
 */
package com.syrolio.zuqiukong.newhometeam.view.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.BallTeamPersonList;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.PlayerUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;

import java.util.List;
import java.util.Map;

public class NewHomeTeamPlayersUI implements NewBaseUiInterface {

    public static final int ITEM = 1;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CardView mPlayerTitle;
    private Context mContext;

    /**
     * The view must contain the ids recycleview, SwipeRefreshLayout and rl_player_title, because
     * the calls below use all three without checks.
     */
    public NewHomeTeamPlayersUI(View view) {
        mContext = view.getContext();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        mPlayerTitle = (CardView) view.findViewById(R.id.rl_player_title);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The refresh spinner cycles through these four colours.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    public void setPlayerTitleClickListener(View.OnClickListener listener){
        mPlayerTitle.setOnClickListener(listener);
    }

    /**
     * Hides the title card only for the exact string "national"; any other value, null included,
     * shows it. Putting the literal first keeps equals from failing on null.
     */
    public void isNationTeam(String teamType){
        LogUtil.d("NewHomeTeamPlayersUI","teamType"+teamType);
        if ("national".equals(teamType)){
            mPlayerTitle.setVisibility(View.GONE);
        }else {
            mPlayerTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setRecyclerViewOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Inflates one group row without attaching it to parent, ready to wrap in ItemViewHolder.
     */
    public static View getView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.m_item_home_team_player, parent, false);
    }

    @Override
    public void errorMessage(int errno, String errmsg) {
        // errno is not used; only errmsg is shown.
        ToastUtil.showShort(mContext, errmsg);
    }

    public void setSwipeRefreshEnabled(boolean enabled) {
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    public void setPlayerAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void beforeLoading() {
        // post puts setRefreshing on the view's message queue, so it runs on the UI thread after
        // work already queued there.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void afterLoading() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Keeps the item view's context and an inflater so it can inflate child rows on each bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private View mRootView;
        private Context mContext;
        private LayoutInflater mInflater;
        private LinearLayout content;
        private TextView playerName;
        private TextView positionTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mContext = itemView.getContext();
            mInflater = LayoutInflater.from(mContext);
            content = (LinearLayout) itemView.findViewById(R.id.content);
            positionTitle = (TextView) itemView.findViewById(R.id.tv_position_title);

        }

        /**
         * Expects a String key, shown as the group title, and a List<BallTeamPersonList> value;
         * other types throw ClassCastException at the casts below. Content is cleared first
         * because a recycled holder still holds the children of its previous group.
         */
        public void setItemData(Map.Entry map) {

            final String key=(String) map.getKey();
            final List<BallTeamPersonList> ballTeamPersonList=(List<BallTeamPersonList>) map.getValue();

            positionTitle.setText(key);
            content.removeAllViews();

            // Adds one child per person in list order; an empty list leaves only the title.
            for (int i = 0; i < ballTeamPersonList.size(); i++) {
                final BallTeamPersonList person=ballTeamPersonList.get(i);
                // This is checked for each person but depends only on the key, so a group is
                // either all coach rows or all player rows.
                if ("教练".equals(key)){
                    View coachContent = mInflater.inflate(R.layout.item_home_team_player_coach, content, false);
                    TextView coachName = (TextView) coachContent.findViewById(R.id.coach_name);
                    coachName.setText(person.name);
                    TextView coachPosition = (TextView) coachContent.findViewById(R.id.coach_position);
                    coachPosition.setText("教练");
                    TextView coachAge = (TextView) coachContent.findViewById(R.id.coach_age);
                    coachAge.setText("年龄  (" + PlayerUtil.getAge(person.date_of_birth) + ")");
                    ImageView coachImg = (ImageView) coachContent.findViewById(R.id.coach_img);
                    final RelativeLayout itemBg = (RelativeLayout) coachContent.findViewById(R.id.item_bg);
                    // The photo address is built by Constants.mapLogo from a fixed base path and
                    // person_id, and team_member_pic_default is passed to the loader as well.
                    ImageLoaderFactory.glideWith(mContext, Constants.mapLogo("http://release.football-data.example/SponiaSWData/Player/", person.person_id), coachImg, R.mipmap.team_member_pic_default);
                    coachContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlayerDetailActivity.actionStart(mContext,person.person_id);//教练的id
                        }
                    });
                    // The last child gets item_selector and the others get
                    // player_list_bg_selector. For example, with 3 people, i = 2 gives 3 == i + 1,
                    // so only that child takes item_selector.
                    if(ballTeamPersonList.size()==i+1){
                        itemBg.setBackgroundResource(R.drawable.item_selector);
                    }else {
                        itemBg.setBackgroundResource(R.drawable.player_list_bg_selector);
                    }
                    content.addView(coachContent);
                }else {

                    View playerContent = mInflater.inflate(R.layout.item_home_team_player, content, false);
                    // playerName is a field, so after the loop it refers to the name view of the
                    // last player row.
                    playerName = (TextView) playerContent.findViewById(R.id.player_name);
                    TextView playerNum = (TextView) playerContent.findViewById(R.id.player_num);
                    TextView playerTimesText = (TextView) playerContent.findViewById(R.id.player_times_text);
                    TextView playerYellowText = (TextView) playerContent.findViewById(R.id.player_yellow_text);
                    TextView playerGoalText = (TextView) playerContent.findViewById(R.id.player_goal_text);
                    TextView playerRedText = (TextView) playerContent.findViewById(R.id.player_red_text);
                    ImageView playerImg = (ImageView) playerContent.findViewById(R.id.player_img);
                    final RelativeLayout itemBg = (RelativeLayout) playerContent.findViewById(R.id.item_bg);
                    try {
                        if (ValidateUtil.isNotEmpty(person.membership)){
                            // Stats come from the first membership's first statistics entry. If
                            // that lookup throws, for example on an empty or null statistics list,
                            // the catch below shows "-" for every stat, the same as when
                            // membership is empty.
                            BallTeamPersonList.Statistics satistics=person.membership.get(0).statistics.get(0);
                            playerNum.setText(ValidateUtil.judgeValue(satistics.shirtnumber));
                            playerTimesText.setText(ValidateUtil.judgeValue(satistics.appearances));
                            playerYellowText.setText(ValidateUtil.judgeValue(satistics.yellow_cards));
                            playerGoalText.setText(ValidateUtil.judgeValue(satistics.goals));
                            playerRedText.setText(ValidateUtil.judgeValue(satistics.red_cards));
                        }else {
                            playerNum.setText("-");
                            playerTimesText.setText("-");
                            playerYellowText.setText("-");
                            playerGoalText.setText("-");
                            playerRedText.setText("-");
                        }
                    }catch (Exception e){

                        e.printStackTrace();
                        playerNum.setText("-");
                        playerTimesText.setText("-");
                        playerYellowText.setText("-");
                        playerGoalText.setText("-");
                        playerRedText.setText("-");
                    }

                    // Same last-row background rule as in the coach branch.
                    if (ballTeamPersonList.size()==i+1){
                        itemBg.setBackgroundResource(R.drawable.item_selector);

                    }else {
                        itemBg.setBackgroundResource(R.drawable.player_list_bg_selector);
                    }

                    playerName.setText(person.name);


                    ImageLoaderFactory.glideWith(mContext, Constants.mapLogo("http://release.football-data.example/SponiaSWData/Player/", person.person_id), playerImg, R.mipmap.team_member_pic_default);

                    // person is final and declared inside the loop, so each listener opens the
                    // detail page for its own row's person.
                    playerContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlayerDetailActivity.actionStart(mContext,person.person_id);
                        }
                    });

                    content.addView(playerContent);
                }
            }


        }
    }
}
