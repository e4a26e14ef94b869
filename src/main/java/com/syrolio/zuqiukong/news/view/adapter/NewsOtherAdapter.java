/*
 * Binds a list of NewsMain.News items to a RecyclerView using two row layouts: items whose typeID
 * is "2" get the OfficNewViewHolder layout, and every other item gets the NewViewHolder layout.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the item at that position to the holder's init. init fills the views and
 * remembers the item. The holder's click then opens a screen for that remembered item:
 * NewsDetailActivity for typeID "2" rows and WebViewActivity for the rest. Because holders are
 * recycled, init resets state such as the background and icons before filling the views.
 */
package com.syrolio.zuqiukong.news.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.RecycleBaseAdapter;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.news.view.NewsDetailActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

public class NewsOtherAdapter extends RecycleBaseAdapter<NewsMain.News> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder only tests for IS_NORMAL, so
     * any other value gets the IS_OFFIC_NEW layout.
     */
    private static final int IS_NORMAL=1;
    private static final int IS_OFFIC_NEW=3;

    /**
     * A null context leaves mContext and mInflater null; the holders take their Context from their
     * own views instead.
     */
    public NewsOtherAdapter(Context context) {
        if (context != null) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // mData is the list held by RecycleBaseAdapter. The literal is on the left, so a null
        // typeID gives IS_NORMAL instead of throwing.
        return "2".equals(mData.get(position).typeID) ? IS_OFFIC_NEW : IS_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(IS_NORMAL == viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_news_main_item, parent, false);
            holder = new NewsOtherAdapter.NewViewHolder(v);
        }else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_news_main_offic_item, parent, false);
            holder = new NewsOtherAdapter.OfficNewViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not a fresh type check, decides which init runs; both branches read
        // the item at the same position.
        if (holder instanceof NewsOtherAdapter.NewViewHolder) {
            NewsOtherAdapter.NewViewHolder newViewHolder = (NewsOtherAdapter.NewViewHolder) holder;
            final NewsMain.News news=mData.get(position);
            newViewHolder.init(news);
        } else if (holder instanceof NewsOtherAdapter.OfficNewViewHolder) {
            NewsOtherAdapter.OfficNewViewHolder officNewViewHolder = (NewsOtherAdapter.OfficNewViewHolder) holder;
            final NewsMain.News news=mData.get(position);
            officNewViewHolder.init(news);
        }
    }

    /**
     * Row for typeID "2" items. init writes title and tempNews, and onClick reads them, so a click
     * always reports the item bound last.
     */
    public static class OfficNewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RoundedImageView hotImageIcon;
        TextView hotTitleTextView;
        TextView hotContentTextView;
        TextView hotTimeTextView;
        ImageView hotImageView;
        NewsMain.News tempNews;
        Context mContext;
        String title;

        public OfficNewViewHolder(View view) {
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

            // setBackground exists only from API 16, so older versions use the deprecated call.
            // The background is cleared first because only the type "1" branch sets a team colour;
            // without this, a recycled row showing another kind of item would keep the previous
            // team colour behind its picture.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                hotImageView.setBackground(null);
            } else {
                hotImageView.setBackgroundDrawable(null);
            }
            tempNews = news;
            if (ValidateUtil.isEmpty(news.mark)) {
                hotTitleTextView.setText("");
            }else {
                hotTitleTextView.setText(news.mark);
            }
            // This colour is provisional: once the fallback title is known, the title text and
            // colour are set again after the images.
            if ("头条".equals(news.mark)){
                hotTitleTextView.setTextColor(Color.parseColor("#e10000"));
            }else {
                hotTitleTextView.setTextColor(Color.parseColor("#00bcff"));
            }

            if ("1".equals(news.type)) {
                // Badge image: the first related player's portrait by person_id when that player
                // has a name, else the first related team's logo by team_id when it has a club
                // name, else the default member picture.
                if (ValidateUtil.isNotEmpty(news.related_player) && ValidateUtil.isNotEmpty(news.related_player.get(0).name)) {
                    ImageLoaderFactory.glideWith(mContext,
                            Constants.mapLogo("http://release.sports.example/SponiaSWData/Player/",
                                    news.related_player.get(0).person_id), hotImageIcon, R.mipmap.team_member_pic_default);
                } else if (ValidateUtil.isNotEmpty(news.related_team) && ValidateUtil.isNotEmpty(news.related_team.get(0).club_name)) {
                    ImageLoaderFactory.glideWith(mContext, Constants.mapTeamLogo(news.related_team.get(0).team_id),
                            hotImageIcon, R.mipmap.team_member_pic_default);
                } else {
                    ImageLoaderFactory.glideWithSrc(mContext, R.mipmap.team_member_pic_default, hotImageIcon);
                }

                // The team colour sits behind the default photo placeholder loaded next; with no
                // team id, ColorUtil.getHomeTeamColor is given an empty id.
                if (ValidateUtil.isNotEmpty(news.related_team) && ValidateUtil.isNotEmpty(news.related_team.get(0).team_id)) {
                    hotImageView.setBackgroundResource(ColorUtil.getHomeTeamColor(news.related_team.get(0).team_id).deep);
                } else {
                    hotImageView.setBackgroundResource(ColorUtil.getHomeTeamColor("").deep);
                }
                ImageLoaderFactory.glideWithSrc(mContext, R.mipmap.news_photo_bg_default_img, hotImageView);
            } else {
                ImageLoaderFactory.glideWith(mContext, news.desImg, hotImageView, R.drawable.gray_color, R.drawable.gray_color);
            }
            // The shown label is mark when it is non-empty, otherwise "流言" for type "1" and "官宣"
            // for anything else. Example: an empty mark with type "1" gives "流言", which shows the
            // badge in #00bcff. Mark "头条" matches neither fallback, so it keeps the #e10000 set
            // earlier and hides the badge.
            title = ValidateUtil.isEmpty(news.mark) ? "1".equals(news.type) ? "流言" : "官宣" : news.mark;
            if (title.equals("流言")) {
                hotImageIcon.setVisibility(View.VISIBLE);
                hotTitleTextView.setTextColor(Color.parseColor("#00bcff"));
            } else if (title.equals("官宣")) {
                hotImageIcon.setVisibility(View.GONE);
                hotTitleTextView.setTextColor(Color.parseColor("#ee562e"));
            } else {
                hotImageIcon.setVisibility(View.GONE);
            }
            hotContentTextView.setText(news.description);
            hotTitleTextView.setText(title);
            hotTimeTextView.setText(DateUtil.converTime(news.create_time));
        }

        @Override
        public void onClick(View v) {
            NewsDetailActivity.actionStart(mContext, title, tempNews);
        }
    }
    /**
     * Row for every typeID other than "2". Unlike OfficNewViewHolder it is an inner class, so each
     * instance holds a reference to its adapter.
     */
    class NewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView hotImageView,newsReviewIc;
        TextView hotContentTitleTextView,hotTitleTextView,hotContentTextView,hotTimeTextView;
        NewsMain.News tempNews;
        Context mContext;
        public NewViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mContext = view.getContext();
            hotImageView = (ImageView) view.findViewById(R.id.m_news_main_hot_image);
            hotContentTextView = (TextView) view.findViewById(R.id.m_news_main_hot_content);
            hotContentTitleTextView= (TextView) view.findViewById(R.id.m_news_main_hot_content_title);
            hotTitleTextView = (TextView) view.findViewById(R.id.m_news_main_hot_title);
            hotTimeTextView = (TextView) view.findViewById(R.id.m_news_main_hot_time);
            newsReviewIc= (ImageView) view.findViewById(R.id.news_ic_review);
        }

        public void init(NewsMain.News news) {
            tempNews = news;
            if (ValidateUtil.isEmpty(tempNews.mark)) {
                hotTitleTextView.setText("");
            }else {
                hotTitleTextView.setText(tempNews.mark);
            }
            if ("头条".equals(tempNews.mark)){
                hotTitleTextView.setTextColor(Color.parseColor("#e10000"));
            }else {
                hotTitleTextView.setTextColor(Color.parseColor("#00bcff"));
            }
            hotContentTitleTextView.setText(tempNews.title);
            // Reset to the comment icon on every bind, because the typeID "3" branch swaps in the
            // time icon and a recycled row would otherwise keep it.
            newsReviewIc.setImageResource(R.mipmap.news_ic_review);
            // typeID "3" rows show part of create_time beside a time icon; other rows show the
            // comment count, or "0" when it is empty.
            if ("3".equals(news.typeID)) {
                if (ValidateUtil.isNotEmpty(news.create_time)) {
                    // Keeps characters 5 to 9 of create_time, so the string needs at least ten
                    // characters or substring throws.
                    hotTimeTextView.setText(news.create_time.substring(5, 10));
                    newsReviewIc.setImageResource(R.mipmap.list_icon_time);
                } else {
                    hotTimeTextView.setText("");
                    newsReviewIc.setImageResource(R.mipmap.list_icon_time);
                }
            }else
                hotTimeTextView.setText(ValidateUtil.isEmpty(tempNews.commentCount) ? "0" : tempNews.commentCount);
            hotContentTextView.setText(tempNews.description);
            ImageLoaderFactory.glideWith(mContext, tempNews.desImg, hotImageView, R.drawable.gray_color, R.drawable.gray_color);
        }

        @Override
        public void onClick(View v) {
            // Opens the item's appLink with "?v=1" appended, passing the string "足球控" plus desImg,
            // description, typeID, link and title.
            WebViewActivity.actionStart(mContext, "足球控", tempNews.appLink + "?v=1", true, tempNews.desImg, tempNews.description, tempNews.typeID, tempNews.link, tempNews.title);
        }
    }
}
