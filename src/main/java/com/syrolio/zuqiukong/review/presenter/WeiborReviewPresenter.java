/*
 * Shows one Weibo post with its threaded comments and lets the signed-in user reply to the post,
 * to a comment, or to a reply inside a comment. Loading and posting run in AsyncTasks, and their
 * UI updates go back through the shared mHandler in the order they were posted. Clicking a comment
 * row stores the reply target in presenter fields (mReviewUser, mReviewCommentsId,
 * mReviewCommentsType, mReviewCommentsText), and saveReview reads them to build the request. After
 * a successful post, postSuccess saves the scroll offset, clears the list and reloads, and
 * initComments then restores the scroll. Static helpers and listeners handle like and dislike
 * toggles: they update counts at once and roll back on failure, relying only on a Handler and view
 * tags.
 */
package com.syrolio.zuqiukong.review.presenter;

import android.accounts.NetworkErrorException;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.avos.avoscloud.AVUser;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.presenter.BasePresenter;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.viewinterface.BaseUiInterface;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.DisplayUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.NullContextException;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.model.FairgroundModel;
import com.syrolio.zuqiukong.review.model.ReviewModel;
import com.syrolio.zuqiukong.review.model.entity.WeiboComment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微博评论页面
 */


public class WeiborReviewPresenter extends BasePresenter {
    /**
     * View side of the presenter. getWeiboId and hasInitData are called directly from the
     * background task in initComments, so implementations must allow those reads off the main
     * thread.
     */
    WeiboReviewUI mWeiboReviewUI;
    Context mContext;
    private final String LOG_TAG = "WeiborReviewPresenter";
    /**
     * Reply type set when a top-level comment is tapped; saveReview compares the stored type only
     * against this value.
     */
    private final String COMMENT_TYPE_ORIGIN = "1";
    /**
     * Reply type set when a reply nested under a comment is tapped.
     */
    private final String COMMENT_TYPE_REVIEW = "2";

    /**
     * Scroll offset saved by postSuccess before the list is rebuilt; initComments restores it and
     * resets it to 0, so 0 means there is nothing to restore.
     */
    private int mScrollY = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * every posted UI update runs on that thread; the presenter must therefore be created on the
     * UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Cursor passed to ReviewModel.getComments; nothing in this class reassigns it, so every load
     * requests from "0".
     */
    String lastid="0";
    /**
     * 当前点击回复的人
     */
    WeiboComment.ReviewUser mReviewUser;
    /**
     * 评论人
     */
    Map<String, WeiboComment.ReviewUser> mUserMap = new HashMap<String, WeiboComment.ReviewUser>();

    /**
     * 保存评论对象
     */
    Map<String, WeiboComment.Comments> mCommentUserMap = new HashMap<String, WeiboComment.Comments>();

    WeiboComment.Comments mComments;


    /**
     * 当前评论的评论类型, 1. 回复评论，2. 回复评论下的回复
     */
    String mReviewCommentsType = COMMENT_TYPE_ORIGIN;


    /**
     * 被回复评论的ID
     */
    String mReviewCommentsId;

    /**
     * 被评论内容
     */
    String mReviewCommentsText;

    /**
     * Set and cleared inside the posting task; while it is true, a new posting task skips the
     * request entirely, including its closeRefresh.
     */
    private boolean mIsPosting = false;

    /**
     * One instance is shared by every comment row; it keeps no per-row state and reads everything
     * from the clicked view's tags.
     */
    private SupportOnClickListener mSupportOnClickListener;
    private WarningOnClickListener mWarningOnClickListener;

    /**
     * Work begins inside the constructor, so the UI passed in must already accept init(), listener
     * setup and refresh calls.
     */
    public WeiborReviewPresenter(Context context, WeiboReviewUI weiboReviewUI) {
        super(context);
        mContext = context;
        mWeiboReviewUI = weiboReviewUI;
        // Builds the listeners, starts the first load and wires the send and pull-to-refresh
        // handlers.
        doWork();
    }

