/*
 * Wraps the views of a competition data screen. initView finds them all once, and the public
 * setters let a caller drive pull-to-refresh, a loading wheel, an empty-data panel, and a header
 * with the competition logo, season and format. One RecyclerView is shared between a standings
 * adapter and a player-ranking adapter, and setTitlePointStatus attaches whichever stored adapter
 * matches the selected tab. The static getView inflates a row layout for each view-type constant,
 * and the nested holders bind those layouts. Row clicks open the team home, player detail or
 * full-picture screens.
 */
package com.syrolio.zuqiukong.data.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.MatchPlayer;
import com.syrolio.zuqiukong.base.entity.MatchPonit;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.data.view.BigPicActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;

import java.util.ArrayList;

public class DataUI {
    private TextView mTitleMoreTv;
    private Context mContext;

    private RecyclerView mRecyclerViewPoints;
    /**
     * Both adapters target the same RecyclerView, and only one of them is attached at a time.
     */
    private RecyclerView.Adapter mPointAdapter;
    private RecyclerView.Adapter mPlayerAdapter;
    private RelativeLayout mTitleRl;
    /**
     * View-type keys that getView maps to layouts: TITLE is a group title, ITEM a standings row,
     * HEAD the header, and PLAYER_TITLE and PLAYER_ITEM the player ranking.
     */
    public static final int TITLE = 0;
    public static final int ITEM = 1;
    public static final int HEAD = 2;
    public static final int PLAYER_TITLE = 3;
    public static final int PLAYER_ITEM = 4;

    private TextView tvTitlePoint,tvTitlePlayer;
    private ImageView mSeasonIcon;
    private TextView mSeasonTitleTv,mSeasonDateTv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressWheel mProgressbar;
    private RelativeLayout mNoneDataLayout;
    private ImageView ivHometeamColorBg;

    /**
     * The view must contain every id looked up in initView. A missing id leaves its field null,
     * and the first call that uses it throws.
     */
    public DataUI(View view){
        initView(view);
    }

    private void initView(View view){
            mContext = view.getContext();
            mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swiperefreshlayout);
            mSwipeRefreshLayout.setColorSchemeResources( android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);

            mRecyclerViewPoints = (RecyclerView)view.findViewById(R.id.recycleview_points);
            mNoneDataLayout = (RelativeLayout)view.findViewById(R.id.none_data_layout);
            ivHometeamColorBg = (ImageView)view.findViewById(R.id.iv_hometeam_color_bg);
            mTitleRl = (RelativeLayout)view.findViewById(R.id.title_rl);
            mTitleMoreTv = (TextView) view.findViewById(R.id.tv_more);
            mProgressbar = (ProgressWheel)view.findViewById(R.id.progressbar);

            // Both the standings list and the player list are laid out as a single vertical
            // column.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerViewPoints.setLayoutManager(mLayoutManager);

            mSeasonIcon = (ImageView)view.findViewById(R.id.iv_season_icon);
            mSeasonTitleTv = (TextView)view.findViewById(R.id.tv_season_title);
            mSeasonDateTv = (TextView)view.findViewById(R.id.tv_season_date);

