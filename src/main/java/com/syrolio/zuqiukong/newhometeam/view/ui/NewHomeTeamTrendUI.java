/*
 * Drives the home-team trend screen: a wrapper around a vertically laid-out RecyclerView and its
 * SwipeRefreshLayout, plus the view holders that bind rows to that list. The loading calls
 * beforeLoading and afterLoading turn the pull-to-refresh spinner on and off, and the adapter is
 * supplied from outside. The holders cover Instagram-style posts, plain weibo posts, reposts, news
 * articles, one match card and a fairground card with a chat-room preview. The four post and news
 * holders hand their comment row to one shared helper, which also opens the review screen with the
 * post as JSON. clear() drops every view reference, so it has to be the last call made on the
 * wrapper.
 */
package com.syrolio.zuqiukong.newhometeam.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;
import com.syrolio.zuqiukong.chatroom.view.ChatRoomActivity;
import com.syrolio.zuqiukong.chatroom.view.ChatRoomList;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.jpush.JpushUtil;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.matchinfomore.view.MatchInfoMoreMainActivity;
import com.syrolio.zuqiukong.newhometeam.model.entity.HeadLine;
import com.syrolio.zuqiukong.newhometeam.model.entity.WeiboNews;
import com.syrolio.zuqiukong.newhometeam.view.HomeTeamMoreMatchActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.review.view.WeiboReviewActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Wraps views looked up from one root view; the root must contain both the recyclerView and
 * SwipeRefreshLayout ids, or later calls dereference null.
 */
public class NewHomeTeamTrendUI implements NewBaseUiInterface {

    private Context mContext;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mPlayerTitle;

    public static final int TITLE = 0;
    public static final int ITEM = 1;
    public static final int COACH_ITEM = 2;

    /**
     * Finds both child views, gives the list a vertical LinearLayoutManager and sets the four
     * colours the refresh spinner cycles through.
     */
    public NewHomeTeamTrendUI(View view) {
        mContext = view.getContext();
        mRecyclerView = (RecyclerView) view
                .findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.SwipeRefreshLayout);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * After this runs, every other method of the wrapper would dereference a null field and throw
     * a NullPointerException, so it belongs at teardown only.
     */
    public void clear() {
        mContext = null;
        mRecyclerView = null;
        mSwipeRefreshLayout = null;
    }

    /**
     * The adapter is built elsewhere; this only attaches it, so it must come after the constructor
     * and before clear().
     */
    public void setRecyclerViewAdapter(RecyclerView.Adapter recyclerViewAdapter) {
        mRecyclerView.setAdapter(recyclerViewAdapter);
    }

