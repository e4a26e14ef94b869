/*
 * Headline news tab: it inflates its layout and hands loading and list building to
 * NewsMainPresenter, which calls back through NewsMainUI. Pull-to-refresh is allowed only when the
 * presenter enables it and the host toolbar is fully expanded. The toolbar state arrives as a
 * ToolBarOffsetChangedEvent on EventBus while the fragment is started.
 */
package com.syrolio.zuqiukong.news.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.news.event.ToolBarOffsetChangedEvent;
import com.syrolio.zuqiukong.news.presenter.NewsMainPresenter;

import de.greenrobot.event.EventBus;

/**
 * 资讯头条页: 轮播图、视频入口和新闻列表, 数据由NewsMainPresenter加载
 */
public class NewMainFragment extends Fragment implements NewsMainPresenter.NewsMainUI, SwipeRefreshLayout.OnRefreshListener {
    public static final String KEY_TYPE = "key_type";

    private View mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProgressWheel mProgressWheel;
    private NewsMainPresenter mPresenter;
    /**
     * 工具栏是否完全展开, 只有展开时才允许下拉刷新
     */
    private boolean mToolBarOpen = true;

    /**
     * The category type is kept in the arguments so that getType still works after the fragment is
     * recreated.
     */
    public static NewMainFragment newInstance(String type) {
        NewMainFragment fragment = new NewMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.m_news_main_fragment, container, false);
        // 构造时即调用init()并开始加载
        mPresenter = new NewsMainPresenter(getActivity(), this, this);
        return mRootView;
    }

    @Override
    public void onStart() {
        // Registered in onStart and removed in onStop, so toolbar events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Called by EventBus for each posted ToolBarOffsetChangedEvent. The flag is stored so that a
     * later setRefreshEnable can combine it with the presenter's state.
     */
    public void onEvent(ToolBarOffsetChangedEvent tbEvent) {
        mToolBarOpen = tbEvent.openRefresh;
        mSwipeRefreshLayout.setEnabled(tbEvent.openRefresh);
    }

    @Override
    public void onDestroyView() {
        // 停止轮播计时器
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void init() {
        // Runs from the presenter constructor inside onCreateView, so the views come from
        // mRootView, not from getView().
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefreshlayout);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mProgressWheel = (ProgressWheel) mRootView.findViewById(R.id.anim_progress);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void onRefresh() {
        mPresenter.onRefresh();
    }

    @Override
    public void showProgressBar() {
        mProgressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mProgressWheel.setVisibility(View.GONE);
        // Also stops the pull-to-refresh spinner, so a finished load ends both kinds of progress.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        // Both must be true: if the presenter enables refresh while the toolbar is collapsed, the
        // swipe stays disabled until an event reports the toolbar open.
        mSwipeRefreshLayout.setEnabled(enable && mToolBarOpen);
    }

    @Override
    public String getType() {
        // Reads the type saved by newInstance; without that argument bundle getArguments() is
        // null.
        return getArguments().getString(KEY_TYPE);
    }

    @Override
    public void errorMessage(int errorType, String msg) {
        ToastUtil.showShort(getActivity(), msg);
    }
}
