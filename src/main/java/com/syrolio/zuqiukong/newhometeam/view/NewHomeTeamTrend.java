/*
 * Shows a team's activity feed. A background task loads a match picked from the team's schedule, a
 * headline and a first page of posts, then hands them through a Handler to a fresh
 * RecyclerViewAdapter wrapped in an endless-scroll adapter. Scrolling to the end loads further
 * pages, using mLastId (the idstr of the last post received) as the cursor; pull-to-refresh resets
 * that cursor to "0" and rebuilds the adapter. After each full load the last chat-room message is
 * queried and shown in the fairground row. The adapter shows the optional match row first, then
 * the fairground row, then one row per post.
 */
package com.syrolio.zuqiukong.newhometeam.view;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.AVIMException;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.BallTeamMatchInfo;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.fragment.BaseFragment;
import com.syrolio.zuqiukong.chatroom.AVImClientManager;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.model.NewHomeTeamModel;
import com.syrolio.zuqiukong.newhometeam.model.entity.HeadLine;
import com.syrolio.zuqiukong.newhometeam.model.entity.WeiboNews;
import com.syrolio.zuqiukong.newhometeam.view.ui.NewHomeTeamTrendUI;
import com.syrolio.zuqiukong.news.event.ToolBarOffsetChangedEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
public class NewHomeTeamTrend extends BaseFragment {

    /**
     * Paging cursor for the post feed. "0" requests the first page, and after each non-empty page
     * it becomes the idstr of that page's last post. It is reset before every full reload.
     */
    private String mLastId = "0";

