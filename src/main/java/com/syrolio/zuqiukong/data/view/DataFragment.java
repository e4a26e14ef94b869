/*
 * Shows one competition's standings table and, on request, its scorer and assist lists in a
 * RecyclerView with pull-to-refresh. On view creation it first reuses standings and season data
 * cached on the hosting DataMainActivity for its page position; otherwise loadData fetches the
 * competition info to learn the season id, then the season standings, each on an AsyncTask.
 * Fetched data is flattened into rows where isGroupLast marks a header row, then bound through
 * PointAdapter or PlayerAdapter. mSeasonId must be known before either statistics task runs, and
 * mPointOrPlayer decides which task a refresh repeats.
 */
package com.syrolio.zuqiukong.data.view;

import android.accounts.NetworkErrorException;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatchdetail.view.MatchDetailActivity;
import com.syrolio.zuqiukong.base.entity.MatchPlayer;
import com.syrolio.zuqiukong.base.entity.MatchPonit;
import com.syrolio.zuqiukong.base.entity.MatchStatistics;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.data.model.DataModel;
import com.syrolio.zuqiukong.data.model.entity.CompetitionInfo;
import com.syrolio.zuqiukong.data.view.ui.DataUI;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the refresh listener itself and registers with DataUI, so swipe gestures arrive in
 * onRefresh.
 */