    @Override
    public void beforeLoading() {
        // The spinner is switched on through post(), so the call is queued on the UI thread rather
        // than run inside this method.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void afterLoading() {
        // Unlike beforeLoading, this runs at once on the calling thread, with no post().
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void errorMessage(int errorType, String msg) {

    }

    /**
     * Passing false turns off the pull gesture, but a spinner that is already showing keeps going
     * until afterLoading.
     */
    public void setSwipeRefreshEnabled(boolean isEnabled) {
        mSwipeRefreshLayout.setEnabled(isEnabled);
    }

    /**
     * The listener fires when the user pulls down; the wrapper keeps no reference to it apart from
     * the one the layout holds.
     */
    public void setRecyclerViewOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Binds an Instagram-style post into the same layout ids as the weibo rows, and passes type 1
     * to the review screen.
     */
    public static class InstagramViewHolder extends RecyclerView.ViewHolder{
        private ImageView mIcon_1, mIcon_2, mImage;
        private TextView mName, mContent, mTime;
        private WeiboReViewHelper helper;
        public InstagramViewHolder(View v) {
            super(v);
            mIcon_1 = (ImageView) v.findViewById(R.id.m_weibo_icon_1);
            mIcon_2 = (ImageView) v.findViewById(R.id.m_weibo_icon_2);
            mTime = (TextView) v.findViewById(R.id.m_weibo_time);
            mName = (TextView) v.findViewById(R.id.m_weibo_name);
            mContent = (TextView) v.findViewById(R.id.m_weibo_content);
            mImage = (ImageView) v.findViewById(R.id.m_weibo_imageview);
            helper = new WeiboReViewHelper(v);
        }
        public void init(WeiboNews statuses) {
            // The text is expected as "name:content". Everything after the first colon becomes
            // the content, e.g. "abc:def:ghi" gives name "abc" and content "def:ghi".
            // Without a colon the whole text becomes the name and the content is cleared.
            String[] content = statuses.text.split(":", 2);
            if(content.length >1){
                mContent.setText(content[1]);
            } else {
                mContent.setText("");
            }
            mName.setText(content[0]);
            // Every visibility is set in both branches because holders are recycled, so a row
            // without a picture must not keep the previous row's image. The URL has each
            // "thumbnail" swapped for "large", e.g. ".../thumbnail/a.jpg" becomes
            // ".../large/a.jpg".
            if (ValidateUtil.isNotEmpty(statuses.thumbnail_pic)) {
                mImage.setVisibility(View.VISIBLE);
                ImageLoaderFactory.glideWith(itemView.getContext(), statuses.thumbnail_pic.replace("thumbnail", "large"),
                       mImage);
                mImage.setOnClickListener(new PicClick(statuses, itemView.getContext()));
            } else {
                mImage.setVisibility(View.GONE);
            }
            mTime.setText(DateUtil.getWeiboTimeFormate(statuses.created_at));
            // Falls back to the Instagram author icon when the avatar cannot load.
            ImageLoaderFactory.glideWith(itemView.getContext(), statuses.user.profile_image_url,
                    mIcon_1, R.mipmap.icon_author_instagram);
            // The comment row is filled first and its click targets wired second. Type 1 tells the
            // review screen which kind of post the JSON holds.
            helper.init(statuses.comment_count, statuses.last_comment);
            helper.initOnClick(statuses, 1);
        }
    }

    /**
     * Binds an ordinary weibo post with no repost; the full text goes into the content and the
     * name comes from the post's user.
     */
    public static class WeiboNoReViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon_1, mIcon_2, mImage;
        private TextView mName, mContent, mTime;
        private WeiboReViewHelper helper;

        public WeiboNoReViewHolder(View v) {
            super(v);
            mIcon_1 = (ImageView) v.findViewById(R.id.m_weibo_icon_1);
            mIcon_2 = (ImageView) v.findViewById(R.id.m_weibo_icon_2);
            mTime = (TextView) v.findViewById(R.id.m_weibo_time);
            mName = (TextView) v.findViewById(R.id.m_weibo_name);
            mContent = (TextView) v.findViewById(R.id.m_weibo_content);
            mImage = (ImageView) v.findViewById(R.id.m_weibo_imageview);
            helper = new WeiboReViewHelper(v);
        }

        public void init(WeiboNews statuses) {
            mContent.setText(statuses.text);
            if (ValidateUtil.isNotEmpty(statuses.thumbnail_pic)) {
                mImage.setVisibility(View.VISIBLE);
                // Uses the "bmiddle" size rather than "large", e.g. ".../thumbnail/a.jpg" becomes
                // ".../bmiddle/a.jpg".
                ImageLoaderFactory.glideWith(itemView.getContext(), statuses.thumbnail_pic.replace("thumbnail", "bmiddle"),
                        mImage);
                mImage.setOnClickListener(new PicClick(statuses, itemView.getContext()));
            } else {
                mImage.setVisibility(View.GONE);
            }
            mTime.setText(DateUtil.getWeiboTimeFormate(statuses.created_at));
            mName.setText(statuses.user.name);
            ImageLoaderFactory.glideWith(itemView.getContext(), statuses.user.profile_image_url,
                    mIcon_1, R.mipmap.sina);
            helper.init(statuses.comment_count, statuses.last_comment);
            // Type 3 marks a plain weibo post for the review screen.
            helper.initOnClick(statuses, 3);
        }
    }

    /**
     * Binds a repost: the outer post supplies the text, time, author and avatar, while the
     * reposted status supplies the second text block and the picture. retweeted_status must be
     * non-null here.
     */
    public static class WeiboReViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon_1, mIcon_2, mImage;
        private TextView mName, mContent, mTime, mNameRE, mContentRE;
        private WeiboReViewHelper helper;

        public WeiboReViewHolder(View v) {
            super(v);
            mIcon_1 = (ImageView) v.findViewById(R.id.m_weibo_icon_1);
            mIcon_2 = (ImageView) v.findViewById(R.id.m_weibo_icon_2);
            mTime = (TextView) v.findViewById(R.id.m_weibo_time);
            mName = (TextView) v.findViewById(R.id.m_weibo_name);
            mNameRE = (TextView) v.findViewById(R.id.m_weibo_re_name);
            mContent = (TextView) v.findViewById(R.id.m_weibo_content);
            mContentRE = (TextView) v.findViewById(R.id.m_weibo_content_re);
            mImage = (ImageView) v.findViewById(R.id.m_weibo_imageview);
            helper = new WeiboReViewHelper(v);
        }

