/*
 * Opens a team's fairground screen for a team id passed in the intent, loads its entries off the
 * main thread and shows them in a pull-to-refresh list. newActivity checks the id before
 * launching, and onCreate reads the id before building the toolbar and starting the first load.
 * doWork runs the load on an AsyncTask, converts the server result with dataConversion, and hands
 * the rows to a new FairgroundRecyclerAdapter. Each pull-to-refresh calls doWork again, so every
 * refresh builds a fresh task and adapter.
 */
package com.syrolio.zuqiukong.fairground.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.model.FairgroundModel;
import com.syrolio.zuqiukong.fairground.model.entity.FairgroundList;
import com.syrolio.zuqiukong.fairground.view.ui.FairgroundUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 球会会场activity
 */
public class FairgroundActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Intent extra key; newActivity writes it and onCreate reads it back.
     */
    public static final String KEY_TEAMID = "KEY_TEAMID";   //teamId
    private String mTeamId;
    private FairgroundUI mUI;

    /**
     * 启动此Activity
     */
    public static void newActivity(Context context,String teamId) {
        // An empty team id shows a toast and does not start the activity.
        if (ValidateUtil.isEmpty(teamId)){
            ToastUtil.showShort(context,"球队id空");
        }else{
            Intent intent = new Intent(context, FairgroundActivity.class);
            intent.putExtra(KEY_TEAMID,teamId);
            context.startActivity(intent);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The UI object must exist before the refresh listener and toolbar color are set on it.
        mUI = new FairgroundUI(this);
        mUI.setSwipeRefreshListener(this); // 设置下拉容器
        // mTeamId is read before setToolBarColor and doWork, since both depend on it.
        mTeamId = getIntent().getStringExtra(KEY_TEAMID); //取得teamId
        mUI.setToolBarColor(mTeamId);

        doWork();
    }

    /**
     * 初始化数据
     */
    private void doWork(){
        // 拉取数据
        new AsyncTask<Object,Object,List<FairgroundList.MyFairgroundList>>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // beforeLoading is paired with afterLoading in onPostExecute, which runs whether
                // or not data arrived.
                mUI.beforeLoading();
            }

            @Override
            protected void onPostExecute(List<FairgroundList.MyFairgroundList> datas) {
                super.onPostExecute(datas);
                mUI.afterLoading();
                // A null or empty result, from any failure, a finished activity or a non-1 state,
                // still gets an adapter with null data so the list is replaced, then the no-data
                // view.
                if (ValidateUtil.isNotEmpty(datas)){
                    mUI.setAdapter(new FairgroundRecyclerAdapter(datas,mTeamId));
                }else {
                    mUI.setAdapter(new FairgroundRecyclerAdapter(null,mTeamId)); //设置空数据的情况
                    mUI.setNoData();
                }
            }

            @Override
            protected List<FairgroundList.MyFairgroundList> doInBackground(Object[] params) {
                // Stays null unless the server state is 1 and the activity is still running.
                List<FairgroundList.MyFairgroundList> resultData = null;
                try {
                    FairgroundList dataFromServer = FairgroundModel.getFairgroundList(mTeamId
                            , AVUser.getCurrentUser() == null ? null : AVUser.getCurrentUser().getObjectId());
                    if (FairgroundActivity.this!=null && !FairgroundActivity.this.isFinished()){
                        if (1 == dataFromServer.state){
                            resultData = FairgroundActivity.dataConversion(dataFromServer); // 视图显示数据转换
                        }
                    }
                } catch (NetworkErrorException e) {
                    toastMessageOnUiThread(e);
                } catch (Exception e){  //抓取服务端返回数据的任何异常
                    toastMessageOnUiThread("数据异常");
                }

                return resultData;
            }
        }.execute();
    }

    /**
     * 将服务端的数据转换、格式化为recycleView adapter使用的数据,按level降序排列
     */
    public static List<FairgroundList.MyFairgroundList> dataConversion(FairgroundList dataFromServer){
        // Entries from funguess, trick and homegoods are merged into one list in that order before
        // sorting.
        List<FairgroundList.MyFairgroundList> mydatas = new ArrayList<>(20); // 初始容量

        if (ValidateUtil.isNotEmpty(dataFromServer.data)){
          if(ValidateUtil.isNotEmpty(dataFromServer.data.funguess)){
              for (FairgroundList.FunGuess funGuess:dataFromServer.data.funguess){
                  mydatas.add(new FairgroundList.MyFairgroundList(funGuess));
              }
          }
            if(ValidateUtil.isNotEmpty(dataFromServer.data.trick)){
                for (FairgroundList.Trick trick:dataFromServer.data.trick){
                    mydatas.add(new FairgroundList.MyFairgroundList(trick));
                }
            }
            if(ValidateUtil.isNotEmpty(dataFromServer.data.homegoods)){
                for (FairgroundList.HomeGoods homeGoods:dataFromServer.data.homegoods){
                    mydatas.add(new FairgroundList.MyFairgroundList(homeGoods));
                }
            }
        }

        // Reversing an ascending level comparator sorts by level descending, e.g. levels 1, 3, 2
        // become 3, 2, 1; Collections.sort is stable, so equal levels keep the funguess, trick,
        // homegoods order.
        Collections.sort(mydatas,Collections.reverseOrder(new Comparator<FairgroundList.MyFairgroundList>() {
            @Override
            public int compare(FairgroundList.MyFairgroundList lhs, FairgroundList.MyFairgroundList rhs) {
                return lhs.level<rhs.level?-1:(lhs.level>rhs.level?1:0);
            }
        }));


        return mydatas;
    }


    @Override
    public void onRefresh() {
        // A refresh reloads everything through the same path as the first load.
        doWork();
    }

}
