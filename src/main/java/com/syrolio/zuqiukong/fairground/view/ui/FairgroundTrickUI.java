/*
 * Builds the screen for a single crowdfunded prop and gives the hosting activity setters to fill
 * and drive it. The constructor installs the layout and looks up every view, so it must run before
 * any other method. After that the caller injects listeners, the list adapter and header data. The
 * adapter uses the static getView and TrickItemViewHolder to build and fill the list rows. A
 * bottom comment bar starts hidden and is shown by openInput and hidden by closeInput. Both the
 * bar and the keyboard use the activity kept in mContext.
 */
package com.syrolio.zuqiukong.fairground.view.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;
import com.syrolio.zuqiukong.common.Share;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.view.FairgroundGuessActivity;
import com.syrolio.zuqiukong.login.util.UserUtil;

import me.drakeet.materialdialog.MaterialDialog;

public class FairgroundTrickUI implements NewBaseUiInterface {
    /**
     * View-type keys that getView switches on; an adapter must return one of these from its
     * item-type lookup.
     */
    public static final int ITEM_TRICK = 0;
    public static final int ITEM_COMMENT = 1;
    private ImageView mReplyClose;
    private TextView mTrickNameTv;
    private TextView mUnitPrice;
    private ImageView mImgUrlIv;
    private TextView mJoinTv;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout mAppBarLayout;
    private TextView mTrickRule;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private View mAnimationLayout;

    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private LayoutInflater mInflater;
    private EditText commitEt;
    private LinearLayout bottomLl;
    private ImageView send;
    private ImageView login;
    private TextView commentTv;
    /**
     * Order matters: setContentView must come before initView's findViewById calls, and
     * initBottomLayout reads the send and login fields that initView assigns.
     */
    public FairgroundTrickUI(BaseActivity activity) {
        mContext = activity;
        activity.setContentView(R.layout.m_park_trick);
        initView(activity);
        initToolbar(activity);
        initBottomLayout(activity);
    }

