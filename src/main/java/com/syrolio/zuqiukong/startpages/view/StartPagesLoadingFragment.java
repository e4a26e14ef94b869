/*
 * Builds the last page of the start-up pager: the football image plays an entry animation, and the
 * first tap on it plays a click animation. When that ends, an end animation runs, and when that
 * ends the user is sent on. If no hot team is stored in ZqkongDB, the user goes to the channel's
 * StartPage destination; otherwise they go to the home team screen. The start button skips the
 * ball sequence and calls the channel's toActvity directly. The channel object is fetched from
 * ChannelClassUtil first, and it decides which views are visible before any animation starts.
 */
package com.syrolio.zuqiukong.startpages.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.channel.ChannelClassUtil;
import com.syrolio.zuqiukong.channel.startpage.StartPage;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;

/**
 * 开始页的最后一页
 */
public class StartPagesLoadingFragment extends Fragment {
    
    /**
     * Set on the first tap of the ball and never cleared here, so later taps do nothing and the
     * navigation at the end of the sequence runs at most once per view.
     */
    private  boolean mIsClick ;
    
    private View mRootView ;

    private final String LOG_TAG = "StartPagesLoading";

    // 足球动图以及开始按钮
    private ImageView mFootBall ,mStartBut;
    
    // 正在加载View
    private TextView mLoadingText ;

    // 开始页Channel
    private StartPage mStartPageChannel ;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        {
            // Channel-specific StartPage implementation; it decides which of the loading text,
            // ball and start button start out visible and where the start button leads.
            mStartPageChannel = (StartPage) ChannelClassUtil.getChannelClass(StartPage.class);
            
            // Inflated with attachToRoot false because the fragment framework attaches the
            // returned view itself.
            mRootView = inflater.inflate(R.layout.startpages_loading_fragment, container, false);
            
            mFootBall = (ImageView) mRootView.findViewById(R.id.startpages_loading_football) ;

            mStartBut = (ImageView) mRootView.findViewById(R.id.tv_start);

            // 正在加载...
            mLoadingText = (TextView) mRootView.findViewById(R.id.startpages_loading_text) ;

            // Must run after all three views are looked up, since the channel receives them as
            // arguments to hide.
            mStartPageChannel.firstHideIcon(mLoadingText, mFootBall, mStartBut);
            
            // 小米Flavor的Logo
            if("sogou".equals("xiaomi")) {
                mRootView.findViewById(R.id.startpages_loading_flavor_logo).setVisibility(View.VISIBLE);
            }




            // The button goes straight to the channel destination without waiting for any
            // animation.
            mStartBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStartPageChannel.toActvity(getActivity());
                }
            });
            // 载入动画
            Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_football);
            // Declared final so the anonymous listeners below can start them; the sequence is
            // entry, then click on tap, then end.
            final Animation onclickAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_football_onclick);
            final Animation endAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_football_end);
            
            
            // 动画监听 点击动画之后 如下事件
            onclickAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Chains the click animation into the end animation, so navigation waits for
                    // both to finish.
                    mFootBall.startAnimation(endAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    
                }
            });

            endAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // With no hot team chosen, the channel's StartPage decides where to go.
                    // Otherwise the home team's id, club name and type come from the database. The
                    // hosting activity is then finished so Back does not return to the start
                    // pages.
                    if (!ZqkongDB.getInstance(getActivity()).getHotTeamIsChecked()) {
                        StartPage startPage = (StartPage) ChannelClassUtil.getChannelClass(StartPage.class);
                        startPage.toActvity(getActivity());
                    } else {
                        Team team = ZqkongDB.getInstance(getActivity()).getHomeTeam();
                        NewHomeTeamMainActivity.actionStart(getActivity(), team.getTeam_id(), team.getClub_name(), team.type);
                        getActivity().finish();
                    }
                    
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            
            // 显示足球运动图
            mFootBall.startAnimation(startAnimation);
            
            // 足球图标点击事件
            mFootBall.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(!mIsClick) {
                        mIsClick = true ;
                        // The first tap only starts the click animation; the listeners above carry
                        // the rest of the sequence.
                        mFootBall.startAnimation(onclickAnimation);
                    }
                    
                }
            });

        }
        
         
        return mRootView;
    }
}
