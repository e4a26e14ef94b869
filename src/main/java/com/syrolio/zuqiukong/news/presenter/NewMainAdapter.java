/*
 * Feeds a RecyclerView with one header row followed by two kinds of news rows, chosen per item by
 * its typeID. The presenter hands over banners and videos through setHead and pages of news
 * through addData. Data item n sits at list position n + 1, because position 0 is the header. The
 * header holder is built once and cached, so its banner auto-advance timer lives as long as the
 * adapter and is stopped through onDestroy. Ordinary rows open a web view on click. Rows of typeID
 * "2" open a detail screen with a label derived from mark and type.
 */
package com.syrolio.zuqiukong.news.presenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.news.model.entity.NewVideo;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.news.view.NewsDetailActivity;
import com.syrolio.zuqiukong.news.view.NewsInfoActivity;
import com.syrolio.zuqiukong.news.view.NewsVideoActivity;
import com.syrolio.zuqiukong.scout.view.ScoutActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Raw RecyclerView.Adapter with no holder type parameter, so binding dispatches on the runtime
 * class of each holder rather than on the view type.
 */
class NewMainAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes; getItemViewType produces only these three, and onCreateViewHolder matches
     * them.
     */
    private static final int IS_HEADER = 2;
    private static final int IS_NORMAL = 1;
    private static final int IS_OFFIC_NEW = 3;
    /**
     * News rows in display order; the list grows only through addData and empties only through
     * cleanData.
     */
    private List<NewsMain.News> mData = new ArrayList<>();
    /**
     * Header inputs stored by setHead and read only when position 0 is bound.
     */
    private List<NewVideo> mVideo;
    private NewsMain mNewsMain;
    private Fragment mFragment;
    private NewsMainPresenter.NewsMainUI mNewsMainUI;
    /**
     * Single shared header holder; caching it keeps one banner timer alive rather than one per
     * created header.
     */
    private HeadViewHolder mHeadViewHolder;

    /**
     * Only stores references and does not notify, so the header shows the new values at its next
     * bind. The presenter posts this call to the UI thread before it adds data, and adding data
     * triggers that bind.
     */
    public void setHead(List<NewVideo> video, NewsMain newsMain, Fragment fragment, NewsMainPresenter.NewsMainUI newsMainUI) {
        mVideo = video;
        mNewsMain = newsMain;
        mFragment = fragment;
        mNewsMainUI = newsMainUI;
    }

    /**
     * Appends a page and redraws everything; on the first page this moves the item count from 0 to
     * the page size plus 1 for the header.
     */
    public void addData(List<NewsMain.News> datas) {
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clearing drops the count to 0, which also hides the header until data arrives again.
     */
    public void cleanData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Example: with three items where the second has typeID "2", positions map 0 to header, 1 to
     * normal, 2 to official and 3 to normal.
     */
    @Override
    public int getItemViewType(int position) {
        // position 0 is the header, the rest map to mData shifted by one
        return position == 0 ? IS_HEADER : "2".equals(mData.get(position - 1).typeID) ? IS_OFFIC_NEW : IS_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns the same cached holder each time the header type is requested, so header state
        // such as the timer and isFirst survives rebinding.
        if (IS_HEADER == viewType) {
            if (mHeadViewHolder == null) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_news_main_headview, parent, false);
                mHeadViewHolder = new HeadViewHolder(v);
            }
            return mHeadViewHolder;
        } else if (IS_NORMAL == viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_news_main_item, parent, false);
            return new NewViewHolder(v);
        } else if (IS_OFFIC_NEW == viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_news_main_offic_item, parent, false);
            return new officNewViewHolder(v);
        }
        // Reached only for a view type outside the three codes.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both data holder types read mData at position - 1 to skip the header row.
        if (holder instanceof NewViewHolder) {
            NewViewHolder newViewHolder = (NewViewHolder) holder;
            NewsMain.News news = mData.get(position - 1);
            newViewHolder.init(news);
        } else if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // The header receives only what setHead stored; the news list is not passed to it.
            headViewHolder.init(mNewsMain, mVideo, mFragment, mNewsMainUI);
        } else if (holder instanceof officNewViewHolder) {
            officNewViewHolder officViewHolder = (officNewViewHolder) holder;
            NewsMain.News news = mData.get(position - 1);
            officViewHolder.init(news);
        }
    }

    @Override
    public int getItemCount() {
        // With no news the list is empty, header included; otherwise there is one extra slot for
        // the header, so 10 items give a count of 11.
        return mData.size() == 0 ? 0 : mData.size() + 1;
    }

    /**
     * Row for every item whose typeID is not "2". It shows mark, title, description and an image,
     * plus either a date or a comment count.
     */
    public static class NewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView hotImageView;
        TextView hotContentTextView;
        TextView hotContentTitleTextView;
        TextView hotTitleTextView;
        TextView hotTimeTextView;
        View mRootView;
        Context mContext;
        /**
         * Item bound last, read by onClick; each init replaces it because holders are recycled
         * across positions.
         */
        NewsMain.News tempNew;
        ImageView newsReviewIc;


        public NewViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            hotImageView = (ImageView) view.findViewById(R.id.m_news_main_hot_image);
            hotContentTextView = (TextView) view.findViewById(R.id.m_news_main_hot_content);
            hotContentTitleTextView = (TextView) view.findViewById(R.id.m_news_main_hot_content_title);
            hotTitleTextView = (TextView) view.findViewById(R.id.m_news_main_hot_title);
            hotTimeTextView = (TextView) view.findViewById(R.id.m_news_main_hot_time);
            newsReviewIc = (ImageView) view.findViewById(R.id.news_ic_review);
            mRootView = view;
            view.setOnClickListener(this);
        }

        /**
         * Each branch sets every field, including the empty-text cases, so no value from a
         * previously bound item survives recycling.
         */
        public void init(NewsMain.News news) {
            tempNew = news;
            if (ValidateUtil.isEmpty(news.mark)) {
                hotTitleTextView.setText("");
            } else {
                hotTitleTextView.setText(news.mark);
            }
            // The text color comes from comparing mark with 头条; any other mark, or none, gets the
            // second color.
            if ("头条".equals(news.mark)) {
                hotTitleTextView.setTextColor(Color.parseColor("#e10000"));
            } else {
                hotTitleTextView.setTextColor(Color.parseColor("#00bcff"));
            }
            hotContentTitleTextView.setText(news.title);
            // Items of typeID "3" show part of create_time beside a time icon; all others show the
            // comment count beside a review icon.
            if ("3".equals(news.typeID)) {
                if (ValidateUtil.isNotEmpty(news.create_time)) {
                    // Keeps characters 5 through 9 of the timestamp string.
                    hotTimeTextView.setText(news.create_time.substring(5, 10));
                    newsReviewIc.setImageResource(R.mipmap.list_icon_time);
                } else {
                    hotTimeTextView.setText("");
                    newsReviewIc.setImageResource(R.mipmap.list_icon_time);
                }
            } else {
                newsReviewIc.setImageResource(R.mipmap.news_ic_review);
                // An empty commentCount is shown as 0.
                hotTimeTextView.setText(ValidateUtil.isEmpty(news.commentCount) ? "0" : news.commentCount);
            }
            hotContentTextView.setText(news.description);
            // Only logs; the image load below still runs with whatever desImg holds.
            if (ValidateUtil.isEmpty(news.desImg) || "".equals(news.desImg)) {
                LogUtil.d("NewsMainPresenter", "inNoesImg");
            }
            ImageLoaderFactory.glideWith(mContext, news.desImg, hotImageView, R.drawable.gray_color, R.drawable.gray_color);
        }

        @Override
        public void onClick(View v) {
            // Opens the web view on the item's appLink with ?v=1 appended, passing along the fixed
            // page title, image, description, typeID, link and title.
            WebViewActivity.actionStart(mContext, "足球控", tempNew.appLink + "?v=1", true, tempNew.desImg, tempNew.description, tempNew.typeID, tempNew.link, tempNew.title);
        }
    }

    /**
     * Stops the header banner timer if a header was ever created; the presenter's onDestroy calls
     * this.
     */
    public void onDestroy() {
        if (mHeadViewHolder != null) {
            mHeadViewHolder.onDestroy();
        }
    }

    /**
     * Row for items whose typeID is "2". It shows a label derived from mark and type, a large
     * image, an optional round icon, the description and a converted create_time.
     */
    public static class officNewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView hotImageView;
        RoundedImageView hotImageIcon;
        TextView hotContentTextView;
        TextView hotTitleTextView;
        TextView hotTimeTextView;
        Context mContext;
        NewsMain.News tempNews;
        /**
         * Label shown in the row and passed to the detail screen on click.
         */
        String title;

        public officNewViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mContext = view.getContext();
            hotImageView = (ImageView) view.findViewById(R.id.m_news_main_hot_image);
            hotImageIcon = (RoundedImageView) view.findViewById(R.id.m_news_main_hot_image_icon);
            hotContentTextView = (TextView) view.findViewById(R.id.m_news_main_hot_content);
            hotTitleTextView = (TextView) view.findViewById(R.id.m_news_main_hot_title);
            hotTimeTextView = (TextView) view.findViewById(R.id.m_news_main_hot_time);
        }

        public void init(NewsMain.News news) {
            tempNews = news;
            // setBackground exists from API 16, so older devices clear the background through
            // setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                hotImageView.setBackground(null);
            } else {
                hotImageView.setBackgroundDrawable(null);
            }
            if (ValidateUtil.isEmpty(news.mark)) {
                hotTitleTextView.setText("");
            } else {
                hotTitleTextView.setText(news.mark);
            }
            if ("头条".equals(news.mark)) {
                hotTitleTextView.setTextColor(Color.parseColor("#e10000"));
            } else {
                hotTitleTextView.setTextColor(Color.parseColor("#00bcff"));
            }
            // Items of type "1" get a player or team icon over a team-colored background; all
            // others load desImg directly.
            if ("1".equals(news.type)) {
                // Icon source precedence: the first related player if it has a name, then the
                // first related team if it has a club name, else the default picture.
                if (ValidateUtil.isNotEmpty(news.related_player) && ValidateUtil.isNotEmpty(news.related_player.get(0).name)) {
                    ImageLoaderFactory.glideWith(mContext, Constants.mapLogo("http://release.footballapp.example/SponiaSWData/Player/", news.related_player.get(0).person_id), hotImageIcon, R.mipmap.team_member_pic_default);
                } else if (ValidateUtil.isNotEmpty(news.related_team) && ValidateUtil.isNotEmpty(news.related_team.get(0).club_name)) {
                    ImageLoaderFactory.glideWith(mContext, Constants.mapTeamLogo(news.related_team.get(0).team_id), hotImageIcon, R.mipmap.team_member_pic_default);
                } else {
                    ImageLoaderFactory.glideWithSrc(mContext, R.mipmap.team_member_pic_default, hotImageIcon);
                }
                // Background color comes from the first related team's id, or from the default
                // entry when there is none.
                if (ValidateUtil.isNotEmpty(news.related_team) && ValidateUtil.isNotEmpty(news.related_team.get(0).team_id)) {
                    hotImageView.setBackgroundResource(ColorUtil.getHomeTeamColor(news.related_team.get(0).team_id).deep);
                } else {
                    hotImageView.setBackgroundResource(ColorUtil.getHomeTeamColor("").deep);
                }
                // The default foreground image is drawn over the team-colored background set just
                // above.
                ImageLoaderFactory.glideWithSrc(mContext,R.mipmap.news_photo_bg_default_img, hotImageView);
            } else {
                ImageLoaderFactory.glideWith(mContext, news.desImg, hotImageView, R.mipmap.banner_team_default);

            }
            // An empty mark falls back to 流言 for type "1" and to 官宣 otherwise; a non-empty mark is
            // kept as it is.
            title = ValidateUtil.isEmpty(news.mark) ? ("1".equals(news.type)?"流言":"官宣") : news.mark;

            // Hides the icon first, so that only a 流言 label shows it. When the label equals either
            // fallback, this also overrides the color chosen above. Example: an empty mark with
            // type "1" gives 流言, so the icon shows.
            hotImageIcon.setVisibility(View.GONE);
            if (title.equals("流言")) {
                hotImageIcon.setVisibility(View.VISIBLE);
                hotTitleTextView.setTextColor(Color.parseColor("#00bcff"));
            } else if (title.equals("官宣")) {
                hotImageIcon.setVisibility(View.GONE);
                hotTitleTextView.setTextColor(Color.parseColor("#ee562e"));
            }
            hotContentTextView.setText(news.description);
            hotTitleTextView.setText(title);
            hotTimeTextView.setText(DateUtil.converTime(news.create_time));

        }

        @Override
        public void onClick(View v) {
            // Hands the computed label and the bound item to the detail screen.
            NewsDetailActivity.actionStart(mContext, title, tempNews);
        }
    }

    /**
     * Header row holding a banner pager, up to six page-indicator dots and the video and shortcut
     * entries. It owns the timer that advances the banner.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        private ViewPager mBannerViewPager;
        private ImageView mVideoTwoImage;
        private ImageView mVideoThreeImage;
        private TextView mMoreNews;
        /**
         * size is the banner count set by init and read by the handler to wrap around.
         */
        private int currentItem = 0, size;
        private Timer timer;
        private MyTimerTask mMyTimerTask;
        private Context mContext;
        private Activity mActivity;
        /**
         * Guards timer creation so that repeated binds of the cached header start only one timer.
         */
        private boolean isFirst = true;
        private View mBannerPage1, mBannerPage2, mBannerPage3, mBannerPage4, mBannerPage5, mBannerPage6;

        private View flBanner, cvVideo;

        /**
         * Runs on the Timer's own thread, so it only posts an empty message; the page change
         * itself happens in the handler.
         */
        class MyTimerTask extends TimerTask {
            @Override
            public void run() {
                synchronized (mBannerViewPager) {
                    handler.obtainMessage().sendToTarget();
                }
            }
        }

        /**
         * Uses the looper of the thread that constructs the holder, which is the thread creating
         * view holders, so the pager is moved on that thread. Example: with size 3 and current
         * page 2, the test 3 > 3 fails and it wraps to page 0; from page 1 it moves to 2.
         */
        private Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // Ticks that arrive while the user drags are dropped, not queued.
                if (!isTimerStop) {
                    int CurrentItem = mBannerViewPager.getCurrentItem();
                    LogUtil.d(CurrentItem + "");
                    if (size > CurrentItem + 1) {
                        mBannerViewPager.setCurrentItem(CurrentItem + 1);
                    } else {
                        mBannerViewPager.setCurrentItem(0);
                    }
                }
            }
        };

        public HeadViewHolder(View v) {
            super(v);
            mContext = v.getContext();
            // The cast requires the row's context to be an Activity.
            mActivity = (Activity) v.getContext();
            mBannerViewPager = (ViewPager) v.findViewById(R.id.m_news_main_banner_viewpager);
            mVideoTwoImage = (ImageView) v.findViewById(R.id.m_news_main_video_two_image);
            mVideoThreeImage = (ImageView) v.findViewById(R.id.m_news_main_video_three_image);
            mMoreNews = (TextView) v.findViewById(R.id.more_news);
            flBanner = v.findViewById(R.id.fl_banner);
            cvVideo = v.findViewById(R.id.cv_video);
            mBannerPage1 = v.findViewById(R.id.m_news_main_banner_page_1);
            mBannerPage2 = v.findViewById(R.id.m_news_main_banner_page_2);
            mBannerPage3 = v.findViewById(R.id.m_news_main_banner_page_3);
            mBannerPage4 = v.findViewById(R.id.m_news_main_banner_page_4);
            mBannerPage5 = v.findViewById(R.id.m_news_main_banner_page_5);
            mBannerPage6 = v.findViewById(R.id.m_news_main_banner_page_6);

        }

        /**
         * Called on every header bind. It rebuilds the banner adapter and listeners each time, but
         * only the first call that has banners starts the timer.
         */
        public void init(NewsMain mNewsMain, List<NewVideo> video, Fragment fragment, NewsMainPresenter.NewsMainUI newsMainUI) {
            currentItem = 0;
            if (ValidateUtil.isNotEmpty(mNewsMain.banners)) {
                flBanner.setVisibility(View.VISIBLE);
                BannerPagerAdapter mBannerPagerAdapter = new BannerPagerAdapter(fragment, mNewsMain.banners);
                mBannerViewPager.setAdapter(mBannerPagerAdapter);
                // Clearing before adding keeps exactly one listener on the pager, even though init
                // runs on every bind.
                mBannerViewPager.clearOnPageChangeListeners();
                mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                             @Override
                                                             public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                             }

                                                             // Dims all six dots and highlights the one for the
                                                             // selected page; pages beyond the sixth highlight
                                                             // none.
                                                             @Override
                                                             public void onPageSelected(int position) {
                                                                 mBannerPage1.setAlpha(0.47f);
                                                                 mBannerPage2.setAlpha(0.47f);
                                                                 mBannerPage3.setAlpha(0.47f);
                                                                 mBannerPage4.setAlpha(0.47f);
                                                                 mBannerPage5.setAlpha(0.47f);
                                                                 mBannerPage6.setAlpha(0.47f);
                                                                 if (0 == position) {
                                                                     mBannerPage1.setAlpha(0.9f);
                                                                 } else if (1 == position) {
                                                                     mBannerPage2.setAlpha(0.9f);
                                                                 } else if (2 == position) {
                                                                     mBannerPage3.setAlpha(0.9f);
                                                                 } else if (3 == position) {
                                                                     mBannerPage4.setAlpha(0.9f);
                                                                 } else if (4 == position) {
                                                                     mBannerPage5.setAlpha(0.9f);
                                                                 } else if (5 == position) {
                                                                     mBannerPage6.setAlpha(0.9f);
                                                                 }
                                                             }

                                                             @Override
                                                             public void onPageScrollStateChanged(int state) {
                                                                 // State 1 is dragging. It pauses auto-advance and
                                                                 // turns off pull-to-refresh while the user swipes
                                                                 // the banner. Any other state resumes both.
                                                                 if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                                                                     isTimerStop = true;
                                                                     newsMainUI.setRefreshEnable(false);
                                                                 } else {
                                                                     isTimerStop = false;
                                                                     newsMainUI.setRefreshEnable(true);
                                                                 }
                                                             }
                                                         }

                );
                //多页轮播页面数量
                size = mNewsMain.banners.size();

                // Hides all dots, then the fall-through switch reveals the first size of them.
                // Example: size 4 enters at case 4 and falls through 3, 2 and 1, showing dots one
                // to four; sizes above six hit default and show none.
                mBannerPage1.setVisibility(View.GONE);
                mBannerPage2.setVisibility(View.GONE);
                mBannerPage3.setVisibility(View.GONE);
                mBannerPage4.setVisibility(View.GONE);
                mBannerPage5.setVisibility(View.GONE);
                mBannerPage6.setVisibility(View.GONE);
                //根据页面数量显示指示圆点
                switch (size) {
                    case 6:
                        mBannerPage6.setVisibility(View.VISIBLE);
                        mBannerPage6.setAlpha(0.9f);
                    case 5:
                        mBannerPage5.setVisibility(View.VISIBLE);
                        mBannerPage5.setAlpha(0.9f);
                    case 4:
                        mBannerPage4.setVisibility(View.VISIBLE);
                        mBannerPage4.setAlpha(0.9f);
                    case 3:
                        mBannerPage3.setVisibility(View.VISIBLE);
                        mBannerPage3.setAlpha(0.9f);
                    case 2:
                        mBannerPage2.setVisibility(View.VISIBLE);
                        mBannerPage2.setAlpha(0.9f);
                    case 1:
                        mBannerPage1.setVisibility(View.VISIBLE);
                        mBannerPage1.setAlpha(0.9f);
                    case 0:
                    default:
                        break;
                }
                // Overrides the alphas set in the switch so that the first dot starts highlighted,
                // matching page 0.
                mBannerPage1.setAlpha(0.9f);
                mBannerPage2.setAlpha(0.47f);
                mBannerPage3.setAlpha(0.47f);
                mBannerPage4.setAlpha(0.47f);
                mBannerPage5.setAlpha(0.47f);
                mBannerPage6.setAlpha(0.47f);


                // The first tick comes after 3000 ms and then every 3000 ms, until onDestroy
                // cancels it.
                if (isFirst) {
                    timer = new Timer();
                    mMyTimerTask = new MyTimerTask();
                    timer.schedule(mMyTimerTask, 3000, 3000);
                    isFirst = false;
                }
            } else {
                // With no banners the banner area is hidden and no timer is started.
                flBanner.setVisibility(View.GONE);
            }

            // The video card and its three click targets appear only when the video list is
            // non-empty.
            if (ValidateUtil.isNotEmpty(video)) {
                cvVideo.setVisibility(View.VISIBLE);
                mVideoTwoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsVideoActivity.actionStart(mContext);
                    }
                });

                mVideoThreeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScoutActivity.actionStart(mContext);
                    }
                });
                mMoreNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsInfoActivity.actionStart(mContext);
                    }
                });
            } else {
                cvVideo.setVisibility(View.GONE);
            }

        }

        /**
         * Set by the scroll-state listener in init and read by the handler before each page
         * advance.
         */
        boolean isTimerStop = false;

        /**
         * Cancels and clears both the timer and the task. isFirst stays false, so a later init
         * does not start a new timer.
         */
        public void onDestroy() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (mMyTimerTask != null) {
                mMyTimerTask.cancel();
                mMyTimerTask = null;
            }
        }


    }
}
