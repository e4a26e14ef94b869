/*
 * Builds a pull-to-refresh list screen that holds three kinds of cards (guess, home goods, trick),
 * and supplies the view holders that fill each card and route its taps. A FairgroundUI is made
 * either from an already inflated view or from an activity, in which case it first sets the
 * activity's layout and toolbar. The loading callbacks toggle the refresh spinner and an
 * empty-state layout: setNoData shows that layout and the next beforeLoading hides it again.
 * getView inflates a card for one of the three view-type constants, the matching holder's setters
 * fill it, and each holder opens a detail screen from the id or link it was given.
 */
package com.syrolio.zuqiukong.fairground.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.fairground.view.FairgroundGuessActivity;
import com.syrolio.zuqiukong.fairground.view.FairgroundTrickActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

/*
 * fairground page ui
 * */

public class FairgroundUI implements NewBaseUiInterface {

    /**
     * View-type codes that getView switches on; an adapter must return one of these from its
     * view-type lookup, or getView gets no layout to inflate.
     */
    public static final int FUNGUESS = 0;
    public static final int HOMEGOODS = 1;
    public static final int TRICK = 2;
    /**
     * Taken from the root view, so it belongs to whatever activity hosts that view.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private Toolbar mToolbar;
    private RelativeLayout noneParkLayout;

    /**
     * Looks up the list, empty-state layout and refresh layout by id inside the given view, so
     * that view must contain all three ids or a later call on the missing one throws a
     * NullPointerException; mToolbar stays null here.
     */
    public FairgroundUI(View view) {
        mContext = view.getContext();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noneParkLayout = (RelativeLayout) view.findViewById(R.id.none_park_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        // Four colors that the refresh spinner cycles through while refreshing.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A vertical linear manager makes the cards stack one per row; without a layout manager
        // the RecyclerView lays out no items.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * 球会会场activity: 设置布局m_park_activity(同m_newhometeam_park的id, 另有toolbar)
     */
    public FairgroundUI(BaseActivity activity) {
        // A call to this(...) must come first in a constructor, so the static helper both sets the
        // layout and returns its content root, letting the view constructor find the list ids in
        // the freshly set layout.
        this(setContentView(activity));
        // Looked up on the activity after the layout is set, since the toolbar lives in
        // m_park_activity and not in the shared list ids.
        mToolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.nav_icon_back);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Static because it runs before the instance exists; it returns the framework's content root,
     * whose descendants include the whole m_park_activity layout.
     */
    private static View setContentView(BaseActivity activity) {
        activity.setContentView(R.layout.m_park_activity);
        return activity.findViewById(android.R.id.content);
    }

    /**
     * toolbar使用球队的深色
     */
    public void setToolBarColor(String teamId) {
        // Only valid after the activity constructor: the view constructor leaves mToolbar null, so
        // this line would throw a NullPointerException.
        mToolbar.setBackgroundResource(ColorUtil.getHomeTeamColor(teamId).deep);
    }

    /**
     * Sets the same listener slot as setRecyclerViewOnRefreshListener, so whichever of the two is
     * called last wins.
     */
    public void setSwipeRefreshListener(SwipeRefreshLayout.OnRefreshListener l) {
        mSwipeRefreshLayout.setOnRefreshListener(l);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView can attach the row itself; for any
     * viewType other than the three constants the switch matches nothing and null is returned.
     */
    public static View getView(ViewGroup parent, int viewType) {

        View view = null;
        switch (viewType) {
            case FUNGUESS:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.m_park_guess_item, parent, false);

                break;

            case HOMEGOODS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_park_homegoods_item,
                        parent, false);
                break;
            case TRICK:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_park_trick_item,
                        parent, false);
                break;
            default:

                break;
        }

        return view;

    }

    /**
     * Left empty, so a reported error changes nothing on screen and the spinner keeps running
     * until afterLoading is called.
     */
    @Override
    public void errorMessage(int code, String s) {

    }

    @Override
    public void beforeLoading() {

        // Posting defers setRefreshing(true) to the view's message queue, so it runs after the
        // current layout pass rather than during construction or the first bind.
        mSwipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // Hides the empty-state view at the start of every load, so a previous setNoData does not
        // linger over new results.
        noneParkLayout.setVisibility(View.GONE);
    }

