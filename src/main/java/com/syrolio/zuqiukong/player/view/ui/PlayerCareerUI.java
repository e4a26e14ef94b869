/*
 * Fills the career section of a person's detail screen by inflating one row per team spell into
 * the m_playercareer_layout container. setType hides either the coach or the player sub-layout.
 * The caller then appends rows with the matching add method, or calls setEmptyView when there is
 * nothing to list.
 */
package com.syrolio.zuqiukong.player.view.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;

public class PlayerCareerUI implements NewBaseUiInterface {

    private LayoutInflater mInflater;
    private View mRootView;
    private ImageView noneCareerIv;
    private TextView noneCareerTv;
    private Context mContext;
    public static final int TYPE_COACH = 0;
    public static final int TYPE_PLAYER = 1;
    /**
     * The inflater and the context both come from the view passed in; that view must contain
     * m_playercareer_layout, which is cast to ViewGroup whenever rows are added.
     */
    public PlayerCareerUI(View rootView) {
        mInflater = LayoutInflater.from(rootView.getContext());
        mContext = rootView.getContext();
        mRootView = rootView.findViewById(R.id.m_playercareer_layout);
        noneCareerIv = (ImageView) rootView.findViewById(R.id.iv_none_career);
        noneCareerTv = (TextView) rootView.findViewById(R.id.tv_none_career);
    }

    /**
     * TYPE_COACH hides the player sub-layout, and any other value is treated as a player and hides
     * the coach one. Nothing is made visible again, so calling this twice with different types
     * leaves both hidden.
     */
    public void setType(int type){
        if (type == TYPE_COACH){
            mRootView.findViewById(R.id.m_playercareer_layout_player).setVisibility(View.GONE);
        }else {
            mRootView.findViewById(R.id.m_playercareer_layout_coach).setVisibility(View.GONE);
        }


    }

    public void addCoachCareerInfo(String teamName,String startTime,String endTime){
        // Inflating with the container as parent but attachToRoot false gives the row the
        // container's layout params; addView then appends it, so rows appear in the order they
        // were added.
        View view = mInflater.inflate(R.layout.fragment_player_detail_career_item_coach, (ViewGroup) mRootView,
                false);
        ((TextView) view.findViewById(R.id.m_playercareer_team_name)).setText(teamName);
        ((TextView) view.findViewById(R.id.m_playercareer_team_starttime)).setText(startTime);
        ((TextView) view.findViewById(R.id.m_playercareer_team_endtime)).setText(endTime);
        ((ViewGroup) mRootView).addView(view);
    }

    public void addPlayerCareerInfo(String seaso_name,String teamName, String shotTime, String bigin, String asistance) {
        View view = mInflater.inflate(R.layout.fragment_player_detail_career_item_players, (ViewGroup) mRootView,
                false);

        ((TextView) view.findViewById(R.id.m_playercareer_team_seaso_name)).setText(seaso_name);
        ((TextView) view.findViewById(R.id.m_playercareer_team_name)).setText(teamName);
        ((TextView) view.findViewById(R.id.m_playercareer_team_in)).setText(shotTime);
        ((TextView) view.findViewById(R.id.m_playercareer_team_goals)).setText(bigin);
        ((TextView) view.findViewById(R.id.m_playercareer_team_assist)).setText(asistance);
        ((ViewGroup) mRootView).addView(view);
    }

    @Override
    public void beforeLoading() {

    }

    @Override
    public void afterLoading() {

    }

    @Override
    public void errorMessage(int code, String errorMessage) {

    }

    /**
     * Only turns the placeholder icon and text on; rows already added stay in place.
     */
    public void setEmptyView() {
        noneCareerIv.setVisibility(View.VISIBLE);
        noneCareerTv.setVisibility(View.VISIBLE);
    }
}
