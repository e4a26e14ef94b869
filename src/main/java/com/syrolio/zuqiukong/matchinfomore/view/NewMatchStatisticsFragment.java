/*
 * Shows live statistics for the host activity's match through a MatchStatisticsUI built on the
 * inflated layout. Once the view exists, doWork shows the loading state and then, on a background
 * thread, fetches the head-to-head list followed by the statistics. The head-to-head result is
 * posted to the UI through a Handler as soon as it arrives. The statistics reach the UI in
 * onPostExecute.
 */
package com.syrolio.zuqiukong.matchinfomore.view;

import android.accounts.NetworkErrorException;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.entity.MatchStatistics;
import com.syrolio.zuqiukong.base.presenter.model.MatchInfoMoreModel;
import com.syrolio.zuqiukong.matchinfomore.ui.MatchStatisticsUI;

import java.util.List;

/**
 * 新的 实时数据界面
 * Description:UI和数据分离
 */
public class NewMatchStatisticsFragment extends Fragment {

    private final String LOG_TAG="NewMatchStatistics";

    private MatchStatisticsUI mUI;
    //数据

    /**
     * 比赛信息 外部传入
     */
    private MatchInfo mMatchInfo;

    /**
     * 比赛 id
     */
    private String mMatchId;

    /**
     * Returns this for chaining. It must be called before the view is created, because doWork
     * reads the team ids from this match.
     */
    public NewMatchStatisticsFragment setData(MatchInfo matchInfo){
        mMatchInfo=matchInfo;
        return this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.m_match_static,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUI = new MatchStatisticsUI(view);
        // Assumes the host is MatchInfoMoreMainActivity; any other host throws ClassCastException
        // here.
        mMatchId=((MatchInfoMoreMainActivity)getActivity()).getMatchId();

        doWork();
    }

    /**
     * Created when the fragment is constructed, so its runnables run on that thread's looper.
     */
    private Handler mHandler=new Handler();

    private void doWork(){


        new AsyncTask<Void,Void,MatchStatistics>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mUI.beforeLoading();
            }

            @Override
            protected MatchStatistics doInBackground(Void... params) {
                MatchStatistics data;
                try {

                    // Head-to-head is fetched first and posted right away, so it can appear before
                    // the statistics request finishes.
                    final List<MatchInfo> matchInfoList = MatchInfoMoreModel.getMatchTeamToTeam(mMatchInfo.getTeam_A_id(),mMatchInfo.getTeam_B_id());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUI.setMatchTeamToTeamData(matchInfoList,mMatchInfo);
                        }
                    });
                    data= MatchInfoMoreModel.getMatchStatistics(mMatchId);
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    return null;
                }catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
                return data;
            }
            @Override
            protected void onPostExecute(MatchStatistics matchStatistics) {
                super.onPostExecute(matchStatistics);
                // afterLoading runs even on failure, and setData then receives null.
                mUI.afterLoading();
                mUI.setData(matchStatistics);
            }
        }.execute();
    }

}