    /**
     * Not part of the loading callbacks; the caller decides when a finished load had nothing to
     * show.
     */
    public void setNoData(){
        noneParkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterLoading() {
        // Called directly rather than posted, so if a load finishes before the posted start runs,
        // the later posted call can turn the spinner back on.
        mSwipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Disabling stops the pull gesture but does not stop a refresh animation already running.
     */
    public void setSwipeRefreshEnabled(boolean swipeRefreshEnabled) {
        mSwipeRefreshLayout.setEnabled(swipeRefreshEnabled);
    }

    public void setRecyclerViewOnRefreshListener(SwipeRefreshLayout.OnRefreshListener recyclerViewOnRefreshListener) {
        mSwipeRefreshLayout.setOnRefreshListener(recyclerViewOnRefreshListener);
    }


    /**
     * Holder for a guess card; its bind setters write straight into the views, and because holders
     * are recycled every setter pair (icons, review, status) must be called on each bind to
     * overwrite the previous row's state.
     */
    public static class GuessViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        ImageView teamIcon1;
        ImageView teamIcon2;
        TextView gunitPrice;
        TextView function;
        ImageView guessIv;
        TextView userName;
        TextView userContent;
        TextView noReview;
        Context mContext;
        TextView commitButton;
        /**
         * Stored only to be handed to the guess detail screen on click, together with id.
         */
        private String mTeamId;
        private String id;
        private final TextView vs;

        public GuessViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            // The whole card is the click target, so tapping anywhere opens the detail screen for
            // the stored id and team.
            itemView.setOnClickListener(this);
            teamIcon1 = (ImageView) itemView.findViewById(R.id.team_icon1);
            teamIcon2 = (ImageView) itemView.findViewById(R.id.team_icon2);
            gunitPrice = (TextView) itemView.findViewById(R.id.tv_gunit_price);
            function = (TextView) itemView.findViewById(R.id.tv_function);
            guessIv = (ImageView) itemView.findViewById(R.id.iv_guess);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            userContent = (TextView) itemView.findViewById(R.id.tv_user_content);
            noReview = (TextView) itemView.findViewById(R.id.tv_no_review);
            commitButton = (TextView) itemView.findViewById(R.id.tv_commit_button);
            vs = (TextView) itemView.findViewById(R.id.tv_vs);

        }


        /**
         * Shows a single team: it hides the versus label and the second icon. For a match, call
         * this first and then setTeamIconB, which shows them again.
         */
        public void setTeamIconA(String image_A_url) {
            ImageLoaderFactory.glideWith(mContext, image_A_url, teamIcon1, R.mipmap.default_icon_team);
            vs.setVisibility(View.GONE);
            teamIcon2.setVisibility(View.GONE);
        }

        public void setTeamIconB(String image_B_url) {
            vs.setVisibility(View.VISIBLE);
            teamIcon2.setVisibility(View.VISIBLE);
            ImageLoaderFactory.glideWith(mContext, image_B_url, teamIcon2, R.mipmap.default_icon_team);
        }

        /**
         * Concatenating with an empty string turns the number into text; passing the int to
         * setText directly would be read as a string resource id.
         */
        public void setUnitPrice(int unitPrice) {
            gunitPrice.setText(unitPrice + "");
        }

        public void setContent(String content) {
            function.setText(content);
        }

        public void setGuessImage(String imageUrl) {
            ImageLoaderFactory.glideWith(mContext, imageUrl, guessIv);
        }

        /**
         * Codes other than 0, 1 and 2 fall to default and leave the button as the previous bound
         * row had it; 3 is handled only by the trick holder.
         */
        public void setStatus(int status) {
            switch (status) {
                case STATUS_CAN_JOIN:
                    commitButton.setText("参与竞猜");
                    commitButton.setTextColor(Color.parseColor("#ffffff"));
                    commitButton.setBackgroundResource(R.drawable.bg_round_join_guess);
                    break;
                case STATUS_JOINED:
                    commitButton.setText("已参与");
                    commitButton.setTextColor(Color.parseColor("#7ed32c"));
                    commitButton.setBackgroundResource(R.drawable.bg_round_re_join);
                    break;
                case STATUS_IS_END:
                    commitButton.setText("已经结束");
                    commitButton.setTextColor(Color.parseColor("#DCDCDC"));
                    commitButton.setBackgroundResource(R.drawable.bg_round_re_over);
                    break;
                default:
                    break;
            }
        }

        public void setTeamId(String teamId) {
            mTeamId = teamId;
        }

        /**
         * Showing the review also hides the no-review label, and setNoReview does the reverse, so
         * one of the two must be called on each bind.
         */
        public void setReview(String name, String content) {
            userName.setText(name);
            userContent.setText(content);
            userName.setVisibility(View.VISIBLE);
            userContent.setVisibility(View.VISIBLE);
            noReview.setVisibility(View.GONE);
        }

        public void setNoReview() {
            noReview.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
            userContent.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            // Uses whatever id and team id were last set on this holder; if neither setter ran
            // they are passed as null.
            FairgroundGuessActivity.newActivity(view.getContext(), id, mTeamId);
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Status codes shared by both holders' setStatus, which map each code to a button label, text
     * color and background.
     */
    public static final int STATUS_CAN_JOIN = 0;
    public static final int STATUS_JOINED = 1;
    // 活动结束
    public static final int STATUS_IS_END = 2;
    // 活动生效
    public static final int STATUS_EFFECTING = 3;

    /**
     * Holder for a crowdfunding trick card; like the guess holder, it keeps only an id for the
     * click and relies on each bind to reset every view.
     */
    public static class TrickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView goldNum;
        TextView contentTv;
        TextView effectTeamName;
        TextView getGoldNum;
        TextView totalGoldNum;
        TextView effectiveTimeTv;
        TextView unitPriceTv;
        TextView userName;
        TextView userContent;
        TextView noReview;
        ImageView trickIv;
        TextView commitButton;
        ProgressBar progressbar;
        Context mContext;

        public TrickViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            title = (TextView) itemView.findViewById(R.id.tv_title);
            goldNum = (TextView) itemView.findViewById(R.id.tv_gold_num);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
            effectTeamName = (TextView) itemView.findViewById(R.id.tv_effect_team_name);
            getGoldNum = (TextView) itemView.findViewById(R.id.tv_get_gold_num);
            totalGoldNum = (TextView) itemView.findViewById(R.id.tv_total_gold_num);
            effectiveTimeTv = (TextView) itemView.findViewById(R.id.tv_effective_time);
            unitPriceTv = (TextView) itemView.findViewById(R.id.tv_unit_price);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            userContent = (TextView) itemView.findViewById(R.id.tv_user_content);
            noReview = (TextView) itemView.findViewById(R.id.tv_no_review);
            trickIv = (ImageView) itemView.findViewById(R.id.iv_trick);
            commitButton = (TextView) itemView.findViewById(R.id.tv_commit_button);
            progressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            // The listener is set after all views are found, but a tap only needs id, which setId
            // supplies.
            itemView.setOnClickListener(this);
        }


        public void setTrickName(String name) {
            title.setText(name);
        }


        public void setUnitPrice(int unitPrice) {
            unitPriceTv.setText(unitPrice + "");
        }

        public void setImgUrl(String url) {
            ImageLoaderFactory.glideWith(mContext, url, trickIv);
        }

        /**
         * Shows the given team name in the effect-team field.
         */
        public void setAttackerTeam(String attackerTeamName) {
            effectTeamName.setText(attackerTeamName);
        }

        public void setContent(String content) {
            contentTv.setText(content);
        }

        public void setEffectiveTime(String effectiveTime) {
            effectiveTimeTv.setText(effectiveTime);

        }

        /**
         * Fills the current and total counts and sets the bar to the percentage collected,
         * truncated toward zero.
         */
        public void setPiece(int pieceCurrent, int pieceTotal) {
            getGoldNum.setText(pieceCurrent + "");
            totalGoldNum.setText(pieceTotal + "");

            // Divides as doubles so the ratio keeps its fraction, for example 3 of 8 gives 0.375,
            // times 100 is 37.5, cast to 37. With a total of 0 the division gives NaN when current
            // is also 0, which casts to 0, or Infinity otherwise, which casts to
            // Integer.MAX_VALUE.
            progressbar.setProgress((int) (new Double(pieceCurrent).doubleValue() / new Double(
                    pieceTotal).doubleValue() * 100));
        }

        public void setStatus(int status) {
            switch (status) {
                case STATUS_CAN_JOIN:
                    commitButton.setText("我要众筹");
                    commitButton.setTextColor(Color.parseColor("#ffffff"));
                    commitButton.setBackgroundResource(R.drawable.bg_round_join_guess);
                    break;
                case STATUS_JOINED:
                    commitButton.setText("已参与");
                    commitButton.setTextColor(Color.parseColor("#7ed32c"));
                    commitButton.setBackgroundResource(R.drawable.bg_round_re_join);
                    break;
                case STATUS_IS_END:
                    commitButton.setText("已经结束");
                    commitButton.setTextColor(Color.parseColor("#DCDCDC"));
                    commitButton.setBackgroundResource(R.drawable.bg_round_re_over);
                    break;
                // The only status beyond the three shared cases; it reuses the joined styling with
                // its own label.
                case STATUS_EFFECTING:
                    commitButton.setText("已生效");
                    commitButton.setTextColor(Color.parseColor("#7ed32c"));
                    commitButton.setBackgroundResource(R.drawable.bg_round_re_join);
                    break;
                default:
                    break;
            }
        }

        public void setReview(String name, String content) {
            userName.setText(name);
            userContent.setText(content);
            userName.setVisibility(View.VISIBLE);
            userContent.setVisibility(View.VISIBLE);
            noReview.setVisibility(View.GONE);
        }

        public void setNoReview() {

            noReview.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
            userContent.setVisibility(View.GONE);

        }

        @Override
        public void onClick(View view) {
          //要记住活动id  进入详情
            FairgroundTrickActivity.newActivity(view.getContext(),id);
        }

        /**
         * Declared below onClick but set through setId; it stays null until setId is called.
         */
        private String id;

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Holder for a home goods card; its click opens a web page built from the link and share
     * fields, so setLink and setShareInfo must both run on each bind.
     */
    public static class HomeGoodsViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private Context mContext;
        private TextView userName;
        private TextView userContent;
        private TextView noReview;
        private ImageView mHomegoodsIv;

        private TextView mTitle;
        private TextView priceTv;
        private TextView commitButton;
        private String link;
        private TextView unitTv;

        /**
         * The listener is attached before the views are looked up; this is harmless because clicks
         * are only delivered once the row is on screen.
         */
        public HomeGoodsViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mContext = itemView.getContext();
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mHomegoodsIv = (ImageView) itemView.findViewById(R.id.homegoods_iv);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            userContent = (TextView) itemView.findViewById(R.id.tv_user_content);
            noReview = (TextView) itemView.findViewById(R.id.tv_no_review);
            commitButton = (TextView) itemView.findViewById(R.id.tv_commit_button);
            priceTv = (TextView) itemView.findViewById(R.id.tv_price);
            unitTv = (TextView) itemView.findViewById(R.id.tv_unit);
            // Fixed once at creation because this card has no status, so recycling never needs to
            // change the label.
            commitButton.setText("活动详情");
        }

