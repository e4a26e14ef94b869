/*
 * Shows one fun-guess question with its comment thread, lets a logged-in user pick answers and
 * join the guess, and posts comments or replies. doWork fetches the question and one page of
 * comments on a background task. When mLastId is "0" it does a full reload that rebuilds the
 * header and the adapter; any other value is sent as the paging cursor, and the returned comments
 * are appended. The adapter puts the question at row 0, as a selectable view before joining or a
 * result view after it, with one comment per following row. Joining, commenting, pull-to-refresh
 * and a successful login each reset mLastId to "0" and call doWork again, while isSubmitUpdate,
 * tempComment and snackbar carry state from one of these steps to the next.
 */
package com.syrolio.zuqiukong.fairground.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ScreenshotUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.model.FairgroundModel;
import com.syrolio.zuqiukong.fairground.model.entity.FairgroundFunguess;
import com.syrolio.zuqiukong.fairground.model.entity.GuessResult;
import com.syrolio.zuqiukong.fairground.view.ui.FairgroundGuessUI;
import com.syrolio.zuqiukong.login.view.LoginActivity;
import com.syrolio.zuqiukong.login.view.LoginFragment;
import com.syrolio.zuqiukong.review.model.entity.WeiboComment;
import com.syrolio.zuqiukong.review.presenter.WeiborReviewPresenter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the answer-selection listener (reached through the header's context), the join
 * button's click listener, the pull-to-refresh listener and, only while resumed, the app bar
 * offset listener.
 */
public class FairgroundGuessActivity extends BaseActivity implements TagFlowLayout.OnSelectListener,
                                                                     View.OnClickListener,
                                                                     SwipeRefreshLayout.OnRefreshListener,
                                                                     AppBarLayout.OnOffsetChangedListener {
    /**
     * Public so the static reply listeners below can open the input box through the clicked view's
     * context.
     */
    public FairgroundGuessUI mUI;

    /**
     * Intent extra for a team id; setHead uses it for icon A only when the question has no match
     * id.
     */
    public static final String KEY_TEAM_ID = "KEY_TEAM_ID";

    /**
     * 竞猜Id的键
     */
    public static final String KEY_ID = "KEY_ID";

    /**
     * Data from the last full reload. The join flow reads options, title and price from it, and
     * sendReview reads its objectId, so both need a finished first load.
     */
    private FairgroundFunguess.Data mDatas;

    /**
     * 竞猜的Id
     */
    private String mId;
    private String mTeamId;

    /**
     * 用户选择的答案
     */
    private Set<Integer> mSelectPosSet;
    /**
     * 载入更多适配器
     */
    private EndlessRecyclerViewAdapter mLoadMoreAdapter;
    /**
     * Inner adapter of the current question. It is replaced on every full reload, and it is
     * wrapped by mLoadMoreAdapter when that load had comments.
     */
    private FairgroundGuessAdapter mAdapter;

    /**
     * Builds one list from a single Data: the question header at row 0 and the comments from row 1
     * on. The header's view type follows has_join, and every comment row is filled by the static
     * setComment.
     */
    public static class FairgroundGuessAdapter extends RecyclerView.Adapter {
        /**
         * Shared Data object. addCommentData appends to its comments list, which the comment rows
         * read, so the header and the rows come from this one object.
         */
        private FairgroundFunguess.Data mData;
        private Handler mHandler;
        /**
         * Only one unselected header holder is ever created; it is returned for every UNSELECT
         * request, so the user's picks in it survive rebinds.
         */
        private FairgroundGuessUI.UnselectedViewHolder mUnselectedViewHolder;
        /**
         * Set after the first unselected bind. setUnselected only runs its setup while this is
         * false, so a later bind does not rerun the listener, header and option setup.
         */
        private boolean isBind = false;

        public FairgroundGuessAdapter(FairgroundFunguess.Data data) {
            mData = data;
            mHandler = new Handler();
        }

        /**
         * Appends a page of comments and redraws all rows. The header stays at row 0, so the
         * comment at list index i shows at row i + 1.
         */
        public void addCommentData(List datas) {
            mData.comments.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * has_join 0 gives the selectable UNSELECT header, and any other value gives SELECTED.
         * Rows after 0 are always COMMENT.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            if (position == 0) {
                if (mData.funguess.has_join == 0) {//0是未参加。1是已参加
                    viewType = FairgroundGuessUI.UNSELECT;
                } else {
                    viewType = FairgroundGuessUI.SELECTED;
                }
            } else {
                //Comment
                viewType = FairgroundGuessUI.COMMENT;
            }
            return viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for a view type that getItemViewType never returns.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case FairgroundGuessUI.UNSELECT://未参与，可以选择答案
                    if (mUnselectedViewHolder == null) {
                        View view = FairgroundGuessUI.getView(parent, viewType);
                        mUnselectedViewHolder = new FairgroundGuessUI.UnselectedViewHolder(view);
                    }
                    holder = mUnselectedViewHolder;
                    break;
                case FairgroundGuessUI.SELECTED://已参与
                    View view = FairgroundGuessUI.getView(parent, viewType);
                    holder = new FairgroundGuessUI.SelectedViewHolder(view);
                    break;
                case FairgroundGuessUI.COMMENT:
                    View commentView = FairgroundGuessUI.getView(parent, viewType);
                    holder = new FairgroundGuessUI.CommentViewHolder(commentView);
                    break;
            }
            return holder;
        }

        /**
         * Chooses by the holder's class rather than by position. Only the unselected branch sets
         * isBind, so the setup in setUnselected happens once per adapter.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FairgroundGuessUI.UnselectedViewHolder) {
                FairgroundGuessUI.UnselectedViewHolder unselectedViewHolder = (FairgroundGuessUI.UnselectedViewHolder) holder;
                setUnselected(unselectedViewHolder);
                isBind = true;
            } else if (holder instanceof FairgroundGuessUI.SelectedViewHolder) {

                FairgroundGuessUI.SelectedViewHolder selectedViewHolder = (FairgroundGuessUI.SelectedViewHolder) holder;

                setSelected(selectedViewHolder);
            } else if (holder instanceof FairgroundGuessUI.CommentViewHolder) {
                FairgroundGuessUI.CommentViewHolder commentViewHolder = (FairgroundGuessUI.CommentViewHolder) holder;
                //第0项是头部，评论从第1项开始
                setComment(commentViewHolder, mData.comments.get(position - 1));
            }
        }


        /**
         * Fills the joined header and works out the result. Each correct answer id is mapped to
         * its option text. Each of the user's ids is mapped the same way and marks the matching
         * correct entry. The guess counts as right only if every correct entry is marked and both
         * lists have the same size.
         */
        private void setSelected(FairgroundGuessUI.SelectedViewHolder selectedViewHolder) {
            //--------头--------
            selectedViewHolder.init();
            //奖品数量
            selectedViewHolder.setPrizeCount("" + mData.funguess.rewardPrice);
            //评论数量
            selectedViewHolder.setCommentCount(ValidateUtil.isNotEmpty(mData.funguess.comment_count) ? mData.funguess.comment_count : "0");
            //用户头像
            if (ValidateUtil.isNotEmpty(mData.funguess_exchange) && ValidateUtil.isNotEmpty(mData.funguess_exchange.img_array) && ValidateUtil.isNotEmpty(mData.funguess_exchange.teamid_array)) {
                selectedViewHolder.setUserIcon(mData.funguess_exchange.img_array, mData.funguess_exchange.teamid_array);
            } else {
                selectedViewHolder.setUserIcon(null, null);
            }
            //题目
            selectedViewHolder.setTitle(mData.funguess.title);
            //奖金
            selectedViewHolder.setPrizeCount("" + mData.funguess.rewardPrice);
            //参加人数
            selectedViewHolder.setJoinGuessNum(mData.funguess.joinNum + "");
            //显示分享ID
            selectedViewHolder.setShareInfo(mData.funguess.objectId, "足球控趣味竞猜", "亮瞎了！我刚在足球控参与了竞猜“" + mData.funguess.title + "”，答案是****");

            //倒计时
            selectedViewHolder.setOverTime(mData.funguess.endTime);

            //-----已选答案------
            List<String> options = new ArrayList<>(20);
            // Column 0 of each option row is the id used in answer strings, and column 1 is the
            // text shown. The map turns ids into texts; if an id repeats, the last text wins.
            Map<String, String> optionsMap = new HashMap<>(20);
            for (int i = 0, max = mData.funguess.generalOptionsArray.length; i < max; i++) {
                options.add(mData.funguess.generalOptionsArray[i][1]);
                optionsMap.put(mData.funguess.generalOptionsArray[i][0], mData.funguess.generalOptionsArray[i][1]);
            }

            //正确答案
            List<GuessResult> answers = null;
            //-------答案---------
            //标准答案，如 A,B,C,D
            String[] answersValue;
            // An empty answer string leaves answers null, so right stays false and no correct
            // answers are passed to the view.
            if (ValidateUtil.isNotEmpty(mData.funguess.answer)) {
                answers = new ArrayList<>();
                answersValue = mData.funguess.answer.split(",");
                for (String answer : answersValue) {
                    String optionName = optionsMap.get(answer);
                    //如果包含优选项再添加进去，这里判断，避免添加了返回为null的数据
                    if (ValidateUtil.isNotEmpty(optionName)) {
                        GuessResult res = new GuessResult();
                        res.value = optionsMap.get(answer);
                        answers.add(res);
                    }
                }
            }
            //用户答案
            List<String> userAnswers = null;
            //------用户答案------
            if (ValidateUtil.isNotEmpty(mData.funguess_exchange) && ValidateUtil.isNotEmpty(mData.funguess_exchange.user_funguess) && ValidateUtil.isNotEmpty(mData.funguess_exchange.user_funguess.f_answer)) {
                // An id with no matching option gives a null name. It is still added to
                // userAnswers, and it matches no correct entry because equals(null) is false.
                userAnswers = new ArrayList<>();
                answersValue = mData.funguess_exchange.user_funguess.f_answer.split(",");
                String value;
                String name;
                for (int i = 0, max = answersValue.length; i < max; i++) {
                    value = answersValue[i];
                    name = optionsMap.get(value);
                    userAnswers.add(name);

                    //显示到UI
                    if (ValidateUtil.isNotEmpty(answers)) {
                        for (GuessResult result : answers) {
                            if (result.value.equals(name)) {
                                result.result = true;
                                break;
                            }
                        }
                    }
                }
            }
            //是否正确
            boolean right = false;
            // Example: answer "x,z" with f_answer "x,z" marks both entries and gives sizes 2 and
            // 2, so right is true. f_answer "x" leaves z unmarked, and "x,y,z" marks both entries
            // but gives sizes 2 and 3, so both of those give false.
            if (ValidateUtil.isNotEmpty(answers) && ValidateUtil.isNotEmpty(userAnswers)) {
                right = true;
                //不包含错误答案的数目一致
                for (GuessResult result : answers) {
                    if (!result.result) {
                        right = false;
                    }
                }
                //答案长度一致
                right = right & answers.size() == userAnswers.size();
            }
            selectedViewHolder.setselectedAnswerAndResultLL(userAnswers, answers, right, mData.funguess.rewardPrice + "");

        }

        /**
         * Fills the header for a user who has not joined. It wires the option tags, sets the
         * header texts, and offers single or multiple choice from the option texts in row order,
         * so a tag's position matches its row in generalOptionsArray.
         */
        private void setUnselected(FairgroundGuessUI.UnselectedViewHolder unselectedViewHolder) {
            if (!isBind) {
                //多选监听
                unselectedViewHolder.setSelectedAnswer(((TagFlowLayout.OnSelectListener) unselectedViewHolder.itemView.getContext()));
                //--------头--------
                //奖品数量
                unselectedViewHolder.setPrizeCount("" + mData.funguess.rewardPrice);
                //评论数量
                unselectedViewHolder.setCommentCount(mData.funguess.comment_count);

                //用户头像
                if (ValidateUtil.isNotEmpty(mData.funguess_exchange) && ValidateUtil.isNotEmpty(mData.funguess_exchange.img_array)) {
                    unselectedViewHolder.setUserIcon(mData.funguess_exchange.img_array, mData.funguess_exchange.teamid_array);
                } else {
                    unselectedViewHolder.setUserIcon(null, null);
                }
                //题目
                unselectedViewHolder.setTitle(mData.funguess.title);
                //奖金
                unselectedViewHolder.setPrizeCount("" + mData.funguess.rewardPrice);
                //参加人数
                unselectedViewHolder.setJoinGuessNum(mData.funguess.joinNum + "");
                //倒计时
                unselectedViewHolder.setOverTime(mData.funguess.endTime);
                //显示分享ID
                unselectedViewHolder.setShareInfo(mData.funguess.objectId, "足球控趣味竞猜", "亮瞎了！我刚在足球控参与了竞猜“" + mData.funguess.title + "”，答案是****");

                //-----未选答案------
                List<String> options = new ArrayList<>(20);
                for (int i = 0, max = mData.funguess.generalOptionsArray.length; i < max; i++) {
                    options.add(mData.funguess.generalOptionsArray[i][1]);
                }
                // multiAnswer 0 allows one pick; any other value allows several.
                if (mData.funguess.multiAnswer == 0) {
                    //单选
                    unselectedViewHolder.setAnswer(FairgroundGuessUI.SINGLESELECTION, options);
                } else {
                    //多选
                    unselectedViewHolder.setAnswer(FairgroundGuessUI.MULTISELECT, options);
                }
            }

        }

        /**
         * Adds the top comment with its like, report and reply handlers, then each nested reply
         * with its own reply handler. Every reply carries the top comment's id, not its own.
         */
        public static void setComment(FairgroundGuessUI.CommentViewHolder commentViewHolder, WeiboComment.Comments comment) {
            commentViewHolder.init();
            //评论本身
            String commentUsername = comment.origin_user.displayName;
            String commentUserId = comment.origin_user.uid;
            String commentText = comment.text;
            String createTime = DateUtil.converTime(DateUtil.getLocalTimeFromUTC(comment.created_At));
            String commentId = comment.objectId;
            //点赞、举报信息，没有则为0
            int support = ValidateUtil.isNotEmpty(comment.supportInfo) ? comment.supportInfo.support : 0;
            int warning = ValidateUtil.isNotEmpty(comment.supportInfo) ? comment.supportInfo.warning : 0;
            int behavior = ValidateUtil.isNotEmpty(comment.supportInfo) ? comment.supportInfo.behavior : 0;
            // Tapping the commenter stores this comment as tempComment on the hosting activity, so
            // the next send posts a reply to it.
            commentViewHolder.addComment(commentText, commentUserId, commentUsername, createTime,
                    new ReviewUserOnClickListener(comment), commentId, comment.origin_user.headImage_leanImgUrl,
                    comment.origin_user.MyTeamId, support, warning, behavior,
                    new WeiborReviewPresenter.SupportOnClickListener(new Handler(), true),
                    new WeiborReviewPresenter.WarningOnClickListener(new Handler(), true));
            //评论下的回复
            if (ValidateUtil.isNotEmpty(comment.commentList)) {
                for (WeiboComment.Comments commentReview : comment.commentList) {
                    String commentReviewFromUsername = commentReview.from_user.displayName;
                    String commentReviewFromUserId = commentReview.from_user.uid;
                    String commentReviewText = commentReview.text;
                    //回复他人时才显示被回复者
                    String commentReviewToUsername = null;
                    // A reply to oneself, or one with no to_user, leaves the target name null.
                    if (ValidateUtil.isNotEmpty(commentReview.to_user) && !commentReviewFromUserId.equals(commentReview.to_user.uid)) {
                        commentReviewToUsername = commentReview.to_user.displayName;
                    }
                    commentViewHolder.addCommentReview(commentReviewText, commentReviewFromUserId, commentReviewFromUsername,
                            commentReviewToUsername, new ReviewUserOnClickListenerReview(commentReview), commentId);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Example: Data with three comments gives 4 rows (the header plus three). Data with no
            // comments gives only the header. Empty Data gives no rows, which is how the
            // placeholder adapter from onCreate shows nothing.
            return ValidateUtil.isEmpty(mData) ? 0 : ValidateUtil.isNotEmpty(mData.comments) ? mData.comments.size() + 1 : 1;
        }
    }

    /**
     * Starts this screen for a question id and an optional team id. An empty id only shows a toast
     * and starts nothing.
     */
    public static void newActivity(Context context, String id, String teamId) {
        if (ValidateUtil.isEmpty(id)) {
            ToastUtil.showShort(context, "id空");
            return;
        }
        Intent intent = new Intent(context, FairgroundGuessActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TEAM_ID, teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built first, because every later step and listener goes through mUI.
        mUI = new FairgroundGuessUI(this);


        mId = getIntent().getStringExtra(KEY_ID);
        mTeamId = getIntent().getStringExtra(KEY_TEAM_ID);

        //下拉刷新监听
        mUI.getSwipeRefreshLayou().setOnRefreshListener(this);

        // Placeholder adapter with null Data. getItemCount checks for empty Data first, so no row
        // is built until the first load replaces it.
        mUI.setAdapter(new FairgroundGuessAdapter(null));

        // mLastId is still "0" here, so this first load shows the loading state and builds the
        // header.
        doWork();
    }


    /**
     * 加载更多，回复 加载更多
     */
    private String mLastId = "0"; //最后一个元素的选项的ID，comment标签下的objectId

    /**
     * Runs one load on an AsyncTask. The fetch runs in the background, and onPostExecute applies
     * the result on the main thread, either as a full rebuild or as one appended page, depending
     * on mLastId at that time. It is also the load-more callback of the endless adapter.
     */
    private void doWork() {

        AsyncTask<Object, Object, FairgroundFunguess> asyncTask = new AsyncTask<Object, Object, FairgroundFunguess>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only a full reload shows the loading view; a page load shows nothing here.
                if ("0".equals(mLastId)) {
                    mUI.beforeLoading();
                }
            }

            @Override
            protected FairgroundFunguess doInBackground(Object[] params) {
                FairgroundFunguess datas;
                try {
                    // The user id is null when nobody is logged in. mLastId is sent as the page
                    // cursor.
                    datas = FairgroundModel.getFairgroundGuess(mId, AVUser.getCurrentUser() != null ? AVUser.getCurrentUser().getObjectId() : null, mLastId);
                    // If the activity has finished, the result is dropped so nothing is drawn on a
                    // closed screen.
                    if (FairgroundGuessActivity.this == null || isFinished()) {
                        return null;
                    }

                    // Only state 1 counts as success; any other state is handled like a failed
                    // load.
                    datas = 1 == datas.state ? datas : null;
                } catch (NetworkErrorException e) {
                    toastMessageOnUiThread(e);
                    datas = null;
                } catch (Exception e) {
                    toastMessageOnUiThread("数据异常");
                    datas = null;
                }
                return datas;
            }

            @Override
            protected void onPostExecute(FairgroundFunguess datas) {
                super.onPostExecute(datas);
                // On failure, the refresh spinner stops and any pending snackbar is dismissed.
                // During paging, the endless adapter is told that no data came, which stops
                // further requests.
                if (ValidateUtil.isEmpty(datas)) {
                    mUI.getSwipeRefreshLayou().setRefreshing(false);
                    if (snackbar != null) {
                        snackbar.dismiss();
                        snackbar = null;
                    }
                    if (!"0".equals(mLastId)) {
                        mLoadMoreAdapter.onDataReady(false);
                    }
                    return;
                }
                LogUtil.d(FairgroundGuessActivity.class.getSimpleName(), datas.toString());
                //--------关闭loading-------
                mUI.getSwipeRefreshLayou().setRefreshing(false);
                //--------关闭当前sncakbar
                if (snackbar != null) {
                    snackbar.dismiss();
                    snackbar = null;
                }
                // The join task sets this before its reload. The success message and the removal
                // of the join listener therefore wait for the refreshed data.
                if (isSubmitUpdate) {
                    snackbarMessageShort("提交成功,!(๑•̀ㅂ•́)و✧");
                    //参与了，所以，移除监听
                    mUI.setJoinClickListener(null);
                    isSubmitUpdate = false;
                }

                if (ValidateUtil.isNotEmpty(datas) && ValidateUtil.isNotEmpty(datas.data)) {

                    // Full reload: the last comment's id becomes the next cursor, the Data is kept
                    // for the join and comment flows, and the header and a new adapter are
                    // rebuilt.
                    if ("0".equals(mLastId)) {
                        if (ValidateUtil.isNotEmpty(datas.data.comments)) {
                            mLastId = datas.data.comments.get(datas.data.comments.size() - 1).objectId;
                        }
                        //标题数据
                        mDatas = datas.data;
                        //<header>
                        setHead(datas.data.funguess);
                        mAdapter = new FairgroundGuessAdapter(datas.data);
                        // With comments, the endless wrapper calls doWork when the list end is
                        // reached. Without comments, no wrapper is made and no later page is ever
                        // requested.
                        if (ValidateUtil.isNotEmpty(datas.data.comments)) {
                            //data的comemnet下有数据
                            mLoadMoreAdapter = new EndlessRecyclerViewAdapter(FairgroundGuessActivity.this, mAdapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    doWork();
                                }
                            });
                            //添加到页面
                            mUI.setAdapter(mLoadMoreAdapter);
                        } else {
                            //没有数据
                            //添加到页面
                            mUI.setAdapter(mAdapter);
                        }

                    } else {
                        //是否有更多，如果有
                        if (ValidateUtil.isNotEmpty(datas.data.comments)) {
                            // The cursor moves to this page's last comment before the rows are
                            // appended, so the next request continues after it.
                            mLastId = datas.data.comments.get(datas.data.comments.size() - 1).objectId;
                            mLoadMoreAdapter.onDataReady(true);
                            mAdapter.addCommentData(datas.data.comments);
                        } else {
                            //没有更多了
                            mLoadMoreAdapter.onDataReady(false);
                        }
                    }
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Fills the collapsing header from the question: price and image, team icons, and the join
     * state. It also installs the comment button and the send button handlers.
     */
    private void setHead(FairgroundFunguess.FunGuess funguess) {
        if (ValidateUtil.isNotEmpty(funguess)) {
            //奖金，图片
            mUI.setHeadView(funguess.betPrice, funguess.imgUrl);
            //显示球队图标
            if (ValidateUtil.isNotEmpty(funguess.match_id)) {
                //比赛获取icon
                mUI.setTeamIconA(Constants.mapTeamLogo(funguess.team_A_id));
                mUI.setTeamIconB(Constants.mapTeamLogo(funguess.team_B_id));
            } else {
                //球队自己获取
                if (ValidateUtil.isNotEmpty(mTeamId)) {
                    mUI.setTeamIconA(Constants.mapTeamLogo(mTeamId));
                }
            }

            //设置参与点击事件
            if (funguess.has_join == 0) {
                //没参与
                mUI.setGuessState(FairgroundGuessUI.STATE_NOJOIN);
                mUI.setJoinClickListener(this);
            } else if (1 == funguess.has_join) {
                mUI.setGuessState(FairgroundGuessUI.STATE_REJOIN);
                mUI.setJoinClickListener(null);
            } else {
                mUI.setGuessState(FairgroundGuessUI.STATE_REOVER);
                mUI.setJoinClickListener(null);
            }

            // Opening the box from this button clears tempComment, so the next send is a new
            // comment and not a reply.
            mUI.setReviewOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempComment = null;
                    mUI.openInput("评论");
                }
            });

            mUI.setSendReviewOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendOnClick();
                }
            });
        }
    }

    /**
     * With no logged-in user, this opens login with request code 2, and a successful login reloads
     * the page. Otherwise it posts only when the input box has text.
     */
    public void sendOnClick() {


        LogUtil.d(AVUser.getCurrentUser() + "");
        //判断需要判断是否登录
        if (AVUser.getCurrentUser() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 2);
        } else {
            String sendText = mUI.getSendReviewText();
            if (ValidateUtil.isNotEmpty(sendText)) {
                //提交内容
                sendReview();
            }
        }
    }

    @Override
    public void onSelected(Set<Integer> selectPosSet) {
        //缓存选项
        mSelectPosSet = selectPosSet;
    }

    @Override
    public void onClick(View v) {
        //参加竞猜按钮点击
        //验证是否登录
        AVUser user = AVUser.getCurrentUser();
        if (user != null) {
            if (ValidateUtil.isNotEmpty(mSelectPosSet)) {
                // Option texts of the picks, in the set's iteration order, shown in the confirm
                // dialog.
                List<String> answerNmae = new ArrayList<>(20);

                for (int pos : mSelectPosSet) {
                    answerNmae.add(mDatas.funguess.generalOptionsArray[pos][1]);
                }

                mUI.showJoinDialog(answerNmae, mDatas.funguess.title, mDatas.funguess.betPrice, new Callback() {
                    @Override
                    public void subimt(boolean isComment) {
                        //开始提交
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
                                    // The trailing comma is cut from both strings. Example: picks
                                    // with ids x and z and texts a and c give "x,z" and
                                    // "我选择了a,c。". The set was checked as nonempty before the
                                    // dialog, so each builder holds at least one comma.
                                    StringBuilder answers = new StringBuilder("");
                                    StringBuilder answersName = new StringBuilder("我选择了");
                                    for (int selectedPos : mSelectPosSet) {
                                        answers.append(mDatas.funguess.generalOptionsArray[selectedPos][0] + ",");
                                        answersName.append(mDatas.funguess.generalOptionsArray[selectedPos][1] + ",");
                                    }

                                    String answerStr = answers.toString();
                                    answerStr = answerStr.substring(0, answerStr.length() - 1);
                                    String answerNameStr = answersName.toString();
                                    answerNameStr = answerNameStr.substring(0, answerNameStr.length() - 1) + "。";
                                    //调用竞猜的参与操作
                                    Map result = FairgroundModel.postFunguess(
                                            user.getObjectId(),
                                            user.getObjectId(),
                                            user.getUsername(),
                                            (String) user.get("MyTeamId"),
                                            (String) user.get("nickName"),
                                            (String) user.get("MyTeamName"),
                                            (String) user.get("headImage_leanImgUrl"),
                                            mDatas.funguess.objectId,
                                            answerStr,
                                            user.getSessionToken());

                                    // The state comes back as a Double, so it is converted to an
                                    // int before the compare with 1.
                                    if (1 == ((Double) result.get("state")).intValue()) {
                                        isSubmitUpdate = true;

                                        // The combined comment passes the answer text to
                                        // sendReview(String), which posts it as a new top comment
                                        // whatever tempComment holds.
                                        if (isComment) {
                                            try {
                                                //同时评论
                                                mLastId = "0";
                                                sendReview(answerNameStr);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        //重新加载
                                        mLastId = "0";
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                doWork();
                                            }
                                        });
                                    } else {
                                        String msg = (String) result.get("msg");
                                        // A failed points deduction is turned into a message
                                        // asking the user to earn more points. Any other server
                                        // message is shown as sent.
                                        if ("扣分失败".equals(msg)) {
                                            snackbarMessageLong("你的积分还不够哦,赶快做任务赚积分吧!");
                                        } else {
                                            snackbarMessageLong((String) result.get("msg"));
                                        }
                                    }
                                } catch (NetworkErrorException e) {
                                    snackbarMessageINDEFINITE("出错了");
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    snackbarMessageINDEFINITE("出错了");
                                }
                                return null;
                            }
                        }.execute();
                    }
                });

            } else {
                snackbarMessageLong("还没有选择答案");
            }
        } else {
            //转向登录
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Confirm hook passed to showJoinDialog, implemented inline by onClick; its argument carries
     * the user's comment choice.
     */
    public interface Callback {
        void subimt(boolean isComment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            switch (resultCode) {
                case LoginFragment.SUCCESS:
                case LoginFragment.ONKEY_SUCCESS:
                case LoginFragment.REG_SUCCESS:
                    //参与竞猜前登录成功,刷新内容
                    mLastId = "0";
                    doWork();
                    break;
            }
        }
        //评论前登录返回
        else if (2 == requestCode) {
            switch (resultCode) {
                case LoginFragment.SUCCESS:
                case LoginFragment.ONKEY_SUCCESS:
                case LoginFragment.REG_SUCCESS:
                    //登录成功,刷新内容
                    mLastId = "0";
                    doWork();
                    break;
            }
        }
    }


    /**
     * 临时存储comment,判断是否是回复的评论,否则就是提交的评论
     */
    public WeiboComment.Comments tempComment;

    /**
     * Posts the text in the input box, as a reply when tempComment is set and otherwise as a new
     * comment. The send button is disabled while the request runs and re-enabled and cleared
     * afterwards. The input box is closed on every outcome.
     */
    public void sendReview() {

        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mUI.setSendClickable(false);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    Map<String, Object> result = (Map<String, Object>) sendReview(null);
                    LogUtil.d(String.valueOf(result.get("state")));

                    // The state is compared as text because a Double state of 1 prints as "1.0".
                    if ("1.0".equals(String.valueOf(result.get("state")))) {
                        // Stored in the snackbar field so the reload's onPostExecute dismisses it.
                        snackbar = snackbarMessageINDEFINITE("评论成功,重新加载中...");
                        mLastId = "0";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doWork();
                            }
                        });
                    } else {
                        snackbarMessageShort(String.valueOf(result.get("msg")));
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    snackbarMessageShort("网络异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    snackbarMessageShort("提交失败,未明异常！");
                }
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
                mUI.cleanEditText();
            }
        }.execute();
    }

    /**
     * Sends one comment on the current question for the logged-in user and returns the server's
     * map. It needs a logged-in user and a finished first load. A non-empty argument is posted as
     * a new comment. Otherwise the input text is posted, as a reply when tempComment is set.
     */
    public Map sendReview(String comment) throws NetworkErrorException {
        AVUser user = AVUser.getCurrentUser();
        WeiboComment.ReviewUser to_user = new WeiboComment.ReviewUser();
        WeiboComment.ReviewUser from_user = new WeiboComment.ReviewUser();

        from_user.uid = user.getObjectId();
        from_user.username = user.getUsername();
        from_user.MyTeamId = (String) user.get("MyTeamId");
        from_user.displayName = (String) user.get("nickName");
        // Falls back to the user name when no nickname is set.
        if (ValidateUtil.isEmpty(from_user.displayName)) {
            from_user.displayName = user.getUsername();
        }
        from_user.MyTeamName = (String) user.get("MyTeamName");
        from_user.headImage_leanImgUrl = (String) user.get("headImage_leanImgUrl");

        // The device's push registration id is sent along with the commenter.
        from_user.token = JPushInterface.getRegistrationID(this);

        WeiboComment.ReviewUser commentuser = from_user;

        String tempText = "";

        HashMap<String, Object> result;
        // Both new-comment branches send an empty parent id, flag "0", an empty to_user and the
        // commenter as the thread owner. They differ only in where the text comes from.
        if (ValidateUtil.isNotEmpty(comment)) {
            result = (HashMap) FairgroundModel.postFairgroundComment(
                    "",
                    mDatas.funguess.objectId,
                    2,
                    "0",
                    comment,
                    tempText,
                    to_user,
                    from_user,
                    commentuser,
                    AVUser.getCurrentUser().getSessionToken());
        } else if (ValidateUtil.isEmpty(tempComment)) {
            result = (HashMap) FairgroundModel.postFairgroundComment(
                    "",
                    mDatas.funguess.objectId,
                    2,
                    "0",
                    mUI.getSendReviewText(),
                    tempText,
                    to_user,
                    from_user,
                    commentuser,
                    AVUser.getCurrentUser().getSessionToken());
        } else {
            // Reply: the target is the picked comment's author, its text is quoted, and the thread
            // owner is its origin_user. The parent id is its objectId, or its cid when objectId is
            // empty, and the flag is "1".
            to_user = tempComment.from_user;
            tempText = tempComment.text;
            commentuser = tempComment.origin_user;

            result = (HashMap) FairgroundModel.postFairgroundComment(
                    ValidateUtil.isNotEmpty(tempComment.objectId) ? tempComment.objectId : tempComment.cid,
                    mDatas.funguess.objectId,
                    2,
                    "1",
                    mUI.getSendReviewText(),
                    tempText,
                    to_user,
                    from_user,
                    commentuser,
                    AVUser.getCurrentUser().getSessionToken());
        }

        return result;
    }

    /**
     * Snackbar of a pending action. doWork's onPostExecute dismisses and clears it on both success
     * and failure.
     */
    Snackbar snackbar = null;

    /**
     * Set by a successful join and cleared by the reload that follows it.
     */
    private boolean isSubmitUpdate = false;

    @Override
    public void onRefresh() {
        mLastId = "0";
        doWork();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        mUI.getSwipeRefreshLayou().setEnabled(verticalOffset == 0);

        if (ValidateUtil.isNotEmpty(mDatas) && ValidateUtil.isNotEmpty(mDatas.funguess)) {
            if (verticalOffset == -appBarLayout.getTotalScrollRange()) {
                mUI.setTitle(mDatas.funguess.title);
            } else {
                // 不完全折叠时，清空 toolbar 的 title
                mUI.setTitle("");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the offset listener is registered only while the screen is in
        // front.
        mUI.getAppBarLayout().removeOnOffsetChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mUI.getAppBarLayout().addOnOffsetChangedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            if (item.getItemId() == R.id.menu_share) {
                Bitmap bitmap = ScreenshotUtil.getWindowScreenshot(this);
                Share.shareByBitmap(this, bitmap);
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fairground, menu);
        return true;
    }

    /**
     * Handles a tap on a top comment's user. It stores that comment as tempComment on the hosting
     * activity, this one or FairgroundTrickActivity, and opens the input prompting a reply to its
     * author. Any other context ignores the tap.
     */
    public static class ReviewUserOnClickListener implements View.OnClickListener {
        private WeiboComment.Comments comment;

        public ReviewUserOnClickListener(WeiboComment.Comments comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            if (v.getContext() instanceof FairgroundGuessActivity) {
                ((FairgroundGuessActivity) v.getContext()).tempComment = comment;
                ((FairgroundGuessActivity) v.getContext()).mUI.openInput("回复 " + comment.from_user.displayName);
            } else if (v.getContext() instanceof FairgroundTrickActivity) {
                ((FairgroundTrickActivity) v.getContext()).tempComment = comment;
                ((FairgroundTrickActivity) v.getContext()).mUI.openInput("回复 " + comment.from_user.displayName);
            }
        }
    }

    /**
     * Same as ReviewUserOnClickListener but for a nested reply, so the reply targets that reply's
     * author, and sendReview quotes that reply's text and uses its ids.
     */
    public static class ReviewUserOnClickListenerReview implements View.OnClickListener {
        private WeiboComment.Comments commentReview;

        public ReviewUserOnClickListenerReview(WeiboComment.Comments commentReview) {
            this.commentReview = commentReview;
        }

        @Override
        public void onClick(View v) {
            if (v.getContext() instanceof FairgroundGuessActivity) {
                ((FairgroundGuessActivity) v.getContext()).tempComment = commentReview;
                ((FairgroundGuessActivity) v.getContext()).mUI.openInput("回复 " + commentReview.from_user.displayName);
            } else if (v.getContext() instanceof FairgroundTrickActivity) {
                ((FairgroundTrickActivity) v.getContext()).tempComment = commentReview;
                ((FairgroundTrickActivity) v.getContext()).mUI.openInput("回复 " + commentReview.from_user.displayName);
            }
        }
    }


}