    private void initView(BaseActivity activity) {
        MyClickListener myClickListener = new MyClickListener();
        mRecyclerView = (RecyclerView) activity.findViewById(R.id.recyclerView);
        mTrickNameTv = (TextView) activity.findViewById(R.id.tv_trick_name);
        mUnitPrice = (TextView) activity.findViewById(R.id.tv_unit_price);
        mImgUrlIv = (ImageView) activity.findViewById(R.id.iv_img_url);
        mJoinTv = (TextView) activity.findViewById(R.id.tv_join);
        commitEt = (EditText) activity.findViewById(R.id.commit_et);
        mInflater = LayoutInflater.from(mContext);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) activity.findViewById(R.id.m_toolbarlayout);
        bottomLl = (LinearLayout) activity.findViewById(R.id.bottom_ll);
        // The comment bar stays hidden until openInput shows it.
        bottomLl.setVisibility(View.GONE);
        mReplyClose = (ImageView) activity.findViewById(R.id.reply_close);
        send = (ImageView) activity.findViewById(R.id.send);
        commentTv = (TextView) activity.findViewById(R.id.tv_comment_btn);
        login = (ImageView) activity.findViewById(R.id.login);
        mTrickRule = (TextView) activity.findViewById(R.id.tv_trick_rule);
        mAnimationLayout = activity.findViewById(R.id.m_review_animation_layout);
        // Stores the animation's image and text child views as tags on their container, each keyed
        // by its own id, so code holding the container can fetch them with getTag(id) instead of
        // searching again.
        mAnimationLayout.setTag(R.id.m_review_animation_image, activity.findViewById(R.id.m_review_animation_image));
        mAnimationLayout.setTag(R.id.m_review_animation_text, activity.findViewById(R.id.m_review_animation_text));
        // One shared listener serves several views and dispatches by view id. The comment button
        // gets it too, but MyClickListener has no case for that id, so the button does nothing
        // until setReviewOnClick replaces the listener.
        mTrickRule.setOnClickListener(myClickListener);
        commentTv.setOnClickListener(myClickListener);
        mReplyClose.setOnClickListener(myClickListener);
        mAppBarLayout = (AppBarLayout) activity.findViewById(R.id.appBarLayout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * 设置swiperefresh监听
     *
     * @param listener
     */
    public void setSwipeRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * 设置toolbar标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // The expanded title is made transparent, so the title text is only visible once the
        // toolbar has collapsed.
        mCollapsingToolbarLayout.setTitle(title);
        mCollapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarParkTitle);
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
    }

    /**
     * 设置评论按钮是否可操作
     *
     * @param isResume
     */
    public void setSendClickable(boolean isResume) {
        // setOnClickListener on a View also makes it clickable. Calling setSendReviewOnclick after
        // setSendClickable(false) therefore makes the send button clickable again.
        if (isResume) {
            send.setClickable(true);
        } else {
            send.setClickable(false);
        }
    }

    /**
     * 停止刷新
     */
    public void setRefreshFinsh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 监听appbarlayout的滑动
     *
     * @param offsetChangedListener
     */
    public void addAppBarOffsetChangedListener(AppBarLayout.OnOffsetChangedListener offsetChangedListener) {
        mAppBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Must receive the same listener instance that was passed to addAppBarOffsetChangedListener,
     * or nothing is removed.
     */
    public void removeAppBarOffsetChangedListener(AppBarLayout.OnOffsetChangedListener offsetChangedListener) {
        mAppBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

    public void setSwipeRefreshEnabled(boolean enabled) {
        mSwipeRefreshLayout.setEnabled(enabled);
    }


    /**
     * Inflates a fresh dialog body on each call, so the price text appended below never builds up
     * across calls. For example, unitPrice 50 produces "你将消费50金币用于竞猜" with only the 50 colored.
     */
    public void showJoinDialog(String guessTitle, int unitPrice, final FairgroundGuessActivity.Callback callback) {

        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        RelativeLayout notesView = (RelativeLayout) mInflater.inflate(R.layout.m_park_layout_guess_rule_dialog, null, false);
        final CheckBox sendCommentCb = (CheckBox) notesView.findViewById(R.id.cb_send_comment);
        TextView unitPriceTv = (TextView) notesView.findViewById(R.id.tv_unitprice);
        // The span covers the whole price string, from 0 to its length, so only the number is
        // colored and the text appended around it keeps the default color.
        SpannableString spanText = new SpannableString(unitPrice + "");
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9c00")), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        unitPriceTv.append("你将消费");
        unitPriceTv.append(spanText);
        unitPriceTv.append("金币用于竞猜");
        TextView guessTitleTv = (TextView) notesView.findViewById(R.id.tv_guess_title_name);
        guessTitleTv.setText(guessTitle);

        mMaterialDialog
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox state is read at the moment of the click and passed to the
                        // callback before the dialog closes; cancelling never calls the callback.
                        callback.subimt(sendCommentCb.isChecked());
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.setContentView(notesView);
        mMaterialDialog.show();
    }

    /**
     * 众筹规则提示框
     */
    public void initRuleDialog() {

        // Builds a new dialog each time the rule link is tapped. The dismiss button only closes
        // this dialog instance.
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        mMaterialDialog.setTitle("众筹规则");
        mMaterialDialog.setMessage("1、主队用户筹集一定量金币，激活道具，作用于目标球队；\n" +
                "2、道具被激活后，所有以目标球队为主队的用户将全部受到生效道具的干扰，且道具无法被防御。目标球队球迷将收到来自我方主队元素的“侮辱”；\n" +
                "3、激活道具在有效时长内生效，过期自动失效； \n" +
                "4、本游戏仅供娱乐，请勿较真。");
        mMaterialDialog.setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar(BaseActivity activity) {
        Toolbar mToolbar = (Toolbar) activity.findViewById(R.id.m_toolbar);
        // If the layout has no m_toolbar view, the support action bar and its back arrow are not
        // set up.
        if (mToolbar != null) {
            activity.setSupportActionBar(mToolbar);
            ActionBar actionbar = activity.getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back_blue);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * 评论按钮点击事件
     *
     * @param onClickListener
     */
    public void setReviewOnClick(View.OnClickListener onClickListener) {
        // A view keeps only one click listener, so this replaces the shared MyClickListener that
        // initView put on the comment button.
        commentTv.setOnClickListener(onClickListener);
    }

    /**
     * 清空评论输入框数据
     */
    public void cleanEditText() {
        commitEt.setText("");
    }


    /**
     * 发送评论点击事件
     *
     * @param onclick
     */
    public void setSendReviewOnclick(View.OnClickListener onclick) {
        LogUtil.d("setSendReviewOnclick");
        send.setOnClickListener(onclick);
    }

    /**
     * Depends on initView having assigned send and login. The activity parameter is not read.
     */
    private void initBottomLayout(BaseActivity activity) {
        send.setVisibility(View.VISIBLE);
        login.setVisibility(View.GONE);
    }

    /**
     * 设置众筹状态
     */
    public void setTrickState(int trickState) {
        // Sets the join button's label, text color and background from the state code. Only 6, 7,
        // 8 and 9 are handled, and any other value leaves the button as it was. For example, 9
        // shows "参加众筹" in white on the hot background, and 8 shows "已结束" in grey.
        switch (trickState) {
            case 6:
                mJoinTv.setText("已生效");
                mJoinTv.setTextColor(Color.parseColor("#7ed32c"));
                mJoinTv.setBackgroundResource(R.drawable.teams_xcong_bottom_but_hotselected);
                break;
            case 7:
                mJoinTv.setText("已参与");
                mJoinTv.setBackgroundResource(R.drawable.teams_xcong_bottom_but_hotselected);
                mJoinTv.setTextColor(Color.parseColor("#7ed32c"));
                break;
            case 8:
                mJoinTv.setText("已结束");
                mJoinTv.setBackgroundResource(R.drawable.teams_xcong_guess_but_default);
                mJoinTv.setTextColor(Color.parseColor("#999999"));
                break;
            case 9:
                mJoinTv.setText("参加众筹");
                mJoinTv.setTextColor(Color.parseColor("#FFFFFF"));
                mJoinTv.setBackgroundResource(R.drawable.teams_xcong_bottom_but_hot);
                break;
        }
    }

    public void setAdapter(RecyclerView.Adapter mAdapter) {
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置参加按钮点击事件
     *
     * @param joinClickListener
     */
    public void setJoinClickListener(View.OnClickListener joinClickListener) {
        mJoinTv.setOnClickListener(joinClickListener);
    }


    /**
     * Intended for an adapter's view creation. It inflates against the parent for layout params
     * without attaching, because RecyclerView attaches the view itself. A viewType other than
     * ITEM_TRICK or ITEM_COMMENT returns null.
     */
    public static View getView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case ITEM_TRICK:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.m_park_detial_layout_trick_item, parent, false);
                break;
            case ITEM_COMMENT: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.review_weibo_item, parent, false);
                break;
            }
        }
        return view;
    }

    /**
     * 设置headview内容
     *
     * @param trickName
     * @param unitPrice
     * @param imgUrl
     */
    public void setHeadView(String trickName, int unitPrice, String imgUrl) {
        mTrickNameTv.setText(trickName);
        // The price is shown as a plain decimal string, for example 50 becomes "50".
        mUnitPrice.setText(unitPrice + "");
        ImageLoaderFactory.glideWith(mContext, imgUrl, mImgUrlIv);
    }

    /**
     * 获取评论文本框数据
     *
     * @return
     */
    public String getSendReviewText() {
        return commitEt.getText().toString();
    }

    /**
     * 打开键盘
     *
     */
    public void openInput(String hint) {
        // Sets the hint on every call, so the same input field can prompt for different replies.
        // The bar is made visible before the keyboard is requested.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        commitEt.requestFocus();
        commitEt.setHint(hint);
        bottomLl.setVisibility(View.VISIBLE);
        imm.showSoftInput(commitEt, 0);
    }

    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the activity's currently focused view, then
        // hides the comment bar.
        imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), 0);

        bottomLl.setVisibility(View.GONE);
    }

    /**
     * Holds one prop row. It keeps sharing data that the invite button's click handler reads
     * later, so a bind must call setShareInfo for the share to describe the row being shown.
     */
    public static class TrickItemViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private TextView contentTv;
        private TextView useTeamNameTv;
        private TextView effectiveTimeTv;
        private TextView effectiveTimeTitle;
        private TextView getGoldNumTv;
        private TextView totalGoldNumTv;
        private LinearLayout userIconLl;
        private ProgressBar progressbar;
        private TextView joinTrickNum;
        private TextView commentCountTv;
        private TextView joinTrickTitle;
        private LayoutInflater mInflater;
        private TextView mInviteTv;
        private String mTrickObjectId;
        private String mTrickTitle;
        private String mIntroduce;
        private CharSequence mEffectiveTimeTitleText;

        public TrickItemViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            mInflater = LayoutInflater.from(mContext);
            contentTv = (TextView) view.findViewById(R.id.tv_content);
            useTeamNameTv = (TextView) view.findViewById(R.id.use_team_name);
            effectiveTimeTv = (TextView) view.findViewById(R.id.tv_effective_time);
            effectiveTimeTitle = (TextView) view.findViewById(R.id.tv_effective_time_title);
            // Records the layout's original title before anything overwrites it. Because a
            // recycled holder can switch from the effecting state back, setEffectiveTime needs
            // this saved text to restore the title.
            mEffectiveTimeTitleText = effectiveTimeTitle.getText();
            getGoldNumTv = (TextView) view.findViewById(R.id.tv_get_gold_num);
            totalGoldNumTv = (TextView) view.findViewById(R.id.tv_total_gold_num);
            userIconLl = (LinearLayout) view.findViewById(R.id.ll_user_icon);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            joinTrickNum = (TextView) view.findViewById(R.id.tv_join_guess_num);
            commentCountTv = (TextView) view.findViewById(R.id.tv_comment_count);
            joinTrickTitle = (TextView) view.findViewById(R.id.tv_join_guess_title);
            mInviteTv = (TextView) view.findViewById(R.id.tv_invite);
            mInviteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share link is built from mTrickObjectId at click time, not at bind time,
                    // so it follows whatever setShareInfo last stored. If setShareInfo was never
                    // called, the id concatenates as "null".
                    String url = "http://store.fairground.example:8081/trick/id/" + mTrickObjectId;

                    Share.shareByUrl(mContext,
                            mTrickTitle,
                            url,
                            "",
                            mIntroduce,
                            null);
                }
            });

        }

        /**
         * Only stores values; nothing is redrawn. They take effect on the next invite click.
         */
        public void setShareInfo(String trickObjectId, String trickTitle, String trickIntroduce) {
            this.mTrickObjectId = trickObjectId;
            this.mIntroduce = trickIntroduce;
            this.mTrickTitle = trickTitle;
        }

        /**
         * 设置使用球队
         *
         * @param useTeamName
         */
        public void setUseTeamName(String useTeamName) {
            useTeamNameTv.setText(useTeamName);
        }

        /**
         * 设置道具说明
         *
         * @param content
         */
        public void setcontent(String content) {
            contentTv.setText(content);
        }

        /**
         * 设置生效时间
         *
         * @param effectiveTime
         */
        public void setEffectiveTime(long effectiveTime, boolean isEffecting) {
            // The effecting branch shows the remaining-time title. Otherwise the layout's title is
            // restored and the raw value is shown as a count of hours, e.g. 12 gives "12小时".
            if (isEffecting) {
                effectiveTimeTitle.setText("剩余时间");
                LogUtil.d("LOGG2", effectiveTime + "");
                effectiveTimeTv.setText(DateUtil.formatDuring(effectiveTime));
            } else {
                effectiveTimeTitle.setText(mEffectiveTimeTitleText);
                effectiveTimeTv.setText(effectiveTime + "小时");
            }
        }

        /**
         * 设置金币总数
         *
         * @param getGoldNum
         * @param totalGoldNum
         */
        public void setGoldNumTv(int getGoldNum, int totalGoldNum) {

            getGoldNumTv.setText(getGoldNum + "");
            totalGoldNumTv.setText(totalGoldNum + "");
            // Percent of the goal reached, computed in double and truncated. For example, 30 of
            // 120 gives 0.25 × 100 = 25. A total of 0 gives NaN for 0/0, which casts to 0, or
            // Infinity for a positive numerator, which casts to Integer.MAX_VALUE.
            progressbar.setProgress((int) (((new Double(getGoldNum)).doubleValue() / (new Double(totalGoldNum)).doubleValue()) * 100));
        }

        /**
         * 设置参加人数
         *
         * @param joinNum
         * @param totalNum
         */
        public void setJoinGuessNum(int joinNum, int totalNum) {
            // For example, 3 and 10 produce "3/10 人".
            joinTrickNum.setText(joinNum + "/" + totalNum + " 人");
            joinTrickTitle.setText("参与众筹");
        }

        /**
         * 设置评论条数
         *
         * @param commentCount
         */
        public void setCommentCount(String commentCount) {
            commentCountTv.setText(commentCount);
        }

        public void setUserIcon(@Nullable String[] userIconUrls, String[] teamidArray) {
            userIconLl.removeAllViews();
            // When this check fails, the row is left empty after the clear above.
            if (ValidateUtil.isNotEmpty(userIconUrls)) {
                // At most eight avatars are drawn, followed by a trailing "more" icon. Both 8 and
                // 20 URLs produce nine child views, while 5 URLs produce five. Each avatar is
                // paired with the team id at the same index.
                if (userIconUrls.length >= 8) {
                    for (int i = 0; i < 8; i++) {
                        ImageView userIcon = (ImageView) mInflater.inflate(R.layout.m_park_user_icon_iv, userIconLl, false);
                        UserUtil.setUserDefaultTeamIcon(mContext, userIconUrls[i], userIcon, teamidArray[i]);
                        // userIconLl is cleared at the start of each call, so icons from an earlier
                        // bind do not remain.
                        userIconLl.addView(userIcon);
                    }
                    // The extra icon is added only on this branch, so it appears only when there
                    // are at least eight URLs.
                    ImageView userIcon = (ImageView) mInflater.inflate(R.layout.m_park_user_icon_iv, userIconLl, false);
                    userIcon.setImageResource(R.mipmap.teams_xcong_user_more);
                    userIconLl.addView(userIcon);
                } else {
                    // Fewer than eight URLs: one avatar per URL and no "more" icon.
                    for (int i = 0; i < userIconUrls.length; i++) {
                        ImageView userIcon = (ImageView) mInflater.inflate(R.layout.m_park_user_icon_iv, userIconLl, false);
                        UserUtil.setUserDefaultTeamIcon(mContext, userIconUrls[i], userIcon, teamidArray[i]);
                        userIconLl.addView(userIcon);
                    }
                }
            }

        }
    }


    @Override
    public void errorMessage(int loadtype, String flag) {

    }
    @Override
    public void beforeLoading() {
        // Posting the call queues it on the view's message queue, so it runs after the view's
        // pending work. This lets the spinner start even when loading begins before the layout has
        // been drawn.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void afterLoading() {
        // Same effect as setRefreshFinsh; also clears a spinner started by a pull gesture.
        mSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Handles only the comment bar's close button, which hides the keyboard and the bar, and the
     * rule link, which opens the rules dialog. Any other id is ignored.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.reply_close:
                    closeInput();
                    break;
                case R.id.tv_trick_rule:
                    initRuleDialog();
                    break;
            }
        }
    }

}
