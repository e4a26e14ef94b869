/*
 * Drives the team-season screen: a vertical RecyclerView of competitions inside a
 * SwipeRefreshLayout, with a placeholder layout shown instead of the list when there is no data.
 * The caller supplies the adapter and refresh listener, switches between setHaveData and
 * setNoData, and receives the NewBaseUiInterface loading and error callbacks. The nested
 * ItemViewHolder binds one BallTeamSeasonInfo per row: logo, names, last-season points and goals,
 * titles won, and a win/draw/loss donut chart built by the static initChart. A missing list entry
 * or an unparsable count in a row leaves dashes where binding stopped and shows the no-data chart
 * image.
 */
package com.syrolio.zuqiukong.newhometeam.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatchdetail.view.MatchDetailActivity;
import com.syrolio.zuqiukong.base.entity.BallTeamSeasonInfo;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;
import com.syrolio.zuqiukong.common.DefChartValueFormatter;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.ArrayList;

public class NewHomeTeamSeasonUI implements NewBaseUiInterface {

    private Context mContext;

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RelativeLayout mNoneSeasonLayout;

    /**
     * Finds every view once from the given root, so these ids must exist in its layout. The layout
     * manager is attached here, so only setSeasonAdapter is left before rows can appear.
     */
    public NewHomeTeamSeasonUI(View view) {
        mContext = view.getContext();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        mNoneSeasonLayout = (RelativeLayout) view.findViewById(R.id.none_season_layout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    public void setSeasonAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * setNoData and setHaveData are opposites: after either call, exactly one of the placeholder
     * and the list is visible.
     */
    public void setNoData() {
        mNoneSeasonLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public void setHaveData() {
        mNoneSeasonLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Disabling blocks the pull gesture, so the user cannot trigger the listener set below.
     */
    public void setSwipeRefreshEnabled(boolean swipeRefreshEnabled) {
        mSwipeRefreshLayout.setEnabled(swipeRefreshEnabled);
    }

    public void setRecyclerViewOnRefreshListener(SwipeRefreshLayout.OnRefreshListener recyclerViewOnRefreshListener) {
        mSwipeRefreshLayout.setOnRefreshListener(recyclerViewOnRefreshListener);
    }

    /**
     * Holds the view references of one competition row, so setData can rebind the row each time
     * the RecyclerView reuses it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private View mRootView;

        private Context mContext;

        private TextView historySecondNum;

        private TextView historyNum;

        private ImageView leagueIcon;

        private TextView winCount;

        private TextView flatCount;

        private TextView loseCount;

        private TextView leagueName;

        private TextView leagueTime;

        private TextView tvPoints;

        private TextView tvGoal;

        private TextView tvMiss;

        private TextView differenceGoalNum;

        private PieChart mChart;

        private RelativeLayout rlLeague;

        private ImageView pieChartNoDataDefault;

        public ItemViewHolder(View item) {
            super(item);
            mRootView = item;
            mContext = item.getContext();
            leagueIcon = (ImageView) item.findViewById(R.id.item_goal_icon);
            winCount = (TextView) item.findViewById(R.id.tv_win_count);
            rlLeague = (RelativeLayout) item.findViewById(R.id.rl_league);
            flatCount = (TextView) item.findViewById(R.id.tv_flat_count);
            pieChartNoDataDefault = (ImageView) item.findViewById(R.id.iv_pie_chart_no_data_default);
            loseCount = (TextView) item.findViewById(R.id.tv_lose_count);
            leagueName = (TextView) item.findViewById(R.id.tv_league_name);
            leagueTime = (TextView) item.findViewById(R.id.league_time);
            tvPoints = (TextView) item.findViewById(R.id.tv_points_num);
            tvGoal = (TextView) item.findViewById(R.id.tv_goal_num);
            tvMiss = (TextView) item.findViewById(R.id.tv_miss_num);
            historyNum = (TextView) item.findViewById(R.id.tv_history_num);
            historySecondNum = (TextView) item.findViewById(R.id.tv_history_second_num);
            differenceGoalNum = (TextView) item.findViewById(R.id.tv_difference_goal_num);
            mChart = (PieChart) item.findViewById(R.id.spread_pie_chart);
        }


        /**
         * Binds one competition row. Missing or malformed season data stops the binding partway;
         * counts not reached show "-" and the chart is cleared.
         */
        public void setData(final BallTeamSeasonInfo ballTeamPerson) {
            ImageLoaderFactory.glideWith(mContext, Constants.mapLogo("http://media.example/SponiaSWData/Competition/", ballTeamPerson.competition_id), leagueIcon, R.mipmap.teams_league_default_logo, R.mipmap.teams_league_default_logo);
            leagueName.setText(ballTeamPerson.name);
            leagueTime.setText(ballTeamPerson.season.name);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MatchDetailActivity.actionStart(mContext, ballTeamPerson.competition_id, ballTeamPerson.name);
                }
            });
            // Every count is reset first because the holder is reused. If the try block below
            // stops early, the fields it never reached show a dash instead of the previous
            // competition's values.
            tvPoints.setText("-");
            tvGoal.setText("-");
            tvMiss.setText("-");
            differenceGoalNum.setText("-");
            historyNum.setText("-");
            historySecondNum.setText("-");
            winCount.setText("-");
            loseCount.setText("-");
            flatCount.setText("-");
            try {
                // Only the first entry of the last-season list is used. An empty list throws
                // IndexOutOfBoundsException and a null lastSeason throws NullPointerException; the
                // outer catch handles both.
                BallTeamSeasonInfo.LastSeasonInfo tempLastSeasonInfodata = ballTeamPerson.lastSeason.getList().get(0);
                tvPoints.setText(ValidateUtil.judgeValue(tempLastSeasonInfodata.points));
                tvGoal.setText(ValidateUtil.judgeValue(tempLastSeasonInfodata.w_ball_count));
                tvMiss.setText(ValidateUtil.judgeValue(tempLastSeasonInfodata.l_ball_count));
                // Goal difference is goals scored minus goals conceded: "5" and "2" give 3, and
                // "2" and "5" give -3. If either count is null or not a whole number, the inner
                // catch leaves it at 0, so the row shows "0" and binding continues.
                int difference = 0;
                try {
                    difference = Integer.parseInt(tempLastSeasonInfodata.getW_ball_count()) - Integer.parseInt(tempLastSeasonInfodata.getL_ball_count());
                } catch (NullPointerException | NumberFormatException e) {
                }
                //计算净胜球
                differenceGoalNum.setText(difference + "");

                // Title and runner-up counts come from a separate object. When isNotEmpty rejects
                // that object, both fields show a dash.
                if (ValidateUtil.isNotEmpty(ballTeamPerson.ballTeamSeasonWINInfo)) {
                    historyNum.setText(ballTeamPerson.ballTeamSeasonWINInfo.getWinner_count());
                    historySecondNum.setText(ballTeamPerson.ballTeamSeasonWINInfo.getRunnerup_count());
                } else {
                    historyNum.setText("-");
                    historySecondNum.setText("-");
                }

                winCount.setText(ValidateUtil.judgeValue(tempLastSeasonInfodata.w_game_count));
                loseCount.setText(ValidateUtil.judgeValue(tempLastSeasonInfodata.l_game_count));
                flatCount.setText(ValidateUtil.judgeValue(tempLastSeasonInfodata.d_game_count));

                // The raw strings, not the texts from judgeValue, feed the all-zero check and the
                // chart. A null count makes equals throw, which sends the row to the catch.
                final String WgameCount = tempLastSeasonInfodata.w_game_count;
                final String LgameCount = tempLastSeasonInfodata.l_game_count;
                final String DgameCount = tempLastSeasonInfodata.d_game_count;

                //全赛季成绩数据饼状图无数据时候显示默认图片
                if (WgameCount.equals("0") && LgameCount.equals("0") && DgameCount.equals("0")) {
                    pieChartNoDataDefault.setVisibility(View.VISIBLE);
                } else {
                    pieChartNoDataDefault.setVisibility(View.GONE);
                }

                //饼图
                initChart(mChart, WgameCount, LgameCount, DgameCount);
            } catch (NullPointerException | NumberFormatException | IndexOutOfBoundsException e) {
                e.printStackTrace();
                mChart.clear();
                pieChartNoDataDefault.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void errorMessage(int errorType, String msg) {
        ToastUtil.showShort(mContext, msg);
    }

    @Override
    public void beforeLoading() {
        // post queues the change on the view's message queue, so the spinner is switched on the UI
        // thread after pending work such as layout, not at once.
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
     * Labels for the chart's x values; initChart takes the first four entries. Slice text and the
     * legend are turned off in initChart, so these labels are not drawn there.
     */
    protected static String[] mParties = new String[]{
            "", "", "Party C", "Party D",
            "Party E", "Party F", "Party G", "Party H"
    };

    //初始化饼状图
    static void initChart(PieChart chart, String WgameCount, String LgameCount, String DgameCount) {
        chart.setDescription("");
        chart.setDrawHoleEnabled(true);//是否设置为空心图
        chart.setDrawSliceText(false);
        chart.setUsePercentValues(false);
        chart.setHoleColorTransparent(false);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setHoleRadius(58f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        // disable rotation of the chart by touch
        chart.setRotationEnabled(false);
        chart.setTouchEnabled(false);
        chart.setCenterText(String.valueOf(Integer.parseInt(WgameCount) + Integer.parseInt(LgameCount) + Integer.parseInt(DgameCount)));
        chart.setCenterTextSize(24f);
        chart.setCenterTextColor(Color.parseColor("#21A0FF"));
        chart.getLegend().setEnabled(false);
        ArrayList<Entry> yVals1 = new ArrayList<>();

        int quarterly1 = Integer.parseInt(LgameCount); // ratio number to set the size of pie
        int quarterly2 = Integer.parseInt(DgameCount);
        int quarterly3 = Integer.parseInt(WgameCount);
        yVals1.add(new Entry(quarterly1, 0));
        yVals1.add(new Entry(quarterly2, 1));
        yVals1.add(new Entry(quarterly3, 2));
        ArrayList<String> xVals = new ArrayList<>();

        // Builds four x labels for three entries; each entry's x index, 0 to 2, picks its label
        // from this list.
        for (int i = 0; i < 4; i++)
            xVals.add(mParties[i % mParties.length]);

        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        // slice colors: lose, draw, win
        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(Color.parseColor("#F95858"));
        colors.add(Color.parseColor("#F7BE36"));
        colors.add(Color.parseColor("#a7d231"));

        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new DefChartValueFormatter());
        data.setValueTextSize(20f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);
        // Clears any highlight left on the reused chart before it is redrawn.
        chart.highlightValues(null);
        chart.invalidate();
    }
}
