/*
 * Builds and drives the screen for a single guessing event: a collapsing header with gold count,
 * image and team icons, a refreshable list of guess items and comments, a join button, and a
 * bottom comment input bar. The constructor inflates the layout and looks up every view, so all
 * other methods depend on it having run first. Callers supply click listeners and an adapter, and
 * push data into the header and into the three static view holders, which bind unchosen guesses,
 * chosen or settled guesses, and comments with their replies. Dialogs for joining and for the
 * rules are built fresh on each call, and the keyboard helpers toggle the bottom input bar
 * together with the soft keyboard.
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
import android.text.Html;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;
import com.syrolio.zuqiukong.common.Share;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.model.entity.GuessResult;
import com.syrolio.zuqiukong.fairground.view.FairgroundGuessActivity;
import com.syrolio.zuqiukong.login.util.UserUtil;
import com.syrolio.zuqiukong.review.model.entity.WeiboComment;
import com.syrolio.zuqiukong.review.presenter.WeiborReviewPresenter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class FairgroundGuessUI implements NewBaseUiInterface {


    /**
     * View-type codes: getView inflates a layout only for UNSELECT, SELECTED and COMMENT, and an
     * adapter should return these same values from its view-type lookup.
     */
    public static final int UNSELECT = 0;
    public static final int SELECTED = 1;
    public static final int COMMENT = 2;
    /**
     * Answer-type codes read by UnselectedViewHolder.setAnswer to decide how many tags the flow
     * layout lets the user pick.
     */
    public static final int SINGLESELECTION = 5;
    public static final int MULTISELECT = 6;
    /**
     * Join-button states read by setGuessState; any other value leaves the button's text, colour
     * and background as they were.
     */
    public static final int STATE_REJOIN = 7;
    public static final int STATE_REOVER = 8;
    public static final int STATE_NOJOIN = 9;


    private TextView mGuessRule;
    private Context mContext;
    /**
     * send and login share the bottom input bar; the constructor shows send and hides login.
     */
    private ImageView mTeam_A_Icon, mTeam_B_Icon, mImgUrl, mReplyClose, send, login;
    private TextView mGoldNum;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private TextView joinTv, vsTv, commentTv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private AppBarLayout mAppBarLayout;
    private EditText commitEt;
    private LinearLayout bottomLl;
    private View mAnimationLayout;
    private LayoutInflater mInflater;
    public static final int STATUS_EFFECTING = 6;
    /**
     * Takes the activity as its Context, and closeInput and CommentViewHolder later cast that
     * context back to Activity.
     */
    public FairgroundGuessUI(BaseActivity baseActivity) {

        // The content view must be set before initView, because every findViewById call searches
        // this inflated layout and would return null without it.
        baseActivity.setContentView(R.layout.m_park_guess);
        mContext=baseActivity;
        mInflater= LayoutInflater.from(mContext);
        initView(baseActivity);
        initToolbar(baseActivity);
        // send and login are only assigned inside initView, so these visibility calls must stay
        // after it.
        send.setVisibility(View.VISIBLE);
        login.setVisibility(View.GONE);
    }

    /**
     * Looks up the views, hides the input bar, sets up the refresh colours and animation tags,
     * wires the close and rule buttons, and gives the list a vertical layout manager.
     */
    private void initView(BaseActivity baseActivity) {

        mRecyclerView = (RecyclerView) baseActivity.findViewById(R.id.recyclerView);
        mGuessRule = (TextView) baseActivity.findViewById(R.id.tv_guess_rule);
        mTeam_A_Icon = (ImageView) baseActivity.findViewById(R.id.iv_team_icon);
        mTeam_B_Icon = (ImageView) baseActivity.findViewById(R.id.iv_team_icon2);
        mGoldNum = (TextView) baseActivity.findViewById(R.id.tv_gold_num);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) baseActivity.findViewById(R.id.m_toolbarlayout);
        mImgUrl = (ImageView) baseActivity.findViewById(R.id.iv_img_url);
        joinTv = (TextView) baseActivity.findViewById(R.id.tv_join);
        commentTv = (TextView) baseActivity.findViewById(R.id.tv_comment_btn);
        vsTv = (TextView) baseActivity.findViewById(R.id.tv_vs);
        mAppBarLayout = (AppBarLayout) baseActivity.findViewById(R.id.appBarLayout);
        commitEt = (EditText) baseActivity.findViewById(R.id.commit_et);
        mReplyClose = (ImageView) baseActivity.findViewById(R.id.reply_close);//关闭键盘
        bottomLl = (LinearLayout) baseActivity.findViewById(R.id.bottom_ll);
        // The input bar stays hidden until openInput shows it, and closeInput hides it again.
        bottomLl.setVisibility(View.GONE);//默认不显示
        send = (ImageView) baseActivity.findViewById(R.id.send);
        login = (ImageView) baseActivity.findViewById(R.id.login);
        // The field is still null on the first call, since initView only runs from the
        // constructor, so the colour scheme is applied exactly once per instance.
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) baseActivity.findViewById(R.id.SwipeRefreshLayout);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
        // The animation layout keeps its image and text children as tags keyed by their own ids,
        // so code holding only the layout, such as the comment click listeners that get it from
        // CommentViewHolder tags, can reach both children without another lookup.
        mAnimationLayout = baseActivity.findViewById(R.id.m_review_animation_layout);
        mAnimationLayout.setTag(R.id.m_review_animation_image, baseActivity.findViewById(R.id.m_review_animation_image));
        mAnimationLayout.setTag(R.id.m_review_animation_text, baseActivity.findViewById(R.id.m_review_animation_text));
        // A single listener serves both views and tells them apart by view id in MyClickListener.
        MyClickListener myClickListener = new MyClickListener();
        mReplyClose.setOnClickListener(myClickListener);
        mGuessRule.setOnClickListener(myClickListener);

        // Without a layout manager the RecyclerView lays out no items, so this must be set before
        // any adapter data can show.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

    }


    /**
     * If the layout has no toolbar, no support action bar is installed and no back arrow appears;
     * otherwise the toolbar becomes the action bar with a back-arrow icon.
     */
    private void initToolbar(BaseActivity baseActivity) {
        Toolbar mToolbar = (Toolbar) baseActivity.findViewById(R.id.m_toolbar);
        if (mToolbar != null) {
            baseActivity.setSupportActionBar(mToolbar);
            ActionBar actionbar = baseActivity.getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back_blue);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The expanded title is drawn transparent and the collapsed one black, so the title only
     * becomes visible once the header has collapsed.
     */
    public void setTitle(String title) {

        mCollapsingToolbarLayout.setTitle(title);
        mCollapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarParkTitle);
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

    }

    /**
     * Replaces whatever adapter the list had; the adapter is expected to create its views through
     * getView and the holders below.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Exposed so the activity can attach its own refresh listener; beforeLoading and afterLoading
     * toggle the same instance.
     */
    public SwipeRefreshLayout getSwipeRefreshLayou() {
        return mSwipeRefreshLayout;
    }

    /**
     * Exposed so callers can react to the header collapsing or expanding, for example to
     * coordinate with the refresh layout.
     */
    public AppBarLayout getAppBarLayout() {
        return mAppBarLayout;
    }

    public void setJoinClickListener(View.OnClickListener joinClickListener) {
        joinTv.setOnClickListener(joinClickListener);
    }

    public void setReviewOnClick(View.OnClickListener onClick) {
        commentTv.setOnClickListener(onClick);
    }


    /**
     * Shows the join confirmation: one row per selected option, the title, and the price in a
     * coloured span. Confirm passes the checkbox state to callback.subimt and then dismisses,
     * while cancel only dismisses. An empty list shows no option rows, and a null list throws in
     * the for-each loop.
     */
    public void showJoinDialog(final List<String> selectedList, String guessTitle, int unitPrice, final FairgroundGuessActivity.Callback callback) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        RelativeLayout trickRule = (RelativeLayout) mInflater.inflate(R.layout.m_park_layout_guess_rule_dialog, null, false);
        LinearLayout selectLl = (LinearLayout) trickRule.findViewById(R.id.ll_select);
        final CheckBox sendCommentCb = (CheckBox) trickRule.findViewById(R.id.cb_send_comment);
        sendCommentCb.setText("将该选项作为评论发布");
        TextView unitPriceTv = (TextView) trickRule.findViewById(R.id.tv_unitprice);
        // The price becomes text and the span covers all of it, so 50 becomes "50" with the colour
        // applied to positions 0 to 2, set between the two fixed phrases appended around it.
        SpannableString spanText = new SpannableString(unitPrice + "");
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9c00")), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        unitPriceTv.append("你将消费");
        unitPriceTv.append(spanText);
        unitPriceTv.append("金币用于竞猜");
        TextView guessTitleTv = (TextView) trickRule.findViewById(R.id.tv_guess_title_name);
        guessTitleTv.setText(guessTitle);
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it can still read dialog state; the
                // checkbox value is read at click time, not when the dialog opened.
                callback.subimt(sendCommentCb.isChecked());
                mMaterialDialog.dismiss();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        // Each option is inflated with selectLl as parent only for its layout params (attach
        // false), then added by hand in list order.
        for (String selecte : selectedList) {
            TextView tv = (TextView) mInflater.inflate(R.layout.m_park_detial_selected_tv, selectLl, false);
            tv.setText(selecte);
            selectLl.addView(tv);
        }
        // The content view is set after all rows are added, so the dialog shows the complete
        // layout the first time it appears.
        mMaterialDialog.setContentView(trickRule);
        mMaterialDialog.show();
    }


    /**
     * Builds a new rules dialog on every tap of the rule text; nothing is cached between taps.
     */
    private void initRuleDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        mMaterialDialog.setTitle("竞猜规则");
        mMaterialDialog.setMessage("1、参与竞猜需要相应金币押注，猜中将获取相应奖金（获取初始积分，可至“我的”-“我的任务”中查看）；\n" +
                " 2、选项为不定项选择题，可单选或多选；\n" +
                "3、当公布答案与选择完全相符时方可获得相应奖金，少选、错选、多选无效；\n" +
                "4、金币可至“我的”-“商店”兑换正版球衣、正版足球、看球团折扣券等精美礼品； \n" +
                "5、本竞猜游戏仅供娱乐，足球控对此拥有最终解释权。");
        mMaterialDialog.setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();

            }
        });
        mMaterialDialog.show();
    }

    /**
     * 设置头部信息
     *
     * @param goldNum   金币数
     * @param goldImage 头部图片地址
     */
    public void setHeadView(int goldNum, String goldImage) {
        // The count is turned into text with an empty-string concatenation, so 0 shows as "0".
        mGoldNum.setText(goldNum + "");
        ImageLoaderFactory.glideWith(mContext, goldImage, mImgUrl);
    }

    /**
     * Shows one team icon and hides the VS label and second icon, so a single-team header needs
     * only this call. For two teams call setTeamIconB afterwards; calling A after B would hide B
     * again.
     */
    public void setTeamIconA(String team_A_url) {

        ImageLoaderFactory.glideWith(mContext, team_A_url, mTeam_A_Icon, R.mipmap.default_icon_team);
        vsTv.setVisibility(View.GONE);
        mTeam_B_Icon.setVisibility(View.GONE);
    }

    /**
     * Reverses the hiding done by setTeamIconA and loads the second icon, falling back to the
     * default team image while it loads or if it fails.
     */
    public void setTeamIconB(String teamb_icon_url) {
        vsTv.setVisibility(View.VISIBLE);
        mTeam_B_Icon.setVisibility(View.VISIBLE);
        ImageLoaderFactory.glideWith(mContext, teamb_icon_url, mTeam_B_Icon, R.mipmap.default_icon_team);
    }




    /**
     * Switches the join button between joined, finished and not-joined looks; each state sets
     * text, background and text colour together so no earlier state's styling is left behind.
     */
    public void setGuessState(int state) {
        LogUtil.d("LOGG",state+"state");
        switch (state) {
            case STATE_REJOIN:
                joinTv.setText("已参与");
                joinTv.setBackgroundResource(R.drawable.teams_xcong_bottom_but_hotselected);
                joinTv.setTextColor(Color.parseColor("#7ed32c"));
                break;
            case STATE_REOVER:
                joinTv.setText("已结束");
                joinTv.setBackgroundResource(R.drawable.teams_xcong_guess_but_default);
                joinTv.setTextColor(Color.parseColor("#999999"));
                break;
            case STATE_NOJOIN:
                joinTv.setText("我要竞猜");
                joinTv.setTextColor(Color.parseColor("#FFFFFF"));
                joinTv.setBackgroundResource(R.drawable.teams_xcong_bottom_but_hot);
                break;
        }
    }


    /**
     * Static so the adapter can call it from its create-view step without a UI instance; an
     * unknown viewType returns null.
     */
    public static View getView(ViewGroup parent, int viewType) {
        View selectedView = null;
        switch (viewType) {
            case UNSELECT:
                selectedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_park_detial_layout_guess_unselected, parent, false);
                break;
            case SELECTED:
                selectedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_park_detial_layout_guess_selected, parent, false);
                break;
            case COMMENT:
                selectedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_weibo_item, parent, false);
                break;
        }
        return selectedView;
    }


    @Override
    public void errorMessage(int viewType, String message) {

    }

    /**
     * The refresh start is posted to the view's message queue, so it runs after the current pass
     * instead of at once; afterLoading stops refreshing directly.
     */
    @Override
    public void beforeLoading() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void afterLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 打开输入框
     */
    public void openInput(String commitHintText) {

        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        commitEt.requestFocus();
        commitEt.setHint(commitHintText);
        bottomLl.setVisibility(View.VISIBLE);
        inputMethodManager.showSoftInput(commitEt, 0);
    }

    /**
     * 关闭键盘
     */
    public void closeInput() {

        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), 0);//关闭键盘
        bottomLl.setVisibility(View.GONE);
    }

    public void setSendReviewOnclick(View.OnClickListener onClickListener) {
        send.setOnClickListener(onClickListener);
    }

    /**
     * Shared by the close button and the rule text; views with other ids do nothing.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reply_close:
                    closeInput();
                    break;
                case R.id.tv_guess_rule:

                    initRuleDialog();
                    break;
            }
        }
    }

    /**
     * Clears the input text only; the bar's visibility and the keyboard are left as they are.
     */
    public void cleanEditText() {
        commitEt.setText("");
    }

    /**
     * Toggling clickability lets a caller block repeat taps on send while a comment is posting and
     * re-enable it later.
     */
    public void setSendClickable(boolean clickable) {
        if (clickable) {
            send.setClickable(true);
        } else {
            send.setClickable(false);
        }
    }

    /**
     * Returns the raw text, so leading or trailing spaces and an empty string are passed through
     * unchanged.
     */
    public String getSendReviewText() {
        return commitEt.getText().toString();
    }

    /**
     * Binds one guess the user has not answered yet: title, counts, time, answer tags in a flow
     * layout, avatars, and a share button. Fields are set through the setters on each bind, and
     * the share details come from setShareInfo.
     */
    public static class UnselectedViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private TextView titleTv, prizeCountTv, overTimeTv, commentCountTv, joinGuessNum;
        private TagFlowLayout flowlayout;
        private LinearLayout userIconLl;
        private String mGuessObjectId;
        private String mIntroduce;
        private LayoutInflater mInflater;
        private String mGuessTitle;
        private TextView mInviteTv;

        public UnselectedViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            prizeCountTv = (TextView) itemView.findViewById(R.id.tv_prize_count);
            overTimeTv = (TextView) itemView.findViewById(R.id.tv_over_time);
            flowlayout = (TagFlowLayout) itemView.findViewById(R.id.flowlayout);
            userIconLl = (LinearLayout) itemView.findViewById(R.id.ll_user_icon);
            commentCountTv = (TextView) itemView.findViewById(R.id.tv_comment_count);
            joinGuessNum = (TextView) itemView.findViewById(R.id.tv_join_guess_num);
            mInflater = LayoutInflater.from(mContext);
            LogUtil.d("LOGG2", "UnselectedViewHolder");
            mInviteTv = (TextView) itemView.findViewById(R.id.tv_invite);
            // The listener reads the share fields when tapped, not when it is attached, so
            // setShareInfo on a later bind of this recycled holder is picked up without
            // re-registering.
            mInviteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share address is a fixed base with the guess object id appended to its
                    // end.
                    StringBuffer url = new StringBuffer();
                    url.append("http://store.guess.example:8081/funGuess/id/");
                    url.append(mGuessObjectId);

                    Share.shareByUrl(mContext,   mGuessTitle, url.toString(), "", mIntroduce, null) ;


                }
            });

        }

        /**
         * Stores values for the share listener only; nothing on screen changes here.
         */
        public void setShareInfo(String objectId, String title, String trickIntroduce) {
            mGuessObjectId = objectId;
            mIntroduce = trickIntroduce;
            mGuessTitle = title;
        }

        public void setTitle(String title) {
            titleTv.setText(title);
        }

        /**
         * Appends a fixed people suffix, so "12" shows as 12 followed by that suffix.
         */
        public void setJoinGuessNum(String num) {
            joinGuessNum.setText(num + "人");
        }

        public void setPrizeCount(String prizeCount) {
            prizeCountTv.setText(prizeCount);
        }

        public void setOverTime(String overTime) {
            overTimeTv.setText(overTime);

        }

        /**
         * Unlike SelectedViewHolder.setCommentCount, empty input here shows "0" instead of an
         * empty label.
         */
        public void setCommentCount(String commentCount) {
            if (ValidateUtil.isNotEmpty(commentCount)) {
                commentCountTv.setText(commentCount);
            } else {
                commentCountTv.setText("0");
            }
        }

        /**
         * Single selection caps the flow layout at one picked tag and multi-select passes -1; any
         * other type keeps whatever cap the recycled holder had. A new adapter is set on every
         * call, so the tags always match the given list.
         */
        public void setAnswer(int type, final List<String> andwers) {
            switch (type) {
                case SINGLESELECTION:
                    flowlayout.setMaxSelectCount(1);
                    break;
                case MULTISELECT:
                    flowlayout.setMaxSelectCount(-1);
                    break;
            }
            flowlayout.setAdapter(new TagAdapter<String>(andwers) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each answer becomes a TextView inflated with the flow layout as parent for
                    // its layout params, without attaching, since the flow layout adds the
                    // returned view itself.
                    TextView tv = (TextView) mInflater.inflate(R.layout.m_park_tv, flowlayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
        }

        /**
         * The caller's listener receives the user's tag picks; this holder keeps no selection
         * state of its own.
         */
        public void setSelectedAnswer(TagFlowLayout.OnSelectListener onSelectListener) {
            flowlayout.setOnSelectListener(onSelectListener);
        }

        /**
         * Shows at most 8 avatars, plus a "more" icon when there are 8 or more URLs. For example,
         * 12 URLs give 8 avatars and the icon, 8 URLs give 8 avatars and the icon, and 5 URLs give
         * 5 avatars. teamidArray is indexed in step with userIconUrls, so it must be at least as
         * long as the URLs drawn. This holder has no init(), so userIconLl is cleared here before
         * the icons are added.
         */
        public void setUserIcon(@Nullable String[] userIconUrls,@Nullable String[] teamidArray) {
            userIconLl.removeAllViews();
            if (ValidateUtil.isNotEmpty(userIconUrls)) {
                if (userIconUrls.length >= 8) {
                    for (int i = 0; i < 8; i++) {
                        ImageView iv = (ImageView) mInflater.inflate(R.layout.m_park_user_icon_iv, userIconLl, false);
                        UserUtil.setUserDefaultTeamIcon(mContext,userIconUrls[i],iv,teamidArray[i]);
                        userIconLl.addView(iv);
                    }
                    ImageView iv = (ImageView) mInflater.inflate(R.layout.m_park_user_icon_iv, userIconLl, false);
                    iv.setImageResource(R.mipmap.teams_xcong_user_more);
                    userIconLl.addView(iv);
                } else {
                    for (int i = 0; i < userIconUrls.length; i++) {
                        ImageView iv = (ImageView) mInflater.inflate(R.layout.m_park_user_icon_iv, userIconLl, false);
                        UserUtil.setUserDefaultTeamIcon(mContext,userIconUrls[i],iv,teamidArray[i]);
                        userIconLl.addView(iv);
                    }
                }
            }
        }


    }

    /**
     * Binds one guess the user has joined or that has an answer. init must be called on each bind
     * before setselectedAnswerAndResultLL and setUserIcon, because those only add child views and
     * never clear them.
     */
    public static class SelectedViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private TextView titleTv, prizeCountTv, overTimeTv, commentCountTv, selectTv, resultTv, guessResultTv, noResult, joinGuessNum;
        private LinearLayout userIconLl, selectLl, resultLl;
        private CharSequence mSelectLabel;
        private LayoutInflater mInflater;
        private String mGuessObjectId;
        private String mIntroduce;
        private String mGuessTitle;
        private TextView mInviteTv;


        public SelectedViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            prizeCountTv = (TextView) itemView.findViewById(R.id.tv_prize_count);
            overTimeTv = (TextView) itemView.findViewById(R.id.tv_over_time);
            userIconLl = (LinearLayout) itemView.findViewById(R.id.ll_user_icon);
            selectLl = (LinearLayout) itemView.findViewById(R.id.ll_select);
            resultLl = (LinearLayout) itemView.findViewById(R.id.ll_result);
            commentCountTv = (TextView) itemView.findViewById(R.id.tv_comment_count);
            noResult = (TextView) itemView.findViewById(R.id.tv_no_result);
            joinGuessNum = (TextView) itemView.findViewById(R.id.tv_join_guess_num);
            selectTv = (TextView) itemView.findViewById(R.id.tv_select);
            // The selection label from the layout is saved once, because one branch below replaces
            // it with result text and a recycled holder must be able to restore it.
            mSelectLabel = selectTv.getText();
            resultTv = (TextView) itemView.findViewById(R.id.tv_result);
            guessResultTv = (TextView) itemView.findViewById(R.id.tv_guess_result);
            mInflater = LayoutInflater.from(mContext);
            mInviteTv = (TextView) itemView.findViewById(R.id.tv_invite);
            mInviteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringBuffer url = new StringBuffer();
                    url.append("http://store.guess.example:8081/funGuess/id/");
                    url.append(mGuessObjectId);

                    Share.shareByUrl(mContext,  mGuessTitle, url.toString(), "", mIntroduce, null) ;


                }
            });
        }

        /**
         * Clears all three dynamic rows; skipping it on rebind would stack the new rows after the
         * old ones.
         */
        public void init() {
            selectLl.removeAllViews();
            resultLl.removeAllViews();
            userIconLl.removeAllViews();
        }

        public void setShareInfo(String objectId, String title, String trickIntroduce) {
            mGuessObjectId = objectId;
            mIntroduce = trickIntroduce;
            mGuessTitle = title;
        }

        public void setJoinGuessNum(String num) {
            joinGuessNum.setText(num + "人");
        }


        /**
         * Resets the label and visibilities first, then picks by which lists are empty. No
         * selection but results shows the results in the selection row and hides the result label.
         * Both present shows a "+prize" or "+0" badge with the selections and colour-coded
         * results. Selections only shows them with the waiting text. Both empty adds nothing.
         */
        public void setselectedAnswerAndResultLL(@Nullable List<String> selectedAnswerList, @Nullable List<GuessResult> resultList, boolean isRight, String prizeCount) {
            selectTv.setText(mSelectLabel);
            resultTv.setVisibility(View.VISIBLE);
            guessResultTv.setVisibility(View.GONE);
            noResult.setVisibility(View.GONE);
            if (ValidateUtil.isEmpty(selectedAnswerList) && ValidateUtil.isNotEmpty(resultList)) {//selectedAnswerList为空，resultList不为空,用户没有参与，但是活动已出答案。。显示一排结果
                LogUtil.d("LOGG2", "用户没有选择，活动已经结束");
                selectTv.setText("结果");
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift.
                resultTv.setVisibility(View.INVISIBLE);
                for (GuessResult result : resultList) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.m_park_detial_user_no_selected_tv, selectLl, false);
                    tv.setText(result.value);
                    selectLl.addView(tv);
                }
            } else if (ValidateUtil.isNotEmpty(selectedAnswerList) && ValidateUtil.isNotEmpty(resultList)) {//2个都不为空

                guessResultTv.setVisibility(View.VISIBLE);
                if (isRight) {//猜中了
                    // prizeCount is shown as given with a plus sign, so "200" shows as "+200"; a
                    // wrong guess always shows "+0" in a different colour.
                    guessResultTv.setText("+" + prizeCount);
                    guessResultTv.setTextColor(Color.parseColor("#f06743"));
                } else {//猜错了
                    guessResultTv.setText("+0");
                    guessResultTv.setTextColor(Color.parseColor("#79518d"));
                }
                LogUtil.d("LOGG2", "选择列表和答案都不为空");
                for (String selectedAnswer : selectedAnswerList) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.m_park_detial_selected_tv, selectLl, false);
                    // Answers of 8 characters or more drop to 12sp so they fit, so a 10-character
                    // answer is shrunk and a 5-character one keeps the layout's size.
                    if (selectedAnswer.length() >= 8) {
                        tv.setTextSize(12);
                    }
                    tv.setText(selectedAnswer);
                    selectLl.addView(tv);
                }
                for (GuessResult guessResult : resultList) {
                    TextView tvRe = (TextView) mInflater.inflate(R.layout.m_park_detial_selected_tv, resultLl, false);
                    if (guessResult.value.length() >= 8) {
                        tvRe.setTextSize(12);
                    }
                    tvRe.setText(guessResult.value);
                    // Each result's own flag picks a correct or an error background, so a mix of
                    // right and wrong options shows per option, apart from the overall isRight
                    // badge.
                    if (guessResult.result) {
                        tvRe.setBackgroundResource(R.drawable.teams_xcong_guess_but_correct);
                    } else {
                        tvRe.setBackgroundResource(R.drawable.teams_xcong_guess_but_error);
                    }
                    resultLl.addView(tvRe);
                }
            } else if (ValidateUtil.isNotEmpty(selectedAnswerList) && ValidateUtil.isEmpty(resultList)) {//选择列表不为空，答案为空，  即答案还未出
                LogUtil.d("LOGG2", "选择列表不为空，答案为空，  即答案还未出");
                for (String selectedAnswer : selectedAnswerList) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.m_park_detial_selected_tv, selectLl, false);
                    if (selectedAnswer.length() >= 8) {
                        tv.setTextSize(12);
                    }
                    tv.setText(selectedAnswer);
                    selectLl.addView(tv);
                }
                // The waiting text appears only in this branch; the reset at the top hides it for
                // every other case.
                noResult.setVisibility(View.VISIBLE);//等待结果
            } else if (ValidateUtil.isEmpty(selectedAnswerList) && ValidateUtil.isEmpty(resultList)) {//2个都为空

                LogUtil.d("LOGG2", "2个都为空 应该");
            }
        }

        public void setTitle(String title) {
            titleTv.setText(title);
        }

        public void setCommentCount(String commentCount) {
            // Sets the text as given, so an empty count shows an empty label here.
            commentCountTv.setText(commentCount);
        }


        public void setPrizeCount(String prizeCount) {
            prizeCountTv.setText(prizeCount);
        }

        public void setOverTime(String overTime) {
            overTimeTv.setText(overTime);
        }

        /**
         * Same capping as UnselectedViewHolder.setUserIcon, with 8 avatars plus a more icon from 8
         * URLs up, but without clearing first, so it depends on init having run on this bind.
         */
        public void setUserIcon(@Nullable String[] userIconUrls,String[] teamidArray) {
            if (ValidateUtil.isNotEmpty(userIconUrls)) {
                if (userIconUrls.length >= 8) {
                    for (int i = 0; i < 8; i++) {
                        ImageView iv = (ImageView) mInflater.inflate(R.layout.m_park_user_icon_iv, userIconLl, false);
                        UserUtil.setUserDefaultTeamIcon(mContext,userIconUrls[i],iv,teamidArray[i]);
                        userIconLl.addView(iv);
                    }
                    ImageView iv = (ImageView) mInflater.inflate(R.layout.m_park_user_icon_iv, userIconLl, false);
                    iv.setImageResource(R.mipmap.teams_xcong_user_more);
                    userIconLl.addView(iv);
                } else {
                    for (int i = 0; i < userIconUrls.length; i++) {
                        ImageView iv = (ImageView) mInflater.inflate(R.layout.m_park_user_icon_iv, userIconLl, false);
                        UserUtil.setUserDefaultTeamIcon(mContext,userIconUrls[i],iv,teamidArray[i]);
                        userIconLl.addView(iv);
                    }
                }
            }
        }
    }

    /**
     * Binds one comment with its like and warning buttons and an optional list of replies; init
     * must run before replies are added so earlier ones are removed.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private TextView userName, commentContent, tvReply, commentPraiseCount, commentWarningCount, goodBall, warningTv, time;
        private ImageView userIcon, commentIcPraise, commentIcWarning;
        private LinearLayout reviewContent;
        private ViewGroup warningLayout,goodBallLayout;
        private View mAnimationLayout;
        public CommentViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            // The animation layout is looked up in the activity, not in the item, so the item's
            // context must be an Activity and every comment row shares that one layout.
            mAnimationLayout = ((Activity) mContext).findViewById(R.id.m_review_animation_layout);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            commentContent = (TextView) itemView.findViewById(R.id.comment_content);
            userIcon = (ImageView) itemView.findViewById(R.id.user_icon);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            commentPraiseCount = (TextView) itemView.findViewById(R.id.tv_comment_praise_count);
            commentWarningCount = (TextView) itemView.findViewById(R.id.tv_comment_warning_count);
            commentIcPraise = (ImageView) itemView.findViewById(R.id.iv_comment_ic_praise);
            commentIcWarning = (ImageView) itemView.findViewById(R.id.iv_comment_ic_warning);
            goodBall = (TextView) itemView.findViewById(R.id.tv_good_ball);
            warningTv = (TextView) itemView.findViewById(R.id.tv_warning);
            time = (TextView) itemView.findViewById(R.id.time);
            reviewContent = (LinearLayout) itemView.findViewById(R.id.review_content);
            goodBallLayout=(ViewGroup) itemView.findViewById(R.id.rl_good_ball);
            warningLayout=(ViewGroup) itemView.findViewById(R.id.rl_warning_ball);
        }

        /**
         * Hides and empties the reply container; addCommentReview shows it again once a reply is
         * added.
         */
        public void init() {
            reviewContent.setVisibility(View.GONE);
            reviewContent.removeAllViews();
        }


        /**
         * 添加大的评论 动态添加评论内容
         */
        public void addComment(String commentText, String commentUserId, String commentUsername, String createTime, View.OnClickListener reviewUserOnClickListener,
                               String commentid, String headImage_leanImgUrl, String MyTeamId, int support, int warning, int behavior, View.OnClickListener supportOnClickListener, View.OnClickListener warningOnClickListener) {
            commentPraiseCount.setText(support + "");
            commentWarningCount.setText(warning + "");
            // With no avatar URL, the avatar comes from a team-based image picked by MyTeamId,
            // with the default avatar used while loading or on failure.
            if (ValidateUtil.isNotEmpty(headImage_leanImgUrl)) {
                ImageLoaderFactory.glideWith(this.mContext, headImage_leanImgUrl, userIcon, R.mipmap.user_avater_normal_bg);
            } else {
                ImageLoaderFactory.glideWith(this.mContext, Constants.mapUserIcon(MyTeamId), userIcon, R.mipmap.user_avater_normal_bg);
            }
            // One SupportInfo is stored on both layouts, so a tap on either button changes counts
            // and behaviour that the other button also sees.
            WeiboComment.SupportInfo supportInfo = new WeiboComment.SupportInfo();
            supportInfo.support = support;
            supportInfo.warning = warning;
            supportInfo.behavior = behavior;
            // Colours and icons for both buttons come from one lookup on the combined counts and
            // behaviour, so the two buttons always reflect the same state.
            WeiborReviewPresenter.SupportIcon icon = WeiborReviewPresenter.getSupportIcon(supportInfo);
            goodBall.setTextColor(icon.supportColor);
            commentIcPraise.setImageResource(icon.supportIconRsid);
            warningTv.setTextColor(icon.warningColor);
            commentIcWarning.setImageResource(icon.warningIconRsid);
            // The untagged slot is separate from the keyed tags below, so this plain tag and the
            // keyed support-view tag both point to the like layout.
            warningLayout.setTag(goodBallLayout);

            goodBallLayout.setOnClickListener(supportOnClickListener);
            warningLayout.setOnClickListener(warningOnClickListener);
            goodBallLayout.setTag(R.id.tv_good_ball,goodBall);
            goodBallLayout.setTag(R.id.iv_comment_ic_praise,commentIcPraise);
            goodBallLayout.setTag(R.id.tv_comment_praise_count,commentPraiseCount);
            goodBallLayout.setTag(R.id.cid,commentid);
            warningLayout.setTag(R.id.tv_warning,warningTv);
            warningLayout.setTag(R.id.iv_comment_ic_warning,commentIcWarning);
            warningLayout.setTag(R.id.tv_comment_warning_count,commentWarningCount);
            warningLayout.setTag(R.id.cid,commentid);
            goodBallLayout.setTag(R.id.review_weibo_warning_view, warningLayout);
            warningLayout.setTag(R.id.review_weibo_support_view, goodBallLayout);
            goodBallLayout.setTag(R.id.review_weibo_support_info, supportInfo);
            warningLayout.setTag(R.id.review_weibo_support_info, supportInfo);
            goodBallLayout.setTag(R.id.review_weibo_support_info_view, commentIcPraise);
            warningLayout.setTag(R.id.review_weibo_support_info_view, commentIcWarning);
            goodBallLayout.setTag(R.id.m_review_animation_layout,mAnimationLayout);
            warningLayout.setTag(R.id.m_review_animation_layout,mAnimationLayout);
            goodBallLayout.setOnClickListener(supportOnClickListener);
            warningLayout.setOnClickListener(warningOnClickListener);


            // Both the name and the reply button use the same listener, so the caller tells them
            // apart by the view it receives.
            time.setText(createTime);
            commentContent.setText(commentText);
            userName.setText(commentUsername);
            userName.setOnClickListener(reviewUserOnClickListener);
            tvReply.setOnClickListener(reviewUserOnClickListener);
        }


        /**
         * 评论评论
         */
        public void addCommentReview(String commentReviewText, String commentReviewFromUserId, String commentReviewFromUsername, String commentReviewToUsername, View.OnClickListener reviewUserOnClickListener, String commentid) {

                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so these gaps are not scaled for screen density.
                layout.setMargins(0, 8, 8, 8);
                textView.setLayoutParams(layout);
                if (ValidateUtil.isNotEmpty(commentReviewToUsername)) {
                    textView.setText(Html.fromHtml("<font color='#00bcff'>" + commentReviewFromUsername + "</font>" +
                            "<font color='#c8c8c8'>&nbsp;回复&nbsp;" + commentReviewToUsername + ":&nbsp;</font>" + "<font color='#323232'>" + commentReviewText.replaceAll("\n", "<br>") + "</font>"));
                } else {
                    SpannableString spannableString = new SpannableString(commentReviewFromUsername + ":  " + commentReviewText);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00bcff")), 0, commentReviewFromUsername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                    textView.setTextColor(Color.parseColor("#323232"));
                }

                textView.setOnClickListener(reviewUserOnClickListener);
                reviewContent.addView(textView);
                // The container is shown again here because init hid it; a comment with no replies
                // keeps it hidden.
                reviewContent.setVisibility(View.VISIBLE);
            }
        }

    }
