/*
 * Activity that shows a team's season win, draw and loss counts as a ring chart with their total
 * in the centre. Callers start it through actionStart, which packs the three counts and a name as
 * string extras. onCreate, and onNewIntent when an existing instance is reused, read them back,
 * parse them to ints, fill the count and name labels, then build the chart. Each count must be a
 * decimal integer string, since each is parsed with Integer.parseInt.
 */
package com.syrolio.zuqiukong.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.DefChartValueFormatter;

import java.util.ArrayList;

public class SeasonChartDialog extends Activity {

    /**
     * Extra keys shared by actionStart and both readers; W, L and D carry the win, loss and draw
     * counts as strings.
     */
    public final static String Key_WGAME_COUNT = "WgameCount";
    public final static String Key_LGAME_COUNT = "LgameCount";
    public final static String Key_DGAME_COUNT = "DgameCount";
    public final static String Key_NAME = "name";

    private TextView winTextView;
    private TextView flatTextView;
    private TextView lostTextView;
    private TextView homeTeamName;
    private PieChart mChart;
    private String WgameCount;
    private String LgameCount;
    private String DgameCount;
    private String mName;
    /**
     * Sum of the three counts, drawn as the chart's centre text.
     */
    private int allGameCount;
    private Typeface tf;

    /**
     * X labels for the pie; setData takes the first count + 1 of them, indexes 0 to 3 for a count
     * of 3. Slice text is turned off in initChart, so none of them is drawn on the slices.
     */
    protected String[] mParties = new String[]{
            "", "", "Party C", "Party D",
            "Party E", "Party F", "Party G", "Party H"
    };


    /**
     * Counts travel as strings, and onCreate throws NumberFormatException if any of them is null
     * or not an integer.
     */
    public static void actionStart(Context context, String WgameCount, String LgameCount, String DgameCount, String mName) {

        Intent intent = new Intent(context, SeasonChartDialog.class);
        intent.putExtra(Key_WGAME_COUNT, WgameCount);
        intent.putExtra(Key_LGAME_COUNT, LgameCount);
        intent.putExtra(Key_DGAME_COUNT, DgameCount);
        intent.putExtra(Key_NAME, mName);
        context.startActivity(intent);

    }


    /**
     * Runs instead of onCreate when an existing instance receives the intent; it repeats the same
     * reads but does not call setIntent, so getIntent still returns the earlier intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        WgameCount = intent.getStringExtra(Key_WGAME_COUNT);
        LgameCount = intent.getStringExtra(Key_LGAME_COUNT);
        DgameCount = intent.getStringExtra(Key_DGAME_COUNT);
        mName = intent.getStringExtra(Key_NAME);
        // Example: W "5", L "2" and D "3" give a total of 10.
        allGameCount = Integer.parseInt(WgameCount)+ Integer.parseInt(LgameCount) + Integer.parseInt(DgameCount);
        initView();

        // Looked up again so that initChart rebuilds the data on the current chart view.
        mChart = (PieChart) findViewById(R.id.spread_pie_chart);

        initChart();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and findViewById can find the labels and the
        // chart.
        this.setContentView(R.layout.dialog_match_chart);
        Intent intent = getIntent();
        WgameCount = intent.getStringExtra(Key_WGAME_COUNT);
        LgameCount = intent.getStringExtra(Key_LGAME_COUNT);
        DgameCount = intent.getStringExtra(Key_DGAME_COUNT);
        mName = intent.getStringExtra(Key_NAME);
        // A null or non-numeric extra makes parseInt throw here, before any view is filled.
        allGameCount = Integer.parseInt(WgameCount)+ Integer.parseInt(LgameCount) + Integer.parseInt(DgameCount);
        initView();

        mChart = (PieChart) findViewById(R.id.spread_pie_chart);

        initChart();
    }

    void initChart() {
        mChart.setDescription("");
        // With the hole enabled and its radius set to 58 percent of the chart radius, the pie
        // becomes a ring around the centre text.
        mChart.setDrawHoleEnabled(true);

        mChart.setDrawSliceText(false);
        mChart.setUsePercentValues(false);

        mChart.setHoleColorTransparent(false);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setHoleRadius(58f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);

        // 禁用手势旋转和触摸
        mChart.setRotationEnabled(false);
        // With touch also disabled, slices cannot be tapped or highlighted.
        mChart.setTouchEnabled(false);

        // 设置中心文本
        mChart.setCenterText(String.valueOf(allGameCount));
        // 设置中心文本大小
        mChart.setCenterTextSize(24);
        // 设置中心文本颜色
        mChart.setCenterTextColor(Color.parseColor("#21A0FF"));
        // Text used when the chart has no data.
        mChart.setNoDataTextDescription("0");

        // A count of 3 matches the three slices; setData never reads the range argument.
        setData(3, 100);

        Legend l = mChart.getLegend();
        // Legend hidden; the three labels filled in initView carry the counts instead.
        l.setEnabled(false);
        // Slices grow in over 1500 ms with ease-in-out.
        mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);


    }

    /**
     * Adds three entries in the fixed order loss, draw, win at x indexes 0, 1 and 2. The colour
     * list below follows the same order, so reordering one means reordering the other.
     */
    private void setData(int count, float range) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();


        int LgameInt = Integer.parseInt(LgameCount);

        int DgameInt = Integer.parseInt(DgameCount);
        int WgameInt = Integer.parseInt(WgameCount);

        // Example: L 2, D 3 and W 5 give slices that fill 20%, 30% and 50% of the ring.
        yVals1.add(new Entry(LgameInt, 0));
        yVals1.add(new Entry(DgameInt, 1));
        yVals1.add(new Entry(WgameInt, 2));


        ArrayList<String> xVals = new ArrayList<String>();

        // count + 1 labels for three entries: a count of 3 adds four labels, one more than there
        // are slices.
        for (int i = 0; i < count + 1; i++)
            xVals.add(mParties[i % mParties.length]);

        // This label is never shown because the legend is disabled.
        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
        // No gap between slices; a selected slice would shift out by 5, though touch is off.
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        // 负、平、胜的颜色

        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(Color.parseColor("#F95858"));

        colors.add(Color.parseColor("#F7BE36"));

        colors.add(Color.parseColor("#a7d231"));

        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        // Formatting of the value text is left to DefChartValueFormatter.
        data.setValueFormatter(new DefChartValueFormatter());
        data.setValueTextSize(20f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(tf);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw with the new data.
        mChart.invalidate();

    }


    /**
     * Flat means draws: the D count goes to the flat label, and L goes to the lost label.
     */
    private void initView() {
        winTextView = (TextView) findViewById(R.id.tv_chart_win);
        flatTextView = (TextView) findViewById(R.id.tv_chart_flat);
        lostTextView = (TextView) findViewById(R.id.tv_chart_lost);
        homeTeamName = (TextView) findViewById(R.id.tv_chart_home_team_name);
        winTextView.setText(WgameCount);
        flatTextView.setText(DgameCount);
        lostTextView.setText(LgameCount);
        homeTeamName.setText(mName);
    }


}
