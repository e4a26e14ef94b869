/*
 * Loads one item's detail and its comments by id, shows them in a list with the item as a header,
 * and lets a signed-in user join the item and post comments or replies. Every network call runs in
 * an AsyncTask, and its UI updates happen in onPostExecute or through runOnUiThread. The mLastId
 * cursor drives paging: "0" means reload from the start and rebuild the adapters, and any other
 * value asks for comments after that id. mData feeds the join dialog and the collapsed title, and
 * the snackbar field lets a successful post's message be dismissed when the reload ends.
 */
package com.syrolio.zuqiukong.fairground.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.avos.avoscloud.AVUser;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.common.Share;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ScreenshotUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.model.FairgroundModel;
import com.syrolio.zuqiukong.fairground.model.entity.FairgroundTrick;
import com.syrolio.zuqiukong.fairground.view.ui.FairgroundGuessUI;
import com.syrolio.zuqiukong.fairground.view.ui.FairgroundTrickUI;
import com.syrolio.zuqiukong.login.view.LoginActivity;
import com.syrolio.zuqiukong.login.view.LoginFragment;
import com.syrolio.zuqiukong.review.model.entity.WeiboComment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FairgroundTrickActivity extends BaseActivity implements View.OnClickListener,
        AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * ID Intent标识
     */
    public static final String KEY_ID = "KEY_ID";

    /**
     * ID当前页ID
     */
    private String mId;

    /**
     * UI
     */
    public FairgroundTrickUI mUI;

    /**
     * 最后的评论ID
     */
    private String mLastId = "0";

    /**
     * 持有的查询数据
     */
    private FairgroundTrick.Data mData;

    /**
     * 持有的Adapter
     */
    private FairgroundTrickAdapter mAdapter;

    /**
     * 加载更多Adapter
     */
    private EndlessRecyclerViewAdapter mLoadMoreAdapter;

    /**
     * Indefinite message shown after a successful comment post; doWork's onPostExecute dismisses
     * it and clears the field once the reload finishes.
     */
    private Snackbar snackbar;

    /**
     * Comment being replied to; when it is non-null, sendReview(String) sends a reply instead of a
     * top-level comment. The review button clears it.
     */
    public WeiboComment.Comments tempComment;

    /**
     * 启动Activity
     *
     * @param context
     * @param id
     */
    public static void newActivity(Context context, String id) {
        // Rejects an empty id with a toast so the screen is never opened without something to
        // load.
        if (ValidateUtil.isEmpty(id)) {
            ToastUtil.showShort(context, "id空");
        } else {
            Intent intent = new Intent(context, FairgroundTrickActivity.class);
            intent.putExtra(KEY_ID, id);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The UI object must exist before doWork runs, because onPreExecute and onPostExecute both
        // use it.
        mUI = new FairgroundTrickUI(this);

        mUI.setSwipeRefreshListener(this);

        mId = getIntent().getStringExtra(KEY_ID);

        // The task's onPostExecute runs on the main thread only after onCreate returns, so the
        // empty adapter set below is always replaced by the loaded one.
        doWork();

        // An adapter with null data reports zero items, so the list starts out empty.
        mUI.setAdapter(new FairgroundTrickAdapter(null));
    }

    /**
     * 加载详情及评论(mLastId为"0"时从头加载)
     */
    private void doWork() {
        // A single task either loads the first page or appends the next one, depending on mLastId
        // when it runs.
        new AsyncTask<Object, Object, FairgroundTrick>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The full loading indicator appears only for a fresh load, not for load-more
                // requests.
                if ("0".equals(mLastId)) {
                    mUI.beforeLoading();
                }
            }

            @Override
            protected FairgroundTrick doInBackground(Object[] params) {
                try {
                    // The user id is sent only when someone is signed in; otherwise null is
                    // passed.
                    FairgroundTrick trick = FairgroundModel.getFairgroundTrick(mId,
                            AVUser.getCurrentUser() != null ? AVUser.getCurrentUser().getObjectId() : null, mLastId);
                    // Only a response whose state is 1 counts as a result. Any other state, and
                    // any exception, end as null, and the catches show a message first.
                    return 1 == trick.state ? trick : null;
                } catch (NetworkErrorException e) {
                    snackbarMessageShort("网络异常");
                } catch (Exception e) {
                    snackbarMessageShort("数据异常");
                }
                return null;
            }

            @Override
            protected void onPostExecute(FairgroundTrick fairgroundTrick) {
                super.onPostExecute(fairgroundTrick);
                // Loading and pull-to-refresh indicators are stopped on both success and failure.
                mUI.afterLoading();
                mUI.setRefreshFinsh();
                if(snackbar !=null){
                    snackbar.dismiss();
                    snackbar=null;
                }
                if (ValidateUtil.isNotEmpty(fairgroundTrick) && ValidateUtil.isNotEmpty(fairgroundTrick.data)) {

                    // Fresh load: set the cursor, replace mData, redraw the header and build new
                    // adapters, which also resets the header's one-time binding.
                    if ("0".equals(mLastId)) {
                        //最后ID
                        if (ValidateUtil.isNotEmpty(fairgroundTrick.data.comments)) {
                            //最后评论ID
                            mLastId = fairgroundTrick.data.comments.get(fairgroundTrick.data.comments.size() -
                                    1).objectId;
                        }

                        mData = fairgroundTrick.data;

                        setHead(fairgroundTrick.data.trick);

                        mAdapter = new FairgroundTrickAdapter(fairgroundTrick.data);

                        if (ValidateUtil.isNotEmpty(fairgroundTrick.data.comments)) {
                            // Load-more is wired only when comments exist. Its callback calls
                            // doWork again with the cursor already advanced to the last comment of
                            // this page.
                            mLoadMoreAdapter = new EndlessRecyclerViewAdapter(FairgroundTrickActivity.this,
                                    mAdapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    doWork();
                                }
                            });
                            mUI.setAdapter(mLoadMoreAdapter);
                        } else {
                            mUI.setAdapter(mAdapter);
                        }
                    } else {
                        //下一页
                        if (ValidateUtil.isNotEmpty(fairgroundTrick.data.comments)) {
                            // Next page: move the cursor to the last new comment, tell the wrapper
                            // more may follow, then append to the existing list.
                            mLastId = fairgroundTrick.data.comments.get(fairgroundTrick.data.comments.size() - 1)
                                    .objectId;
                            mLoadMoreAdapter.onDataReady(true);
                            mAdapter.addCommentData(fairgroundTrick.data.comments);
                        } else {
                            //没有下一页
                            mLoadMoreAdapter.onDataReady(false);
                        }
                    }
                } else if ("0".equals(mLastId)) {
                    // A failed fresh load drops the held data, so join clicks and the collapsed
                    // title do nothing until a later load succeeds.
                    mData = null;
                } else {
                    // A failed next page stops further load-more requests instead of retrying.
                    mLoadMoreAdapter.onDataReady(false);
                }

            }
        }.execute();
    }


    /**
     * 设置头部信息
     *
     * @param trick
     */
    @SuppressWarnings("unchecked")
    private void setHead(final FairgroundTrick.Trick trick) {
        // Header text and join state are set only when the trick is present; the two review
        // listeners below are set in every case.
        if (ValidateUtil.isNotEmpty(trick)) {
            mUI.setHeadView(trick.title, trick.unitPrice, trick.imgUrl);

            // Join clicks are handled only while has_join is 0; for any other value the listener
            // is removed.
            if (0 == trick.has_join) {
                mUI.setJoinClickListener(this);
            } else {
                mUI.setJoinClickListener(null);
            }

            // has_join is mapped to a UI state: 0 gives 9, 1 gives 7, 3 gives 6, and any other
            // value gives 8.
            if (0 == trick.has_join) {
                mUI.setTrickState(9);
            } else if (1 == trick.has_join) {
                mUI.setTrickState(7);
            } else if (3 == trick.has_join) {
                mUI.setTrickState(6);
            } else {
                mUI.setTrickState(8);
            }
        }

        mUI.setReviewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening input from the review button always starts a top-level comment, not a
                // reply.
                tempComment=null;
                mUI.openInput("评论");
            }
        });

        mUI.setSendReviewOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("==========");
                LogUtil.d(AVUser.getCurrentUser() + "==========");
                // A signed-out user is sent to login with request code 2, and onActivityResult
                // reloads the page after a successful login.
                if (AVUser.getCurrentUser() == null) {
                    Intent intent = new Intent(FairgroundTrickActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    String sendText = mUI.getSendReviewText();
                    // Empty input is ignored, so no request goes out.
                    if (ValidateUtil.isNotEmpty(sendText)) {
                        sendReview();
                    }
                }

            }
        });
    }

    /**
     * Posts the typed text as a comment or a reply, then reloads from the start on success.
     */
    public void sendReview() {
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Disabling send until onPostExecute stops a second post while one is in flight.
                mUI.setSendClickable(false);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    Map map = sendReview(null);
                    LogUtil.d(String.valueOf(map.get("state")));
                    // The state comes back as a number; this check passes when it is a Double
                    // equal to 1, whose string form is "1.0".
                    if ("1.0".equals(String.valueOf(map.get("state")))) {
                        // The message is kept in the field so the reload triggered below can
                        // dismiss it when it finishes.
                        snackbar=snackbarMessageINDEFINITE("评论成功,重新加载中...");
                        // The cursor reset and doWork run on the UI thread because doWork starts a
                        // new AsyncTask and touches adapter state.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLastId = "0";
                                doWork();
                            }
                        });
                    } else {
                        snackbarMessageShort(String.valueOf(map.get("msg")));
                    }

                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    snackbarMessageShort("网络异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    snackbarMessageShort("提交失败,未明异常！");
                }
                // The input closes after every attempt, successful or not.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUI.closeInput();
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                mUI.setSendClickable(true);
                // The send button is re-enabled and the text cleared whatever the outcome.
                mUI.cleanEditText();
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Join clicks do nothing until a first page has loaded.
        if (ValidateUtil.isNotEmpty(mData)) {
            final AVUser user = AVUser.getCurrentUser();
            if (user != null) {
                mUI.showJoinDialog(mData.trick.title, mData.trick.unitPrice, new FairgroundGuessActivity.Callback
                        () {


                    @Override
                    public void subimt(final boolean isComment) {
                        new AsyncTask() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                mUI.beforeLoading();
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                mUI.afterLoading();
                            }

                            @Override
                            protected Object doInBackground(Object[] params) {
                                snackbarMessageINDEFINITE("正在提交,请稍候...");
                                try {
                                    // The user's object id is passed twice, followed by profile
                                    // fields read from the user object and the session token, for
                                    // the item in mData.
                                    Map res = FairgroundModel.postTrick(
                                            user.getObjectId(),
                                            user.getObjectId(),
                                            user.getUsername(),
                                            (String) user.get("MyTeamId"),
                                            (String) user.get("nickName"),
                                            (String) user.get("MyTeamName"),
                                            (String) user.get("headImage_leanImgUrl"),
                                            mData.trick.objectId,
                                            user.getSessionToken());


                                    LogUtil.d((1 == ((Double) res.get("state")).intValue()) + "=" + isComment);
                                    // Success is state 1 read as a Double, which differs from the
                                    // string check in sendReview.
                                    if (1 == ((Double) res.get("state")).intValue()) {
                                        // 成功
                                        if (isComment) {
                                            try{
                                            //发送评论
                                            mLastId = "0";
                                            // The automatic comment is sent on this background
                                            // thread, and its failure is only logged, so it never
                                            // cancels the join's success path.
                                            sendReview("我参与了众筹。");}catch (Exception e){
                                                e.printStackTrace();
                                            }

                                        }
                                        // After a successful join the page reloads from the start
                                        // so the header and join state update.
                                        mLastId = "0";
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                doWork();
                                            }
                                        });

                                        snackbarMessageShort("提交成功,!(๑•̀ㅂ•́)و✧");
                                    } else {
                                        String msg = (String) res.get("msg");
                                        // One specific failure message gets its own hint. Other
                                        // failures are thrown so the catch below shows the
                                        // server's message.
                                        if ("扣分失败".equals(msg)) {
                                            snackbarMessageLong("你的积分还不够哦,赶快做任务赚积分吧!");
                                        } else {
                                            throw new Exception((String) res.get("msg"));
                                        }

                                    }
                                } catch (NetworkErrorException e) {
                                    snackbarMessageLong("网络异常");
                                } catch (Exception e) {
                                    snackbarMessageLong(e.getMessage());
                                }
                                return null;
                            }
                        }.execute();
                    }
                });
            } else {
                // 跳转到登陆界面
                Intent intent = new Intent(this, LoginActivity.class);
                // Request code 1 marks a login started from the join button.
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * 发送点评
     *
     * @throws NetworkErrorException
     */
    public Map sendReview(String comment) throws NetworkErrorException {
        AVUser user = AVUser.getCurrentUser();
        WeiboComment.ReviewUser to_user = new WeiboComment.ReviewUser();
        WeiboComment.ReviewUser from_user = new WeiboComment.ReviewUser();
        // The sender's display name is the nickName field, or the username when that is empty.
        from_user.uid = user.getObjectId();
        from_user.username = user.getUsername();
        from_user.MyTeamId = (String) user.get("MyTeamId");
        from_user.displayName = (String) user.get("nickName");
        if (ValidateUtil.isEmpty(from_user.displayName))
            from_user.displayName = user.getUsername();

        from_user.MyTeamName = (String) user.get("MyTeamName");
        from_user.headImage_leanImgUrl = (String) user.get("headImage_leanImgUrl");
        // The sender's token is the push registration id of this device.
        from_user.token = JPushInterface.getRegistrationID(this);
        Map map;
        if (ValidateUtil.isNotEmpty(comment)) {
            map = FairgroundModel.postFairgroundComment("", mData.trick.objectId, 1, "0", comment, "", to_user,
                    from_user, from_user, AVUser.getCurrentUser().getSessionToken());
        } else if (ValidateUtil.isEmpty(tempComment)) {

            map = FairgroundModel.postFairgroundComment("", mData.trick.objectId, 1, "0", mUI.getSendReviewText(), "",
                    to_user, from_user, from_user, AVUser.getCurrentUser().getSessionToken());
        } else {
            // A reply goes to the replied comment's author, quotes its text and carries its
            // origin_user forward. It targets its objectId, or its cid when objectId is empty.
            to_user = tempComment.from_user;
            String text = tempComment.text;
            WeiboComment.ReviewUser origin_user = tempComment.origin_user;
            map = FairgroundModel.postFairgroundComment(ValidateUtil.isNotEmpty(tempComment.objectId) ? tempComment
                            .objectId : tempComment.cid, mData.trick.objectId, 1, "1",
                    mUI.getSendReviewText(), text, to_user, from_user, origin_user, AVUser.getCurrentUser()
                            .getSessionToken());
        }
        return map;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logins started from the join button (1) and from sending a review (2) both reload from
        // the start when any of the three success codes comes back.
        if (1 == requestCode) {
            if (LoginFragment.SUCCESS == resultCode
                    || LoginFragment.ONKEY_SUCCESS == resultCode || LoginFragment.REG_SUCCESS == resultCode) {
                mLastId = "0";
                doWork();
            }
        } else if (2 == requestCode) {
            if (LoginFragment.SUCCESS == resultCode
                    || LoginFragment.ONKEY_SUCCESS == resultCode || LoginFragment.REG_SUCCESS == resultCode) {
                mLastId = "0";
                doWork();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The app bar listener is added in onResume and removed in onPause, so it is active only
        // while the screen is in the foreground.
        mUI.removeAppBarOffsetChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mUI.addAppBarOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is enabled only when the app bar is fully expanded, at offset 0.
        mUI.setSwipeRefreshEnabled(verticalOffset == 0);
        if (ValidateUtil.isNotEmpty(mData) && ValidateUtil.isNotEmpty(mData.trick)) {
            // The title appears only when the bar is fully collapsed. For example, with a scroll
            // range of 300 it shows at offset -300 and is blanked at -299.
            if (verticalOffset == -appBarLayout.getTotalScrollRange()) {
                mUI.setTitle(mData.trick.title);
            } else {
                mUI.setTitle("");
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh is a fresh load, so the cursor is reset first.
        mLastId = "0";
        doWork();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            if (item.getItemId() == R.id.menu_share) {
                // Sharing sends a screenshot of the current window, then still passes the item to
                // the superclass.
                Bitmap bitmap = ScreenshotUtil.getWindowScreenshot(this);
                Share.shareByBitmap(this, bitmap);
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fairground, menu);
        return true;
    }

    /**
     * 详情及评论列表
     */
    class FairgroundTrickAdapter extends RecyclerView.Adapter {

        private FairgroundTrick.Data mData;

        /**
         * Keeps the header from being rebound on each scroll; a new adapter is built on each fresh
         * load, so it starts false again.
         */
        private boolean isBind = false;

        public FairgroundTrickAdapter(FairgroundTrick.Data data) {
            mData = data;
        }

        @Override
        public int getItemViewType(int position) {
            return 0 == position ? FairgroundTrickUI.ITEM_TRICK : FairgroundTrickUI.ITEM_COMMENT;
        }

        public void addCommentData(List datas) {
            // Appends to the same list that the activity's mData also refers to, then redraws the
            // whole list.
            mData.comments.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the two types from getItemViewType are handled; any other type leaves the
            // holder null.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case FairgroundTrickUI.ITEM_TRICK: {
                    holder = new FairgroundTrickUI.TrickItemViewHolder(FairgroundTrickUI.getView(parent, viewType));
                }
                break;
                case FairgroundTrickUI.ITEM_COMMENT: {
                    holder = new FairgroundGuessUI.CommentViewHolder(FairgroundTrickUI.getView(parent, viewType));
                }
                break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FairgroundTrickUI.TrickItemViewHolder) {
                if (!isBind) {
                    FairgroundTrickUI.TrickItemViewHolder itemViewHolder = (FairgroundTrickUI
                            .TrickItemViewHolder) holder;
                    itemViewHolder.setcontent(mData.trick.introduce);
                    if (ValidateUtil.isNotEmpty(mData.trick_exchange) && ValidateUtil.isNotEmpty(mData.trick_exchange
                            .img_array)) {
                        itemViewHolder.setUserIcon(mData.trick_exchange.img_array, mData.trick_exchange.teamid_array);
                    } else {
                        itemViewHolder.setUserIcon(null, null);
                    }
                    LogUtil.d("LOGG1", mData.trick.has_join + "");
                    if (mData.trick.has_join == 3) {
                        // When has_join is 3, the header shows effectiveDiff; otherwise it shows
                        // effectiveTime.
                        itemViewHolder.setEffectiveTime(mData.trick.effectiveDiff, true);
                    } else {
                        itemViewHolder.setEffectiveTime(mData.trick.effectiveTime, false);
                    }
                    // The first gold figure is unitPrice times joinNum. For example, a price of 10
                    // with 4 joins gives 40, shown alongside totalPrice.
                    itemViewHolder.setGoldNumTv(mData.trick.unitPrice * mData.trick.joinNum, mData.trick.totalPrice);
                    // Only the first defender team name is shown, or an empty name when there are
                    // none.
                    itemViewHolder.setUseTeamName(ValidateUtil.isNotEmpty(mData.trick.defender_team_names) ?
                            mData.trick.defender_team_names[0] : "");
                    itemViewHolder.setJoinGuessNum(mData.trick.joinNum, mData.trick.piece);
                    itemViewHolder.setCommentCount(ValidateUtil.isNotEmpty(mData.trick.comment_count) ?
                            mData.trick.comment_count : "0");
                    itemViewHolder.setShareInfo(mData.trick.objectId, "快来帮忙！被对方球迷打脸了", "快来帮我众筹道具，一起将我队旗帜插在对方球场封面上！");
                    isBind = true;
                }
            } else if (holder instanceof FairgroundGuessUI.CommentViewHolder) {
                // 评论
                FairgroundGuessUI.CommentViewHolder commentViewHolder = (FairgroundGuessUI.CommentViewHolder)
                        holder;

                // Position 1 shows comments.get(0), because the header takes position 0.
                FairgroundGuessActivity.FairgroundGuessAdapter.setComment(commentViewHolder, mData.comments.get
                        (position - 1));
            }
        }

        @Override
        public int getItemCount() {
            // No data gives 0 items, data without comments gives 1 (the header only), and n
            // comments give n plus 1. For example, 3 comments give 4 items.
            return ValidateUtil.isEmpty(mData) ? 0 : ValidateUtil.isNotEmpty(mData.comments) ? mData.comments.size()
                    + 1 : 1;
        }
    }
}
