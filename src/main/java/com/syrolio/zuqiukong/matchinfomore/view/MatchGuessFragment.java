/*
 * Shows a match-prediction panel with six categories (game winner, corners, possession, offsides,
 * fouls, yellow cards). Each category offers team A, team B or draw, shown as two team logos and a
 * draw icon. Creating a MatchGuessPresenter in onViewCreated hands it this fragment, and the
 * fragment then acts as its MatchGuessUI: init caches views and builds the floating buttons, the
 * display methods fill each category, and the setters attach the presenter's click listeners.
 * Categories with no earlier pick get an ItemHolder that records the user's choice. Once every
 * holder has a choice, the submit button animates in, and getUserMatchGuess gathers the picks into
 * a MatchGuess.Guess. setData must be called before any category is displayed, because logos and
 * status are read from mData.
 */
package com.syrolio.zuqiukong.matchinfomore.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ImageUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.login.view.LoginActivity;
import com.syrolio.zuqiukong.login.view.LoginFragment;
import com.syrolio.zuqiukong.matchinfomore.model.entity.MatchGuess;
import com.syrolio.zuqiukong.matchinfomore.presenter.MatchGuessPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

public class MatchGuessFragment extends Fragment implements MatchGuessPresenter.MatchGuessUI {

    /**
     * Used as the page name for both the analytics page-start and page-end calls, so the two calls
     * always match.
     */
    private final String LOG_TAG = "MatchGuessFragment";
    /**
     * These three keys are compared against userOp and resultOp from the presenter, and stored in
     * ItemHolder.winner. That makes them the values returned in the Guess.
     */
    private final String WINNER_KEY_TEMA_A = "team_A";
    private final String WINNER_KEY_TEMA_B = "team_B";
    private final String WINNER_KEY_TEMA_DRAW = "draw";
    /**
     * Dereferenced without a null check when loading logos and reading status, so it must be set
     * through setData before the presenter displays anything.
     */
    private MatchInfo mData;
    /**
     * Held only between toLogin and a successful login result. It is cleared after one success
     * call, so it fires at most once per login attempt.
     */
    private MatchGuessPresenter.LoginCallback mLoginCallback;
    private View mRootView;
    private View mGameView;
    private View mCornersView;
    private View mPossessionView;
    private View mOffsidesView;
    private View mFoulsView;
    private View mYellowCardsView;
    private TextView mTipsView;
    private View mSubmitView;
    private ImageView mGuessOpen;
    private ImageView mGuessClose;
    /**
     * Bound to the looper of the thread that constructs the fragment; errorMessage posts its
     * toasts here.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds one holder per category displayed without an earlier pick. onClickCallback,
     * getUserMatchGuess and cleanItmeOnclickListener all walk this list.
     */
    private ArrayList<ItemHolder> mItemHolderList = new ArrayList<ItemHolder>();
    private String mMatchId;
    /**
     * True while the submit button is hidden. It lets setSubmitButtonHideAndEnabled skip a call
     * that would not change the state, so the same animation is not restarted.
     */
    private boolean isHideSubmitButton = true;

    /**
     * Loaded lazily by whichever of showCloseButton or hideCloseButton runs first, then reused by
     * both.
     */
    Animation mCloseButtonAnimation_IN;
    Animation mCloseButtonAnimation_OUT;
    private FloatingActionButton noGoldFloatingButton;
    private FloatingActionButton goldFloatingButton;
    private FloatingActionsMenu rightLabels;
    private TextView guessRule;

    /**
     * Returns this so it can be chained with setMatchId when the fragment is created.
     */
    public MatchGuessFragment setData(MatchInfo data) {
        mData = data;
        return this;
    }

