/*
 * Shows the player transfers for the competition chosen on the match detail screen. onCreateView
 * inflates the layout, looks up the views, reads the competition id from the activity's static
 * field and asks the presenter for transfers. The presenter answers through the inner adapter
 * class, which hides the spinner and then either fills the list or shows the empty layout. The
 * competition id is shared state, so the activity must have stored it before this fragment builds
 * its view.
 */
package com.syrolio.zuqiukong.allmatchdetail.view;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatchdetail.view.adapter.AllMatchDetailTransferAdapter;
import com.syrolio.zuqiukong.base.entity.BallTeamPersonList;
import com.syrolio.zuqiukong.base.entity.PersonTransfer;
import com.syrolio.zuqiukong.base.presenter.MatchInfoMorePresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.BallTeamPersonViewInterface;
import com.syrolio.zuqiukong.base.presenter.viewinterface.MatchInfoMoreViewInterfaceAdapter;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AllMatchDetailTransferFragment extends Fragment implements BallTeamPersonViewInterface {
    /**
     * Created on the thread that constructs the fragment, so posted toasts run on that thread's
     * looper rather than on the caller's thread.
     */
    private Handler handler = new Handler();
    private MatchInfoMorePresenter matchInfoMorePresenter;
    private View view;
    private ListView lv;
    private String competitionId;
    private AllMatchDetailTransferAdapter adapter;
    private ProgressWheel mProgressBar;
    private LinearLayout detailTransferTitlebar;
    private RelativeLayout noneTransferLayout;
    private RelativeLayout allRl;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_match_detail_transfer, container, false);
        finViewById();
        // This static field is written in MatchDetailActivity.onCreate, so reading it here relies
        // on the activity having been created first.
        competitionId = MatchDetailActivity.allMatchCompetitionId;
        MatchInfoMoreAdapter matchInfoMoreAdapter = new MatchInfoMoreAdapter();
        matchInfoMorePresenter = new MatchInfoMorePresenter(getActivity(),
                matchInfoMoreAdapter);
        // The result arrives later through MatchInfoMoreAdapter.setPersonTransfer, so the view is
        // returned with only the spinner showing.
        matchInfoMorePresenter.initPersonTransfer(competitionId);

        return view;

    }
    private void finViewById(){
        lv = (ListView)view.findViewById(R.id.lv_detail_transfer);
        detailTransferTitlebar = (LinearLayout)view.findViewById(R.id.detail_transfer_titlebar);
        noneTransferLayout = (RelativeLayout)view.findViewById(R.id.none_transfer_layout);
        allRl = (RelativeLayout)view.findViewById(R.id.all_rl);
        mProgressBar = (ProgressWheel)view.findViewById(R.id.progressbar);
        // The spinner stays visible until setPersonTransfer hides it, whatever the result.
        mProgressBar.setVisibility(View.VISIBLE);
    }
    @Override
    public void setErrorMessage(final String message) {
        // Posting moves the toast onto the handler's thread, so this can be called from a
        // background callback.
        handler.post(new Runnable() {
                          public void run() {
            try {
                ToastUtil.showShort(getActivity(),message);
            } catch (Exception e) {

            }
            }
        });
    }

    @Override
    public void setBallTeamPersonList(List<BallTeamPersonList> ballTeamPersonList) {

    }
    private class MatchInfoMoreAdapter extends MatchInfoMoreViewInterfaceAdapter {
        @Override
        public void setPersonTransfer(List<PersonTransfer> personTransferList) {
            mProgressBar.setVisibility(View.GONE);
            if(ValidateUtil.isNotEmpty(personTransferList)){
                adapter = new AllMatchDetailTransferAdapter(getActivity(),personTransferList);
                lv.setAdapter(adapter);
            }else{
                detailTransferTitlebar.setVisibility(View.INVISIBLE);
                noneTransferLayout.setVisibility(View.VISIBLE);
                allRl.setBackgroundColor(Color.parseColor("#F0F0F0"));
            }
        }

        @Override
        public void setErrorMessage(final String message) {
            handler.post(new Runnable() {
                public void run() {
                    try {
                        ToastUtil.showShort(getActivity(),message);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AllMatchDetailTransferFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllMatchDetailTransferFragment");
    }
}
