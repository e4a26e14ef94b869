/*
 * Fills a player profile screen: age, height and weight text tinted by team, a rating ring, a
 * radar of eight attribute scores whose labels depend on playing position, a line chart of recent
 * seasons, and an eight-row list of season statistics or personal details. The constructor looks
 * up every view once and wraps the stat rows and the five labels under the line chart in
 * ViewHolder objects; every later setter only writes into those cached views.
 * setPlayerRadarChartData stores the position's labels in mRadarChartTitle and then calls
 * initRadarChart, which reads them. setPlayerLinearChartData hands off to initLineChart, which
 * pads and reverses the season list, picks the series by position and derives the axis ceiling in
 * mMaxValue. The loading callbacks hide or show the grade label and show errors as toasts.
 */
package com.syrolio.zuqiukong.player.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;
import com.syrolio.zuqiukong.common.DefChartValueFormatter;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.player.view.model.entity.PlayerDataLinearChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps no data model of its own; the only state carried between calls is the chart labels, the
 * two line colours and mMaxValue, all written by the chart setters.
 */
public class PlayerDataUI implements NewBaseUiInterface {

    /**
     * Position codes used by both chart setters. FORWARD to GOALKEEPER choose the radar labels and
     * the line series. COACH and PLAYER fall into the radar default labels and add no points to
     * the line chart.
     */
    public static final int COACH = 0;
    public static final int PLAYER = 1;
    public static final int FORWARD = 2;          //前锋
    public static final int MIDFIELD = 3;         //中场
    public static final int BACKCOURT = 4;        //后卫
    public static final int GOALKEEPER = 5;       //门将

    private Context mContext;
    private TextView mPlayerAge, gradeTv;
    private RelativeLayout mPlayerChartDataRl;
    private View mPlayerchartBgline;
    private TextView mPlayerHeight, mPlayerWeight;
    private RadarChart mRadarChart;
    private LineChart mLineChart;
    private LinearLayout mBottomLinechartLl;
    private PieChart mRatingPieChart;
    private TextView mGradeCountTv, mLinearChartTitleTv;
    /**
     * Assigned in every branch of setPlayerRadarChartData right before initRadarChart indexes into
     * it, so the labels always match the position of the current call.
     */
    private String[] mRadarChartTitle;
    private String[] mLinearChartTitle;
    private ImageView mPlayerItemTitleIcon;
    private TextView mPlayerItemTitleName;
    private TextView mSeasonNameTv; // 所在赛季

    /**
     * Eight list rows in layout order; setPlayerSeasonInfo and setPlayerInfo both address them by
     * index 0 to 7, so the two setters overwrite each other's content.
     */
    private List<ViewHolder> mItemList;
    /**
     * Five label slots under the line chart, one per plotted season; initLineChart fills indexes 0
     * to 4 to match its valCount of 5. These holders have no value view and no divider line.
     */
    private List<ViewHolder> mXtitleList;

    /**
     * Kept between calls: initLineChart overwrites them for FORWARD, MIDFIELD, BACKCOURT and
     * GOALKEEPER (the last only sets the first), so COACH and PLAYER draw with whatever colours
     * the previous call left.
     */
    private String mLineFillColor1 = "#00b4ff";
    private String mLineFillColor2 = "#00b4ff";
    /**
     * Set by initLineChart to the highest plotted value and then raised to the y-axis ceiling. For
     * COACH and PLAYER it is not recomputed, so the previous call's ceiling is raised again; on a
     * first call it starts at 0, which becomes 10.
     */
    private int mMaxValue;

