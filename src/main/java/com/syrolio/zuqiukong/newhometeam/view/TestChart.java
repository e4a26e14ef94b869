/*
 * Shows a full-screen radar chart and a line chart filled with random sample values, using the
 * MPAndroidChart library. onCreate binds both chart views from the layout, then initRadarChart and
 * initLineChart style each chart and call setRadarChartData and setData to attach its data. After
 * that, the options menu changes the radar chart's data sets and settings in place and redraws it.
 * The line chart is never changed again after setup.
 */
package com.syrolio.zuqiukong.newhometeam.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.syrolio.zuqiukong.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TestChart extends Activity {

	private RadarChart mChart;
	private LineChart mLineChart;

	/**
	 * Eight radar axis labels. setRadarChartData uses each one once, in order, because its count
	 * of 8 equals the array length, so i % 8 never wraps.
	 */
	private String[] mParties = new String[] { "组织", "传球", "射门", "力量", "跑动", "速度", "拦截", "技术" };
	/**
	 * X-axis labels for the line chart. setData only takes the first five, "11-12" through
	 * "15-16".
	 */
	private String[] mParties2 = new String[] { "11-12", "12-13", "13-14", "14-15", "15-16", "2011-2012", "2011-2012",
			"技术" };

	/**
	 * Starts this screen with an explicit intent and no extras.
	 */
	public static void actionStart(Context cxt) {
		Intent intent = new Intent(cxt, TestChart.class);
		cxt.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flag is set before setContentView so the layout is shown without the status
		// bar.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_radarchart);

		// Both fields must be bound before the init methods run, because those methods call the
		// charts through the fields directly.
		this.mChart = (RadarChart) findViewById(R.id.chart1);
		this.mLineChart = (LineChart) findViewById(R.id.linechart1);
		initRadarChart();
		initLineChart();
	}

	/**
	 * Styles the line chart as a static display: touch, drag and scale are off, the x axis sits at
	 * the bottom and the legend is hidden. It then loads data through setData and switches every
	 * data set to smoothed, filled lines.
	 */
	private void initLineChart() {
		mLineChart = (LineChart) findViewById(R.id.linechart1);
		this.mLineChart.setDrawBorders(false);
		this.mLineChart.setDescription("");
		this.mLineChart.setNoDataTextDescription("You need to provide data for the mLineChart.");
		this.mLineChart.setDrawGridBackground(false);
		this.mLineChart.setTouchEnabled(false);
		this.mLineChart.getAxisRight().setEnabled(false);
		XAxis xAxis = mLineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAvoidFirstLastClipping(false);// 是否保持刻度在x轴范围内
		this.mLineChart.setDragEnabled(false);
		this.mLineChart.setScaleEnabled(false);
		this.mLineChart.getXAxis().setDrawGridLines(false);
		// Data is attached here, before the later axis settings and before the loop below reads
		// getData().
		setData(8, 8);
		this.mLineChart.getAxisLeft().setStartAtZero(true);
		this.mLineChart.getAxisLeft().setSpaceTop(30);
		this.mLineChart.getAxisLeft().setSpaceBottom(30);
		this.mLineChart.getAxisLeft().setStartAtZero(true);
		this.mLineChart.getAxisRight().setSpaceTop(30);
		this.mLineChart.getAxisRight().setSpaceBottom(30);

		Legend l = this.mLineChart.getLegend();
		l.setEnabled(false);

		// These are the two sets built by setData. Reading them depends on setData having already
		// run above.
		List<LineDataSet> sets = this.mLineChart.getData().getDataSets();

		for (LineDataSet dataSet : sets) {
			dataSet.setDrawCubic(true);
			dataSet.setDrawFilled(true);
		}
	}

	/**
	 * Styles the radar chart with fixed web lines and rotation off, and attaches its data through
	 * setRadarChartData. It hides the y axis and the legend, so only the axis labels and the
	 * filled shape show at first.
	 */
	private void initRadarChart() {
		this.mChart.setDescription("");

		this.mChart.setWebLineWidth(1.5f);
		this.mChart.setWebLineWidthInner(0.75f);
		this.mChart.setWebAlpha(100);
		this.mChart.setRotationEnabled(false);
		setRadarChartData();

		XAxis xAxis = this.mChart.getXAxis();
		xAxis.setTextSize(9f);
		xAxis.setTextSize(14.0f);

		xAxis.setSpaceBetweenLabels(3);

		this.mChart.getYAxis().setStartAtZero(true);
		// The y axis starts hidden. The first actionToggleYLabels tap shows it.
		this.mChart.getYAxis().setEnabled(false);
		Legend l = this.mChart.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);

		// With the legend disabled, the position and spacing set above only take effect if it is
		// enabled again.
		l.setEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.radar, menu);
		return true;
	}

	/**
	 * Handles the radar menu actions. Each case changes mChart or its data, and most then call
	 * invalidate to redraw. Returns true for every item, including ids that match no case.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.actionToggleValues: {
			// Flips each data set's value-label flag on its own. Values start hidden because
			// setRadarChartData turns them off, so the first tap shows them.
			for (DataSet<?> set : this.mChart.getData().getDataSets())
				set.setDrawValues(!set.isDrawValuesEnabled());

			this.mChart.invalidate();
			break;
		}
		case R.id.actionToggleFilled: {

			// The single radar set starts filled, so the first tap clears the fill and the next
			// tap restores it.
			List<RadarDataSet> sets = mChart.getData().getDataSets();

			for (RadarDataSet set : sets) {
				if (set.isDrawFilledEnabled())
					set.setDrawFilled(false);
				else
					set.setDrawFilled(true);
			}
			this.mChart.invalidate();
			break;
		}
		case R.id.actionToggleHighlight: {
			if (this.mChart.getData() != null) {

				this.mChart.invalidate();
			}
			break;
		}
		case R.id.actionSave: {
			// Appending the current time in milliseconds gives each save a different name. The
			// toast reports the boolean that saveToPath returns.
			if (this.mChart.saveToPath("title" + System.currentTimeMillis(), "")) {
				Toast.makeText(getApplicationContext(), "Saving SUCCESSFUL!", Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(getApplicationContext(), "Saving FAILED!", Toast.LENGTH_SHORT).show();
			break;
		}
		case R.id.actionToggleRotate: {
			// Rotation starts off because initRadarChart disables it.
			if (this.mChart.isRotationEnabled())
				this.mChart.setRotationEnabled(false);
			else
				this.mChart.setRotationEnabled(true);
			this.mChart.invalidate();
			break;
		}
		case R.id.actionToggleYLabels: {
			// The ternary inverts the current enabled flag of the y axis.
			this.mChart.getYAxis().setEnabled(!mChart.getYAxis().isEnabled() ? true : false);

			this.mChart.invalidate();
			break;
		}
		case R.id.actionToggleXLabels: {
			this.mChart.getXAxis().setEnabled(!mChart.getXAxis().isEnabled() ? true : false);
			this.mChart.notifyDataSetChanged();
			this.mChart.invalidate();
			break;
		}
		case R.id.actionToggleSpin: {
			// Spins one full turn, from the current angle to that angle plus 360, over 2000 ms
			// with cubic ease-in.
			this.mChart.spin(2000, this.mChart.getRotationAngle(), this.mChart.getRotationAngle() + 360,
					Easing.EasingOption.EaseInCubic);
			break;
		}
		}
		return true;
	}

	/**
	 * Builds two random line series over five x positions, indices 0 to 4, and sets them as the
	 * line chart's data.
	 */
	private void setData(int count, float range) {

		ArrayList<String> xVals = new ArrayList<String>();
		int cnt = 5;
		for (int i = 0; i < cnt; i++) {
			xVals.add(mParties2[i % mParties2.length]);
		}

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();
		for (int i = 0; i < cnt; i++) {
			float mult = 150;
			// Math.random() is in [0,1), so each value is random*150 + 75, which lies in [75,
			// 225). For example, 0.5 gives 150.
			yVals.add(new Entry((float) (Math.random() * mult) + mult / 2, i));
		}

		for (int i = 0; i < cnt; i++) {
			float mult = 50;
			// Uses the same formula with 50, so values lie in [25, 75) and this series stays below
			// the first one.
			yVals2.add(new Entry((float) (Math.random() * mult) + mult / 2, i));
		}
		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
		set1.setLineWidth(1.75f);
		set1.setCircleSize(3f);
		set1.setColor(Color.parseColor("#FF9900"));
		set1.setCircleColor(Color.parseColor("#FF9900"));
		set1.setHighLightColor(Color.WHITE);
		set1.setFillColor(Color.parseColor("#FF9900"));
		set1.setDrawValues(true);

		set1.setValueTextColor(Color.parseColor("#FF9900"));

		LineDataSet set2 = new LineDataSet(yVals2, "DataSet 1");
		set2.setLineWidth(1.75f);
		set2.setCircleSize(3f);
		set2.setColor(Color.parseColor("#D32C2C"));
		set2.setCircleColor(Color.parseColor("#D32C2C"));
		set2.setHighLightColor(Color.WHITE);
		set2.setFillColor(Color.parseColor("#D32C2C"));
		set2.setDrawValues(true);
		set2.setValueTextColor(Color.parseColor("#D32C2C"));

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);
		dataSets.add(set2);

		// create a data object with the datasets
		LineData data = new LineData(xVals, dataSets);

		// Replaces any earlier LineData. Each Entry's index i points to the label at position i in
		// xVals.
		this.mLineChart.setData(data);
	}

	/**
	 * Fills the radar chart with one filled series of eight random values, one per label in
	 * mParties, and redraws it.
	 */
	public void setRadarChartData() {
		float mult = 150;
		int cnt = 8;
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		for (int i = 0; i < cnt; i++) {
			// The value is random*150 + 75, in [75, 225). The index i ties each value to
			// mParties[i].
			yVals1.add(new Entry((float) (Math.random() * mult) + mult / 2, i));
		}

		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < cnt; i++) {
			xVals.add(mParties[i % mParties.length]);
		}

		RadarDataSet set1 = new RadarDataSet(yVals1, "Set 1");
		set1.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
		set1.setDrawFilled(true);
		set1.setLineWidth(2f);

		ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
		sets.add(set1);

		RadarData data = new RadarData(xVals, sets);
		data.setValueTextSize(8f);
		// Values start hidden. actionToggleValues turns them on per set.
		data.setDrawValues(false);

		this.mChart.setData(data);

		this.mChart.invalidate();
	}
}
