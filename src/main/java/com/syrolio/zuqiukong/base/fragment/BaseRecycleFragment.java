/*
 * Builds a swipe-to-refresh RecyclerView with an error view, then asks the subclass for an adapter
 * and a first request once the view exists. The adapter is shown bare until the first page
 * arrives. After that it is wrapped in an EndlessRecyclerViewAdapter that calls sendRequestData
 * when more items are wanted. First load, retry, refresh and load more all end in sendRequestData,
 * and the subclass answers through the three result methods.
 */
package com.syrolio.zuqiukong.base.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.RecycleBaseAdapter;
import com.syrolio.zuqiukong.base.view.EmptyView;

import java.util.List;

/**
 * 下拉刷新, 滑到底部加载更多的RecyclerView列表Fragment. mLastId是子类的分页游标
 */
public abstract class BaseRecycleFragment<T> extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected RecycleBaseAdapter mAdapter;
    protected EmptyView mErrorLayout;
    /**
     * Not touched here, so refreshing() keeps it; a subclass that restarts from the first page
     * must reset it itself.
     */
    protected String mLastId;

    /**
     * Null until the first successful load, so there is no load-more trigger before any data
     * arrives.
     */
    private EndlessRecyclerViewAdapter mLoadMoreAdapter;
    private Handler mHandle = new Handler();

    protected abstract RecycleBaseAdapter getAdapter();

    protected abstract void sendRequestData();

    /**
     * 视图创建后, 第一次请求之前调用
     */
    protected void onViewCreate() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_refresh_recycleview, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // LinearLayoutManager defaults to a vertical list, so subclasses need not supply a layout
        // manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mErrorLayout = (EmptyView) view.findViewById(R.id.error_layout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before getAdapter and the first request, so both see what it prepares.
        onViewCreate();
        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mErrorLayout.bindView(mRecyclerView);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.loading();
                // Retry keeps the current items and sends the request as it stands.
                sendRequestData();
            }
        });
        sendRequestData();
    }

    @Override
    public void onRefresh() {
    }

    /**
     * 数据返回成功, 追加到列表
     */
    protected void loadDataSuccess(List<T> list) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mErrorLayout.success();
        if (mLoadMoreAdapter == null) {
            mLoadMoreAdapter = new EndlessRecyclerViewAdapter(getActivity(), mAdapter,
                    new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            sendRequestData();
                        }
                    });
            // Replaces the adapter set in onViewCreated; from now on items are shown through the
            // wrapper.
            mRecyclerView.setAdapter(mLoadMoreAdapter);
        } else {
            // true, the counterpart of the false sent when a page comes back empty, lets further
            // pages be requested.
            mLoadMoreAdapter.onDataReady(true);
        }
    }

    /**
     * 正在刷新: 清空后重新请求
     */
    protected void refreshing() {
        mAdapter.cleanData();
        mAdapter.notifyDataSetChanged();
        sendRequestData();
    }

    /**
     * 网络出错, 可在请求线程调用
     */
    protected void netWorkError() {
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                mErrorLayout.empty();
            }
        });
    }

    /**
     * 数据加载成功但无数据返回
     */
    protected void loadDataCompleteNoData() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (mAdapter.getCount() == 0) {
            mErrorLayout.empty();
        } else if (mLoadMoreAdapter != null) {
            mLoadMoreAdapter.onDataReady(false);
        }
    }
}