public class DataFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String LOG_TAG = "DataFragment";


    /**
     * Argument keys written by newInstance and read back in onViewCreated; KEY_NAME fills
     * mSeasonName and KEY_POSITION indexes the activity's per-page caches.
     */
    public static final String KEY_COMMPTITION_ID = "key_competitionId";
    public static final String KEY_POSITION = "key_position";
    public static final String KEY_FORMAT = "key_format";
    public static final String KEY_NAME = "key_name";


    private int mPointOrPlayer = 0;//0积分 1 射手

    private String mCompetitionId;
    private String mFormat;
    private int mPosition;
    private String mSeasonName;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * GetCompetitionInfoTask posts its toasts through it from the background thread.
     */
    private Handler mHandler = new Handler();
    private PointAdapter mAdapter;
    private PlayerAdapter playerAdapter;

    private DataUI mUI;
    /**
     * Null until it comes from the activity cache or GetCompetitionInfoTask; loadData uses its
     * emptiness to choose between fetching competition info first or going straight to the
     * standings.
     */
    private String mSeasonId = null;
    /**
     * Header flag shared by both flatten methods; each resets it to true before its loop so the
     * first header row is emitted once.
     */
    private boolean isFirst = true;


    /**
     * Packs page position, competition id, display name and format into the arguments bundle,
     * which the framework keeps across fragment re-creation; onViewCreated reads them back.
     */
    public static DataFragment newInstance(int position, String Id, String name, String Format) {
        DataFragment fragment = new DataFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COMMPTITION_ID, Id);
        bundle.putInt(KEY_POSITION, position);
        bundle.putString(KEY_FORMAT, Format);
        bundle.putString(KEY_NAME, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.m_data_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // DataUI wraps the inflated view and must exist before the listeners are set and doWork
        // runs, since both go through mUI.
        mUI = new DataUI(view);

        Bundle bundle = getArguments();
        mCompetitionId = bundle.getString(KEY_COMMPTITION_ID);
        mPosition = bundle.getInt(KEY_POSITION);
        mFormat = bundle.getString(KEY_FORMAT);
        mSeasonName = bundle.getString(KEY_NAME);

        // Listeners are installed before doWork so the title tabs and the swipe gesture work
        // whichever path ends up loading data.
        mUI.setTitleMoreListener(new TitleMoreListener());
        mUI.setTitlePointListener(new TitlePointCliclListener());
        mUI.setTitlePlayerListListener(new TitlePlayerListListener());
        mUI.setRefreshListener(this);
        doWork();
    }

    /**
     * Tries the activity cache for this page: a non-empty list is shown at once with the cached
     * season id and name, otherwise the header is set and the no-data view shown without a fetch.
     * Any exception, including the one the log call raises when the cached list is null, falls
     * through to loadData.
     */
    private void doWork() {
        try {
            List<MatchPonit> matchPonitList = ((DataMainActivity) getActivity()).getMatchPointData(mPosition);
            LogUtil.d(LOG_TAG, ((DataMainActivity) getActivity()).getMatchPointData(mPosition).toString());
            if (ValidateUtil.isNotEmpty(matchPonitList)) {
                mAdapter = new PointAdapter(matchPonitList);
                // Only competitions whose format is exactly "International cup" get the extra head
                // row in PointAdapter.
                boolean isShow = mFormat.equals("International cup");
                // Kept in mSeasonId so a later refresh can skip the competition-info request.
                mSeasonId = (((DataMainActivity) getActivity()).getSeasonIdList(mPosition));
                mAdapter.setSeasonId(((DataMainActivity) getActivity()).getSeasonIdList(mPosition), isShow);
                mUI.setPointAdapter(mAdapter);
                mUI.setHeadView(mCompetitionId, mSeasonName, ((DataMainActivity) getActivity()).getSeasonName(mPosition));
                mUI.showTitleView(true);
            } else {
                mUI.setHeadView(mCompetitionId, mSeasonName, ((DataMainActivity) getActivity()).getSeasonName(mPosition));
                mUI.showNoDataUI();
            }
        } catch (Exception e) {
            loadData();
        }
    }

    /**
     * Two-step load: without a season id, GetCompetitionInfoTask resolves it and then chains
     * GetDataTask; with one, GetDataTask runs directly.
     */
    public void loadData() {
        if (ValidateUtil.isEmpty(mSeasonId)) {
            new GetCompetitionInfoTask().execute();
        } else {
            new GetDataTask().execute();
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Mode 0 repeats the standings load, mode 1 the scorer load; clearing first empties
            // the rows on screen while the request runs.
            if (mPointOrPlayer == 0) {
                // No adapter exists yet when the first load failed or was empty; it still reloads.
                if (mAdapter != null) {
                    mAdapter.cleanData();
                }
                loadData();
            } else {
                if (playerAdapter != null) {
                    playerAdapter.cleanData();
                }
                new GetPlayerDataTask().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(getActivity(), "数据异常");
            // If anything above throws, the spinner is stopped so the refresh gesture does not
            // stay active.
            mUI.setRefreshing(false);
        }
    }

    /**
     * 获取信息
     */
    private class GetDataTask extends AsyncTask<Void, Void, MatchStatistics> {

        @Override
        protected MatchStatistics doInBackground(Void... params) {
            // A NetworkErrorException is only logged and leaves the result null for onPostExecute.
            MatchStatistics matchStatistics = null;
            try {
                matchStatistics = DataModel.getSeasonIntegration(mSeasonId);
            } catch (NetworkErrorException e) {
                e.printStackTrace();
            }

            return matchStatistics;
        }

        @Override
        protected void onPostExecute(MatchStatistics statistics) {
            super.onPostExecute(statistics);
            // The rows are built before any view update; the list, null when the response lacks
            // season or round data, is cached and then decides between the table and the no-data
            // view.
            List<MatchPonit> matchPonitList = initMatchStatisticData(statistics);
            mUI.showTitleView(true);
            mUI.showLoading(false);
            mUI.setRefreshing(false);
            // Caches the rows on the activity under this page's position so doWork can reuse them
            // when the view is rebuilt; a failure there is swallowed so the table is still bound.
            try {
                ((DataMainActivity) getActivity()).setMatchPointData(matchPonitList, mPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ValidateUtil.isNotEmpty(matchPonitList)) {
                // A fresh adapter is built on every load, replacing the one a refresh just
                // cleared.
                mAdapter = new PointAdapter(matchPonitList);
                boolean isShow = mFormat.equals("International cup");
                mAdapter.setSeasonId(mSeasonId, isShow);
                mUI.setPointAdapter(mAdapter);
                // The title click listeners are installed again after each successful load.
                mUI.setTitlePointListener(new TitlePointCliclListener());
                mUI.setTitlePlayerListListener(new TitlePlayerListListener());
            } else {
                mUI.showNoDataUI();
            }
        }
    }

    /**
     * 获取信息
     */
    private class GetPlayerDataTask extends AsyncTask<Void, Void, MatchStatistics> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the refresh spinner itself, since a title click starts this task without any
            // swipe.
            mUI.setRefreshing(true);
        }

        @Override
        protected MatchStatistics doInBackground(Void... params) {
            MatchStatistics matchStatistics = null;
            try {
                // Uses the same season id as the standings; a network failure is only logged and
                // leaves the result null.
                matchStatistics = DataModel.getSeasonPersonIntegration(mSeasonId);
            } catch (NetworkErrorException e) {
                e.printStackTrace();
            }

            return matchStatistics;
        }

        @Override
        protected void onPostExecute(MatchStatistics statistics) {
            super.onPostExecute(statistics);
            mUI.showLoading(false);
            mUI.setRefreshing(false);
            // Rows are built after the spinner stops; when the list is empty the no-data view is
            // shown and the previous adapter is not replaced.
            List<MatchPlayer> matchPlayerList = initPlayerStatisticData(statistics);
            if (ValidateUtil.isNotEmpty(matchPlayerList)) {
                playerAdapter = new PlayerAdapter(matchPlayerList);
                mUI.setPlayerAdapter(playerAdapter);

            } else {
                mUI.showNoDataUI();
            }
        }
    }

    private class TitlePointCliclListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only records mode 0 and updates the title state; no request is made here, so the
            // standings reload on the next refresh.
            mPointOrPlayer = 0;
            mUI.setTitlePointStatus(true);
        }
    }

    private class TitleMoreListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the match detail screen with the competition id and the name passed in under
            // KEY_NAME.
            MatchDetailActivity.actionStart(getActivity(), mCompetitionId, mSeasonName);
        }
    }

    private class TitlePlayerListListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mUI.setTitlePointStatus(false);
            // The task starts before the mode switches, but onPostExecute runs on the main thread
            // after this handler returns, so mPointOrPlayer is already 1 by then.
            new GetPlayerDataTask().execute();
            mPointOrPlayer = 1;
        }
    }

    private class GetCompetitionInfoTask extends AsyncTask<Void, Void, CompetitionInfo> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Loading is shown here and hidden either by GetDataTask's result or by the failure
            // branch of onPostExecute.
            mUI.showLoading(true);
        }

        @Override
        protected CompetitionInfo doInBackground(Void... params) {
            try {
                return DataModel.getCompetitionInfo(mCompetitionId);
            } catch (NetworkErrorException e) {
                e.printStackTrace();
                // doInBackground runs off the main thread, so the toast is posted through
                // mHandler; either catch then falls through to return null.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(getActivity(), "网络异常");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(getActivity(), "数据异常");
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(CompetitionInfo competitionInfo) {
            super.onPostExecute(competitionInfo);

            // On success the season id and name go both to the fragment and to the activity cache
            // so doWork can reuse them; GetDataTask starts only if those activity calls do not
            // throw.
            if (ValidateUtil.isNotEmpty(competitionInfo)) {
                mSeasonId = competitionInfo.season_id;
                mUI.setHeadView(mCompetitionId, mSeasonName, competitionInfo.season_name);
                try {
                    ((DataMainActivity) getActivity()).setSeasonIdList(mSeasonId, mPosition);
                    ((DataMainActivity) getActivity()).setSeasonName(mPosition, competitionInfo.season_name);
                    new GetDataTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without competition info no standings request is made, so the loading view is
                // closed here instead of by GetDataTask.
                mUI.showNoDataUI();
                mUI.showLoading(false);
            }
        }
    }

    /**
     * Adapter for the flattened standings rows, optionally preceded by one head row drawn from the
     * season id.
     */
    public static class PointAdapter extends RecyclerView.Adapter {

        private List<MatchPonit> mData;
        private String mSeasonId;
        private boolean mIsShowHeadImg;

        /**
         * Called after construction; until then the head row is off and mSeasonId is null.
         */
        private void setSeasonId(String seasonId, boolean isShowHeadImg) {
            mSeasonId = seasonId;
            mIsShowHeadImg = isShowHeadImg;
        }

        public PointAdapter(List<MatchPonit> data) {
            mData = data;
        }

        /**
         * Empties the adapter's list in place and redraws; onRefresh calls it before a standings
         * reload.
         */
        public void cleanData() {
            if (ValidateUtil.isNotEmpty(mData)) {
                mData.clear();
                notifyDataSetChanged();
            }
        }

        // 0: group title, 1: ranking item, 2: head image
        @Override
        public int getItemViewType(int position) {
            // With the head row on, adapter position p maps to mData index p - 1: for 5 data rows
            // the count is 6, position 0 is HEAD and position 3 shows mData.get(2). A row whose
            // isGroupLast is set is drawn as a group title.
            return position == 0 && mIsShowHeadImg ? DataUI.HEAD : mData.get(mIsShowHeadImg ? position - 1 : position).isGroupLast ? DataUI.TITLE : DataUI.ITEM;
        }

        public int getItemCount() {
            // Adds one to the size for the head row, so getItemViewType and onBindViewHolder must
            // apply the same offset.
            return ValidateUtil.isEmpty(mData) ? 0 : mIsShowHeadImg ? mData.size() + 1 : mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Covers exactly the three types getItemViewType returns; DataUI.getView inflates the
            // layout for the given type.
            switch (viewType) {
                case DataUI.TITLE:
                    holder = new DataUI.TitleViewHolder(DataUI.getView(parent, viewType));
                    break;
                case DataUI.ITEM:
                    holder = new DataUI.ItemViewHolder(DataUI.getView(parent, viewType));
                    break;
                case DataUI.HEAD:
                    holder = new DataUI.HeadViewHolder(DataUI.getView(parent, viewType));
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder class rather than the view type, using the same position
            // shift as getItemViewType.
            if (holder instanceof DataUI.TitleViewHolder) {
                DataUI.TitleViewHolder titleViewHolder = (DataUI.TitleViewHolder) holder;
                titleViewHolder.setTitleData(mData.get(mIsShowHeadImg ? position - 1 : position).title);
            } else if (holder instanceof DataUI.ItemViewHolder) {
                DataUI.ItemViewHolder itemViewHolder = (DataUI.ItemViewHolder) holder;
                itemViewHolder.setItemData(mData.get(mIsShowHeadImg ? position - 1 : position));
            } else if (holder instanceof DataUI.HeadViewHolder) {
                DataUI.HeadViewHolder headViewHolder = (DataUI.HeadViewHolder) holder;
                // The head row binds only the season id and flag, not a list entry.
                headViewHolder.setHeadData(mSeasonId, mIsShowHeadImg);
            }
        }
    }

    /**
     * Adapter for the flattened scorer and assist rows; it has no head row, so positions index
     * mData directly.
     */
    public static class PlayerAdapter extends RecyclerView.Adapter {

        private List<MatchPlayer> mData;

        public PlayerAdapter(List<MatchPlayer> data) {
            mData = data;
        }

        // 3: player title, 4: player item
        @Override
        public int getItemViewType(int position) {
            return mData.get(position).isGroupLast ? DataUI.PLAYER_TITLE : DataUI.PLAYER_ITEM;
        }

        /**
         * Same in-place clear as in PointAdapter; onRefresh calls it before a scorer reload.
         */
        public void cleanData() {
            if (ValidateUtil.isNotEmpty(mData)) {
                mData.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return ValidateUtil.isEmpty(mData) ? 0 : mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case DataUI.PLAYER_TITLE:
                    holder = new DataUI.PlayerTitleViewHolder(DataUI.getView(parent, viewType));
                    break;
                case DataUI.PLAYER_ITEM:
                    holder = new DataUI.PlayerItemViewHolder(DataUI.getView(parent, viewType));
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DataUI.PlayerTitleViewHolder) {
                DataUI.PlayerTitleViewHolder titleViewHolder = (DataUI.PlayerTitleViewHolder) holder;
                // Header rows carry only the two column captions set in initPlayerStatisticData.
                titleViewHolder.setTitleData(mData.get(position).titleName, mData.get(position).titleGoal);
            } else if (holder instanceof DataUI.PlayerItemViewHolder) {
                DataUI.PlayerItemViewHolder itemViewHolder = (DataUI.PlayerItemViewHolder) holder;
                itemViewHolder.setPlayerItemData(mData.get(position));
            }
        }
    }

    //设置球队联赛战况数据
    public List<MatchPonit> initMatchStatisticData(MatchStatistics matchStatistics) {
        // Flattens the standings response into rows for PointAdapter. When the round has groups
        // and is named "小组赛", each group's table is listed under its title; otherwise the round's
        // own table follows one untitled header. Returns null rather than an empty list when
        // season or round is missing.
        List<MatchPonit> lisMatchPonits = new ArrayList<MatchPonit>();
        if (ValidateUtil.isNotEmpty(matchStatistics) && ValidateUtil.isNotEmpty(matchStatistics.season) && ValidateUtil.isNotEmpty(matchStatistics.season.round)) {
            if (ValidateUtil.isNotEmpty(matchStatistics.season.round.group) && matchStatistics.season.round.name.equals("小组赛")) {
                isFirst = true;
                int tempGroupSize = matchStatistics.getSeason().getRound().getGroup().size();
                for (int j = 0; j < tempGroupSize; j++) {
                    // Only resultstable index 0 of each group is read, and ranks restart at 1 in
                    // every group.
                    int tempRankingSize = matchStatistics.season.round.group.get(j).resultstable.get(0).ranking.size();
                    for (int i = 0; i < tempRankingSize; i++) {
                        MatchPonit model = new MatchPonit();
                        // Emits the first group's header once; later headers are added at the end
                        // of the previous group.
                        if (isFirst) {
                            MatchPonit lastModel = new MatchPonit();
                            lastModel.setTitle(matchStatistics.season.round.group.get(j).title);
                            lastModel.setIsGroupLast(true);
                            isFirst = false;
                            lisMatchPonits.add(lastModel);
                        }
                        model.setClubNum("" + (i + 1));
                        MatchStatistics.Ranking tempRanking = matchStatistics.season.round.group.get(j).resultstable.get(0).ranking.get(i);
                        // dateTime is filled only in the group branch, type only in the
                        // plain-table branch.
                        model.dateTime = matchStatistics.season.name;
                        model.setClubName(tempRanking.club_name);
                        model.setMatchesTotal(tempRanking.matches_total);
                        model.setMatchesWon(tempRanking.matches_won);
                        model.setMatchesLost(tempRanking.matches_lost);
                        model.setMatchesDraw(tempRanking.matches_draw);
                        model.setPoints(tempRanking.points);
                        model.setTeamId(tempRanking.team_id);
                        model.setGoalsPro(tempRanking.goals_pro);
                        model.setGoalsAgainst(tempRanking.goals_against);
                        lisMatchPonits.add(model);
                        // After a group's last team the next group's title is appended, except
                        // after the final group: two groups of four teams give 1 + 4 + 1 + 4 = 10
                        // rows.
                        if (tempRankingSize - 1 == i &&
                                j != matchStatistics.season.round.group.size() - 1) {
                            MatchPonit lastModel = new MatchPonit();
                            lastModel.setTitle(matchStatistics.season.round.group.get(j + 1).title);
                            lastModel.setIsGroupLast(true);
                            lisMatchPonits.add(lastModel);
                        }
                    }
                }
            } else {
                int resultSize = matchStatistics.season.round.resultstable.get(0).ranking.size();
                for (int i = 0; i < resultSize; i++) {
                    MatchPonit model = new MatchPonit();
                    // The single header of a plain table has no title, so 20 teams give 21 rows.
                    if (i == 0) {
                        MatchPonit lastModel = new MatchPonit();
                        lastModel.setIsGroupLast(true);
                        lisMatchPonits.add(lastModel);
                    }
                    MatchStatistics.Ranking tempRanking = matchStatistics.season.round.resultstable.get(0).ranking.get(i);
                    model.setClubNum("" + (i + 1));
                    model.type = ValidateUtil.isNotEmpty(matchStatistics.type) ? matchStatistics.type : "";
                    model.setClubName(tempRanking.club_name);
                    model.setMatchesTotal(tempRanking.matches_total);
                    model.setMatchesWon(tempRanking.matches_won);
                    model.setMatchesLost(tempRanking.matches_lost);
                    model.setMatchesDraw(tempRanking.matches_draw);
                    model.setPoints(tempRanking.points);
                    model.setTeamId(tempRanking.team_id);
                    model.setGoalsPro(tempRanking.goals_pro);
                    model.setGoalsAgainst(tempRanking.goals_against);
                    lisMatchPonits.add(model);
                }
            }
        } else {
            lisMatchPonits = null;
        }
        return lisMatchPonits;
    }

    //设置射手榜数据
    public List<MatchPlayer> initPlayerStatisticData(MatchStatistics matchStatistics) {
        // Returns an empty list, never null; assist rows are only considered when the scorer data
        // passed the outer check.
        List<MatchPlayer> listMatchPlayers = new ArrayList<MatchPlayer>();
        if (ValidateUtil.isNotEmpty(matchStatistics) && ValidateUtil.isNotEmpty(matchStatistics.season) && ValidateUtil.isNotEmpty(matchStatistics.season.goals) && ValidateUtil.isNotEmpty(matchStatistics.season.goals.person)) {
            isFirst = true;
            // More than 10 scorers: a "射手榜/进球" header, the top 10, then a "助攻榜/助攻" header for the
            // assists that follow, so 15 scorers give 12 rows before the assists. With 10 or
            // fewer, every scorer follows the same scorer header and the assist header comes
            // after the last scorer, so 4 scorers give 6 rows.
            if (matchStatistics.season.goals.person.size() > 10) {
                for (int i = 0; i < 10; i++) {
                    MatchPlayer model = new MatchPlayer();
                    if (isFirst) {
                        MatchPlayer lastModel = new MatchPlayer();
                        lastModel.isGroupLast = true;
                        lastModel.titleName = "射手榜";
                        lastModel.titleGoal = "进球";
                        isFirst = false;
                        listMatchPlayers.add(lastModel);
                    }
                    model.num = String.valueOf(i + 1);
                    MatchStatistics.Person tempPerson = matchStatistics.season.goals.person.get(i);
                    model.setPlayerName(tempPerson.name);
                    model.setPersonId(tempPerson.person_id);
                    model.setTeamName(tempPerson.team_name);
                    model.setTeamId(tempPerson.team_id);
                    model.setCount(tempPerson.count);
                    listMatchPlayers.add(model);
                    if (i == 9) {
                        MatchPlayer lastModel = new MatchPlayer();
                        lastModel.isGroupLast = true;
                        lastModel.titleName = "助攻榜";
                        lastModel.titleGoal = "助攻";
                        listMatchPlayers.add(lastModel);
                    }
                }
            } else {
                int tempSize = matchStatistics.season.goals.person.size();
                MatchPlayer titleModel = new MatchPlayer();
                titleModel.isGroupLast = true;
                titleModel.titleName = "射手榜";
                titleModel.titleGoal = "进球";
                listMatchPlayers.add(titleModel);
                for (int i = 0; i < tempSize; i++) {
                    MatchPlayer model = new MatchPlayer();
                    model.setNum("" + (i + 1));
                    MatchStatistics.Person tempPerson = matchStatistics.season.goals.person.get(i);
                    model.setPlayerName(tempPerson.name);
                    model.setPersonId(tempPerson.person_id);
                    model.setTeamName(tempPerson.team_name);
                    model.setTeamId(tempPerson.team_id);
                    model.setCount(tempPerson.count);
                    listMatchPlayers.add(model);
                    if (i == tempSize - 1) {
                        MatchPlayer lastModel = new MatchPlayer();
                        lastModel.setIsGroupLast(true);
                        lastModel.titleName = "助攻榜";
                        lastModel.titleGoal = "助攻";
                        listMatchPlayers.add(lastModel);
                    }
                }
            }
            // Assists follow the assist header already appended, capped at 10 and numbered from 1
            // again: 15 scorers and 12 assists give 1 + 10 + 1 + 10 = 22 rows. With no assist data
            // that header ends the list with nothing below it.
            if (ValidateUtil.isNotEmpty(matchStatistics) && ValidateUtil.isNotEmpty(matchStatistics.season) && ValidateUtil.isNotEmpty(matchStatistics.season.assists) && ValidateUtil.isNotEmpty(matchStatistics.season.assists.person)) {
                if (matchStatistics.season.assists.person.size() > 10) {
                    for (int i = 0; i < 10; i++) {
                        {
                            MatchPlayer model = new MatchPlayer();
                            model.num = String.valueOf(i + 1);
                            MatchStatistics.Person tempPerson = matchStatistics.season.assists.person.get(i);
                            model.setPlayerName(tempPerson.name);
                            model.setPersonId(tempPerson.person_id);
                            model.setTeamName(tempPerson.team_name);
                            model.setTeamId(tempPerson.team_id);
                            model.setCount(tempPerson.count);
                            listMatchPlayers.add(model);
                        }
                    }
                } else {
                    int tempSize = matchStatistics.season.assists.person.size();
                    for (int i = 0; i < tempSize; i++) {
                        MatchPlayer model = new MatchPlayer();
                        model.setNum("" + (i + 1));
                        MatchStatistics.Person tempPerson = matchStatistics.season.assists.person.get(i);
                        model.setPlayerName(tempPerson.name);
                        model.setPersonId(tempPerson.person_id);
                        model.setTeamName(tempPerson.team_name);
                        model.setTeamId(tempPerson.team_id);
                        model.setCount(tempPerson.count);
                        listMatchPlayers.add(model);
                    }
                }
            }
        }

        return listMatchPlayers;
    }
}
