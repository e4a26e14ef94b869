/*
 * Builds a match statistics page by appending rows to a vertical LinearLayout as two presenter
 * callbacks arrive in sequence. After the fragment has been given the match data, the id and the
 * hosting ViewPager, onCreateView adds a header row with both team names and asks the presenter
 * for the statistics. setMatchStatistics appends one row per statistic, then a section header, and
 * requests the head-to-head list. setMatchTeamToTeam appends one row per past meeting and finally
 * resizes the ViewPager to the measured content height. Every callback posts its work through a
 * Handler, so view changes run on the looper that created it.
 */
package com.syrolio.zuqiukong.matchinfomore.view;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.entity.MatchStatistics;
import com.syrolio.zuqiukong.base.presenter.MatchInfoMorePresenter;
import com.syrolio.zuqiukong.base.presenter.model.common.BaseImageFactory;
import com.syrolio.zuqiukong.base.presenter.viewinterface.MatchInfoMoreViewInterfaceAdapter;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Callers must call setmData, setmMatchId and setmViewPager before the view is created.
 * onCreateView loads nothing while mData is null, and initHeight later casts and resizes
 * mViewPager.
 */
@Deprecated
public class MatchStatisticsFragment extends Fragment {

    private final String LOG_TAG="MatchStatisticsFragment";

    private MatchInfo mData;

    private LayoutInflater mInflater;
    private Handler mHandler;
    private View mRootView;
    /**
     * Created in onCreateView with the inner adapter, so results come back through
     * setMatchStatistics, setMatchTeamToTeam and setErrorMessage.
     */
    private MatchInfoMorePresenter mMatchInfoMorePresenter;

    private String mMatchId;