    private NewHomeTeamTrendUI mUI;
    /**
     * Created in onViewCreated on the main thread, so runnables posted to it run on the UI thread;
     * background code reaches the adapter only through it. It is null until the view exists.
     */
    private Handler mHandler;
    /**
     * Replaced by a new instance on every full load; loadMoreData compares against this field to
     * drop pages that were meant for an older instance.
     */
    private RecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Wraps mRecyclerViewAdapter to add the load-more footer; attachLoadMoreAdapter rebuilds it on
     * each full load and installs it as the list's adapter.
     */
    private EndlessRecyclerViewAdapter mLoadMoreAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.m_newhometeam_trend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUI = new NewHomeTeamTrendUI(view);
        mHandler = new Handler();
        // Resetting the cursor before the first load makes the first request ask for the first
        // page even if this fragment instance kept an older value.
        mLastId = "0";
        doWork();
        // Pull-to-refresh restarts from the first page; doWork swaps in a new adapter, so the old
        // rows are dropped rather than merged with the new ones.
        mUI.setRecyclerViewOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLastId = "0";
                doWork();
            }
        });
    }

    /**
     * Reads the team from the host activity, which must be a NewHomeTeamMainActivity or the cast
     * fails. When the fragment is detached it yields "", and requests go out with that empty id.
     */
    public String getTeamId() {
        return getActivity() == null ? "" : ((NewHomeTeamMainActivity) getActivity()).getTeamId();
    }

    public String getTeamName() {
        return getActivity() == null ? "" : ((NewHomeTeamMainActivity) getActivity()).getTeamName();
    }

    /**
     * Runs the runnable on the UI thread via mHandler; calling this before onViewCreated would hit
     * a null handler.
     */
    public void runOnUiThread(Runnable run) {
        mHandler.post(run);
    }

    /**
     * The toast goes through the activity and is silently dropped when the fragment is detached,
     * so background code can report errors without its own null check.
     */
    public void sendMessageRunOnUiThread(final String msg) {
        NewHomeTeamMainActivity activity = (NewHomeTeamMainActivity) getActivity();
        if (activity != null) {
            activity.toastMessageOnUiThread(msg);
        }
    }

    /**
     * Full reload. It builds a fresh adapter and loads the header data and the first post page in
     * a task handed to setAsymcTaskAndExecute; callers set mLastId to "0" first. The three fetches
     * run one after another on the background thread, and results reach the adapter only through
     * mHandler posts.
     */
    private void doWork() {

        LogUtil.d("doWork", getTeamId());

        mRecyclerViewAdapter = new RecyclerViewAdapter();

        mRecyclerViewAdapter.setTeamInfo(getTeamId(), getTeamName());

        setAsymcTaskAndExecute(new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mUI.beforeLoading();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // The match and headline are fetched first. A NetworkErrorException from
                    // either one skips the post fetch and every post to the handler, so this load
                    // attaches no adapter at all.
                    final MatchInfo matchInfo = initNextMatch();
                    final HeadLine headLine = initHeadLine();
                    final List<WeiboNews> weiboData = NewHomeTeamModel.getWeiboNewsData(getTeamId(), mLastId);
                    /*拿到下一场比赛以及新闻头条内容*/
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerViewAdapter.setMatchInfo(matchInfo);
                            mRecyclerViewAdapter.setHeadLine(headLine);
                        }
                    });

                    if (ValidateUtil.isNotEmpty(weiboData)) {
                        /*设置weiboData的末尾值为lastId*/
                        mLastId = weiboData.get(weiboData.size() - 1).idstr;
                        /*存入RecyclerView*/
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerViewAdapter.addData(weiboData);
                                // The adapter is attached on every full load, and the load-more
                                // wrapper is rebuilt each time. On an empty first page the new
                                // empty adapter is attached with load-more stopped.
                                attachLoadMoreAdapter();
                            }
                        });
                    } else {
                        // Because getItemCount returns 0 while there are no posts, the match and
                        // fairground rows stay hidden in this branch as well.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                attachLoadMoreAdapter();
                                mLoadMoreAdapter.onDataReady(false);
                            }
                        });
                        sendMessageRunOnUiThread("暂无数据");
                    }
                } catch (NetworkErrorException e) {
                    // Network failures get their own toast. Any other exception is reported to
                    // analytics with the team id and shown with a general toast.
                    sendMessageRunOnUiThread("网络异常");
                } catch (Exception e) {
                    // The cause is wrapped in a new exception whose message carries the team id,
                    // so the report shows which team's data failed.
                    MobclickAgent.reportError(getActivity(), new Exception("当前球队ID=" + getTeamId(), e));
                    sendMessageRunOnUiThread("数异常");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Runs on the UI thread after both success and handled failure, so the spinner is
                // cleared and the chat room is queried even after an error toast.
                mUI.afterLoading();
                loadChatroom();
            }

            @Override
            protected void onCancelled() {
                // Cancellation skips onPostExecute, so the spinner has to be cleared here as well.
                mUI.afterLoading();
                super.onCancelled();
            }
        });
    }

    /**
     * Builds a new wrapper around the current mRecyclerViewAdapter and installs it, discarding the
     * previous wrapper's footer state. It is only called from runnables posted to mHandler, so it
     * runs on the UI thread.
     */
    private void attachLoadMoreAdapter() {
        mLoadMoreAdapter = new EndlessRecyclerViewAdapter(getActivity(), mRecyclerViewAdapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtil.d("NewHomeTeamPresenter", "loadMoreData");
                loadMoreData();
            }
        });
        mUI.setRecyclerViewAdapter(mLoadMoreAdapter);
    }

    /**
     * A headline that ValidateUtil reports as empty becomes null, so the fairground row receives
     * null instead of an empty object.
     */
    private HeadLine initHeadLine() throws NetworkErrorException {
        HeadLine headLine = NewHomeTeamModel.getHeadline(getTeamId());
        if (ValidateUtil.isEmpty(headLine)) {
            headLine = null;
        }
        return headLine;
    }

    /**
     * Picks one match from the schedule returned for this team and returns null when there is no
     * data or no match, which removes the match row.
     */
    private MatchInfo initNextMatch() throws NetworkErrorException {
        LogUtil.d("teamid", "teamid" + getTeamId());
        BallTeamMatchInfo data = NewHomeTeamModel.getBallTeamMatchInfoList(getTeamId(), 2, 31);
        MatchInfo matchInfo = null;
        if (ValidateUtil.isNotEmpty(data) && data.getList().size() != 0) {
            MatchInfo tempMatchInfo;
            // Walks every match of every group. Example: groups [m1, m2] and [m3]: m1 is taken
            // first, then m2 and then m3 replace the current pick only when
            // MatchUtil.comparatorDate(candidate date, pick date) returns false.
            for (int i = 0; i < data.getList().size(); i++) {
                for (int j = 0; j < data.getList().get(i).getMatch().size(); j++) {
                    tempMatchInfo = data.getList().get(i).getMatch().get(j);
                    if (matchInfo == null) {
                        matchInfo = tempMatchInfo;
                        data.getList().get(i).getName();
                    } else if (!MatchUtil.comparatorDate(tempMatchInfo.getDate_utc(), matchInfo.getDate_utc())) {
                        matchInfo = tempMatchInfo;
                        data.getList().get(i).getName();
                    }
                }
            }
        }
        return matchInfo;
    }

    /**
     * Queries the team chat room's last message. Each callback stores its result in whatever
     * adapter is current when it fires, and the adapter redraws. A missing room or an error stores
     * an empty conversation id; a room with no messages keeps its id with a null name, avatar and
     * content.
     */
    private void loadChatroom() {
        String teamId = getTeamId();
        AVImClientManager.queryChatroomLast(teamId, new AVImClientManager.QueryLastMessageCallback() {
            @Override
            public void hasMessage(String conversationId, String displayName, String headImgUrl, String content) {
                mRecyclerViewAdapter.setChatroomInfo(conversationId, displayName, headImgUrl, content);
                LogUtil.d("query", "查询正常" + content);
            }

            @Override
            public void error(AVIMException e) {
                mRecyclerViewAdapter.setChatroomInfo("", null, null, null);
                LogUtil.d("query", "异常" + e.getMessage());
            }

            @Override
            public void notHasMessage(String conversationId) {
                mRecyclerViewAdapter.setChatroomInfo(conversationId, null, null, null);
                LogUtil.d("query", "没有人？聊天室要给我霸占啦！");
            }

            @Override
            public void notHasConversation() {
                mRecyclerViewAdapter.setChatroomInfo("", null, null, null);
                LogUtil.d("query", "没有聊天室");
            }
        });
    }

    /*加载更多数据*/
    private void loadMoreData() {
        // Captured so that onPostExecute can tell whether a refresh replaced the adapter while
        // this page was loading. If so, the page is dropped, because its cursor belonged to the
        // old list.
        final RecyclerViewAdapter adapter = mRecyclerViewAdapter;
        setAsymcTaskAndExecute(new AsyncTask<Object, Object, List<WeiboNews>>() {
            @Override
            protected List<WeiboNews> doInBackground(Object... params) {
                List<WeiboNews> weiboData = null;
                try {
                    // Uses the cursor as it stands when the task runs. A network error is only
                    // printed and leaves null, which the empty branch below treats as the end of
                    // the feed.
                    weiboData = NewHomeTeamModel.getWeiboNewsData(getTeamId(), mLastId);
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                }
                return weiboData;
            }

            @Override
            protected void onPostExecute(List<WeiboNews> weiboNewses) {
                super.onPostExecute(weiboNewses);
                if (adapter != mRecyclerViewAdapter) {
                    return;
                }
                if (ValidateUtil.isNotEmpty(weiboNewses)) {
                    mLastId = weiboNewses.get(weiboNewses.size() - 1).idstr;
                    // true lets the footer request another page later; the false in the else
                    // branch stops further requests.
                    mLoadMoreAdapter.onDataReady(true);
                    /*UI线程*/
                    mRecyclerViewAdapter.addData(weiboNewses);
                } else {
                    mLoadMoreAdapter.onDataReady(false);
                }
            }
        });
    }

    /**
     * Does the same as the swipe listener: restarts from the first page with a new adapter. It can
     * be called from outside the fragment.
     */
    public void onRefresh() {
        mLastId = "0";
        doWork();
    }

    @Override
    public void onStart() {
        // Paired with unregister in onStop, so toolbar events reach onEvent only while the
        // fragment is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // Clears the loading indicator so it does not stay visible when the fragment stops in the
        // middle of a load.
        mUI.afterLoading();
        super.onStop();
    }

    /**
     * Delivered by EventBus. Swipe refresh is enabled only while the event's openRefresh flag is
     * set.
     */
    public void onEvent(ToolBarOffsetChangedEvent toolBarOffsetChangedEvent) {
        mUI.setSwipeRefreshEnabled(toolBarOffsetChangedEvent.openRefresh);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Feed adapter. The row order is: the match row if mMatchInfo is set, then the fairground row
     * (headline plus chat-room preview), then one row per post in mData. A post's index is its
     * position minus the header count, which is 1 or 2.
     */
    public static class RecyclerViewAdapter extends RecyclerView.Adapter {

        /**
         * These constants only choose the layout in onCreateViewHolder; binding goes by holder
         * class.
         */
        private static final int TYPE_MATCH = 1; //下一场比赛显示
        private static final int TYPE_NEWS = 2;
        private static final int TYPE_WEIBO_RE = 3;
        private static final int TYPE_WEIBO_NO_RE = 4;
        private static final int TYPE_INSTAGRAM = 5;
        private static final int TYPE_FAIRGROUND = 6;

        private MatchInfo mMatchInfo;
        private HeadLine mHeadLine;
        /**
         * Posts in arrival order. addData only appends, so a refresh needs a new adapter instance
         * to start empty.
         */
        private List<WeiboNews> mData;
        private String mTeamId;
        private String mTeamName;

        /*聊天室相关*/
        private String mConversationId;
        private String mName;
        private String mHeadImageUrl;
        private String mContent;

        public RecyclerViewAdapter() {
            mData = new ArrayList<>();
        }

        public void setMatchInfo(MatchInfo matchInfo) {
            mMatchInfo = matchInfo;
        }

        public void setHeadLine(HeadLine headLine) {
            this.mHeadLine = headLine;
        }

        public void addData(List data) {
            mData.addAll(data);
            notifyDataSetChanged();
        }

        public void setTeamInfo(String teamid, String teamName) {
            mTeamId = teamid;
            mTeamName = teamName;
        }

        /**
         * Replaces all four chat-room fields together and redraws the whole list so the fairground
         * row rebinds.
         */
        public void setChatroomInfo(String conversationId, String name, String headImageUrl, String content) {
            mConversationId = conversationId;
            mName = name;
            mHeadImageUrl = headImageUrl;
            mContent = content;
            notifyDataSetChanged();
        }

        /**
         * With match info, position 0 is the match row, 1 is the fairground row and 2 reads
         * mData[0]; without it, 0 is the fairground row and 1 reads mData[0]. A post whose typeId
         * is "1" is news. Otherwise a source containing "IFTTT_Official" at an index above 0 is
         * Instagram, and otherwise retweeted_status decides between the retweet and plain layouts.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType;
            if (position == 0 && mMatchInfo != null) {
                viewType = TYPE_MATCH;
            } else if (position == 0 && mMatchInfo == null) { //只有聊天室
                viewType = TYPE_FAIRGROUND;
            } else if (1 == position && mMatchInfo != null) {
                viewType = TYPE_FAIRGROUND;
            } else {
                WeiboNews data = null;
                if (mMatchInfo == null) {
                    data = mData.get(position - 1);
                } else {
                    data = mData.get(position - 2);
                }
                if (data.typeId.equals("1")) {
                    viewType = TYPE_NEWS;
                } else if (ValidateUtil.isNotEmpty(data.source) && data.source.indexOf("IFTTT_Official") > 0) {
                    viewType = TYPE_INSTAGRAM;
                } else {
                    viewType = ValidateUtil.isNotEmpty(data.retweeted_status) ? TYPE_WEIBO_RE : TYPE_WEIBO_NO_RE;
                }
            }
            return viewType;
        }

        /**
         * getItemViewType yields only the six handled types, so each call gets a holder here.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LogUtil.d("onCreateViewHolder");
            if (TYPE_MATCH == viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_match, parent, false);
                holder = new NewHomeTeamTrendUI.MatchViewHolder(v);
            } else if (TYPE_WEIBO_NO_RE == viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_weibo_no_re, parent, false);
                holder = new NewHomeTeamTrendUI.WeiboNoReViewHolder(v);
            } else if (TYPE_WEIBO_RE == viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_weibo_re, parent, false);
                holder = new NewHomeTeamTrendUI.WeiboReViewHolder(v);
            } else if (TYPE_INSTAGRAM == viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_instagram, parent, false);
                holder = new NewHomeTeamTrendUI.InstagramViewHolder(v);
            } else if (TYPE_NEWS == viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_news, parent, false);
                holder = new NewHomeTeamTrendUI.NewsViewHolder(v);
            } else if (TYPE_FAIRGROUND == viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_fairground, parent, false);
                holder = new NewHomeTeamTrendUI.FairgroundViewHolder(v);
            }
            return holder;
        }

        /**
         * Dispatches by holder class; post rows use the same position offset as getItemViewType.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LogUtil.d("onBindViewHolder");
            if (holder instanceof NewHomeTeamTrendUI.MatchViewHolder) {
                NewHomeTeamTrendUI.MatchViewHolder match = (NewHomeTeamTrendUI.MatchViewHolder) holder;
                match.init(mTeamId, mMatchInfo);
            } else if (holder instanceof NewHomeTeamTrendUI.FairgroundViewHolder) {
                NewHomeTeamTrendUI.FairgroundViewHolder match = (NewHomeTeamTrendUI.FairgroundViewHolder) holder;
                match.init(mTeamId, mTeamName, mHeadLine);
                match.initChatroomInfo(mConversationId, mName, mHeadImageUrl, mContent);
            } else {
                //减去前面放置的比赛条目和聊天室条目
                WeiboNews data = null;
                if (mMatchInfo == null) {
                    data = mData.get(position - 1);
                } else {
                    data = mData.get(position - 2);
                }
                if (holder instanceof NewHomeTeamTrendUI.NewsViewHolder) {
                    NewHomeTeamTrendUI.NewsViewHolder _holder = (NewHomeTeamTrendUI.NewsViewHolder) holder;
                    _holder.init(data);
                } else if (holder instanceof NewHomeTeamTrendUI.WeiboReViewHolder) {
                    NewHomeTeamTrendUI.WeiboReViewHolder _holder = (NewHomeTeamTrendUI.WeiboReViewHolder) holder;
                    _holder.init(data);
                } else if (holder instanceof NewHomeTeamTrendUI.WeiboNoReViewHolder) {
                    NewHomeTeamTrendUI.WeiboNoReViewHolder _holder = (NewHomeTeamTrendUI.WeiboNoReViewHolder) holder;
                    _holder.init(data);
                } else if (holder instanceof NewHomeTeamTrendUI.InstagramViewHolder) {
                    NewHomeTeamTrendUI.InstagramViewHolder _holder = (NewHomeTeamTrendUI.InstagramViewHolder) holder;
                    _holder.init(data);
                }
            }

        }

        /**
         * Returns 0 while mData is empty, so the header rows appear only once at least one post
         * has loaded. Example: 10 posts with a match give 12 rows; without a match they give 11.
         */
        @Override
        public int getItemCount() {
            if (mData.size() == 0) {
                return 0;
            } else {
                return mData.size() + (mMatchInfo == null ? 0 : 1) + 1;
            }
        }
    }
}