    /**
     * The root must contain every id looked up here; findViewById returns null for a missing id,
     * and the first setter that touches that view would then fail.
     */
    public PlayerDataUI(View root) {
        mContext = root.getContext();
        mPlayerAge = (TextView) root.findViewById(R.id.m_playerdata_age_value);
        gradeTv = (TextView) root.findViewById(R.id.tv_grade);
        mPlayerChartDataRl = (RelativeLayout) root.findViewById(R.id.player_chart_data_rl);
        mPlayerchartBgline = root.findViewById(R.id.m_playerchart_bgline);
        mPlayerHeight = (TextView) root.findViewById(R.id.m_playerdata_height_value);
        mPlayerWeight = (TextView) root.findViewById(R.id.m_playerdata_weight_value);
        mRadarChart = (RadarChart) root.findViewById(R.id.radarchart);
        mLineChart = (LineChart) root.findViewById(R.id.linechart);
        mBottomLinechartLl = (LinearLayout) root.findViewById(R.id.ll_bottom_linechart);
        mRatingPieChart = (PieChart) root.findViewById(R.id.rating_pie_chart);
        mGradeCountTv = (TextView) root.findViewById(R.id.tv_grade_count);
        mLinearChartTitleTv = (TextView) root.findViewById(R.id.player_linear_chart_title);

        //初始化图表
        mRadarChart.setClickable(false);
        // Touch is disabled here as well as in the chart setters, so the charts stay inert even
        // before any data arrives.
        mRadarChart.setTouchEnabled(false);
        mRatingPieChart.setTouchEnabled(false);

        // An empty no-data text keeps an unfilled chart blank instead of showing a placeholder
        // message.
        mRadarChart.setNoDataText("");
        mLineChart.setNoDataText("");
        mRatingPieChart.setNoDataText("");

        mPlayerItemTitleIcon = (ImageView) root.findViewById(R.id.m_playerdata_item_title_icon);
        mPlayerItemTitleName = (TextView) root.findViewById(R.id.m_playerdata_item_title_name);
        mSeasonNameTv = (TextView) root.findViewById(R.id.tv_season_name);

        // Only eight rows are added despite the initial capacity of 16; the setters index up to 7.
        mItemList = new ArrayList<>(16);
        mItemList.add(new ViewHolder((ImageView) root.findViewById(R.id.m_playerdata_item_1_icon), (TextView) root.findViewById(R.id.m_playerdata_item_1_name), (TextView) root.findViewById(R.id.m_playerdata_item_1_value), root.findViewById(R.id.m_playerdata_item_1_line)));
        mItemList.add(new ViewHolder((ImageView) root.findViewById(R.id.m_playerdata_item_2_icon), (TextView) root.findViewById(R.id.m_playerdata_item_2_name), (TextView) root.findViewById(R.id.m_playerdata_item_2_value), root.findViewById(R.id.m_playerdata_item_2_line)));
        mItemList.add(new ViewHolder((ImageView) root.findViewById(R.id.m_playerdata_item_3_icon), (TextView) root.findViewById(R.id.m_playerdata_item_3_name), (TextView) root.findViewById(R.id.m_playerdata_item_3_value), root.findViewById(R.id.m_playerdata_item_3_line)));
        mItemList.add(new ViewHolder((ImageView) root.findViewById(R.id.m_playerdata_item_4_icon), (TextView) root.findViewById(R.id.m_playerdata_item_4_name), (TextView) root.findViewById(R.id.m_playerdata_item_4_value), root.findViewById(R.id.m_playerdata_item_4_line)));
        mItemList.add(new ViewHolder((ImageView) root.findViewById(R.id.m_playerdata_item_5_icon), (TextView) root.findViewById(R.id.m_playerdata_item_5_name), (TextView) root.findViewById(R.id.m_playerdata_item_5_value), root.findViewById(R.id.m_playerdata_item_5_line)));
        mItemList.add(new ViewHolder((ImageView) root.findViewById(R.id.m_playerdata_item_6_icon), (TextView) root.findViewById(R.id.m_playerdata_item_6_name), (TextView) root.findViewById(R.id.m_playerdata_item_6_value), root.findViewById(R.id.m_playerdata_item_6_line)));
        mItemList.add(new ViewHolder((ImageView) root.findViewById(R.id.m_playerdata_item_7_icon), (TextView) root.findViewById(R.id.m_playerdata_item_7_name), (TextView) root.findViewById(R.id.m_playerdata_item_7_value), root.findViewById(R.id.m_playerdata_item_7_line)));
        mItemList.add(new ViewHolder((ImageView) root.findViewById(R.id.m_playerdata_item_8_icon), (TextView) root.findViewById(R.id.m_playerdata_item_8_name), (TextView) root.findViewById(R.id.m_playerdata_item_8_value), root.findViewById(R.id.m_playerdata_item_8_line)));

        // Five slots, matching the five seasons initLineChart always plots at minimum.
        mXtitleList = new ArrayList<>();
        mXtitleList.add(new ViewHolder((ImageView) root.findViewById(R.id.iv_linechart_x1), (TextView) root.findViewById(R.id.tv_linechart_x1_title), null, null));
        mXtitleList.add(new ViewHolder((ImageView) root.findViewById(R.id.iv_linechart_x2), (TextView) root.findViewById(R.id.tv_linechart_x2_title), null, null));
        mXtitleList.add(new ViewHolder((ImageView) root.findViewById(R.id.iv_linechart_x3), (TextView) root.findViewById(R.id.tv_linechart_x3_title), null, null));
        mXtitleList.add(new ViewHolder((ImageView) root.findViewById(R.id.iv_linechart_x4), (TextView) root.findViewById(R.id.tv_linechart_x4_title), null, null));
        mXtitleList.add(new ViewHolder((ImageView) root.findViewById(R.id.iv_linechart_x5), (TextView) root.findViewById(R.id.tv_linechart_x5_title), null, null));

    }

