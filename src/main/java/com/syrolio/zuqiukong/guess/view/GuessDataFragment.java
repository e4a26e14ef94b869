/*
 * Shows the signed-in user's guessing statistics: total, correct, wrong and still-open counts, the
 * success rate, and a chart fed with the correct and wrong counts. onCreateView inflates the
 * layout and stores it in mRootView. onViewCreated then calls setUserGuessData, which reads the
 * figures straight from the cached AVUser and writes them into views looked up from mRootView.
 * With no user it hides the statistic sections and shows the no-data layout instead.
 */
package com.syrolio.zuqiukong.guess.view;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.widget.PicView;

public class GuessDataFragment extends Fragment {
    private final static String LOG_TAG = GuessDataFragment.class.getSimpleName();
    /**
     * Set in onCreateView. Every view lookup in setUserGuessData goes through it, so that method
     * needs onCreateView to have run first.
     */
    private View mRootView;
    private TextView guessTotal;
    private TextView guessRight;
    private TextView guessPoint;
    private TextView guessListTv;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.m_guess_data, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUserGuessData();
    }


    public void setUserGuessData() {
        // A null user is treated as signed out and sends control to the else branch below.
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            // The casts expect the stored fields to hold an Integer or a Double. Each value that
            // ValidateUtil.isEmpty rejects is replaced by zero below, so the subtraction, toString
            // and intValue calls always have a number to work on.
            Integer guessTotalCount = (Integer) currentUser.get("guess_total_count");
            Integer finishGuessTotalCount = (Integer) currentUser.get("finish_guess_total_count");
            Integer guessSuccessCount = (Integer) currentUser.get("guess_success_count");
            Double guess_success_rate = (Double) currentUser.get("guess_success_rate");
            if (ValidateUtil.isEmpty(guessTotalCount)) {
                guessTotalCount = new Integer(0);
            }
            if (ValidateUtil.isEmpty(finishGuessTotalCount)) {
                finishGuessTotalCount = new Integer(0);
            }
            if (ValidateUtil.isEmpty(guessSuccessCount)) {
                guessSuccessCount = new Integer(0);
            }
            if (ValidateUtil.isEmpty(guess_success_rate)) {
                guess_success_rate = new Double(0);
            }
            // The stored rate is treated as a fraction: 0.625 becomes 62.5 here, and intValue
            // later truncates it to "62%".
            guess_success_rate = guess_success_rate * 100;
            PicView pic = (PicView) mRootView.findViewById(R.id.m_guess_data_pic);
            // Wrong answers are derived as finished minus correct. With 10 finished and 6 correct,
            // the chart gets 6 and 4. The open count further down is total minus finished, so 14
            // total gives 4 without a result.
            pic.setDate(guessSuccessCount,finishGuessTotalCount-guessSuccessCount);

            ((TextView) mRootView.findViewById(R.id.m_guess_data_right_count)).setText(guessSuccessCount.toString());
            ((TextView) mRootView.findViewById(R.id.m_guess_data_sum_count)).setText(guessTotalCount.toString());
            ((TextView) mRootView.findViewById(R.id.m_guess_data_wrong_count)).setText(String.valueOf(finishGuessTotalCount-guessSuccessCount));
            ((TextView) mRootView.findViewById(R.id.m_guess_data_rate)).setText( String.valueOf(guess_success_rate.intValue())+"%");
            ((TextView) mRootView.findViewById(R.id.m_guess_data_no_result)).setText(String.valueOf(guessTotalCount-finishGuessTotalCount));
            // The check uses the value scaled to percent, so the threshold is 50 percent. A rate
            // of 49.9 shows "49%" and keeps the layout's default color.
            if(guess_success_rate>=50){
                ((TextView) mRootView.findViewById(R.id.m_guess_data_rate)).setTextColor(Color.parseColor("#a7d231"));
            }

        } else {
            // Signed-out state: the count, chart and open-count sections are hidden and only the
            // no-data layout stays visible.
            mRootView.findViewById(R.id.m_guess_data_count).setVisibility(View.GONE);
            mRootView.findViewById(R.id.m_guess_data_pic_layout).setVisibility(View.GONE);
            mRootView.findViewById(R.id.no_data_rl).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.m_guess_data_no_result_layout).setVisibility(View.GONE);
        }

    }


    private void initView() {


    }


}