        public void setPrice(String price) {
            priceTv.setText(price);
        }

        public void setUnit(String unitStr) {
            unitTv.setText(unitStr);
        }

        public void setContent(String goodsTitle) {
            mTitle.setText(goodsTitle);
        }

        /**
         * Logs the image address before loading it into the card.
         */
        public void setHomeGoodsImage(String goodsImage) {
            LogUtil.d(goodsImage);
            ImageLoaderFactory.glideWith(mContext, goodsImage, mHomegoodsIv);
        }

        public void setReview(String name, String content) {
            userName.setText(name);
            userContent.setText(content);
            userName.setVisibility(View.VISIBLE);
            userContent.setVisibility(View.VISIBLE);
            noReview.setVisibility(View.GONE);

        }

        public void setNoReview() {

            noReview.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
            userContent.setVisibility(View.GONE);

        }

        public void setLink(String linkStr) {
            this.link = linkStr;
        }
        /**
         * Filled only by setShareInfo and read only in onClick; they stay null until it is called.
         */
        private String mShareLink;
        private String mShareTitle;
        private String mIntroduction;

        @Override
        public void onClick(View view) {
            // Passes the share title twice, once as the page title and once with the share link,
            // and passes the introduction, the fixed "2" and the empty string through unchanged.
            WebViewActivity.actionStart(mContext, mShareTitle, link, true, "",mIntroduction,
                    "2", mShareLink, mShareTitle);
        }

        /**
         * Stores the three values together, so calling this once per bind updates them all at the
         * same time.
         */
        public void setShareInfo(String shareLink, String title, String introduction) {
            this.mShareLink = shareLink;
            this.mShareTitle = title;
            this.mIntroduction=introduction;
        }
    }
}
