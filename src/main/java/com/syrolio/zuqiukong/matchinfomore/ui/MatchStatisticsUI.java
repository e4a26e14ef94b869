/*
 * Fills the statistics tab of a match with three things: one comparison row per statistic, a pair
 * of ball-control pie charts, and a list of past meetings between the two teams. The constructor
 * looks up the containers once. setData and setMatchTeamToTeamData each append rows to their own
 * container, so calling either one twice appends a second copy. Both methods catch any failure
 * while parsing or binding and append a "(暂无信息)" placeholder row; rows added before the failure
 * stay in place. beforeLoading and afterLoading only hide and show the two pie charts.
 */
package com.syrolio.zuqiukong.matchinfomore.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.entity.MatchStatistics;
import com.syrolio.zuqiukong.base.presenter.model.common.BaseImageFactory;
import com.syrolio.zuqiukong.common.DefChartValueFormatter;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class MatchStatisticsUI {

    private Context mContext;
    private LayoutInflater mInflater;
    private LinearLayout mFightDataContent;
    private LinearLayout mFightHistoryContent;
    private RelativeLayout mRlBallControl;
    /**
     * setRatingPieChartData draws team A's chart in green and team B's in blue.
     */
    private PieChart mPiechartTeamA, mPiechartTeamB;

    public MatchStatisticsUI(View view) {
        mContext = view.getContext();
        mInflater = LayoutInflater.from(view.getContext());
        mFightDataContent = (LinearLayout) view.findViewById(R.id.fight_data_content);
        mFightHistoryContent = (LinearLayout) view.findViewById(R.id.fight_history_content);
        mRlBallControl = (RelativeLayout) view.findViewById(R.id.rl_ball_control);
        mPiechartTeamA = (PieChart) view.findViewById(R.id.ball_control_piechart_team_a);
        mPiechartTeamB = (PieChart) view.findViewById(R.id.ball_control_piechart_team_b);

    }

    /**
     * Hides both pie charts while data loads; afterLoading shows them again.
     */
    public void beforeLoading() {
        mPiechartTeamA.setVisibility(View.GONE);
        mPiechartTeamB.setVisibility(View.GONE);
    }

    public void afterLoading() {
        mPiechartTeamA.setVisibility(View.VISIBLE);
        mPiechartTeamB.setVisibility(View.VISIBLE);
    }

    public void setData(MatchStatistics data) {
        try {
            // A null anywhere along this chain, or a null list, throws and lands in the catch
            // block below.
            List<MatchStatistics.Data> datas = data.season.round.match.data;
            for (MatchStatistics.Data item : datas) {
                // Passing the container with attachToRoot false gives the row the container's
                // layout params without adding it. The row is added only in the else branch.
                View datarow = mInflater.inflate(R.layout.m_match_static_item, mFightDataContent, false);
                ProgressBar progressBar_team_a = (ProgressBar) datarow.findViewById(R.id.progressbar_team_a);
                ProgressBar progressBar_team_b = (ProgressBar) datarow.findViewById(R.id.progressbar_team_b);
                TextView datatitle = (TextView) datarow.findViewById(R.id.static_title);
                TextView value_team_a = (TextView) datarow.findViewById(R.id.tv_team_a_count);
                TextView value_team_b = (TextView) datarow.findViewById(R.id.tv_team_b_count);
                // The 控球率 entry feeds the two pie charts instead of a row, so the row inflated for
                // it is dropped.
                if ("控球率".equals(item.type)) {
                    setRatingPieChartData(mPiechartTeamA, item.value_team_A, "A");
                    setRatingPieChartData(mPiechartTeamB, item.value_team_B, "B");
                } else {
                    datatitle.setText(item.type);
                    // Both bars share the sum as their max so each one shows its team's share:
                    // values 6 and 4 give max 10, with progress 6 and 4. A non-numeric value
                    // throws NumberFormatException, which ends the loop in the catch block.
                    progressBar_team_a.setMax(new Integer(item.value_team_A) + new Integer(item.value_team_B));
                    progressBar_team_a.setProgress(new Integer(item.value_team_A));
                    progressBar_team_b.setMax(new Integer(item.value_team_A) + new Integer(item.value_team_B));
                    progressBar_team_b.setProgress(new Integer(item.value_team_B));
                    value_team_a.setText(item.value_team_A);
                    value_team_b.setText(item.value_team_B);
                    mFightDataContent.addView(datarow);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Inflated with a null parent, so the placeholder uses default layout params.
            View datarow2 = mInflater.inflate(R.layout.fragment_match_info_statistics_item2, null);
            TextView match_info_statistics_item_2 = (TextView) datarow2.findViewById(R.id.match_info_statistics_item_2);
            match_info_statistics_item_2.setText("(暂无信息)");
            mFightDataContent.addView(datarow2);
            // The ball-control area is hidden because its charts may not have received data before
            // the failure.
            mRlBallControl.setVisibility(View.GONE);
        }
    }

    /**
     * Each item is a past match between the two teams. mData is the current match and decides
     * which side each past score is shown on.
     */
    public void setMatchTeamToTeamData(List<MatchInfo> matchDataAtoBs, MatchInfo mData) {

        try {
            for (MatchInfo item : matchDataAtoBs) {
                String value_1, value_2;
                View datahistory = mInflater.inflate(R.layout.m_match_static_history_item, mFightHistoryContent, false);
                TextView tv_history_data = (TextView) datahistory.findViewById(R.id.tv_history_data);
                TextView team_a_score = (TextView) datahistory.findViewById(R.id.team_a_score);
                TextView team_b_score = (TextView) datahistory.findViewById(R.id.team_b_score);
                ImageView right_icon = (ImageView) datahistory.findViewById(R.id.right_icon);
                ImageView left_icon = (ImageView) datahistory.findViewById(R.id.left_icon);
                tv_history_data.setText(item.getDate_utc());
                // The score string is split on its dash: value_1 is the part before it and value_2
                // the part after, both trimmed of the padding that math adds. The string is built
                // once for each side.
                value_1 = math(item.getPs_A(), item.getEts_A(), item.getPs_B(), item.getEts_B(), item.getFs_A(), item.getFs_B()).split("-")[0].trim();
                value_2 = math(item.getPs_A(), item.getEts_A(), item.getPs_B(), item.getEts_B(), item.getFs_A(), item.getFs_B()).split("-")[1].trim();

                BaseImageFactory.createSpannableStringForImage(R.mipmap.match_formation_icon_statistics, mContext);
                // If the past match had the same team A as the current one, the scores keep their
                // sides and the left icon shows. Otherwise the scores are swapped so the current
                // team A's goals always sit under team_a_score, and the right icon shows.
                if (item.getTeam_A_id().equals(mData.getTeam_A_id())) {
                    team_a_score.setText(value_1);
                    left_icon.setVisibility(View.VISIBLE);
                    right_icon.setVisibility(View.GONE);
                    team_b_score.setText(value_2);
                    // The side with more goals turns green. A draw, or a score that fails to
                    // parse, leaves both colours unchanged.
                    switch (math(value_1, value_2)) {
                        case 0:
                            break;
                        case 1:
                            team_a_score.setTextColor(Color.parseColor("#6ed84e"));
                            break;
                        case -1:
                            team_b_score.setTextColor(Color.parseColor("#6ed84e"));
                            break;
                    }
                } else {
                    team_b_score.setText(value_1);
                    left_icon.setVisibility(View.GONE);
                    right_icon.setVisibility(View.VISIBLE);
                    team_a_score.setText(value_2);
                    // Same comparison, but value_1 now belongs to the team shown on the B side.
                    switch (math(value_1, value_2)) {
                        case 0:
                            break;
                        case 1:
                            team_b_score.setTextColor(Color.parseColor("#6ed84e"));
                            break;
                        case -1:
                            team_a_score.setTextColor(Color.parseColor("#6ed84e"));
                            break;
                    }
                }
                mFightHistoryContent.addView(datahistory);
            }
        } catch (Exception e) {
            e.printStackTrace();
            View datarow2 = mInflater.inflate(R.layout.fragment_match_info_statistics_item2, null);
            TextView match_info_statistics_item_2 = (TextView) datarow2.findViewById(R.id.match_info_statistics_item_2);
            match_info_statistics_item_2.setText("(暂无信息)");
            mFightHistoryContent.addView(datarow2);
        }
    }

    /**
     * Compares the two texts as integers and returns 1 when value1 is larger, 0 when equal and -1
     * when smaller. Any parse failure is logged and treated as a draw.
     */
    private int math(String value1, String value2) {
        try {
            int value_1 = new Integer(value1);
            int value_2 = new Integer(value2);
            return value_1 > value_2 ? 1 : value_1 == value_2 ? 0 : -1;
        } catch (Exception e) {
            Log.d("math", e.getMessage());
            return 0;
        }

    }

    /**
     * Picks the first usable score. If ps_a is filled, each side is its ps plus its ets, with an
     * empty ets counted as 0: ps_a 1, ets_a empty, ps_b 2 and ets_b 1 give "1   -   3". Else, if
     * ets_a is filled, the raw ets values are joined; otherwise the fs values are. The left sum is
     * added before any text joins it, while the right sum needs its parentheses to avoid being
     * joined as text.
     */
    private String math(String ps_a, String ets_a, String ps_b, String ets_b, String fs_a, String fs_b) {
        return ValidateUtil.isNotEmpty(ps_a) ? new Integer(ps_a) + new Integer(ValidateUtil.isEmpty(ets_a) ? "0" : ets_a) +
                "   -   " + (new Integer(ps_b) + new Integer(ValidateUtil.isEmpty(ets_b) ? "0" : ets_b)) : ValidateUtil.isNotEmpty(ets_a) ?
                (ets_a) + "  -  " + (ets_b) : (fs_a) + "  -  " + (fs_b);
    }

    /**
     * Draws one team's share as a two-slice ring: the team's slice and the remainder up to 100.
     * peopleNum is shown unchanged in the centre. A teamtype of "A" picks green; any other value
     * picks blue.
     */
    public void setRatingPieChartData(PieChart ratingPie, String peopleNum, String teamtype) {
        ratingPie.setDescription("");
        ratingPie.setDrawHoleEnabled(true);
        ratingPie.setDrawSliceText(false);
        ratingPie.setUsePercentValues(false);
        ratingPie.setHoleColorTransparent(false);
        ratingPie.setTransparentCircleColor(Color.WHITE);
        ratingPie.setHoleRadius(85f);
        ratingPie.setDrawCenterText(true);
        ratingPie.setRotationEnabled(false);
        ratingPie.setTouchEnabled(false);
        ratingPie.getLegend().setEnabled(false);
        ratingPie.setCenterText(peopleNum);
        ratingPie.setCenterTextSize(18);
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        // If judgeEmptyValue yields 58, the entries are 42 for the remainder (first) and 58 for
        // the team (second).
        int degree = ValidateUtil.judgeEmptyValue(peopleNum);
        int diff = 100 - degree;
        yVals1.add(new Entry(diff, 0));
        yVals1.add(new Entry(degree, 1));


        // One blank label per entry, so no slice text appears.
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            xVals.add("");
        }

        // create pie data set
        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        // colors by team
        ArrayList<Integer> colors = new ArrayList<Integer>();
        if (teamtype.equals("A")) {
            // The first colour is the translucent shade for the remainder and the second the solid
            // team colour, matching the entry order above.
            colors.add(Color.parseColor("#1973c303"));
            colors.add(Color.parseColor("#73c303"));
            ratingPie.setCenterTextColor(Color.parseColor("#73c303"));
        } else {
            colors.add(Color.parseColor("#1900b4ff"));
            colors.add(Color.parseColor("#00b4ff"));
            ratingPie.setCenterTextColor(Color.parseColor("#00b4ff"));
        }

        dataSet.setColors(colors);
        // instantiate pie data object now
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new DefChartValueFormatter());
        data.setValueTextSize(20f);
        // Fully transparent value text hides the slice numbers, so only the centre text can be
        // read.
        data.setValueTextColor(Color.parseColor("#00000000"));
        // update pie chart
        ratingPie.setData(data);
        // undo all highlights
        ratingPie.highlightValues(null);
        // invalidate forces a redraw with the new data.
        ratingPie.invalidate();
    }


}