    //隐藏图表的区域
    public void hideChart() {
        // Only these five views change visibility; nothing in this class makes them visible again,
        // so a caller that hides the chart area keeps it hidden for the life of this object.
        mPlayerChartDataRl.setVisibility(View.GONE);
        mLineChart.setVisibility(View.GONE);
        mPlayerchartBgline.setVisibility(View.GONE);
        mLinearChartTitleTv.setVisibility(View.GONE);
        mBottomLinechartLl.setVisibility(View.GONE);
    }

    /**
     * 设置三围信息
     *
     * @param height         身高
     * @param weight         体重
     * @param team_id
     */
    public void setThreeSize(String age, String height, String weight, String team_id) {
        // The three strings are shown exactly as given, with no units or formatting added.
        mPlayerAge.setText(age);
        mPlayerHeight.setText(height);
        mPlayerWeight.setText(weight);
        //设置数据颜色跟随球队ID
        int colorId = ColorUtil.getHomeTeamColor(team_id).deep;
        mPlayerAge.setTextColor(mContext.getResources().getColor(colorId));
        mPlayerHeight.setTextColor(mContext.getResources().getColor(colorId));
        mPlayerWeight.setTextColor(mContext.getResources().getColor(colorId));
    }

    /**
     * 设置评分的环形图
     *
     * @param rating 评分结果
     */
    public void setRatingPieChartData(int rating) {
        String colorPie;
        // Picks the ring and number colour by band: 85 and above gets the first colour, 75 to 84
        // the second, anything lower the third. A rating of 80 fails the first test and passes the
        // second.
        if (rating >= 85) {
            colorPie = "#ff6400";
        } else if (rating >= 75) {
            colorPie = "#4cae02";
        } else {
            colorPie = "#01598f";
        }
        mRatingPieChart.setDescription("");
        mRatingPieChart.setDrawHoleEnabled(true);
        mRatingPieChart.setDrawSliceText(false);
        mRatingPieChart.setUsePercentValues(false);
        mRatingPieChart.setHoleColorTransparent(false);
        mRatingPieChart.setTransparentCircleColor(Color.WHITE);
        // A hole radius of 90 percent leaves only a thin ring; the number itself is shown by
        // mGradeCountTv, not drawn by the chart.
        mRatingPieChart.setHoleRadius(90f);
        mRatingPieChart.setDrawCenterText(true);
        mRatingPieChart.setRotationEnabled(false);
        mRatingPieChart.setTouchEnabled(false);
        mRatingPieChart.getLegend().setEnabled(false);
        mRatingPieChart.setRotationAngle(120);
        // The raw rating goes into the centre text view, while the ring uses the value returned by
        // ValidateUtil.judgeEmptyValue.
        mGradeCountTv.setText(String.valueOf(rating));
        mGradeCountTv.setTextColor(Color.parseColor(colorPie));
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        int quarterly1 = ValidateUtil.judgeEmptyValue(rating);
        // The two slices add up to 100, so the coloured slice covers that share of the ring: a
        // first slice of 80 gives a grey remainder of 20.
        int quarterly2 = 100 - quarterly1;
        yVals1.add(new Entry(quarterly1, 0));
        yVals1.add(new Entry(quarterly2, 1));
        ArrayList<String> xVals = new ArrayList<String>();
        // One blank x label per slice; slice text is turned off above, so the labels only satisfy
        // PieData's need for an x value per entry.
        for (int i = 0; i < 2; i++) {
            xVals.add("");
        }
        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor(colorPie));
        colors.add(Color.parseColor("#e6e2e3"));
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new DefChartValueFormatter());
        data.setValueTextSize(20f);
        data.setValueTextColor(Color.parseColor("#00000000"));
        mRatingPieChart.setData(data);
        // Clears any highlighted slice before the redraw so the new data is shown without a
        // selection offset.
        mRatingPieChart.highlightValues(null);
        mRatingPieChart.invalidate();
    }

    /**
     * 设置雷达图
     *
     * @param position        不同的位置，画的雷达图样式不一样
     * @param radarchartData1 雷达图的分值数据（依次为8项）
     */
    public void setPlayerRadarChartData(int position, int radarchartData1, int radarchartData2, int radarchartData3, int radarchartData4, int radarchartData5, int radarchartData6, int radarchartData7, int radarchartData8) {
        // Only the eight axis labels depend on position; the scores are passed to initRadarChart
        // unchanged, so score n is always drawn at label n. Any code outside FORWARD to
        // GOALKEEPER, including COACH and PLAYER, gets the same labels as FORWARD.
        switch (position) {
            case FORWARD: {
                // 前锋
                mRadarChartTitle = new String[]{"射门", "灵敏", "速度", "力量", "耐力", "控球", "盘带", "传球 "};
                initRadarChart(radarchartData1, radarchartData2, radarchartData3, radarchartData4, radarchartData5, radarchartData6, radarchartData7, radarchartData8);
                break;
            }
            case MIDFIELD: {
                //中场
                mRadarChartTitle = new String[]{"射门", "灵敏", "速度", "力量", "拦截", "视野", "盘带", "传球 "};
                initRadarChart(radarchartData1, radarchartData2, radarchartData3, radarchartData4, radarchartData5, radarchartData6, radarchartData7, radarchartData8);
                break;
            }
            case BACKCOURT: {
                //后卫
                mRadarChartTitle = new String[]{"盯人", "灵敏", "速度", "力量", "耐力", "侵略", "抢断", "铲球 "};
                initRadarChart(radarchartData1, radarchartData2, radarchartData3, radarchartData4, radarchartData5, radarchartData6, radarchartData7, radarchartData8);
                break;
            }
            case GOALKEEPER: {
                //门将
                mRadarChartTitle = new String[]{"扑救", "灵敏", "手型", "力量", "开球", "弹跳", "站位", "反应"};
                initRadarChart(radarchartData1, radarchartData2, radarchartData3, radarchartData4, radarchartData5, radarchartData6, radarchartData7, radarchartData8);
                break;
            }
            default: {
                mRadarChartTitle = new String[]{"射门", "灵敏", "速度", "力量", "耐力", "控球", "盘带", "传球 "};
                initRadarChart(radarchartData1, radarchartData2, radarchartData3, radarchartData4, radarchartData5, radarchartData6, radarchartData7, radarchartData8);
                break;
            }
        }
    }

    /**
     * 设置联赛折线图
     *
     * @param position        不同的位置，包含了不同的数据
     * @param LinearChartData 折线的表格数据
     */
    public void setPlayerLinearChartData(int position, List<PlayerDataLinearChart> LinearChartData) {
        // Delegates directly; the caller's list is changed in place by initLineChart.
        initLineChart(position, LinearChartData);
    }

    /**
     * 初始化雷达图的代码
     *
     * @param data1 对应属性
     * @param data2
     * @param data3
     * @param data4
     * @param data5
     * @param data6
     * @param data7
     * @param data8
     */
    private void initRadarChart(int data1, int data2, int data3, int data4, int
            data5, int data6, int data7, int data8) {
        // Both of the first two scores being -1 marks missing data: the radar gets a static
        // background image and no chart data is set. The other six scores are not checked, and a
        // single -1 in either of the first two is drawn as a value.
        if (data1 == -1 && data2 == -1) {
            LogUtil.d("PlayerDataUI", "in mRadarChart.setBackgroundResource(R.mipmap.player_network_default_img) ");
            mRadarChart.setBackgroundResource(R.mipmap.player_network_default_img);
        } else {
            mRadarChart.setDescription("");
            mRadarChart.setWebLineWidth(1f);
            mRadarChart.setTouchEnabled(false);
            mRadarChart.setWebAlpha(60);
            mRadarChart.setRotationEnabled(false);

            XAxis xAxis = mRadarChart.getXAxis();
            xAxis.setTextSize(14f);
            xAxis.setTextColor(Color.parseColor("#999999"));
            xAxis.setSpaceBetweenLabels(3);

            YAxis yAxis = mRadarChart.getYAxis();
            // Fixes the radial scale at 0 to 100, so scores from different players are drawn to
            // the same size; the axis itself is hidden.
            yAxis.setStartAtZero(true);
            yAxis.setAxisMaxValue(100f);
            yAxis.setEnabled(false);
            mRadarChart.getLegend().setEnabled(false);

            //为了好看，写死
            int cnt = 8;

            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            // Each Entry pairs a score with its spoke index 0 to 7, in the same order as the
            // labels.
            yVals1.add(new Entry(data1, 0));
            yVals1.add(new Entry(data2, 1));
            yVals1.add(new Entry(data3, 2));
            yVals1.add(new Entry(data4, 3));
            yVals1.add(new Entry(data5, 4));
            yVals1.add(new Entry(data6, 5));
            yVals1.add(new Entry(data7, 6));
            yVals1.add(new Entry(data8, 7));


            ArrayList<String> xVals = new ArrayList<String>();
            for (int i = 0; i < cnt; i++) {
                // The modulo only matters if a label array were shorter than cnt; with eight
                // labels each spoke gets its own label.
                xVals.add(mRadarChartTitle[i % mRadarChartTitle.length]);
            }

            RadarDataSet set1 = new RadarDataSet(yVals1, "Set 1");
            set1.setColor(Color.parseColor("#00B4FF"));
            set1.setFillAlpha(66);
            set1.setDrawFilled(true);
            set1.setLineWidth(1f);

            ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
            sets.add(set1);

            RadarData data = new RadarData(xVals, sets);
            data.setValueTextSize(10f);
            data.setValueTextColor(Color.parseColor("#7F00b4ff"));
            data.setDrawValues(true);
            data.setValueFormatter(new DefChartValueFormatter());
            mRadarChart.setData(data);
            mRadarChart.invalidate();
        }
    }

    /**
     * 初始化折线图的代码
     *
     * @param position        判断是哪个位置的数据
     * @param linearChartData 根据position取出不同的数据
     *                        //为了好看，写死
     */
    private void initLineChart(int position, List<PlayerDataLinearChart> linearChartData) {
        // Five is the minimum number of seasons shown and the number of label slots in
        // mXtitleList.
        int valCount = 5;
        String set1Title = "";
        String set2Title = "";
        //如果数据为空，则差值显示5组
        if (ValidateUtil.isEmpty(linearChartData)) {
            while (linearChartData.size() < valCount) {
                PlayerDataLinearChart playerDataLinearChart = new PlayerDataLinearChart();
                playerDataLinearChart.type = -1;
                linearChartData.add(0, playerDataLinearChart);
            }
        }
        // Reverses the caller's list in place, so calling again with the same list flips it back.
        // Example: seasons [A, B, C] become [C, B, A], and the loop below pads them to [P, P, C,
        // B, A] with placeholders P at the front.
        Collections.reverse(linearChartData);
        //补全中间的X轴,防止,中间位置没有对比的位置
        while (linearChartData.size() < valCount) {
            PlayerDataLinearChart playerDataLinearChart = new PlayerDataLinearChart();
            playerDataLinearChart.type = -1;
            linearChartData.add(0, playerDataLinearChart);
        }

        mLineChart.setDrawBorders(false);
        mLineChart.setDescription("");
        mLineChart.setNoDataTextDescription("You need to provide data for the chart.");
        mLineChart.setDrawGridBackground(false);
        mLineChart.setTouchEnabled(false);
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.getAxisLeft().setDrawGridLines(false);
        mLineChart.getXAxis().setDrawGridLines(false);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setTextColor(Color.parseColor("#b9b9b9"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        Legend l = mLineChart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setEnabled(true);

        ArrayList<String> xVals = new ArrayList<String>();
        // One blank x label per row; season names and team logos are shown in the mXtitleList
        // slots under the chart instead.
        for (int i = 0; i < linearChartData.size(); i++) {
            xVals.add("");
        }
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();
        switch (position) {
            case COACH:
                break;
            case PLAYER:
                break;
            case FORWARD:
                // Placeholder rows plot 0 in both series; real rows plot goals and assists after
                // ValidateUtil.judgeEmptyValue.
                for (int i = 0; i < linearChartData.size(); i++) {
                    if (linearChartData.get(i).type == -1) {
                        yVals.add(new Entry(0, i));
                        yVals2.add(new Entry(0, i));
                    } else {
                        yVals.add(new Entry(ValidateUtil.judgeEmptyValue(linearChartData.get(i).goals), i));
                        yVals2.add(new Entry(ValidateUtil.judgeEmptyValue(linearChartData.get(i).assists), i));
                    }
                }
                // The list always holds at least five rows here, so both series have entries and
                // Collections.max, which throws on an empty collection, always finds a peak.
                Entry entryForward1 = Collections.max(yVals, new Comparator<Entry>() {
                    @Override
                    public int compare(Entry lhs, Entry rhs) {
                        return (lhs.getVal() > rhs.getVal() ? 1 : -1);
                    }
                });
                Entry entryForward2 = Collections.max(yVals2, new Comparator<Entry>() {
                    @Override
                    public int compare(Entry lhs, Entry rhs) {
                        return (lhs.getVal() > rhs.getVal() ? 1 : -1);
                    }
                });
                // The larger of the two series' peaks, truncated to int, is the base for the axis
                // ceiling computed after the switch.
                mMaxValue = (int) (entryForward1.getVal() > entryForward2.getVal() ? entryForward1.getVal() : entryForward2.getVal());
                set1Title = "进球";
                set2Title = "助攻";
                mLinearChartTitle = new String[]{"进球", "助攻"};
                mLineFillColor1 = "#00b4ff";
                mLineFillColor2 = "#7ed32d";
                // The title counts every row, not just the five slots: with seven seasons the
                // title says 7, the chart plots seven points, but only the first five get a season
                // name and logo below.
                mLinearChartTitleTv.setText("近" + linearChartData.size() + "年联赛进球、助攻");
                break;
            case MIDFIELD:
                // Same series, titles and colours as FORWARD.
                for (int i = 0; i < linearChartData.size(); i++) {
                    if (linearChartData.get(i).type == -1) {
                        yVals.add(new Entry(0, i));
                        yVals2.add(new Entry(0, i));
                    } else {
                        yVals.add(new Entry(ValidateUtil.judgeEmptyValue(linearChartData.get(i).goals), i));
                        yVals2.add(new Entry(ValidateUtil.judgeEmptyValue(linearChartData.get(i).assists), i));
                    }
                }
                Entry entryMidfield1 = Collections.max(yVals, new Comparator<Entry>() {
                    @Override
                    public int compare(Entry lhs, Entry rhs) {
                        return (lhs.getVal() > rhs.getVal() ? 1 : -1);
                    }
                });
                Entry entryMidfield2 = Collections.max(yVals2, new Comparator<Entry>() {
                    @Override
                    public int compare(Entry lhs, Entry rhs) {
                        return (lhs.getVal() > rhs.getVal() ? 1 : -1);
                    }
                });
                mMaxValue = (int) (entryMidfield1.getVal() > entryMidfield2.getVal() ? entryMidfield1.getVal() : entryMidfield2.getVal());
                set1Title = "进球";
                set2Title = "助攻";
                mLinearChartTitle = new String[]{"进球", "助攻"};
                mLineFillColor1 = "#00b4ff";
                mLineFillColor2 = "#7ed32d";
                mLinearChartTitleTv.setText("近" + linearChartData.size() + "年联赛进球、助攻");
                break;
            case BACKCOURT:
                // Defenders plot yellow cards in the first series and red cards in the second.
                for (int i = 0; i < linearChartData.size(); i++) {
                    if (linearChartData.get(i).type == -1) {
                        yVals.add(new Entry(0, i));
                        yVals2.add(new Entry(0, i));
                    } else {
                        yVals.add(new Entry(ValidateUtil.judgeEmptyValue(linearChartData.get(i).yellow_cards), i));
                        yVals2.add(new Entry(ValidateUtil.judgeEmptyValue(linearChartData.get(i).red_cards), i));
                    }
                }
                Entry entryBackcourt1 = Collections.max(yVals, new Comparator<Entry>() {
                    @Override
                    public int compare(Entry lhs, Entry rhs) {
                        return (lhs.getVal() > rhs.getVal() ? 1 : -1);
                    }
                });
                Entry entryBackounrt2 = Collections.max(yVals2, new Comparator<Entry>() {
                    @Override
                    public int compare(Entry lhs, Entry rhs) {
                        return (lhs.getVal() > rhs.getVal() ? 1 : -1);
                    }
                });
                mMaxValue = (int) (entryBackcourt1.getVal() > entryBackounrt2.getVal() ? entryBackcourt1.getVal() : entryBackounrt2.getVal());
                set1Title = "黄牌";
                set2Title = "红牌";
                mLinearChartTitle = new String[]{"黄牌", "红牌"};
                mLineFillColor1 = "#ff9c00";
                mLineFillColor2 = "#d32c2c";
                mLinearChartTitleTv.setText("近" + linearChartData.size() + "年联赛黄牌、红牌");
                break;
            case GOALKEEPER:
                // Only appearances are plotted, so yVals2 stays empty and the second data set has
                // no points and an empty legend title.
                for (int i = 0; i < linearChartData.size(); i++) {
                    if (linearChartData.get(i).type == -1) {
                        yVals.add(new Entry(0, i));
                    } else {
                        yVals.add(new Entry(ValidateUtil.judgeEmptyValue(linearChartData.get(i).appearances), i));
                    }
                }
                Entry entryGoalkeeper = Collections.max(yVals, new Comparator<Entry>() {
                    @Override
                    public int compare(Entry lhs, Entry rhs) {
                        return (lhs.getVal() > rhs.getVal() ? 1 : -1);
                    }
                });
                // With one series, its peak alone becomes the base for the ceiling.
                mMaxValue = (int) entryGoalkeeper.getVal();
                LogUtil.d("PlayerDataUI", "mMaxValue" + mMaxValue);
                set1Title = "上场";
                mLinearChartTitle = new String[]{"上场"};
                mLineFillColor1 = "#7ed32d";
                mLinearChartTitleTv.setText("近" + linearChartData.size() + "年联赛上场");
                break;
        }
        // Fills the five slots from the first five rows of the padded, reversed list; placeholder
        // rows pass whatever a freshly built PlayerDataLinearChart holds through
        // ValidateUtil.judgeValue and Constants.mapTeamLogo.
        for (int i = 0; i < valCount; i++) {
            mXtitleList.get(i).setName(ValidateUtil.judgeValue(linearChartData.get(i).seasonName));
            mXtitleList.get(i).setLoadIcon(mContext, Constants.mapTeamLogo(linearChartData.get(i).team_id));
        }

        // Rounds the peak up to a ceiling that leaves room above the highest point. Defenders: a
        // peak of 3 gives 6, a peak of 7 gives 9. Others: 7 gives 10, 15 gives 20, 25 gives 27.
        if (position == BACKCOURT) {
            if (mMaxValue <= 5) mMaxValue = 6;
            else mMaxValue += 2;
        } else {
            if (mMaxValue <= 9) mMaxValue = 10;
            else if (mMaxValue <= 19) mMaxValue = 20;
            else mMaxValue += 2; //加2，防止超过最高线
        }
        YAxis yAxis = mLineChart.getAxisLeft();
        yAxis.setTextColor(Color.parseColor("#b9b9b9"));
        yAxis.setDrawAxisLine(true);
        yAxis.setAxisMaxValue(mMaxValue);
        // Forces exactly three y labels, spread evenly up to the ceiling just set.
        yAxis.setLabelCount(3, true);

        // Both sets share the same line width, circle size, fill alpha and cubic curves; they
        // differ only in colour and in the entries they plot.
        LineDataSet set1 = new LineDataSet(yVals, set1Title);
        set1.setLineWidth(1.75f);
        set1.setCircleSize(3f);
        set1.setColor(Color.parseColor(mLineFillColor1));
        set1.setCircleColor(Color.parseColor(mLineFillColor1));
        set1.setHighLightColor(Color.WHITE);
        set1.setFillColor(Color.parseColor(mLineFillColor1));
        set1.setFillAlpha(19);
        set1.setDrawValues(true);
        set1.setValueTextSize(12f);
        set1.setValueTextColor(Color.parseColor(mLineFillColor1));
        set1.setDrawCubic(true);
        set1.setDrawFilled(true);

        LineDataSet set2 = new LineDataSet(yVals2, set2Title);
        set2.setLineWidth(1.75f);
        set2.setCircleSize(3f);
        set2.setColor(Color.parseColor(mLineFillColor2));
        set2.setCircleColor(Color.parseColor(mLineFillColor2));
        set2.setHighLightColor(Color.WHITE);
        set2.setFillColor(Color.parseColor(mLineFillColor2));
        set2.setFillAlpha(19);
        set2.setDrawValues(true);
        set2.setValueTextSize(12f);
        set2.setValueTextColor(Color.parseColor(mLineFillColor2));
        set2.setDrawCubic(true);
        set2.setDrawFilled(true);

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);

        // xVals has one label per row, the same length as every non-empty series, as LineData
        // expects.
        LineData data = new LineData(xVals, dataSets);
        data.setValueFormatter(new DefChartValueFormatter());
        mLineChart.setData(data);
    }

    /**
     * @param competitionName 赛事名字
     * @param seasonName      赛季名
     * @param competitionUrl  赛事图标URL
     */
    public void setPlayerSeasonInfo(String competitionName,
                                    String seasonName,
                                    String competitionUrl,
                                    String assists,
                                    String goals,
                                    String redCards,
                                    String yellowCards,
                                    String appearances,
                                    String minutesPlayed,
                                    String substituteIn,
                                    String substituteOut) {
        // The competition icon is loaded from the URL with Glide; the season name is wrapped in
        // parentheses.
        ImageLoaderFactory.glideWith(mContext, competitionUrl, mPlayerItemTitleIcon);
        mSeasonNameTv.setText("(" + seasonName + ")");
        mPlayerItemTitleName.setText(competitionName);
        // Row order is fixed: goals, assists, red cards, yellow cards, appearances, average
        // minutes, substitute in, substitute out. An empty value shows as "-" through
        // ViewHolder.setValue.
        mItemList.get(0).setIcon(R.mipmap.player_season_icon_goal).setName("进球(点球)").setValue(goals);
        mItemList.get(1).setIcon(R.mipmap.player_season_icon_assist).setName("助攻").setValue(assists);
        mItemList.get(2).setIcon(R.mipmap.player_season_icon_red).setName("红牌").setValue(redCards);
        mItemList.get(3).setIcon(R.mipmap.player_season_icon_yellow).setName("黄牌").setValue(yellowCards);
        mItemList.get(4).setIcon(R.mipmap.player_season_icon_counts).setName("上场次数").setValue(appearances);
        mItemList.get(5).setIcon(R.mipmap.player_season_icon_times).setName("场均时间").setValue(minutesPlayed);
        mItemList.get(6).setIcon(R.mipmap.player_season_icon_ubstitution_up).setName("替补上场").setValue(substituteIn);
        mItemList.get(7).setIcon(R.mipmap.player_season_icon_substitution_down).setName("替补下场").setValue(substituteOut);
    }

    /**
     * @param date_of_birth  生日
     * @param firstName      姓
     * @param lastName       名
     * @param foot           惯用脚
     * @param place_of_birth 出生地点
     * @param nationality    出生国家
     */
    public void setPlayerInfo(String date_of_birth,
                              String firstName,
                              String lastName,
                              String foot,
                              String place_of_birth,
                              String nationality) {
        // The same eight rows are reused for personal details, and the title icon is hidden rather
        // than loaded.
        mPlayerItemTitleIcon.setVisibility(View.INVISIBLE);
        mPlayerItemTitleName.setText("人物介绍");
        mItemList.get(0).setIcon(R.mipmap.player_icon_birthday).setName("出生日期").setValue(date_of_birth);
        mItemList.get(1).setIcon(R.mipmap.player_icon_name).setName("名").setValue(lastName);
        mItemList.get(2).setIcon(R.mipmap.player_icon_name).setName("姓").setValue(firstName);
        mItemList.get(3).setIcon(R.mipmap.player_icon_usual_leg).setName("惯用脚").setValue(foot);
        mItemList.get(4).setIcon(R.mipmap.player_icon_born).setName("出生地点").setValue(place_of_birth);
        mItemList.get(5).setIcon(R.mipmap.player_icon_country).setName("出生国家").setValue(nationality);
        // The last two rows have no personal field and are hidden. setPlayerSeasonInfo only
        // rewrites content, so these rows and the title icon stay hidden if it is called later.
        mItemList.get(6).hide();
        mItemList.get(7).hide();
    }


    @Override
    public void beforeLoading() {
        // The grade label is hidden while loading and shown again in afterLoading.
        gradeTv.setVisibility(View.GONE);
    }

    @Override
    public void afterLoading() {
        gradeTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void errorMessage(int errorType, String msg) {
        // errorType is ignored; the message is shown with the application context, so the toast
        // does not depend on the activity still being alive.
        ToastUtil.showShort(mContext.getApplicationContext(), msg);
    }

    /**
     * Wraps one row's icon, label, value and divider; the setters return this so calls can be
     * chained.
     */
    private static class ViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView value;
        private View line;

        /**
         * value and line are null for the x-title holders; setValue and hide use them, so only
         * mItemList rows may call those two methods.
         */
        public ViewHolder(ImageView icon, TextView name, TextView value, View line) {
            this.icon = icon;
            this.name = name;
            this.value = value;
            this.line = line;
        }

        public ViewHolder setIcon(int resid) {
            icon.setImageResource(resid);
            return this;
        }

        /**
         * Loads a remote image into the icon with Glide instead of a local resource.
         */
        public ViewHolder setLoadIcon(Context context, String url) {
            ImageLoaderFactory.glideWith(context, url, this.icon);
            return this;
        }

        public ViewHolder setName(String name) {
            this.name.setText(name);
            return this;
        }

        public ViewHolder setValue(String value) {
            // Any empty value is shown as "-" so a row never appears blank.
            if (ValidateUtil.isNotEmpty(value)) {
                this.value.setText(value);
            } else {
                this.value.setText("-");
            }
            return this;
        }

        public void hide() {
            // Uses GONE rather than INVISIBLE, so the layout closes the space the row took up.
            icon.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            value.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

}