            tvTitlePoint = (TextView)view.findViewById(R.id.tv_point);
            tvTitlePlayer = (TextView)view.findViewById(R.id.tv_player_list);
    }

    public void showTitleView(boolean isShow){
        if(isShow){
            mTitleRl.setVisibility(View.VISIBLE);
        }else{
            mTitleRl.setVisibility(View.GONE);
        }
    }

    /**
     * When true, the points tab turns blue with white text, the player tab turns white with blue
     * text, and the stored standings adapter is attached. When false, the colours are mirrored and
     * the player adapter is attached. If the matching adapter was never set, setAdapter(null)
     * empties the list.
     */
    public void setTitlePointStatus(boolean isChecked){
        if(isChecked){
            tvTitlePoint.setBackgroundResource(R.drawable.data_button_integral_blue);
            tvTitlePoint.setTextColor(Color.parseColor("#ffffff"));
            tvTitlePlayer.setBackgroundResource(R.drawable.data_button_player_white);
            tvTitlePlayer.setTextColor(Color.parseColor("#00b2ff"));

            mRecyclerViewPoints.setAdapter(mPointAdapter);
        }else{
            tvTitlePoint.setBackgroundResource(R.drawable.data_button_integral_white);
            tvTitlePoint.setTextColor(Color.parseColor("#00b2ff"));

            tvTitlePlayer.setBackgroundResource(R.drawable.data_button_player_blue);
            tvTitlePlayer.setTextColor(Color.parseColor("#ffffff"));

            mRecyclerViewPoints.setAdapter(mPlayerAdapter);
        }

    }

    /**
     * Only shows the panel; nothing in this class hides it again.
     */
    public void showNoDataUI(){
        mNoneDataLayout.setVisibility(View.VISIBLE);
    }

    /**设置刷新监听*/
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener){
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    /**设置是否显示刷新状态*/
    public void setRefreshing(final boolean needRefresh){
        // Posting queues the change on the view's message queue, so the spinner state is applied
        // after pending layout even when this is called during view setup.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(needRefresh);
            }
        });
    }

    public void showLoading(boolean isShow){
        if(isShow){
            mProgressbar.setVisibility(View.VISIBLE);
        }else{
            mProgressbar.setVisibility(View.GONE);
        }
    }

    public void setTitleMoreListener(View.OnClickListener onClickListener){
        mTitleMoreTv.setOnClickListener(onClickListener);
    }

    public void setTitlePointListener(View.OnClickListener onClickListener){
        tvTitlePoint.setOnClickListener(onClickListener);
    }

    public void setTitlePlayerListListener(View.OnClickListener onClickListener){
        tvTitlePlayer.setOnClickListener(onClickListener);
    }

    public void setHeadView(String competition_id,String season,String format){

        // The logo address is built by Constants.mapLogo from the competition image base and
        // competition_id. teams_league_default_logo is used while loading or when no image is
        // found.
        ImageLoaderFactory.glideWith(mContext, Constants.mapLogo("http://release.sports-data.example/SponiaSWData/Competition/", competition_id),
                mSeasonIcon, R.mipmap.teams_league_default_logo);
        mSeasonTitleTv.setText(season);
        mSeasonDateTv.setText(format);
    }

    public void setPointAdapter(RecyclerView.Adapter adapter){
        // Setting an adapter also attaches it right away. Whichever of setPointAdapter or
        // setPlayerAdapter is called last is shown until setTitlePointStatus switches tabs.
        mPointAdapter = adapter;
        mRecyclerViewPoints.setAdapter(mPointAdapter);
    }

    public void setPlayerAdapter(RecyclerView.Adapter adapter){
        mPlayerAdapter = adapter;
        mRecyclerViewPoints.setAdapter(mPlayerAdapter);
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView adds the row itself. An
     * unknown viewType returns null.
     */
    public static View getView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_points, parent, false);
                break;
            case TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_point_title, parent, false);
                break;
            case HEAD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_fragment_headview, parent, false);
                break;
            case PLAYER_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_player, parent, false);

                break;
            case PLAYER_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_player_title, parent, false);

                break;
        }

        return view;
    }

    /**
     * Binds the heading row above the player ranking, with its name and count column titles.
     */
    public static class PlayerTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleName,mTitleGoal;
        public PlayerTitleViewHolder(View itemView) {
            super(itemView);
            mTitleName = (TextView)itemView.findViewById(R.id.item_detail_title_titlename);
            mTitleGoal = (TextView)itemView.findViewById(R.id.item_detail_title_goal);
        }

        public void setTitleData(String titleName,String goal) {
            mTitleName.setText(titleName);
            mTitleGoal.setText(goal);
        }
    }

    public static class PlayerItemViewHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        private Context mContext;
        private TextView num,playerName,teamName,count;
        private ImageView playerIcon,teamIcon;

        public PlayerItemViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mContext = itemView.getContext();
            num = (TextView)itemView.findViewById(R.id.item_detail_player_num);
            playerIcon = (ImageView)itemView.findViewById(R.id.item_detail_player_icon);
            playerName = (TextView)itemView.findViewById(R.id.item_detail_player_name);
            teamIcon = (ImageView)itemView.findViewById(R.id.item_detail_player_team_icon);
            teamName = (TextView)itemView.findViewById(R.id.item_detail_player_team_name);
            count = (TextView)itemView.findViewById(R.id.item_detail_player_count);
        }

        public void setPlayerItemData(final MatchPlayer tempMatchPlayer) {
            // num must be an integer string: ranks 1 to 3 are orange and others dark grey, so "3"
            // is orange and "4" is grey. A null or non-numeric value throws NumberFormatException.
            if(Integer.parseInt(tempMatchPlayer.num)> 3){
                num.setTextColor(Color.parseColor("#323232"));
            }else{
                num.setTextColor(Color.parseColor("#FF734E"));
            }
            playerName.setText(tempMatchPlayer.playerName);
            teamName.setText(tempMatchPlayer.teamName);
            count.setText(tempMatchPlayer.count);
            num.setText(tempMatchPlayer.num);
            // The player photo address comes from Constants.mapLogo with the player image base and
            // personId. The default picture is passed for both fallback slots, and the team icon
            // below does the same.
            ImageLoaderFactory.glideWith(mContext, Constants.mapLogo("http://release.sports-data.example/SponiaSWData/Player/",tempMatchPlayer.personId), playerIcon,
                    R.mipmap.team_member_pic_default, R.mipmap.team_member_pic_default);
            ImageLoaderFactory.glideWith(mContext, Constants.mapTeamLogo(tempMatchPlayer.teamId), teamIcon,
                    R.mipmap.match_list_team_logo_default, R.mipmap.match_list_team_logo_default);
            // Re-set on every bind so a recycled row opens the player it currently shows.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerDetailActivity.actionStart(mContext,tempMatchPlayer.personId);
                }
            });
        }
    }

    /**
     * Binds a group-name row that separates standings groups.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView groupName;
        public TitleViewHolder(View itemView) {
            super(itemView);
            groupName = (TextView)itemView.findViewById(R.id.item_detail_point_group_name);
        }

        public void setTitleData(String groupTitle) {
            groupName.setText(groupTitle);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        private Context mContext;
        private TextView clubName;
        private TextView clubNum;
        private ImageView clubIcon;
        private TextView matchesTotal,matchesWon,matchesDraw,matcheslost;
        private TextView inAndLostTv,winPlusTv,point;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mContext = itemView.getContext();
            clubName = (TextView)itemView.findViewById(R.id.item_detail_point_matches_club_name);
            clubNum = (TextView)itemView.findViewById(R.id.item_detail_point_num);
            clubIcon = (ImageView)itemView.findViewById(R.id.item_detail_point_matches_club_icon);
            matchesTotal = (TextView)itemView.findViewById(R.id.item_detail_point_matches_total);
            matchesWon = (TextView)itemView.findViewById(R.id.item_detail_point_matches_won);
            matchesDraw = (TextView)itemView.findViewById(R.id.item_detail_point_matches_draw);
            matcheslost = (TextView)itemView.findViewById(R.id.item_detail_point_matches_lost);
            inAndLostTv = (TextView)itemView.findViewById(R.id.item_detail_point_matches_inandlost);
            winPlusTv = (TextView)itemView.findViewById(R.id.item_detail_point_matches_win_plus);
            point = (TextView)itemView.findViewById(R.id.item_detail_point_matches_point);
        }

        public void setItemData(final MatchPonit tempMatchPonit) {
            // Applies the same rank colouring as player rows, based on clubNum: positions 1 to 3
            // are orange. A non-numeric value throws.
            if(Integer.parseInt(tempMatchPonit.clubNum)> 3){
                clubNum.setTextColor(Color.parseColor("#323232"));
            }else{
                clubNum.setTextColor(Color.parseColor("#FF734E"));
            }
            clubName.setText(tempMatchPonit.clubName);
            clubNum.setText(tempMatchPonit.clubNum);
            matchesTotal.setText(tempMatchPonit.matchesTotal);
            matchesWon.setText(tempMatchPonit.matchesWon);
            matchesDraw.setText(tempMatchPonit.matchesDraw);
            matcheslost.setText(tempMatchPonit.matchesLost);
            point.setText(tempMatchPonit.points);
            ImageLoaderFactory.glideWith(mContext, Constants.mapTeamLogo(tempMatchPonit.teamId), clubIcon,
                    R.mipmap.match_list_team_logo_default, R.mipmap.match_list_team_logo_default);
            // Goal difference is goalsPro minus goalsAgainst. For example, "25" and "18" give 7
            // and the text "25/18". If either value is null, both cells are cleared so a recycled
            // row does not keep the old figures. Non-numeric values throw.
            String inGoal = tempMatchPonit.goalsPro;
            String outGoal =  tempMatchPonit.goalsAgainst;
            if(inGoal != null && outGoal != null){
                int winPlus = Integer.parseInt(inGoal) - Integer.parseInt(outGoal);
                winPlusTv.setText(String.valueOf(winPlus));
                String inAndLost = inGoal + "/" + outGoal;
                inAndLostTv.setText(inAndLost);
            }else{
                winPlusTv.setText("");
                inAndLostTv.setText("");
            }

            // Opens the team home screen with this row's teamId, clubName and type.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewHomeTeamMainActivity.actionNewStart(mContext, tempMatchPonit.teamId, tempMatchPonit.clubName, tempMatchPonit.type);
                }
            });
        }
    }

    /**
     * Binds the header image, a cup picture for the season, which can be hidden.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private ImageView seasonFightImg;
        public HeadViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            seasonFightImg = (ImageView)itemView.findViewById(R.id.iv_season_fight_img);
        }

        /**
         * When needShow is false, the image is hidden and nothing is loaded.
         */
        public void setHeadData(String seasonId,boolean needShow) {
            if(needShow){
                // The season id replaces the placeholder, so "123" gives an address ending in
                // Cup/123.jpg.
                final String url = "http://release.sports-data.example/SponiaSWData/Cup/<season_id>.jpg".replace("<season_id>",seasonId);
                seasonFightImg.setVisibility(View.VISIBLE);
                ImageLoaderFactory.glideWith(mContext, url, seasonFightImg,
                        R.mipmap.data_knockout_default_img,  R.mipmap.data_knockout_default_img, new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        final ArrayList<String> strUrls = new ArrayList<>(10);
                        strUrls.add(url);
                        // The tap-to-enlarge handler is attached only after the image has loaded,
                        // and it opens BigPicActivity with the same address.
                        seasonFightImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BigPicActivity.actionStart(v.getContext(),url);
                            }
                        });
                        return false;
                    }
                },false);
            }else{
                seasonFightImg.setVisibility(View.GONE);
            }
        }
    }
}