    public MatchGuessFragment setMatchId(String matchid) {
        mMatchId = matchid;
        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.d("onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.m_match_info_more_guess, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter object is not kept in a field here; from now on it drives the fragment
        // through the MatchGuessUI callbacks.
        new MatchGuessPresenter(getActivity(), this);
        LogUtil.d("onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page duration covers only the time the
        // fragment is resumed.
        MobclickAgent.onPageStart(LOG_TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LOG_TAG); //统计页面
    }

    @Override
    public void init() {
        mGameView = mRootView.findViewById(R.id.m_match_info_more_guess_item_game);
        mCornersView = mRootView.findViewById(R.id.m_match_info_more_guess_item_corners);
        mPossessionView = mRootView.findViewById(R.id.m_match_info_more_guess_item_possession);
        mOffsidesView = mRootView.findViewById(R.id.m_match_info_more_guess_item_offsides);
        mFoulsView = mRootView.findViewById(R.id.m_match_info_more_guess_item_fouls);
        mYellowCardsView = mRootView.findViewById(R.id.m_match_info_more_guess_item_yellow_cards);
        mTipsView = (TextView) mRootView.findViewById(R.id.m_match_info_more_guess_tips);
        mSubmitView = mRootView.findViewById(R.id.m_match_info_more_guess_submit);
        mGuessOpen = (ImageView) mRootView.findViewById(R.id.m_match_info_more_guess_open);
        mGuessClose = (ImageView) mRootView.findViewById(R.id.m_match_info_more_guess_close);
        rightLabels = (FloatingActionsMenu) mRootView.findViewById(R.id.m_match_info_more_guess_submit2);
        // The floating menu stays invisible until the submit button's open animation ends.
        rightLabels.setVisibility(View.INVISIBLE);
        guessRule = (TextView) mRootView.findViewById(R.id.tv_guess_rule);
        isHideSubmitButton = true;
        initRuleTv();
        initFloatingButton();
    }

    /**
     * Adds the gold button first and the plain button second to the floating menu. Each button's
     * pressed colour equals its normal colour, so pressing does not change its look. Click
     * listeners come later from the presenter through the two setter methods.
     */
    private void initFloatingButton() {
        goldFloatingButton = new FloatingActionButton(getActivity());
        goldFloatingButton.setColorNormalResId(R.color.guess_button_color_gold);
        goldFloatingButton.setColorPressedResId(R.color.guess_button_color_gold);
        goldFloatingButton.setIcon(R.mipmap.float_icon_guessgold);
        rightLabels.addButton(goldFloatingButton);

        noGoldFloatingButton = new FloatingActionButton(getActivity());
        noGoldFloatingButton.setColorNormalResId(R.color.guess_button_color_normal);
        noGoldFloatingButton.setColorPressedResId(R.color.guess_button_color_normal);
        noGoldFloatingButton.setIcon(R.mipmap.float_icon_guess);
        rightLabels.addButton(noGoldFloatingButton);
    }

    /**
     * 初始化规则提示语,点击弹出规则对话框
     */
    private void initRuleTv() {
        // A new dialog is built on every click, showing the guess rules and a single dismiss
        // button.
        guessRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                mMaterialDialog.setTitle("竞猜规则");
                mMaterialDialog.setMessage("        金币竞猜需要押100金币,三个选项均需选择。\n" +
                        "        猜中1个可得50金币,中2个可得100金币,全中可得150金币,全错没有奖励。\n" +
                        "        所有竞猜结果以足球控数据为准,足球控对竞猜结果保留最终解释权。 \n" +
                        "        金币只能在足球控app内使用,不能兑换现金。");

                mMaterialDialog.setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.show();
            }
        });

