/*
 * Shows a person's honours by appending one inflated row per trophy to the m_player_layout
 * container. An empty-state icon and text cover the case of no honours, and load errors appear as
 * a short toast.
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
import com.syrolio.zuqiukong.common.utils.ToastUtil;

/**
 * 球员荣誉
 */
public class PlayerHonorUI implements NewBaseUiInterface {

    private LayoutInflater mInflater;
    private View mRootView;
    private Context mContext;
    private ImageView noneHonorIv;
    private TextView noneHonorTv;

    /**
     * All views are looked up inside the given rootView, so the container and placeholders are
     * resolved only within that subtree.
     */
    public PlayerHonorUI(View rootView) {
        mInflater = LayoutInflater.from(rootView.getContext());
        mContext = rootView.getContext();
        mRootView = rootView.findViewById(R.id.m_player_layout);
        noneHonorIv = (ImageView) rootView.findViewById(R.id.iv_none_honor);
        noneHonorTv = (TextView) rootView.findViewById(R.id.tv_none_honor);
    }

    /**
     * teamName goes to the club-name view and honerName to the team-name view; each call appends
     * one row after any earlier ones.
     */
    public void addHonorInfo(String teamName, String seaso_name, String honerName, String win) {
        View view = mInflater.inflate(R.layout.fragment_player_detail_honor_item, (ViewGroup) mRootView,
                false);

        ((TextView) view.findViewById(R.id.m_player_team_seaso_name)).setText(seaso_name);
        ((TextView) view.findViewById(R.id.m_player_clob_name)).setText(teamName);
        ((TextView) view.findViewById(R.id.m_player_team_name)).setText(honerName);
        ((TextView) view.findViewById(R.id.m_player_team_win)).setText(win);
        ((ViewGroup) mRootView).addView(view);
    }

    @Override
    public void beforeLoading() {
    }

    @Override
    public void afterLoading() {
    }

    @Override
    public void errorMessage(final int errorCode, final String message) {
        // Uses the application context, so the toast does not depend on the lifetime of the view's
        // own context.
        ToastUtil.showShort(mContext.getApplicationContext(), message);
    }

    public void setEmptyView() {
        noneHonorIv.setVisibility(View.VISIBLE);
        noneHonorTv.setVisibility(View.VISIBLE);
    }
}
