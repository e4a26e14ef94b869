/*
 * Base for list screens that page data into a vertical RecyclerView inside a SwipeRefreshLayout,
 * with an EmptyView for loading and empty states. onCreate binds the views, sets the layout
 * manager and toolbar, and then runs initData and initView, which attaches the subclass adapter
 * and sends the first request. On the first successful load the adapter is wrapped in an
 * EndlessRecyclerViewAdapter whose load-more callback requests the next page; later loads append
 * to the same adapter. Subclasses supply the title, the adapter and sendRequestData, and report
 * back through loadDataSuccess, loadDataCompleteNoData or netWorkError.
 */
package com.syrolio.zuqiukong.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.RecycleBaseAdapter;
import com.syrolio.zuqiukong.base.view.EmptyView;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;

import java.util.List;

public abstract class BaseRecycleActivity<T> extends NewBaseActivity implements AdapterView.OnItemClickListener
        , SwipeRefreshLayout.OnRefreshListener {


    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;
    protected RecycleBaseAdapter mAdapter;
    private Toolbar mToolbar;
    public EmptyView mErrorLayout;

    /**
     * 返回toolbar上的title
     *
     * @return String
     */
    protected abstract String getToolBarTitle();

    /**
     * 返回给列表适配数据的Adapter
     *
     * @return Adapter
     */
    protected abstract RecycleBaseAdapter getAdapter();

    /**
     * 执行网络请求
     */
    protected abstract void sendRequestData();


    /**
     * True until the first loadDataSuccess. It guards the one-time wrapping in the load-more
     * adapter and is not reset by refreshing.
     */
    private boolean mIsFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pull_refresh_recycleview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Vertical linear layout; RecyclerView needs a layout manager set before it can show any
        // rows.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mErrorLayout = (EmptyView) findViewById(R.id.error_layout);

        //设置toolbar的title
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(getToolBarTitle());
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }
        initData();
        initView();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {

    }


    /**
     * Wraps mAdapter to add a load-more row. After the first successful load, this is the adapter
     * the RecyclerView shows.
     */
    private EndlessRecyclerViewAdapter mLoadMoreAdapter;

    @Override
    public void initView() {

        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);
        //设置SwipeRefrshLayout监听事件
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //绑定错误页
        mErrorLayout.bindView(mRecyclerView);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //错误页面点击监听事件
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mErrorLayout.loading();
                requestData(true);
            }
        });

        //初次进入启动请求数据
        requestData(true);
    }

    /**
     * 数据返回成功
     */
    protected void loadDataSuccess(List<T> list) {
        if (mIsFirst) {
            if(mAdapter != null){
                // The endless adapter asks for more when its load-more row is reached. The request
                // reuses requestData, and its result comes back through loadDataSuccess.
                mLoadMoreAdapter = new EndlessRecyclerViewAdapter(this, mAdapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        LogUtil.d("OnlinePersonListActivity", "inonLoadMoreRequested");
                        requestData(true);
                    }
                });
            }
            mRecyclerView.setAdapter(mLoadMoreAdapter);
            mIsFirst = false;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mErrorLayout.success();
        // Passing true keeps load-more requests enabled after each page; loadDataCompleteNoData
        // passes false to stop them.
        mLoadMoreAdapter.onDataReady(true);
    }

    /**
     * 正在刷新
     */
    protected void refreshing() {
        mAdapter.cleanData();
        mAdapter.notifyDataSetChanged();
        // Hidden until data returns so the cleared list is not shown; loadDataSuccess and
        // loadDataCompleteNoData make it visible again.
        mRecyclerView.setVisibility(View.INVISIBLE);
        requestData(true);
    }

    /**
     * 网络出错
     */
    protected void netWorkError() {
        // Posted through mHandle, which was created without a Looper argument during construction,
        // so the view changes run on that thread's looper even when this is called from a request
        // thread.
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
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        // No rows at all means an empty screen; otherwise the reply marks the last page and
        // load-more is turned off.
        if (mAdapter.getCount() == 0) {
            mErrorLayout.empty();
        } else {

            mLoadMoreAdapter.onDataReady(false);
        }
    }

    /**
     * 外在需求请求数据
     * @param refresh boolean
     */
    protected void requestData(boolean refresh) {
        // The refresh flag is ignored; every call just runs sendRequestData, so any page or offset
        // state lives in the subclass.
        sendRequestData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private Handler mHandle = new Handler() {
    };
}
