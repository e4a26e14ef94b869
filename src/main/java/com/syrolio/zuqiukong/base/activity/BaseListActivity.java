/*
 * Base for list screens that page data into a LoadListView inside a SwipeRefreshLayout, with an
 * EmptyView for loading, empty and error states. onCreate binds the views from the layout and then
 * runs initData and initView; initView wires the listeners, sets up the toolbar and sends the
 * first request. Subclasses supply the title, the adapter and sendRequestData, and report back
 * through loadDataSuccess, loadDataCompleteNoData or netWorkError. Results are appended, so a
 * refresh must clear the adapter before it reloads.
 */
package com.syrolio.zuqiukong.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.ListBaseAdapter;
import com.syrolio.zuqiukong.base.view.EmptyView;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.guess.view.widget.LoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseListActivity<T> extends NewBaseActivity implements AdapterView.OnItemClickListener
        , SwipeRefreshLayout.OnRefreshListener, LoadListView.LoadListerer {


    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected LoadListView mListView;
    protected ListBaseAdapter mAdapter;
    private Toolbar mToolbar;
    protected EmptyView mErrorLayout;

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
    protected abstract ListBaseAdapter<T> getAdapter();

    /**
     * 执行网络请求
     */
    protected abstract void sendRequestData();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pull_refresh_listview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mListView = (LoadListView) findViewById(R.id.listview);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mErrorLayout = (EmptyView) findViewById(R.id.error_layout);
        initData();
        initView();
    }

    @Override
    public void load() {
        requestData(true);
    }

    @Override
    public void initView() {

        //设置SwipeRefrshLayout监听事件
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //设置加载更多监听接口
        mListView.setInterface(this);
        //绑定错误页
        mErrorLayout.bindView(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //设置toolbar的title
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(getToolBarTitle());
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }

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
        LogUtil.d("BaseListActivity", "inRequestData");
        //给ListView设置适配
        mAdapter = getAdapter();
        if(mAdapter != null){

            mListView.setAdapter(mAdapter);
        }else{
            mAdapter = getAdapter();
            mListView.setAdapter(mAdapter);
        }



    }


    protected Toolbar getToobar(){
        return mToolbar;
    }

    /**
     * 外在需求请求数据
     * @param refresh boolean
     */
    protected void requestData(boolean refresh) {
        sendRequestData();
    }

    @Override
    public void onRefresh() {
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    /**
     * 数据返回成功
     */
    protected void loadDataSuccess(List<T> list) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mListView.loadingComplete();
        mErrorLayout.success();
    }

    /**
     * 正在刷新
     */
    protected void refreshing() {
        // Clears first because loadDataSuccess only appends; without this, a pull-to-refresh would
        // duplicate the existing rows.
        mAdapter.cleanData();
        mAdapter.notifyDataSetChanged();
        requestData(true);
    }

    /**
     * 网络出错
     */
    protected void netWorkError() {
        // Posted through mHandle so this may be called from a request thread. The Handler was
        // built without a Looper argument while the activity was constructed, so the runnable runs
        // on that thread's looper.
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
        // With nothing shown yet, an empty reply means an empty screen; with rows already shown,
        // it means the last page was reached, so only the list footer changes.
        if (mAdapter.getCount() == 0) {
            mErrorLayout.empty();
        } else {
            mListView.noMoreData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计部分
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }


    /**
     * Field initializers run at construction wherever they are written, so mHandle exists before
     * any callback can use it.
     */
    private Handler mHandle = new Handler() {
    };
}
