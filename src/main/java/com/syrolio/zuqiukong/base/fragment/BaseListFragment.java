/*
 * Sets up a swipe-to-refresh ListView with load-more and an error view, then asks the subclass for
 * an adapter and a first request once the view exists. Every request path (first load, load more,
 * retry from the error view and refreshing()) ends in the subclass's sendRequestData. The subclass
 * reports back through the three result methods, which append rows, end loading, or switch to the
 * empty view.
 */
package com.syrolio.zuqiukong.base.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.ListBaseAdapter;
import com.syrolio.zuqiukong.base.view.EmptyView;
import com.syrolio.zuqiukong.guess.view.widget.LoadListView;

import java.util.List;

/**
 * 下拉刷新, 上拉加载更多的列表Fragment. 子类提供适配器和请求, 结果通过loadDataSuccess,
 * loadDataCompleteNoData或netWorkError返回
 */
public abstract class BaseListFragment<T> extends Fragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, LoadListView.LoadListerer {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected LoadListView mListView;
    protected ListBaseAdapter mAdapter;
    protected EmptyView mErrorLayout;

    /**
     * Bound to the Looper of the thread that creates the fragment; netWorkError depends on that
     * being the UI thread.
     */
    private Handler mHandle = new Handler();

    /**
     * 返回给列表适配数据的Adapter
     */
    protected abstract ListBaseAdapter<T> getAdapter();

    /**
     * 执行网络请求
     */
    protected abstract void sendRequestData();

    /**
     * An overriding layout must still hold the three ids looked up below, with matching view
     * types, or the casts or the setup calls fail.
     */
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview;
    }

    /**
     * 在第一次请求之前初始化参数
     */
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mListView = (LoadListView) view.findViewById(R.id.listview);
        mErrorLayout = (EmptyView) view.findViewById(R.id.error_layout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the adapter is fetched and the first request is sent, so both see what it
        // sets.
        initData();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setInterface(this);
        mListView.setOnItemClickListener(this);
        mErrorLayout.bindView(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.loading();
                requestData(true);
            }
        });
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
        // The adapter is set before this first request, so its results never find mAdapter null.
        requestData(true);
    }

    @Override
    public void load() {
        requestData(true);
    }

    /**
     * 外在需求请求数据
     */
    protected void requestData(boolean refresh) {
        // refresh is not used; every caller reaches sendRequestData the same way, so paging state
        // belongs to the subclass.
        sendRequestData();
    }

    /**
     * Empty, so a swipe starts no request unless a subclass overrides it; refreshing() is the
     * helper that clears and reloads.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    /**
     * 数据返回成功, 追加到列表
     */
    protected void loadDataSuccess(List<T> list) {
        // Touches views directly, so call it on the UI thread; rows are appended, never replaced.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mListView.loadingComplete();
        mErrorLayout.success();
    }

    /**
     * 正在刷新: 清空后重新请求
     */
    protected void refreshing() {
        mAdapter.cleanData();
        mAdapter.notifyDataSetChanged();
        requestData(true);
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
        // With no rows yet the empty view shows; otherwise the loaded rows stay and the list only
        // stops offering more.
        if (mAdapter.getCount() == 0) {
            mErrorLayout.empty();
        } else {
            mListView.noMoreData();
        }
    }
}