        // The underline span covers the whole link text. Appending rather than setting keeps any
        // text the layout already gave the view.
        SpannableString spanText = new SpannableString("竞猜规则");
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Appends the underlined "rules" label to guessRule's existing text.
        guessRule.append(spanText);
    }

    @Override
    public String getMatchId() {
        return mMatchId;
    }

    @Override
    public void openFloatingActionsMenu() {
        // Toggling expands the menu if it is collapsed and collapses it if it is expanded.
        rightLabels.toggle();
    }

    @Override
    public void showCloseButton() {
        if (mCloseButtonAnimation_IN == null)
            mCloseButtonAnimation_IN = AnimationUtils.loadAnimation(getActivity(), R.anim.button_in_newguess);
        if (mCloseButtonAnimation_OUT == null)
            mCloseButtonAnimation_OUT = AnimationUtils.loadAnimation(getActivity(), R.anim.button_out_newguess);

        // The open icon plays the out animation while the close icon plays the in animation.
        // hideCloseButton plays the same pair in reverse.
        mGuessOpen.startAnimation(mCloseButtonAnimation_OUT);
        mGuessClose.startAnimation(mCloseButtonAnimation_IN);
    }

    @Override
    public void hideCloseButton() {

        if (mCloseButtonAnimation_IN == null)
            mCloseButtonAnimation_IN = AnimationUtils.loadAnimation(getActivity(), R.anim.button_in_newguess);
        if (mCloseButtonAnimation_OUT == null)
            mCloseButtonAnimation_OUT = AnimationUtils.loadAnimation(getActivity(), R.anim.button_out_newguess);

        mGuessClose.startAnimation(mCloseButtonAnimation_OUT);
        mGuessOpen.startAnimation(mCloseButtonAnimation_IN);

    }

    @Override
    public void setNoGoldFloatingButtonOnClickListener(View.OnClickListener uiOnclickListener) {
        noGoldFloatingButton.setOnClickListener(uiOnclickListener);
    }

    @Override
    public void setGoldFloatingButtonOnClickListener(View.OnClickListener uiOnclickListener) {
        goldFloatingButton.setOnClickListener(uiOnclickListener);
    }

    @Override
    public void displayGame(String userOp, String resultOp, int gambel) {
        // userOp is the user's earlier pick, resultOp the settled result, and gambel equal to 1
        // marks a gold guess. The same pattern holds for the five display methods below, which
        // differ only in view, title, icon and colour.
        displayGuessOptions(mGameView, "比赛获胜方", userOp, resultOp, R.mipmap.icon_guess_winner, R.color.guess_type_color_winner, gambel);
    }

    @Override
    public void displayCorners(String userOp, String resultOp, int gambel) {
        displayGuessOptions(mCornersView, "角球数赢家", userOp, resultOp, R.mipmap.icon_guess_corner, R.color.guess_type_color_corner, gambel);
    }

    @Override
    public void displayPossession(String userOp, String resultOp, int gambel) {
        displayGuessOptions(mPossessionView, "控球率领先者", userOp, resultOp, R.mipmap.icon_guess_percentage, R.color.guess_type_color_percentage, gambel);
    }

    @Override
    public void displayOffsides(String userOp, String resultOp, int gambel) {
        displayGuessOptions(mOffsidesView, "越位受害者", userOp, resultOp, R.mipmap.icon_guess_offside, R.color.guess_type_color_offside, gambel);
    }

    @Override
    public void displayFouls(String userOp, String resultOp, int gambel) {
        displayGuessOptions(mFoulsView, "犯规天团", userOp, resultOp, R.mipmap.icon_guess_foul, R.color.guess_type_color_foul, gambel);
    }

    @Override
    public void displayYellow(String userOp, String resultOp, int gambel) {
        displayGuessOptions(mYellowCardsView, "黄牌搜集者", userOp, resultOp, R.mipmap.icon_guess_yellow, R.color.guess_type_color_yellow, gambel);
    }


    /**
     * Styles one category row, grays both logos, and then takes one of two paths. If userOp is
     * empty, it makes the row clickable through a new ItemHolder. Otherwise it highlights the
     * earlier pick and, once resultOp exists, marks right and wrong answers.
     */
    private void displayGuessOptions(View optionView, String title, String userOp, String resultOp, int typeRsid, int colorRsid, int gambel) {
        optionView.setVisibility(View.VISIBLE);
        View typeBg = optionView.findViewById(R.id.m_match_info_more_guess_item_type_bg);
        ImageView typeImageView = (ImageView) optionView.findViewById(R.id.m_match_info_more_guess_item_type_image);
        TextView typeTextView = (TextView) optionView.findViewById(R.id.m_match_info_more_guess_item_type_text);

        ImageView teamAIconView = (ImageView) optionView.findViewById(R.id.m_match_info_more_guess_item_team_a_icon);
        ImageView teamBIconView = (ImageView) optionView.findViewById(R.id.m_match_info_more_guess_item_team_b_icon);
        ImageView noWinnerView = (ImageView) optionView.findViewById(R.id.m_match_info_more_guess_item_team_equally_icon);

        ImageView teamAResultView = (ImageView) optionView.findViewById(R.id.m_match_info_more_guess_item_team_a_result);
        ImageView teamBResultView = (ImageView) optionView.findViewById(R.id.m_match_info_more_guess_item_team_b_result);
        ImageView noWinnerResultView = (ImageView) optionView.findViewById(R.id.m_match_info_more_guess_item_team_equally_result);

        TextView gold = (TextView) optionView.findViewById(R.id.m_match_info_more_guess_item_gold);


        typeBg.setBackgroundResource(colorRsid);
        typeImageView.setImageResource(typeRsid);
        typeTextView.setText(title);

        // The gold line stays hidden unless a settled gold guess (gambel 1) reaches one of the
        // branches below.
        gold.setVisibility(View.GONE);

        // Alpha 120 triggers the grayscale path in loadurlImageForAlpha, so both logos start out
        // looking unselected. The chosen one is later reloaded at 255.
        loadurlImageForAlpha(teamAIconView, Constants.mapTeamLogo(mData.getTeam_A_id()), 120, R.mipmap.icon_guess_default_hometeam);
        loadurlImageForAlpha(teamBIconView, Constants.mapTeamLogo(mData.getTeam_B_id()), 120, R.mipmap.icon_guess_default_clientteam);

        if (ValidateUtil.isEmpty(userOp)) {
            // 未进行过竞猜
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemHolder itemHolder = (ItemHolder) v.getTag(R.id.match_guess_itemholder);
                    if (itemHolder != null) {
                        itemHolder.setClick(v);
                    }
                }
            };

            // The holder is keyed by the category view's id. getUserMatchGuess switches on that id
            // to decide which Guess field to fill.
            ItemHolder itemHolder = new ItemHolder(optionView.getId(), teamAIconView, teamBIconView, noWinnerView);
            teamAIconView.setOnClickListener(onClickListener);
            teamAIconView.setTag(R.id.match_guess_itemholder, itemHolder);

            teamBIconView.setOnClickListener(onClickListener);
            teamBIconView.setTag(R.id.match_guess_itemholder, itemHolder);

            noWinnerView.setOnClickListener(onClickListener);
            noWinnerView.setTag(R.id.match_guess_itemholder, itemHolder);

            // Each call that takes this branch adds a new holder, whether or not the row was
            // displayed before.
            mItemHolderList.add(itemHolder);
        } else {
            // 已进行过竞猜
            if (WINNER_KEY_TEMA_A.equals(userOp)) {
                loadurlImageForAlpha(teamAIconView, Constants.mapTeamLogo(mData.getTeam_A_id()), 255, R.mipmap.icon_guess_default_hometeam);
            } else if (WINNER_KEY_TEMA_B.equals(userOp)) {
                loadurlImageForAlpha(teamBIconView, Constants.mapTeamLogo(mData.getTeam_B_id()), 255, R.mipmap.icon_guess_default_clientteam);
            } else if (WINNER_KEY_TEMA_DRAW.equals(userOp)) {
                noWinnerView.setImageResource(R.mipmap.icon_guess_result_draw_hot);
            }

            // With no resultOp, only the pick is shown and no right or wrong marks are drawn.
            if (ValidateUtil.isNotEmpty(resultOp)) {
                //竞猜已经有竞猜结果
                if (resultOp.equals(userOp)) {
                    if (1 == gambel) {
                        gold.setVisibility(View.VISIBLE);
                        gold.setText("+50");
                    }
                    if (WINNER_KEY_TEMA_A.equals(userOp)) {
                        teamAResultView.setImageResource(R.mipmap.icon_guess_true);
                    } else if (WINNER_KEY_TEMA_B.equals(userOp)) {
                        teamBResultView.setImageResource(R.mipmap.icon_guess_true);
                    } else if (WINNER_KEY_TEMA_DRAW.equals(userOp)) {
                        noWinnerResultView.setImageResource(R.mipmap.icon_guess_true);
                    }
                } else {
                    if (1 == gambel) {
                        gold.setVisibility(View.VISIBLE);
                        gold.setText("+0");
                    }
                    if (WINNER_KEY_TEMA_A.equals(userOp)) {
                        teamAResultView.setImageResource(R.mipmap.icon_guess_false);
                    } else if (WINNER_KEY_TEMA_B.equals(userOp)) {
                        teamBResultView.setImageResource(R.mipmap.icon_guess_false);
                    } else if (WINNER_KEY_TEMA_DRAW.equals(userOp)) {
                        noWinnerResultView.setImageResource(R.mipmap.icon_guess_false);
                    }

                    // For a wrong pick, the correct outcome also gets a check, so the row shows
                    // both the user's cross and the right answer.
                    if (WINNER_KEY_TEMA_A.equals(resultOp)) {
                        teamAResultView.setImageResource(R.mipmap.icon_guess_true);
                    } else if (WINNER_KEY_TEMA_B.equals(resultOp)) {
                        teamBResultView.setImageResource(R.mipmap.icon_guess_true);
                    } else if (WINNER_KEY_TEMA_DRAW.equals(resultOp)) {
                        noWinnerResultView.setImageResource(R.mipmap.icon_guess_true);
                    }
                }
            }
        }
    }

    /**
     * 加载队伍图片,alpha不为255时显示灰度图
     */
    private void loadurlImageForAlpha(final ImageView view, String url, final int alpha, int defImage) {

        ImageLoaderFactory.glideWith(getActivity(), url, view, defImage, new RequestListener() {
            @Override
            public boolean onException(Exception e, Object o, Target target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object o, Target target, boolean b, boolean b1) {
                LogUtil.d("onResourceReady");
                boolean isOnResource = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // setImageAlpha only exists from API 16, so older devices skip the alpha
                    // change and rely on the grayscale conversion alone.
                    view.setImageAlpha(alpha);
                }
                if (alpha != 255) {
                    // The loaded resource is treated as a GlideBitmapDrawable to get at its bitmap
                    // for conversion.
                    GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) resource;
                    final Bitmap bitmap = bitmapDrawable.getBitmap();
                    Bitmap grayBitmap = ImageUtil.toGrayscale(bitmap);
                    view.setImageBitmap(grayBitmap);
                    isOnResource = true;
                }
                return isOnResource;
            }
        });
    }

    /**
     * Ties together the three choice icons of one category and the user's current choice for that
     * category.
     */
    class ItemHolder {

        ImageView teamAView;
        ImageView teamBView;
        ImageView noWinnerView;
        /**
         * id is the category row's view id; winner stays null until one of the icons is clicked.
         */
        int id;
        String winner;

        ItemHolder(int id, ImageView teamAView, ImageView teamBView, ImageView noWinnerView) {
            this.id = id;
            this.teamAView = teamAView;
            this.teamBView = teamBView;
            this.noWinnerView = noWinnerView;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void setClick(View v) {

            switch (v.getId()) {
                case R.id.m_match_info_more_guess_item_team_a_icon:
                    if (!WINNER_KEY_TEMA_A.equals(winner)) {
                        winner = WINNER_KEY_TEMA_A;
                        loadurlImageForAlpha(teamAView, Constants.mapTeamLogo(mData.getTeam_A_id()), 255, R.mipmap.icon_guess_default_hometeam);
                        loadurlImageForAlpha(teamBView, Constants.mapTeamLogo(mData.getTeam_B_id()), 120, R.mipmap.icon_guess_default_clientteam);
                        noWinnerView.setBackgroundResource(R.mipmap.icon_guess_result_draw);
                    } else {
                        return;
                    }
                    break;
                case R.id.m_match_info_more_guess_item_team_b_icon:
                    if (!WINNER_KEY_TEMA_B.equals(winner)) {
                        winner = WINNER_KEY_TEMA_B;
                        loadurlImageForAlpha(teamAView, Constants.mapTeamLogo(mData.getTeam_A_id()), 120, R.mipmap.icon_guess_default_hometeam);
                        loadurlImageForAlpha(teamBView, Constants.mapTeamLogo(mData.getTeam_B_id()), 255, R.mipmap.icon_guess_default_clientteam);
                        noWinnerView.setBackgroundResource(R.mipmap.icon_guess_result_draw);
                    } else {
                        return;
                    }
                    break;
                case R.id.m_match_info_more_guess_item_team_equally_icon:
                    if (!WINNER_KEY_TEMA_DRAW.equals(winner)) {
                        winner = WINNER_KEY_TEMA_DRAW;
                        loadurlImageForAlpha(teamAView, Constants.mapTeamLogo(mData.getTeam_A_id()), 120, R.mipmap.icon_guess_default_hometeam);
                        loadurlImageForAlpha(teamBView, Constants.mapTeamLogo(mData.getTeam_B_id()), 120, R.mipmap.icon_guess_default_clientteam);
                        noWinnerView.setBackgroundResource(R.mipmap.icon_guess_result_draw_hot);
                    } else {
                        return;
                    }
                    break;
            }
            /**
             * 竞猜点击回调
             */
            onClickCallback();
        }

        /**
         * 清除itme点击监听
         */
        public void cleanItmeOnclickListener() {
            teamAView.setOnClickListener(null);
            teamBView.setOnClickListener(null);
            noWinnerView.setOnClickListener(null);
        }
    }

    /**
     * 竞猜点击回调
     */
    public void onClickCallback() {
        boolean isAllSelected = true;
        for (ItemHolder holder : mItemHolderList) {
            if (ValidateUtil.isEmpty(holder.winner)) {
                isAllSelected = false;
            }
        }
        if (isAllSelected) {
            setGuessTips("金币竞猜需100金币，查看");
            setSubmitButtonHideAndEnabled(false, true);
        }
    }

    @Override
    public void setSubmitOnclickListener(View.OnClickListener uiOnclickListener) {
        // The presenter supplies the submit action; this only attaches it to the submit view.
        mSubmitView.setOnClickListener(uiOnclickListener);
    }

    @Override
    public void toLogin(MatchGuessPresenter.LoginCallback callback) {
        mLoginCallback = callback;
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the three login success codes counts. Other result codes leave mLoginCallback in
        // place without calling it.
        if (1 == requestCode && (LoginFragment.SUCCESS == resultCode
                || LoginFragment.ONKEY_SUCCESS == resultCode || LoginFragment.REG_SUCCESS == resultCode)) {
            if (mLoginCallback != null) {
                mLoginCallback.success();
                mLoginCallback = null;
            }
        }
    }


    @Override
    public MatchGuess.Guess getUserMatchGuess() {
        MatchGuess.Guess result = new MatchGuess.Guess();
        for (ItemHolder holder : mItemHolderList) {
            if (holder.winner != null) {
                switch (holder.id) {
                    case R.id.m_match_info_more_guess_item_game:
                        result.game_winner = holder.winner;
                        break;
                    case R.id.m_match_info_more_guess_item_corners:
                        result.corners_winner = holder.winner;
                        break;
                    case R.id.m_match_info_more_guess_item_possession:
                        result.possession_winner = holder.winner;
                        break;
                    case R.id.m_match_info_more_guess_item_offsides:
                        result.offsides_winner = holder.winner;
                        break;
                    case R.id.m_match_info_more_guess_item_fouls:
                        result.fouls_winner = holder.winner;
                        break;
                    case R.id.m_match_info_more_guess_item_yellow_cards:
                        result.yellow_cards_winner = holder.winner;
                        break;
                }
            } else {
                ToastUtil.showShort(getActivity(), "请先完成全部先项");
                result = null;
                break;
            }
        }
        return result;
    }

    @Override
    public String getMatchStatus() {
        // Reads from mData, so setData must have been called first.
        return mData.getStatus();
    }

    @Override
    public void setGuessTips(String msg) {
        if ("金币竞猜需100金币，查看".equals(msg)) {
            guessRule.setVisibility(View.VISIBLE);
            mTipsView.setText(msg);
        } else {
            mTipsView.setText(msg);
            guessRule.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSubmitButtonHideAndEnabled(boolean hide, boolean enabled) {
        if (getActivity() != null) {
            if (hide) {
                if (!isHideSubmitButton) {
                    Animation buttonAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_close);
                    buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            rightLabels.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mSubmitView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mSubmitView.startAnimation(buttonAnimation);
                    // The flag is set when the hide animation starts, not when it ends, so a show
                    // call during the animation still runs.
                    isHideSubmitButton = true;
                }
            } else {
                if (isHideSubmitButton) {
                    // Set before the open animation starts, so a second show call arriving
                    // mid-animation is ignored.
                    isHideSubmitButton = false;
                    Animation buttonAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_open);
                    buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mSubmitView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            rightLabels.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mSubmitView.startAnimation(buttonAnimation);
                }
            }
        }
    }

    @Override
    public void cleanItmeOnclickListener() {
        for (ItemHolder holder : mItemHolderList) {
            holder.cleanItmeOnclickListener();
        }
    }

    @Override
    public void errorMessage(int errorType, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtil.showShort(getActivity(), msg);
                } catch (Exception e) {
                }
            }
        });

    }
}