        public void init(WeiboNews weiboNews) {
            mContent.setText(weiboNews.text);
            // The picture comes from the reposted status, while the click handler receives the
            // outer post.
            if (ValidateUtil.isNotEmpty(weiboNews.retweeted_status.thumbnail_pic)) {
                mImage.setVisibility(View.VISIBLE);
                ImageLoaderFactory.glideWith(itemView.getContext(), weiboNews.retweeted_status.thumbnail_pic.replace("thumbnail", "bmiddle"),
                        mImage);
                mImage.setOnClickListener(new PicClick(weiboNews, itemView.getContext()));
            } else {
                mImage.setVisibility(View.GONE);
            }
            mContentRE.setText(weiboNews.retweeted_status.text);
            // The name is cleared before the guarded lookup, so a recycled row never shows an
            // earlier repost's author when this one has none.
            mNameRE.setText("");
            // A repost whose user is missing is reported to analytics along with the post id, and
            // binding goes on. The repost name is then left empty.
            try {
                if (ValidateUtil.isNotEmpty(weiboNews.retweeted_status.user)) {
                    mNameRE.setText("@" + weiboNews.retweeted_status.user.name + ":");
                }
            } catch (Exception e) {
                MobclickAgent.reportError(itemView.getContext(), new Exception("带回复的微博出现用户名字段缺失，weiboID.statusesID是" + weiboNews.id, e));
            }
            mTime.setText(DateUtil.getWeiboTimeFormate(weiboNews.created_at));
            mName.setText(weiboNews.user.name);
            ImageLoaderFactory.glideWith(itemView.getContext(), weiboNews.user.profile_image_url,
                    mIcon_1, R.mipmap.sina);
            helper.init(weiboNews.comment_count, weiboNews.last_comment);
            // Type 2 marks a repost for the review screen.
            helper.initOnClick(weiboNews, 2);
        }
    }

    /**
     * Binds a news article card: title, description, cover image and time, plus the comment count
     * and latest comment. No review click targets are set here.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle, mContent, mTime;
        private ImageView mImage;
        private WeiboReViewHelper helper;

        public NewsViewHolder(View v) {
            super(v);
            mTime = (TextView) v.findViewById(R.id.m_weibo_time);
            mTitle = (TextView) v.findViewById(R.id.m_weibo_news_title);
            mContent = (TextView) v.findViewById(R.id.m_weibo_news_content);
            mImage = (ImageView) v.findViewById(R.id.m_weibo_imageview);
            helper = new WeiboReViewHelper(v);
        }

        public void init(final WeiboNews news) {
            mTime.setText(DateUtil.getWeiboTimeFormate(news.created_at));
            mContent.setText(news.description);
            ImageLoaderFactory.glideWith(itemView.getContext(), news.desImg, mImage);
            mTitle.setText(news.title);
            helper.init(news.comment_count, news.last_comment);
            // A tap on the whole row opens the web view. "?v=1" is appended to appLink, e.g. "x"
            // becomes "x?v=1", while the plain link and the share details are passed alongside.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.actionStart(v.getContext(), "足球控", news.appLink+"?v=1", true,
                            news.desImg, news.description, news.typeId, news.link, news.title);
                }
            });
        }
    }

    /**
     * Fills the comment row that all four post and news holders share. It looks its views up by id
     * in the same row, so each of those layouts must contain these ids.
     */
    private static class WeiboReViewHelper {
        private TextView mUserName, mReview, mNoReview, mCount;
        private ImageView mIcon;

        public WeiboReViewHelper(View v) {
            mUserName = (TextView) v.findViewById(R.id.m_weibo_user_name);
            mReview = (TextView) v.findViewById(R.id.m_weibo_user_review);
            mNoReview = (TextView) v.findViewById(R.id.m_weibo_no_review);
            mCount = (TextView) v.findViewById(R.id.m_weibo_review_count);
            mIcon = (ImageView) v.findViewById(R.id.m_weibo_review_icon);
        }

        /**
         * A count above zero shows the number and, when present, the last commenter and text. The
         * texts are cleared first, so a null last comment leaves them blank instead of stale. Zero
         * or a negative count shows "-" and the no-review label. INVISIBLE keeps the hidden views'
         * space, so the row height stays the same either way.
         */
        public void init(int comment_count, WeiboNews.LastCommet last_commet) {
            if (comment_count > 0) {
                mUserName.setText("");
                mReview.setText("");
                mCount.setText("" + comment_count);
                if (last_commet != null) {
                    mUserName.setText(last_commet.displayName + ":");
                    mReview.setText(last_commet.last_comment_text);
                }
                mReview.setVisibility(View.VISIBLE);
                mUserName.setVisibility(View.VISIBLE);
                mNoReview.setVisibility(View.INVISIBLE);
            } else {
                mCount.setText("-");
                mReview.setVisibility(View.INVISIBLE);
                mUserName.setVisibility(View.INVISIBLE);
                mNoReview.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The whole post is serialised with Gson once per bind, and the same JSON and type go to
         * WeiboReviewActivity. Both branches open the same screen and differ only in the views
         * that get the listener. With comments those are the review text, name, count and icon;
         * without them, the no-review label, count and icon.
         */
        public void initOnClick(final WeiboNews statuses, final int type) {
            Gson gson = new Gson();
            final String str = gson.toJson(statuses);
            if (statuses.comment_count > 0) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeiboReviewActivity.actionStart(mReview.getContext(),
                                str, type);
                    }
                };
                mReview.setOnClickListener(listener);
                mUserName.setOnClickListener(listener);
                mCount.setOnClickListener(listener);
                mIcon.setOnClickListener(listener);
            } else {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeiboReviewActivity.actionStart(mReview.getContext(),
                                str, type);
                    }
                };
                mNoReview.setOnClickListener(listener);
                mCount.setOnClickListener(listener);
                mIcon.setOnClickListener(listener);
            }
        }
    }

    /**
     * Binds one match card: the teams, a kickoff time converted from UTC, the score or status
     * text, and a status icon. It also offers a link to the team's other matches.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        private View mMatchLayout, mMoreLayout;
        private TextView mTeamAName, mTeamBName, mTimeText, mMatchVS, mMatchRecommend;
        private String mTeamid;
        private ImageView mPlayIcon;

        public MatchViewHolder(View v) {
            super(v);
            mMatchLayout = v.findViewById(R.id.m_newhometeam_match);
            mPlayIcon = (ImageView) v.findViewById(R.id.m_newhometeam_match_playicon);
            mTimeText = (TextView) v.findViewById(R.id.m_newhometeam_match_time);
            mTeamAName = (TextView) v.findViewById(R.id.m_newHometeam_match_teamA_name);
            mTeamBName = (TextView) v.findViewById(R.id.m_newHometeam_match_teamB_name);
            mMoreLayout = v.findViewById(R.id.m_newHometeam_match_more);
            mMatchRecommend = (TextView) v.findViewById(R.id.m_newhometeam_match_recommend);
            mMatchVS = (TextView) v.findViewById(R.id.m_newHometeam_match_vs);
        }

        /**
         * teamId is saved on the holder and captured in the "more" listener, which opens the
         * team's match list.
         */
        public void init(final String teamId, final MatchInfo matchInfo) {
            mTeamid = teamId;
            LogUtil.d("MatchViewHolder");
            // A tap on the card opens the match detail with the match id and both video fields.
            mMatchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MatchInfoMoreMainActivity.actionStart(v.getContext(), matchInfo.getMatch_id(), matchInfo.getLive_video(), matchInfo.getRecommend_video());
                }
            });
            mMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeTeamMoreMatchActivity.actionStart(v.getContext(), teamId);
                }
            });

            // Only fixture and postponed matches get a clickable reminder toggle. "Playing" shows
            // the live icon, and any other status hides the icon.
            if ("Fixture".equals(matchInfo.getStatus()) || "Postpone".equals(matchInfo.getStatus())
                    || "Postponed".equals(matchInfo.getStatus())) {
                // The reminder flag is stored per match id in ZqkongDB. A tap holding 1 stores 0
                // and shows the plain remind icon; any other stored value stores 1 and shows the
                // set icon. The push tag is refreshed after each toggle, whichever way it went.
                final ZqkongDB zqkongDB = ZqkongDB.getInstance(mMatchLayout.getContext());
                mPlayIcon.setVisibility(View.VISIBLE);
                mPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (zqkongDB.loadMatchChecked(matchInfo.getMatch_id()) == 1) {
                            zqkongDB.saveMatch(matchInfo.getMatch_id(), 0);
                            ToastUtil.showShort(v.getContext(), "取消提醒");
                            mPlayIcon.setImageResource(R.mipmap.match_icon_remind);

                        } else {
                            ToastUtil.showShort(v.getContext(), "比赛提示");
                            zqkongDB.saveMatch(matchInfo.getMatch_id(), 1);
                            mPlayIcon.setImageResource(R.mipmap.test_match_icon_remind);
                        }
                        JpushUtil.setPushTag(null, v.getContext());
                    }
                });//比赛按钮点击效果
                // Sets the starting icon from the stored flag: 0 gives the plain remind icon, and
                // any other value gives the set icon.
                if (zqkongDB.loadMatchChecked(matchInfo.getMatch_id()) == 0) {
                    mPlayIcon.setImageResource(R.mipmap.match_icon_remind);
                } else {
                    mPlayIcon.setImageResource(R.mipmap.test_match_icon_remind);
                }
            } else if ("Playing".equals(matchInfo.getStatus())) {
                // The listener is removed because a recycled holder may still carry a reminder
                // toggle from an earlier fixture.
                mPlayIcon.setOnClickListener(null);
                mPlayIcon.setVisibility(View.VISIBLE);
                mPlayIcon.setImageResource(R.mipmap.match_icon_live);
            } else {
                // For other statuses the recommend label shows only when recommend_video is
                // non-null. This is the only branch that sets that label's visibility.
                if (matchInfo.getRecommend_video() != null) {
                    mMatchRecommend.setVisibility(View.VISIBLE);
                } else {
                    mMatchRecommend.setVisibility(View.GONE);
                }
                mPlayIcon.setVisibility(View.GONE);
            }
            // A postponed match shows the postponed text at 10 dip in place of the score; every
            // other status goes back to 14 dip.
            if (matchInfo.status.equals("Postponed") || matchInfo.status.equals("Postpone")) {
                mMatchVS.setText("延期");
                mMatchVS.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                mMatchVS.setTextColor(Color.parseColor("#333333"));
            } else {
                mMatchVS.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                int scoreA = MatchUtil.getAScore(matchInfo);
                int scoreB = MatchUtil.getBScore(matchInfo);
                // Either score at -1 shows "V.S". Otherwise scores of 2 and 1 show "2 - 1". The
                // dark text colour is set only on the score and postponed paths.
                if (scoreA == -1 || scoreB == -1) {
                    mMatchVS.setText("V.S");
                } else {
                    mMatchVS.setText(scoreA + " - " + scoreB);
                    mMatchVS.setTextColor(Color.parseColor("#333333"));
                }

            }
            // Date and time are joined with a single space before the UTC-to-local conversion.
            mTimeText.setText(DateUtil.getLocalTimeFromUTC(matchInfo.getDate_utc() + " " + matchInfo.getTime_utc()));
            mTeamAName.setText(matchInfo.getTeam_A_name());
            mTeamBName.setText(matchInfo.getTeam_B_name());
        }
    }

    /**
     * Binds the header card with an optional headline (crowdfunding, quiz or activity) above a
     * chat-room preview. The card is its own click listener and routes taps by view id in onClick.
     */
    public static class FairgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView fairgroundTitle, fairgroundContent, mChatRoomUserName, mChatRoomContent;
        private View mNewhometeamMatchRl;
        private RelativeLayout chatRoomRl;
        private ImageView imgUrl;
        private HeadLine headLine;
        private String teamid, teamName;
        private final View mFairgroundChatRoom;


        public FairgroundViewHolder(View v) {
            super(v);
            fairgroundTitle = (TextView)v.findViewById(R.id.m_newhometeam_fairground_title);
            chatRoomRl = (RelativeLayout) v.findViewById(R.id.rl_chat_room);
            mNewhometeamMatchRl = v.findViewById(R.id.m_newhometeam_match);
            fairgroundContent = (TextView) v.findViewById(R.id.m_newHometeam_match_fairground_content);
            imgUrl = (ImageView)v.findViewById(R.id.iv_img_url);
            mChatRoomUserName = (TextView)v.findViewById(R.id.m_fairground_user_name);
            mChatRoomContent = (TextView)v.findViewById(R.id.m_fairground_user_content);
            mFairgroundChatRoom = v.findViewById(R.id.m_fairground_chat_room);
        }
        /**
         * Stores the team id and name that later click handlers read. It must run before
         * initChatroomInfo, which checks the headline visibility set here. With a headline the
         * chat preview gets two lines; without one it gets one line.
         */
        public void init(String teamid, String teamName, HeadLine headLine) {
            this.headLine = headLine;
            this.teamid = teamid;
            this.teamName = teamName;
            if (ValidateUtil.isNotEmpty(headLine) && ValidateUtil.isNotEmpty(headLine.data)) {
                mNewhometeamMatchRl.setVisibility(View.VISIBLE);
                mChatRoomContent.setLines(2);
                mChatRoomContent.setMaxLines(2);
                final HeadLine.Data tempData = headLine.data;
                fairgroundContent.setText(tempData.title);
                fairgroundContent.setTextColor(Color.parseColor("#333333"));
                ImageLoaderFactory.glideWith(itemView.getContext(), tempData.imgUrl, imgUrl ,R.mipmap.teams_xcong_img_default);
                // Type 1 gives the crowdfunding label and 2 the quiz label; any other value, such
                // as 0 or 3, falls back to the activity label.
                if (tempData.type == 1) {
                    fairgroundTitle.setText("众筹");
                } else if (tempData.type == 2) {
                    fairgroundTitle.setText("竞猜");
                } else {
                    fairgroundTitle.setText("活动");
                }
                mNewhometeamMatchRl.setOnClickListener(this);
            } else {
                mNewhometeamMatchRl.setVisibility(View.GONE);
                mChatRoomContent.setLines(1);
                mChatRoomContent.setMaxLines(1);
            }
        }

        /**
         * The conversation id picks the state: null means still loading, "" means the team has no
         * open room, and any other value is a room. A room with no last message still opens on
         * tap, and one with a message also shows the sender.
         */
        public void initChatroomInfo(final String mConversationId, String mName, String mHeadImageUrl, String mContent){
            // Until a room's own listener is set below, a tap opens the team's room list.
            chatRoomRl.setOnClickListener(this);
            // With no headline the sender line is hidden; only the branch with a message shows it
            // again.
            if(mNewhometeamMatchRl.getVisibility() == View.GONE) {
                mChatRoomUserName.setVisibility(View.GONE);
            }
            // The background is reset to the grey shadow on every call and switched to the blue
            // one only when a last message is shown.
            mFairgroundChatRoom.setBackgroundResource(R.drawable.shadow_buttom_e7e7e7);
            if (mConversationId  == null) {
                mChatRoomContent.setText("加载中...");
            } else if ("".equals(mConversationId)) {
                mChatRoomContent.setText("该球队聊天室暂未开放");
            } else if (ValidateUtil.isEmpty(mContent)) {
                mChatRoomContent.setText("没有人？聊天室要给我霸占啦！");

                chatRoomRl.setOnClickListener(new View.OnClickListener()

                {
                    @Override
                    public void onClick (View v){
                        ChatRoomActivity.newAcitvity(v.getContext(), mConversationId, teamid, teamName);
                    }
                });
            }
            else {
                mChatRoomUserName.setVisibility(View.VISIBLE);
                try{
                    // An 11-character name that Long.valueOf accepts keeps its first 7 characters
                    // plus "****", e.g. "12345678901" becomes "1234567****". Any other name is
                    // shown as it is.
                    if(mName.length() == 11) {
                        // masks the name only when it is all digits (Long.valueOf throws otherwise)
                        Long.valueOf(mName);
                        mName = mName.substring(0,7)+"****";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtil.d("LeftTextHolder" ,"Exception e");
                }
                mChatRoomUserName.setText(mName + ":");
                mChatRoomContent.setText(mContent);

                chatRoomRl.setOnClickListener(new View.OnClickListener()

                {
                    @Override
                    public void onClick (View v){
                        ChatRoomActivity.newAcitvity(v.getContext(), mConversationId, teamid, teamName);
                    }
                });
                mFairgroundChatRoom.setBackgroundResource(R.drawable.shadow_buttom_004bff);
            }
        }

        /**
         * A tap on the headline area casts the context to NewHomeTeamMainActivity, so this card
         * only works inside that activity, and switches it to the fairground tab. A tap on the
         * chat area opens the team's room list with the id and name stored by init.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.m_newhometeam_match:
                    ((NewHomeTeamMainActivity) v.getContext()).toFairgroundTab();
                    break;
                case R.id.rl_chat_room:
                    ChatRoomList.newActivity(v.getContext() ,teamid, teamName);
                    break;
            }
        }
    }
}