    /**
     * 初始化所有内容
     */
    private void doWork() {
        // Runs before anything else so that the listeners and labels set below have views to
        // attach to.
        mWeiboReviewUI.init();
        // Both listeners share mHandler, so their result updates run on the same thread as the
        // presenter's own updates.
        mSupportOnClickListener = new SupportOnClickListener(mHandler);
        mWarningOnClickListener = new WarningOnClickListener(mHandler);
        // The first load passes false so the post body can be filled in; later reloads pass true
        // and keep the existing body.
        initComments(false);

        // Default hint text. postSuccess restores it, and so does InputClickEventAdapter when the
        // input is closed while empty.
        mWeiboReviewUI.SetEcitTextLabel("说两句");

        mWeiboReviewUI.setSendOnclick(new SendButtonOnClickListener());
        //刷新View
        mWeiboReviewUI.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                    // Clears the rows before reloading, because initComments only appends rows and
                    // would otherwise duplicate them.
                    mWeiboReviewUI.cleanComments();
                    initComments(true);
            }
        });
    }


    /**
     * Fetches the post and its comments off the main thread and merges the fetched list into
     * statuses.comments, appending when the post already carries comments. It then queues one
     * addComments per comment. For example, if the post holds 2 comments and 3 are fetched, 5 rows
     * are added. A NetworkErrorException shows a message; a NullContextException ends the task
     * with no visible effect.
     */
    private void initComments(final boolean isUpdate) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // openRefresh is posted rather than called directly, because this code runs on
                    // the AsyncTask worker thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mWeiboReviewUI.openRefresh();
                        }
                    });
                    final WeiboComment.Statuses statuses = ReviewModel.getWeiboInfo(mWeiboReviewUI.getWeiboId());
                   // Passes null as the user id when nobody is signed in.
                   final List<WeiboComment.Comments> commentses = ReviewModel.getComments(AVUser.getCurrentUser() != null ? AVUser.getCurrentUser().getObjectId() : null, mWeiboReviewUI.getWeiboId(), lastid, 4, 1000);
                    // Merges only when both the fetched list and the post are non-empty; with no
                    // fetched comments, statuses.comments stays as getWeiboInfo returned it.
                    if(ValidateUtil.isNotEmpty(commentses)&&ValidateUtil.isNotEmpty(statuses)){
                        if(statuses.comments==null){
                            statuses.comments=commentses;
                        }else{
                            statuses.comments.addAll(commentses);
                        }
                    }
                    // The indicator is told to stop here, before rows are added, so it stops even
                    // if the context check below throws.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mWeiboReviewUI.closeRefresh();
                        }
                    });

                    // throws NullContextException when the context is gone
                    getContext();
                    if (ValidateUtil.isNotEmpty(statuses)) {
                        // The body is filled only on the first load, and only when the UI reports
                        // it has no data yet; refreshes and post-success reloads pass true and
                        // skip it.
                        if (!isUpdate && !mWeiboReviewUI.hasInitData()) {
                            initBodyContent(statuses);
                        }
                        if (ValidateUtil.isNotEmpty(statuses.comments)) {
                            for (WeiboComment.Comments comment : statuses.comments) {
                                addComments(comment);
                            }
                        }
                    }

                    // The restore runnable is queued after every addComments runnable, and the
                    // Handler runs posts in order, so the offset is applied only after the rows
                    // exist.
                    if(mScrollY!=0){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mWeiboReviewUI.setScroll(mScrollY);
                                // Reset on the handler thread so the next reload does not scroll
                                // again unless postSuccess saves a new value.
                                mScrollY = 0;
                            }
                        });
                    }
                } catch (NetworkErrorException e) {
                    // setErrorMessage also closes the refresh indicator, which the normal path
                    // closes before the network calls would have finished.
                    setErrorMessage("网络异常");
                } catch (NullContextException nce) {
                }
                return null;
            }
        }.execute();
    }

    /**
     * 给微博页面初始化数据
     */
    private void initBodyContent(final WeiboComment.Statuses statuses) {
        // Picks one of three layouts for the post: the setInstagram form, a retweet with the
        // original's text, pictures and author, or a plain post. It then gives the body a click
        // handler that closes the input.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Uses > 0, so a source string that begins with the marker at index 0 takes the
                // else branch.
                if (statuses.source.indexOf("IFTTT_Official")>0) {
                    // Splits at the first colon only. "name:caption text" gives name = "name" and
                    // caption = "caption text"; with no colon the caption is a single space.
                    String[] temp = statuses.text.split(":", 2);
                    // replace changes every "thumbnail" in the URL to "large" before passing it as
                    // the image URL.
                    mWeiboReviewUI.setInstagram(temp.length>1?temp[1]: " ", temp[0], DateUtil.getWeiboTimeForUtc(statuses.created_at), statuses.thumbnail_pic.replace("thumbnail","large"));
                } else {
                    if (ValidateUtil.isNotEmpty(statuses.retweeted_status)) {
                        mWeiboReviewUI.setRetweeted(statuses.text, statuses.retweeted_status.text, DateUtil.getWeiboTimeForUtc(statuses.created_at), statuses.user.name, statuses.retweeted_status.thumbnail_pic, statuses.retweeted_status.pic_urls, statuses.user.profile_image_url, statuses.retweeted_status.user.name);
                    } else {
                        mWeiboReviewUI.setNotRetweeted(statuses.text, DateUtil.getWeiboTimeForUtc(statuses.created_at), statuses.user.name, statuses.thumbnail_pic, statuses.pic_urls, statuses.user.profile_image_url);
                    }
                }
                // Passing null means the adapter only closes the input, and resets the reply
                // target if nothing was typed.
                mWeiboReviewUI.setBodyOnClickListener(new InputClickEventAdapter(null));
            }
        });
    }

    @Nullable
    private void saveUser(WeiboComment.ReviewUser reviewUser) {
        // Keeps the first ReviewUser seen for each uid; later entries with the same uid are
        // ignored, and empty users are skipped.
        if (ValidateUtil.isNotEmpty(reviewUser)) {
            if (!mUserMap.containsKey(reviewUser.uid))
                mUserMap.put(reviewUser.uid, reviewUser);
        }
    }


    private WeiboComment.ReviewUser getUserById(String uid) {
        // Returns null for a uid that addComments never registered.
        return mUserMap.get(uid);
    }

    /**
     * 转微博评论文本
     *
     * @param text
     * @return
     */
    public static String commentText(String text) {
        // Returns the text unchanged; every comment and reply shown passes through here.
        return text;
    }

    /**
     * 添加评论内容
     */
    private void addComments(final WeiboComment.Comments comment) {
        // Copies the display fields on the calling thread, then posts a single runnable that adds
        // the comment row, registers the comment and its author, and adds each nested reply in
        // list order. Because the maps are filled on the handler thread, they are populated before
        // any row built here can be clicked.
        final String commentUsername = comment.origin_user.displayName;
        final String commentUserId = comment.origin_user.uid;
        final String commentText = comment.text;
        // created_At is converted from UTC to local time and then formatted for display.
        final String createTime = DateUtil.converTime(DateUtil.getLocalTimeFromUTC(comment.created_At));
        final String commentId = comment.objectId;
        final int support;
        final int warning;
        final int behavior;
        // A missing supportInfo shows 0 likes, 0 dislikes and behavior 0.
        support= ValidateUtil.isNotEmpty(comment.supportInfo) ? comment.supportInfo.support : 0;
        warning= ValidateUtil.isNotEmpty(comment.supportInfo) ? comment.supportInfo.warning : 0;
        behavior= ValidateUtil.isNotEmpty(comment.supportInfo) ? comment.supportInfo.behavior : 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWeiboReviewUI.addComment(commentText(commentText), commentUserId, commentUsername, createTime,
                        new ReviewUserOnClickListener(), commentId, comment.origin_user.headImage_leanImgUrl, comment.origin_user.MyTeamId,
                        support, warning, behavior,
                        mSupportOnClickListener, mWarningOnClickListener);
                // Keyed by objectId. saveReview looks up origin_user here through
                // mReviewCommentsId when replying to a comment.
                mCommentUserMap.put(commentId, comment);
                saveUser(comment.origin_user);
                if (ValidateUtil.isNotEmpty(comment.commentList)) {
                    for (WeiboComment.Comments c : comment.commentList) {
                        final String commentReviewFromUsername = c.from_user.displayName;
                        final String commentReviewFromUserId = c.from_user.uid;
                        final String commentReviewText = commentText(c.text);
                        final String commentReviewToUsername;
                        // toUsername stays null when a reply has no to_user, or when its to_user
                        // is its own author. So a reply from A to A shows no target, while a reply
                        // from A to B shows B.
                        if (ValidateUtil.isNotEmpty(c.to_user)) {
                            if (!commentReviewFromUserId.equals(c.to_user.uid)) {
                                commentReviewToUsername = c.to_user.displayName;
                            } else {
                                commentReviewToUsername = null;
                            }
                        } else {
                            commentReviewToUsername = null;
                        }
                        // Each reply row gets the parent comment's id, not its own objectId.
                        mWeiboReviewUI.addCommentReview(commentReviewText, commentReviewFromUserId, commentReviewFromUsername, commentReviewToUsername, new ReviewUserOnClickListener2(), commentId);
                        // Replies are also stored under their own objectId, so a lookup by either
                        // the parent id or the reply id finds an entry.
                        mCommentUserMap.put(c.objectId, c);
                        saveUser(c.from_user);

                    }
                }
            }

        });
    }

    /**
     * Handles taps on a top-level comment row. It reads the author id, text and comment id from
     * the row's tags, sets the reply type to ORIGIN, and stores the author from mUserMap as the
     * reply target for saveReview.
     */
    class ReviewUserOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String userId = (String) view.getTag(R.id.review_weibo_fromuserid);
            mReviewCommentsText = (String) view.getTag(R.id.review_weibo_text);
            mReviewCommentsId = (String) view.getTag(R.id.review_weibo_commentid);
            mReviewCommentsType = COMMENT_TYPE_ORIGIN;
            WeiboComment.ReviewUser user = getUserById(userId);

            mWeiboReviewUI.cleanEditTextValue();
            AVUser currentAvUser = AVUser.getCurrentUser();
            if (currentAvUser != null) {
                // The label becomes a bare "回复 " when the tapped author is the signed-in user, and
                // "回复 " plus the author's name otherwise. When signed out, the label is left
                // unchanged.
                if (userId.equals(currentAvUser.getObjectId())) {
                    mWeiboReviewUI.SetEcitTextLabel("回复 ");
                } else {
                    mWeiboReviewUI.SetEcitTextLabel("回复 " + user.displayName);
                }
            }
            mWeiboReviewUI.openInput();
            mReviewUser = user;
        }
    }

    /**
     * Same flow as ReviewUserOnClickListener, but for reply rows; it sets the type to REVIEW,
     * which lets saveReview name the tapped person as toUser.
     */
    class ReviewUserOnClickListener2 implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String userId = (String) view.getTag(R.id.review_weibo_fromuserid);
            mReviewCommentsText = (String) view.getTag(R.id.review_weibo_text);
            mReviewCommentsId = (String) view.getTag(R.id.review_weibo_commentid);
            mReviewCommentsType = COMMENT_TYPE_REVIEW;
            WeiboComment.ReviewUser user = getUserById(userId);

            mWeiboReviewUI.cleanEditTextValue();
            AVUser currentAvUser = AVUser.getCurrentUser();
            if (currentAvUser != null) {
                if (userId.equals(currentAvUser.getObjectId())) {
                    mWeiboReviewUI.SetEcitTextLabel("回复 ");
                } else {
                    mWeiboReviewUI.SetEcitTextLabel("回复 " + user.displayName);
                }
            }
            mWeiboReviewUI.openInput();
            mReviewUser = user;
        }
    }


    class SendButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The empty check below uses ValidateUtil's definition of empty, whatever it treats as
            // such.
            String reviewText = mWeiboReviewUI.getEditTextValue();
            if (ValidateUtil.isEmpty(reviewText)) {
                ToastUtil.showShort(mContext, "回复内容不能为空");
            }
            if (ValidateUtil.isNotEmpty(reviewText)) {
                saveReview(reviewText);
            }
        }
    }

    /**
     * 保存评论
     *
     * @param reviewText
     */
    private void saveReview(final String reviewText) {
        // The progress message and indicator appear before the login check; the signed-out path
        // then replaces the message, and setErrorMessage closes the indicator.
        setErrorMessage("提交中...");
        mWeiboReviewUI.openRefresh();
        final AVUser user = AVUser.getCurrentUser();
        if (user == null) {
            setErrorMessage("请先登录");
            return;
        }
        String weiboId;
        String cid;
        String ctype;
        String touserText;
        WeiboComment.ReviewUser toUser;
        WeiboComment.ReviewUser fromUser;
        WeiboComment.ReviewUser originUser;
        // Builds the request in one of three ways. With no reply target it replies to the post:
        // ctype "0", empty cid, and originUser equal to fromUser. A target from a top-level
        // comment, or the user's own reply, gives ctype "1" with an empty toUser. Any other reply
        // target becomes toUser.
        if (ValidateUtil.isEmpty(mReviewUser)) {
            //回复微博
            weiboId = mWeiboReviewUI.getWeiboId();
            cid = "";
            ctype = "0";
            touserText = "";
            toUser = new WeiboComment.ReviewUser();
            fromUser = new WeiboComment.ReviewUser();
            fromUser.uid = user.getObjectId();
            fromUser.username = user.getUsername();
            // MyTeamId, nickName, MyTeamName and headImage_leanImgUrl are read from custom AVUser
            // fields and cast to String; an empty nickName falls back to the username.
            fromUser.MyTeamId = (String) user.get("MyTeamId");

            fromUser.displayName = (String) user.get("nickName");
            if (ValidateUtil.isEmpty(fromUser.displayName)) {
                fromUser.displayName = user.getUsername();
            }
            fromUser.MyTeamName = (String) user.get("MyTeamName");
            fromUser.headImage_leanImgUrl = (String) user.get("headImage_leanImgUrl");
            try {
                // The JPush registration id is sent as the sender's token; if the context is gone,
                // the stack trace is printed and token stays unset.
                fromUser.token = JPushInterface.getRegistrationID(getContext());
            } catch (NullContextException nce) {
                nce.printStackTrace();
            }
            originUser = fromUser;
        } else {
            //回复某人
            weiboId = mWeiboReviewUI.getWeiboId();
            cid = mReviewCommentsId;
            // Example: user U taps a reply written by V, so the type is REVIEW and the uids
            // differ, and the else branch sends V as toUser. If U taps a reply U wrote, this
            // branch sends an empty toUser instead.
            if (COMMENT_TYPE_ORIGIN.equals(this.mReviewCommentsType)||mReviewUser.uid.equals(user.getObjectId())) {
                ctype = "1";
                //回复评论
                touserText = mReviewCommentsText;
                toUser = new WeiboComment.ReviewUser();

                fromUser = new WeiboComment.ReviewUser();
                fromUser.uid = user.getObjectId();
                fromUser.username = user.getUsername();
                fromUser.MyTeamId = (String) user.get("MyTeamId");

                fromUser.displayName = (String) user.get("nickName");
                if (ValidateUtil.isEmpty(fromUser.displayName)) {
                    fromUser.displayName = user.getUsername();
                }
                fromUser.MyTeamName = (String) user.get("MyTeamName");
                fromUser.headImage_leanImgUrl = (String) user.get("headImage_leanImgUrl");
                try {
                    fromUser.token = JPushInterface.getRegistrationID(getContext());
                } catch (NullContextException nce) {
                    nce.printStackTrace();
                }

                // Requires mReviewCommentsId to be a key that addComments put into
                // mCommentUserMap; the comment's author becomes originUser.
                originUser = mCommentUserMap.get(mReviewCommentsId).origin_user;
            } else {
                ctype = "1";
                //回复某人
                touserText = mReviewCommentsText;
                toUser = mReviewUser;
                fromUser = new WeiboComment.ReviewUser();
                fromUser.uid = user.getObjectId();
                fromUser.username = user.getUsername();
                fromUser.MyTeamId = (String) user.get("MyTeamId");

                fromUser.displayName = (String) user.get("nickName");
                if (ValidateUtil.isEmpty(fromUser.displayName)) {
                    fromUser.displayName = user.getUsername();
                }
                fromUser.MyTeamName = (String) user.get("MyTeamName");
                fromUser.headImage_leanImgUrl = (String) user.get("headImage_leanImgUrl");
                try {
                    fromUser.token = JPushInterface.getRegistrationID(getContext());
                } catch (NullContextException nce) {
                    nce.printStackTrace();
                }
                originUser = mCommentUserMap.get(mReviewCommentsId).origin_user;
            }
        }
        // Final copies let the anonymous AsyncTask capture the values chosen in the branches
        // above.
        final String finalWeiboId = weiboId;
        final String finalCid = cid;
        final String finalCtype = ctype;
        final String finalToUserText = touserText;
        final WeiboComment.ReviewUser finalToUser = toUser;
        final WeiboComment.ReviewUser finalFromUser = fromUser;
        final WeiboComment.ReviewUser finalOriginUser = originUser;
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    LogUtil.d(LOG_TAG, "inPostComment");
                    // The flag is checked and set on the worker thread, and cleared on every path
                    // that reaches a response or an exception.
                    if (!mIsPosting) {
                        mIsPosting = true;
                        APIResponseBase<HashMap<String, String>> response = ReviewModel.postWeiboComment(finalWeiboId, finalCid, finalCtype, reviewText, finalToUserText, finalToUser, finalFromUser, finalOriginUser, user.getSessionToken());
                        LogUtil.d(LOG_TAG, String.valueOf(response));
                        mIsPosting = false;
                        if (response==null) {
                            setErrorMessage("提交失败");
                        } else if (1 == response.state) {
                            postSuccess();
                            setErrorMessage("提交成功");
                        } else if (ValidateUtil.isNotEmpty(response.getMsg())) {
                                setErrorMessage(response.getMsg());
                        }else{
                            setErrorMessage("提交失败");
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mWeiboReviewUI.closeRefresh();
                            }
                        });
                    }
                } catch (NetworkErrorException e) {
                    setErrorMessage("网络异常");
                    mIsPosting = false;
                }catch (Exception e){
                    setErrorMessage("提交失败");
                    mIsPosting = false;
                }
                return null;
            }
        }.execute();
    }

    /**
     * Runs on the handler thread, so getScroll reads the live position before cleanComments
     * empties the list. It then reloads with isUpdate true, clears the reply target and label, and
     * closes the input. initComments restores mScrollY once the new rows are queued.
     */
    private void postSuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mScrollY = mWeiboReviewUI.getScroll();
                mWeiboReviewUI.cleanComments();
                mWeiboReviewUI.cleanEditTextValue();
                initComments(true);
                mReviewUser = null;
                mWeiboReviewUI.SetEcitTextLabel("说两句");
                mWeiboReviewUI.closeInput();
                mWeiboReviewUI.closeRefresh();
            }
        });
    }

    /**
     * Can be called from any thread; the message and closeRefresh are posted to mHandler. Every
     * error path therefore also stops the refresh indicator.
     */
    private void setErrorMessage(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWeiboReviewUI.errorMessage(0,msg);
                mWeiboReviewUI.closeRefresh();
            }
        });
    }


    /**
     * Applies a like (type 0) or dislike (any other type) toggle locally. behavior 0 is neutral, 1
     * is liked and 2 is disliked; any value other than 0 or 1 is handled as 2. The temp fields
     * keep the pre-toggle values so listeners can roll back. Example: support 5, warning 2,
     * behavior 2, with type 0, becomes support 6, warning 1, behavior 1, and the temps hold 5, 2
     * and 2.
     */
    static public void setSupportInfo(int type, WeiboComment.SupportInfo supportInfo){
        supportInfo.tempBehavior = supportInfo.behavior;
        supportInfo.tempSupport = supportInfo.support;
        supportInfo.tempWarning = supportInfo.warning;
        // Like tap: neutral becomes liked, liked becomes neutral, and disliked switches to liked,
        // taking one dislike back.
        if(type == 0){
            if(supportInfo.behavior==0){
                //无
                supportInfo.support++;
                supportInfo.behavior=1;
            }else if(1==supportInfo.behavior){
                //有
                supportInfo.support--;
                supportInfo.behavior=0;
            }else{
                supportInfo.support++;
                supportInfo.warning--;
                supportInfo.behavior=1;
            }


        }else{
            // Dislike tap mirrors the like case: neutral becomes disliked, liked switches to
            // disliked, and disliked becomes neutral.
            if(supportInfo.behavior==0){
                //无
                supportInfo.warning++;
                supportInfo.behavior=2;
            }else if(1==supportInfo.behavior){
                //有
                supportInfo.warning++;
                supportInfo.support--;
                supportInfo.behavior=2;
            }else{
                supportInfo.warning--;
                supportInfo.behavior=0;
            }
        }
    }

    /**
     * Picks the icon tier from each count: 0 or less is tier 1 with no animation icon, 1–29 is
     * tier 2, 30–69 is tier 3, and 70 or more is tier 4. It then greys the colour of any side the
     * user has not chosen. Example: support 45 with behavior 1 gives the praise3 icon in its tier
     * colour, while warning stays grey.
     */
    static public SupportIcon getSupportIcon(WeiboComment.SupportInfo supportInfo){
        SupportIcon icon = new SupportIcon();

        if(supportInfo.warning>0&&supportInfo.warning<30){
            icon.warningIconRsid = R.mipmap.teams_comment_ic_warning2;
            icon.warningColor= Color.parseColor("#faa554");
            icon.warningAnimationIconRsid=R.mipmap.teams_comment_ic_warning2_pressed;
        }else if(supportInfo.warning>=30&&supportInfo.warning<70){
            icon.warningIconRsid = R.mipmap.teams_comment_ic_warning3;
            icon.warningColor= Color.parseColor("#f97b50");
            icon.warningAnimationIconRsid=R.mipmap.teams_comment_ic_warning3_pressed;
        }else if(supportInfo.warning>=70){
            icon.warningIconRsid = R.mipmap.teams_comment_ic_warning4;
            icon.warningColor= Color.parseColor("#f9494d");
            icon.warningAnimationIconRsid=R.mipmap.teams_comment_ic_warning4_pressed;
        }else{
            icon.warningIconRsid = R.mipmap.teams_comment_ic_warning1;
            icon.warningColor= Color.parseColor("#c1c1c1");
            icon.warningAnimationIconRsid=0;
        }

        if(supportInfo.support>0&&supportInfo.support<30){
            icon.supportAnimationIconRsid=R.mipmap.teams_comment_ic_praise2_pressed;
            icon.supportColor= Color.parseColor("#6b9334");
            icon.supportIconRsid = R.mipmap.teams_comment_ic_praise2;
        }else if(supportInfo.support>=30&&supportInfo.support<70){
            icon.supportAnimationIconRsid=R.mipmap.teams_comment_ic_praise3_pressed;
            icon.supportColor= Color.parseColor("#356fc1");
            icon.supportIconRsid = R.mipmap.teams_comment_ic_praise3;
        }else if(supportInfo.support>=70){
            icon.supportAnimationIconRsid=R.mipmap.teams_comment_ic_praise4_pressed;
            icon.supportColor= Color.parseColor("#c24a4c");
            icon.supportIconRsid = R.mipmap.teams_comment_ic_praise4;
        }else{
            icon.supportAnimationIconRsid=0;
            icon.supportColor= Color.parseColor("#c1c1c1");
            icon.supportIconRsid = R.mipmap.teams_comment_ic_praise1;
        }
        // Colour marks the user's own choice. Neutral greys both sides, liked greys warning, and
        // any other behavior greys support; icons keep their tier.
        if(supportInfo.behavior==0){
            icon.supportColor=Color.parseColor("#c1c1c1");
            icon.warningColor=Color.parseColor("#c1c1c1");
        }else if(1==supportInfo.behavior){
            icon.warningColor=Color.parseColor("#c1c1c1");
        }else{
            icon.supportColor=Color.parseColor("#c1c1c1");
        }
        return icon;
    }
    /**
     * Drawable resource ids and parsed colour ints for both buttons; the animation ids are 0 when
     * the count is 0 or less.
     */
    public static class SupportIcon{
        public int supportIconRsid;
        public int warningIconRsid;
        public int supportAnimationIconRsid;
        public int warningAnimationIconRsid;
        public int warningColor;
        public int supportColor;
    }



    /**
     * Handles a dislike tap. The view must carry tags for the sibling support view (which holds
     * cid), the SupportInfo, the icon view and the animation layout. It disables both buttons,
     * applies setSupportInfo(1), sends the request, adopts the server counts or rolls back, then
     * repaints and re-enables. Unlike SupportOnClickListener, counts and icons are repainted only
     * after the request returns.
     */
    public static class WarningOnClickListener  implements View.OnClickListener { //点踩监听

        private Handler handler;
        private boolean isFairgroundModel=false;

        public WarningOnClickListener(Handler mHandler) {
            handler = mHandler;
        }
        /**
         * isFairgroundModel sends the request through FairgroundModel instead of ReviewModel.
         */
        public WarningOnClickListener(Handler mHandler,boolean isFairgroundModel) {
            handler = mHandler;
            this.isFairgroundModel=isFairgroundModel;
        }
        @Override
        public void onClick(View view) {
            final View tempView=view;
            final View weiboSupportView=(View)tempView.getTag(R.id.review_weibo_support_view);
                // cid is read from the sibling support view, whereas SupportOnClickListener reads
                // it from its own view.
                final String cid = (String)weiboSupportView.getTag(R.id.cid);
                final AVUser user = AVUser.getCurrentUser();
                if(user==null){
                    ToastUtil.showShort(view.getContext(),"请先登录");
                }else {

                    // Both buttons stay disabled until the repaint posted at the end of the task,
                    // so a second tap cannot toggle mid-request.
                    tempView.setClickable(false);
                    weiboSupportView.setClickable(false);
                    final WeiboComment.SupportInfo supportInfo = (WeiboComment.SupportInfo)tempView.getTag(R.id.review_weibo_support_info);
                    WeiborReviewPresenter.setSupportInfo(1,supportInfo);
                    final SupportIcon icon =  WeiborReviewPresenter .getSupportIcon(supportInfo);
                    //点踩动画
                    if (2 != supportInfo.tempBehavior) {
                        ImageView supportImageView = (ImageView) tempView.getTag(R.id.review_weibo_support_info_view);
                        final View mLayout = (View) tempView.getTag(R.id.m_review_animation_layout);
                        final ImageView mImageView = (ImageView) mLayout.getTag(R.id.m_review_animation_image);
                        final TextView mTextView = (TextView) mLayout.getTag(R.id.m_review_animation_text);

                        mImageView.setImageResource(icon.warningAnimationIconRsid);
                        mTextView.setTextColor(icon.warningColor);

                        final int[] xy = new int[]{0, 0};
                        supportImageView.getLocationInWindow(xy);
                        mLayout.setX(xy[0]);
                        // The floating label starts 28dp above the icon, rises 20dp over 800 ms,
                        // then fades out over 200 ms.
                        mLayout.setY(xy[1] - DisplayUtil.dip2px(view.getContext(),28));

                        mLayout.setVisibility(View.VISIBLE);

                        mLayout.animate().alpha(1f).yBy(-DisplayUtil.dip2px(view.getContext(),20)).setDuration(800).setInterpolator(new FastOutSlowInInterpolator()).
                                setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        mLayout.animate().alpha(0f).setDuration(200).setListener(null).start();

                                    }
                                }).start();
                    }
                    final Context context = view.getContext();
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] params) {
                            // The handle code depends on the behavior before the tap: 0 gives "1",
                            // 1 gives "3", and 2 gives "2". The like listener maps 1 and 2 the
                            // other way round.
                            String handle="";
                            if(supportInfo.tempBehavior==0){
                                handle="1";
                            }else if(1==supportInfo.tempBehavior){
                                handle="3";
                            }else{
                                handle="2";
                            }
                            try {
                                WeiboComment.SupportResult result;
                                if(isFairgroundModel){
                                    result = FairgroundModel.putSupportInfo(handle,user.getObjectId(), "2", cid);
                                }else {
                                    result = ReviewModel.putSupportInfo(handle, user.getObjectId(), "2", cid);
                                }
                                // Returns without applying the result or repainting when the view
                                // had no context.
                                if(context==null)  return null;
                                // On state 1, server counts replace the local guess when present.
                                // On any other state, counts are still adopted when the server
                                // sends data; otherwise the exception below triggers a rollback
                                // with result.msg.
                                if(1==result.state){
                                    if(result.data!=null){
                                        supportInfo.behavior=result.data.behavior;
                                        supportInfo.support=result.data.support;
                                        supportInfo.warning=result.data.warning;
                                    }
                                }else{
                                    if(result.data==null){
                                        throw new Exception(""+result.msg);
                                    }else{
                                        supportInfo.behavior=result.data.behavior;
                                        supportInfo.support=result.data.support;
                                        supportInfo.warning=result.data.warning;
                                    }
                                }
                            }catch (NetworkErrorException nee){
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showShort(view.getContext(),"网络异常，提交失败");
                                    }
                                });
                                // Restores the snapshot taken by setSupportInfo, so the UI returns
                                // to its state before the tap.
                                supportInfo.behavior=supportInfo.tempBehavior;
                                supportInfo.support=supportInfo.tempSupport;
                                supportInfo.warning=supportInfo.tempWarning;
                            }catch (Exception e){
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showShort(view.getContext(),"提交失败"+e.getMessage());
                                    }
                                });
                                supportInfo.behavior=supportInfo.tempBehavior;
                                supportInfo.support=supportInfo.tempSupport;
                                supportInfo.warning=supportInfo.tempWarning;
                            }
                            // Runs after success or rollback alike, recomputing the icons from the
                            // final counts and making both buttons clickable again.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SupportIcon icon =  WeiborReviewPresenter.getSupportIcon(supportInfo);
                                    ((TextView)weiboSupportView.getTag(R.id.tv_good_ball)).setTextColor(icon.supportColor);
                                    ((ImageView)weiboSupportView.getTag(R.id.iv_comment_ic_praise)).setImageResource(icon.supportIconRsid);
                                    ((TextView)weiboSupportView.getTag(R.id.tv_comment_praise_count)).setText(""+supportInfo.support);

                                    ((TextView)tempView.getTag(R.id.tv_warning)).setTextColor(icon.warningColor);
                                    ((ImageView)tempView.getTag(R.id.iv_comment_ic_warning)).setImageResource(icon.warningIconRsid);
                                    ((TextView)tempView.getTag(R.id.tv_comment_warning_count)).setText(""+supportInfo.warning);

                                    tempView.setClickable(true);
                                    weiboSupportView.setClickable(true);
                                }
                            });

                            return null;
                        }
                    }.execute();
                }
        }
    }
    /**
     * Handles a like tap. It follows WarningOnClickListener, but with type 0 and "1" as the
     * request kind, and it repaints both buttons at once before the request. The warning view and
     * cid come from this view's own tags.
     */
    public static class SupportOnClickListener implements View.OnClickListener { //点赞监听

        private Handler handler;
        private boolean isFairgroundModel=false;
        public SupportOnClickListener(Handler mHandler) {
            handler = mHandler;
        }
        public SupportOnClickListener(Handler mHandler,boolean isFairgroundModel) {
            handler = mHandler;
            this.isFairgroundModel=isFairgroundModel;
        }
        @Override
        public void onClick(View view) {
            final View tempView = view;
            final View weiboWarningView = (View)tempView.getTag((R.id.review_weibo_warning_view));

            final String cid = (String)tempView.getTag(R.id.cid);
            final AVUser user = AVUser.getCurrentUser();
            if(user==null){
                ToastUtil.showShort(view.getContext(),"请先登录");
            }else {
                // Disabled until the final repaint runs, so repeated taps cannot stack toggles.
                weiboWarningView.setClickable(false);
                tempView.setClickable(false);

                final WeiboComment.SupportInfo supportInfo = (WeiboComment.SupportInfo) view.getTag(R.id.review_weibo_support_info);

                // Mutates the shared SupportInfo held in the view tag, so the optimistic values
                // are what the immediate repaint shows.
                WeiborReviewPresenter.setSupportInfo(0, supportInfo);
                final SupportIcon icon = WeiborReviewPresenter.getSupportIcon(supportInfo);
                //点赞动画
                if (1 != supportInfo.tempBehavior) {
                    ImageView supportImageView = (ImageView) view.getTag(R.id.review_weibo_support_info_view);
                    final View mLayout = (View) view.getTag(R.id.m_review_animation_layout);
                    final ImageView mImageView = (ImageView) mLayout.getTag(R.id.m_review_animation_image);
                    final TextView mTextView = (TextView) mLayout.getTag(R.id.m_review_animation_text);

                    mImageView.setImageResource(icon.supportAnimationIconRsid);
                    mTextView.setTextColor(icon.supportColor);

                    final int[] xy = new int[]{0, 0};
                    supportImageView.getLocationInWindow(xy);
                    mLayout.setX(xy[0]);
                    mLayout.setY(xy[1] - DisplayUtil.dip2px(view.getContext(), 28));

                    mLayout.setVisibility(View.VISIBLE);

                    mLayout.animate().alpha(1f).yBy(-DisplayUtil.dip2px(view.getContext(), 20)).setDuration(800).setInterpolator(new FastOutSlowInInterpolator()).
                            setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mLayout.animate().alpha(0f).setDuration(200).setListener(null).start();
                                }
                            }).start();
                }
                ((TextView) tempView.getTag(R.id.tv_good_ball)).setTextColor(icon.supportColor);
                ((ImageView) tempView.getTag(R.id.iv_comment_ic_praise)).setImageResource(icon.supportIconRsid);
                ((TextView) tempView.getTag(R.id.tv_comment_praise_count)).setText("" + supportInfo.support);

                ((TextView) weiboWarningView.getTag(R.id.tv_warning)).setTextColor(icon.warningColor);
                ((ImageView) weiboWarningView.getTag(R.id.iv_comment_ic_warning)).setImageResource(icon.warningIconRsid);
                ((TextView) weiboWarningView.getTag(R.id.tv_comment_warning_count)).setText("" + supportInfo.warning);


                // The request runs off the main thread; its outcome is applied to the same
                // SupportInfo object, then repainted through handler.
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        // Handle by previous behavior: 0 gives "1", 1 gives "2", and 2 gives "3".
                        String handle = "";
                        if (supportInfo.tempBehavior == 0) {
                            handle = "1";
                        } else if (1 == supportInfo.tempBehavior) {
                            handle = "2";
                        } else {
                            handle = "3";
                        }

                        //post
                        try {
                            WeiboComment.SupportResult result;
                            if(isFairgroundModel){
                                  result = FairgroundModel.putSupportInfo(handle,user.getObjectId(), "1", cid);
                            }else{
                                result = ReviewModel.putSupportInfo(handle, user.getObjectId(), "1", cid);
                            }

                            // Same result handling as the dislike listener: counts are adopted
                            // whenever data is present, and an error without data is thrown into
                            // the rollback path.
                            if(1==result.state){
                                if(result.data!=null){
                                    supportInfo.behavior=result.data.behavior;
                                    supportInfo.support=result.data.support;
                                    supportInfo.warning=result.data.warning;
                                }
                            }else{
                                if(result.data==null){
                                    throw new Exception(""+result.msg);
                                }else{
                                    supportInfo.behavior=result.data.behavior;
                                    supportInfo.support=result.data.support;
                                    supportInfo.warning=result.data.warning;
                                }
                            }
                        } catch (NetworkErrorException nee) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShort(view.getContext(), "网络异常，提交失败");
                                }
                            });
                            // Rolls back to the counts captured before the tap.
                            supportInfo.behavior = supportInfo.tempBehavior;
                            supportInfo.support = supportInfo.tempSupport;
                            supportInfo.warning = supportInfo.tempWarning;
                        } catch (Exception e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShort(view.getContext(), "提交失败" + e.getMessage());
                                }
                            });
                            supportInfo.behavior = supportInfo.tempBehavior;
                            supportInfo.support = supportInfo.tempSupport;
                            supportInfo.warning = supportInfo.tempWarning;
                        }
                        // Always posted, so the buttons are re-enabled after both success and
                        // failure.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                SupportIcon icon = WeiborReviewPresenter.getSupportIcon(supportInfo);
                                ((TextView) tempView.getTag(R.id.tv_good_ball)).setTextColor(icon.supportColor);
                                ((ImageView) tempView.getTag(R.id.iv_comment_ic_praise)).setImageResource(icon.supportIconRsid);
                                ((TextView) tempView.getTag(R.id.tv_comment_praise_count)).setText("" + supportInfo.support);

                                ((TextView) weiboWarningView.getTag(R.id.tv_warning)).setTextColor(icon.warningColor);
                                ((ImageView) weiboWarningView.getTag(R.id.iv_comment_ic_warning)).setImageResource(icon.warningIconRsid);
                                ((TextView) weiboWarningView.getTag(R.id.tv_comment_warning_count)).setText("" + supportInfo.warning);

                                weiboWarningView.setClickable(true);
                                tempView.setClickable(true);
                            }
                        });

                        return null;
                    }
                }.execute();
            }
        }
    }


    /**
     * Wraps an optional click listener and runs it first. It then closes the input, and if no text
     * was typed it clears the reply target and restores the default label. A draft in progress
     * keeps its target.
     */
    class InputClickEventAdapter implements View.OnClickListener {
        private View.OnClickListener mClickEvent;

        public InputClickEventAdapter(View.OnClickListener clickEvent) {
            mClickEvent = clickEvent;
        }

        @Override
        public void onClick(View v) {
            if (mClickEvent != null) {
                mClickEvent.onClick(v);
            }
            // Runs whether or not a wrapped listener exists; with null it is the only effect
            // besides the reset below.
            mWeiboReviewUI.closeInput();
            String reviewText = mWeiboReviewUI.getEditTextValue();
            if (ValidateUtil.isEmpty(reviewText)) {
                mReviewUser = null;
                mWeiboReviewUI.SetEcitTextLabel("说两句");
            }

        }
    }

    /**
     * 微博评论的动作接口
     */
    public interface WeiboReviewUI extends BaseUiInterface {
        void init();

        /**
         * Called from the background loading task and from saveReview.
         */
        String getWeiboId();

        void setOnRefreshListener(SwipyRefreshLayout.OnRefreshListener l);

        void setSendOnclick(View.OnClickListener clickListener);

        void setBodyOnClickListener(View.OnClickListener clickEvent);

        void openInput();

        void cleanEditTextValue();

        /**
         * Sets the input hint; the presenter uses the default text, a bare "回复 ", or "回复 "
         * followed by a name.
         */
        public void SetEcitTextLabel(String Label);

        /**
         * Read from the background task to decide whether the post body still needs filling.
         */
        boolean hasInitData();

        /**
         * The presenter calls this before every reload, since loading only appends rows.
         */
        void cleanComments();

        void setInstagram(String reviewText, String userName, String time, String imageUrl);


        void setNotRetweeted(String reviewText, String time, String userName, String imageUrl, WeiboComment.PicUrls[] pic_urls, String head_url);


        void setRetweeted(String reviewText, String retweeted_status_txt, String time, String userName, String retweeted_status_image, WeiboComment.PicUrls[] pic_urls, String head_url, String retweeted_status_name);


        /**
         * behavior is 0, 1 or 2, as defined by setSupportInfo; the two support listeners are
         * shared across all rows.
         */
        void addComment(String commentText, String commentUserId, String reviewName, String time, View.OnClickListener clickListener, String commentId, String headImage_leanImgUrl, String MyTeamId, int support, int warning, int behavior, View.OnClickListener supportOnClickListener, View.OnClickListener warningOnClickListener);

        /**
         * commentId is the parent comment's id, so reply rows carry their parent's id.
         */
        void addCommentReview(String commentReviewText, String commentReviewFromUserId, String fromUsername, String toUsername, View.OnClickListener clickListener, String commentId);

        String getEditTextValue();

        void closeInput();

        public void openRefresh();


        public void closeRefresh();

        /**
         * Read by postSuccess before the list is cleared.
         */
        int getScroll();

        /**
         * Called after the reloaded rows have been added, with the offset from getScroll.
         */
        void setScroll(int mScrollY);
    }

}