    /**
     * The pager hosting this page; initHeight overwrites its height after the last rows are added.
     */
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG,"onCreateView+"+this);

        // Created on the thread running onCreateView, so runnables the callbacks post here update
        // views on that thread.
        mHandler = new Handler();
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_default_linearlayout, container,false);
        mRootView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        // Copies the inflated root's params into LinearLayout params so a 1-pixel bottom margin
        // can be added.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRootView.getLayoutParams());
        params.setMargins(0, 0, 0, 1);
        mRootView.setLayoutParams(params);

        mMatchInfoMorePresenter = new MatchInfoMorePresenter(getActivity(),new MyMatchInfoMoreViewInterfaceAdapter());

        // Without data no rows are added and no request is made, so the page stays empty.
        if(mData!=null){
            initLine1View();
            mMatchInfoMorePresenter.initMatchStatistics(mMatchId);
        }

        return mRootView;
    }

    public void setmData(MatchInfo matchInfo) {
        this.mData = matchInfo;
    }

    public void setmMatchId(String mMatchId) {
        this.mMatchId = mMatchId;
    }

    public void setmViewPager(ViewPager pager) {
        this.mViewPager = pager;
    }

    /**
     * Header row: column 2 gets team A's name and column 3 gets team B's; column 1 keeps whatever
     * the layout inflates with.
     */
    private void initLine1View(){
        View view = mInflater.inflate(R.layout.fragment_match_info_statistics_item1, null);
        TextView text2 = (TextView) view.findViewById(R.id.match_info_statistics_item_2);
        TextView text3 = (TextView) view.findViewById(R.id.match_info_statistics_item_3);
        text2.setText(mData.getTeam_A_name());
        text3.setText(mData.getTeam_B_name());
        ((LinearLayout)mRootView).addView(view);

    }

    /**
     * Appends a separator view with an 8-pixel top margin, then a head-to-head header whose first
     * column holds a fixed label and whose other columns hold the two team names.
     */
    private void initLine3View(){
        View view = mInflater.inflate(R.layout.fragment_match_info_statistics_item3,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 8, 0, 1);
        view.setLayoutParams(params);
        ((LinearLayout)mRootView).addView(view);

        view = mInflater.inflate(R.layout.fragment_match_info_statistics_item1,null);
        TextView text1 = (TextView) view.findViewById(R.id.match_info_statistics_item_1);
        TextView text2 = (TextView) view.findViewById(R.id.match_info_statistics_item_2);
        TextView text3 = (TextView) view.findViewById(R.id.match_info_statistics_item_3);
        text1.setText("时间");
        text2.setText(mData.getTeam_A_name());
        text3.setText(mData.getTeam_B_name());
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,1);
        view.setLayoutParams(params);
        ((LinearLayout)mRootView).addView(view);

    }

    /**
     * Compares two integer strings and returns 1, -1 or 0 for greater, smaller or equal. Any parse
     * failure, such as null or "55.5", is caught and also yields 0, so that row gets no highlight.
     * Example: "7" and "3" give 1.
     */
    private int math(String value_a,String value_b){
        try{
            int i_a=new Integer(value_a);
            int i_b=new Integer(value_b);
            if(i_a==i_b){
                return 0;
            }
            if(i_a>i_b){
                return 1;
            }
            return -1;
        }catch (Exception e){
            Log.d("math",e.getMessage());
        }
        return 0;
    }

    /**
     * Builds a score string from the first non-empty value of team A. If ps_a is present, each
     * side adds ps and ets, treating an empty ets as 0: "3","1","2","" gives "4   -   2".
     * Otherwise, if only ets_a is present, the ets pair is joined; if not, the fs pair is. In the
     * first branch a null or non-numeric ps_b throws NumberFormatException.
     */
    private String math(String ps_a,String ets_a,String ps_b,String ets_b,String fs_a,String fs_b){
        if(ValidateUtil.isNotEmpty(ps_a)){
            return new Integer(ps_a) + new Integer(ValidateUtil.isEmpty(ets_a) ? "0" : ets_a) + "   -   " + (new Integer(ps_b) + new Integer(ValidateUtil.isEmpty(ets_b) ? "0" : ets_b));
        }
        if(ValidateUtil.isNotEmpty(ets_a)){
            return ets_a+"  -  "+ets_b;
        }

        return fs_a+"  -  "+fs_b;
    }

    /**
     * Measures the whole root with UNSPECIFIED specs so it reports its full content height, then
     * gives the ViewPager that height. The pager's params must be LinearLayout.LayoutParams, or
     * the cast throws.
     */
    private void initHeight(){
        Log.d("initHeight", "MatchStatisticsFragment");
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        ((LinearLayout)mRootView).measure(w,h);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        params.height = ((LinearLayout)mRootView).getMeasuredHeight();
        mViewPager.setLayoutParams(params);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name, so each resume is paired with the
        // following pause in analytics.
        MobclickAgent.onPageStart("MatchStatisticsFragment"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MatchStatisticsFragment"); //统计页面
    }

    /**
     * Receives presenter results. Each method posts its work to mHandler, and setMatchStatistics
     * issues the head-to-head request, so the two sections are appended in order.
     */
    class MyMatchInfoMoreViewInterfaceAdapter extends MatchInfoMoreViewInterfaceAdapter {

        @Override
        public void setMatchStatistics(final MatchStatistics data) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null anywhere in this chain jumps to the catch, which appends one
                        // placeholder row in place of the statistics.
                        List<MatchStatistics.Data> dataList=data.season.round.match.data;
                        Log.d(LOG_TAG,""+dataList.size());
                        for(MatchStatistics.Data item:dataList){
                            View view =mInflater.inflate(R.layout.fragment_match_info_statistics_item2,null);
                            TextView text1=(TextView)view.findViewById(R.id.match_info_statistics_item_1);
                            TextView text2=(TextView)view.findViewById(R.id.match_info_statistics_item_2);
                            TextView text3=(TextView)view.findViewById(R.id.match_info_statistics_item_3);
                            // Values of this type get a percent sign appended; every other type is
                            // shown as received.
                            if("控球率".equals(item.type)){
                                text1.setText(item.type);
                                text2.setText(item.value_team_A+"%");
                                text3.setText(item.value_team_B+"%");
                            }else {
                                text1.setText(item.type);
                                text2.setText(item.value_team_A);
                                text3.setText(item.value_team_B);
                            }
                            // The column with the larger integer value is colored; ties and
                            // unparsable values leave both columns in the default color.
                            switch (math(item.value_team_A,item.value_team_B)){
                                case 0:
                                    break;
                                case 1:
                                    text2.setTextColor(Color.parseColor("#6ed84e"));
                                    break;
                                case -1:
                                    text3.setTextColor(Color.parseColor("#6ed84e"));
                                    break;
                            }
                            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 0, 0, 1);
                            view.setLayoutParams(layoutParams);
                            ((LinearLayout)mRootView).addView(view);

                        }
                    }catch (NullPointerException e){
                        Log.i(LOG_TAG, "setMatchStatistics+NullPointerException");
                        View view =mInflater.inflate(R.layout.fragment_match_info_statistics_item2,null);
                        TextView text2=(TextView)view.findViewById(R.id.match_info_statistics_item_2);
                        text2.setText("(暂无信息)");
                        ((LinearLayout)mRootView).addView(view);
                    }

                    // Runs after either branch, so the head-to-head header and request happen even
                    // when the statistics were missing.
                    initLine3View();
                    mMatchInfoMorePresenter.initMatchTeamToTeam(mData.getTeam_A_id(),mData.getTeam_B_id());

                }
            });
        }

        @Override
        public void setMatchTeamToTeam(final List<MatchInfo> data) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        for(MatchInfo item:data){
                            View view =mInflater.inflate(R.layout.fragment_match_info_statistics_item4,null);
                            TextView text1=(TextView)view.findViewById(R.id.match_info_statistics_item_1);
                            TextView text2=(TextView)view.findViewById(R.id.match_info_statistics_item_2);
                            TextView text3=(TextView)view.findViewById(R.id.match_info_statistics_item_3);
                            text1.setText(item.getDate_utc());
                            // The score is joined and then split on "-" to get the two sides: "4
                            // -   2" gives a "4" and b "2". a is always the past match's team A
                            // score.
                            String score = math(item.getPs_A(),item.getEts_A(),item.getPs_B(),item.getEts_B(),item.getFs_A(),item.getFs_B());
                            String a =score.split("-")[0].trim();
                            String b = score.split("-")[1].trim();
                            SpannableString string=BaseImageFactory.createSpannableStringForImage(R.mipmap.match_formation_icon_statistics,getActivity());
                            // If the past meeting had the same team A as this match, a and the
                            // icon go to column 2. Otherwise the sides are mirrored into column 3
                            // and the highlight colors swap with them, so the winner's column is
                            // still the one marked.
                            if(item.getTeam_A_id().equals(mData.getTeam_A_id())){
                                text2.append(a+"      ");
                                text2.append(string);
                                text3.setText(b);

                                switch (math(a,b)){
                                    case 0:
                                        break;
                                    case 1:
                                        text2.setTextColor(Color.parseColor("#6ed84e"));
                                        break;
                                    case -1:
                                        text3.setTextColor(Color.parseColor("#6ed84e"));
                                        break;
                                }
                            }else {
                                text3.append(a+"      ");
                                text3.append(string);
                                text2.setText(b);
                                switch (math(a,b)){
                                    case 0:
                                        break;
                                    case 1:
                                        text3.setTextColor(Color.parseColor("#6ed84e"));
                                        break;
                                    case -1:
                                        text2.setTextColor(Color.parseColor("#6ed84e"));
                                        break;
                                }
                            }
                            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0,0,0,1);
                            view.setLayoutParams(layoutParams);

                            ((LinearLayout)mRootView).addView(view);
                        }
                    }catch (NullPointerException e){
                        // Only a NullPointerException, such as one from a null list, is caught
                        // here. Rows already appended stay, and one placeholder row is added after
                        // them.
                        Log.i(LOG_TAG, "setMatchTeamToTeam+NullPointerException");
                        View view =mInflater.inflate(R.layout.fragment_match_info_statistics_item2,null);
                        TextView text2=(TextView)view.findViewById(R.id.match_info_statistics_item_2);
                        text2.setText("(暂无信息)");
                        ((LinearLayout)mRootView).addView(view);
                    }

                    // Runs last, after both sections are appended, so the pager height covers
                    // every row.
                    initHeight();
                }
            });
        }

        @Override
        public void setErrorMessage(final String message) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any exception thrown while showing the toast is swallowed and the message is
                    // dropped.
                    try{
                        ToastUtil.showShort(getActivity(),message);
                    }catch (Exception e){

                    }
                }
            });

        }

    }
}
