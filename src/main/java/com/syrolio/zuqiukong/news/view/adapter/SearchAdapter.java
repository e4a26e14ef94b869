/*
 * Supplies search-result rows to a ListView from an internal list of NewsMain.News, using two row
 * layouts chosen by typeID. Callers append with addData, which first drops typeID "3" items whose
 * has_img is "1", and empty the list with cleanData. Neither method notifies the view, so the
 * caller must call notifyDataSetChanged. getView reuses or inflates the layout for the position's
 * type, fills it, and attaches a click listener. setSourceText and getSourceType both derive a
 * label from typeID, type and mark: the first fills the source view, and the second drives text
 * colour and the detail screen's title.
 */
package com.syrolio.zuqiukong.news.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.news.view.NewsDetailActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private List<NewsMain.News> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * getViewTypeCount returns VIEW_TYPE, and ListView requires every value from getItemViewType
     * to lie between 0 and VIEW_TYPE − 1, which TYPE_1 and TYPE_2 do.
     */
    final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    public SearchAdapter(Context context) {
        // With a null context mData stays null, and getCount then reports 0.
        if (context != null) {
            mData = new ArrayList<>();
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }
    }

    // typeID "2" (rumour / official) uses TYPE_1, everything else TYPE_2
    @Override
    public int getItemViewType(int position) {
        // Here typeID is the receiver of equals, so each item needs a non-null typeID.
        return mData.get(position).typeID.equals("2") ? TYPE_1 : TYPE_2;
    }

    public void addData(List<NewsMain.News> data) {
        if (ValidateUtil.isNotEmpty(data)) {
            // Filtering goes through the Iterator so that removing during the loop does not throw
            // ConcurrentModificationException. It removes entries from the caller's own list:
            // given [A with typeID "3" and has_img "1", B with typeID "1"], the caller is left
            // holding [B], and only B is appended to mData.
            Iterator<NewsMain.News> it = data.iterator();
            while (it.hasNext()) {
                NewsMain.News tempNewsMainNews = it.next();
                if (tempNewsMainNews.typeID.equals("3") && tempNewsMainNews.has_img.equals("1")) {
                    it.remove();
                }
            }
        }
        // New items go after the existing ones; call cleanData first to replace the results.
        mData.addAll(data);
    }

    public void cleanData() {
        mData.clear();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with its item once the list
        // changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolder2 holder2 = null;
        int type = getItemViewType(position);
        // ListView recycles views per type using getViewTypeCount, so a non-null convertView comes
        // from a row of the same type and its tag holds the matching holder class.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:

                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.news_more_activity_item, null);
                    holder.newsPic = (ImageView) convertView.findViewById(R.id.news_pic);
                    holder.unOfficialIcon = (ImageView) convertView.findViewById(R.id.un_official_icon);
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.source = (TextView) convertView.findViewById(R.id.source);
                    holder.time = (TextView) convertView.findViewById(R.id.time);
                    convertView.setTag(holder);

                    break;
                case TYPE_2:
                    holder2 = new ViewHolder2();
                    convertView = mInflater.inflate(R.layout.m_search_item, null);
                    holder2.hotImageView = (ImageView) convertView.findViewById(R.id.m_news_main_hot_image);
                    holder2.hotContentTextView = (TextView) convertView.findViewById(R.id.m_news_main_hot_content);
                    holder2.hotContentTitleTextView = (TextView) convertView.findViewById(R.id.m_news_main_hot_content_title);
                    holder2.hotTitleTextView = (TextView) convertView.findViewById(R.id.m_news_main_hot_title);
                    holder2.hotTimeTextView = (TextView) convertView.findViewById(R.id.m_news_main_hot_time);
                    convertView.setTag(holder2);
            }
        } else {
            switch (type) {
                case TYPE_1:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_1:
                final NewsMain.News tempNewsMainNews = mData.get(position);
                ImageLoaderFactory.glideWith(mContext, tempNewsMainNews.desImg, holder.newsPic, R.mipmap.user_profile_default_bg);
                // Only type "1" items show the badge: the first related player's portrait when
                // that player has a name, else the first related team's logo when it has a club
                // name, else the default picture.
                if ("1".equals(tempNewsMainNews.type)) {
                    holder.unOfficialIcon.setVisibility(View.VISIBLE);
                    if (ValidateUtil.isNotEmpty(tempNewsMainNews.related_player) && ValidateUtil.isNotEmpty(tempNewsMainNews.related_player.get(0).name)) {
                        ImageLoaderFactory.glideWith(mContext,
                                Constants.mapLogo("http://release.sports.example/SponiaSWData/Player/",
                                        tempNewsMainNews.related_player.get(0).person_id), holder.unOfficialIcon, R.mipmap.team_member_pic_default);
                    } else if (ValidateUtil.isNotEmpty(tempNewsMainNews.related_team) && ValidateUtil.isNotEmpty(tempNewsMainNews.related_team.get(0).club_name)) {
                        ImageLoaderFactory.glideWith(mContext, Constants.mapTeamLogo(tempNewsMainNews.related_team.get(0).team_id),
                                holder.unOfficialIcon, R.mipmap.team_member_pic_default);
                    } else {
                        ImageLoaderFactory.glideWithSrc(mContext, R.mipmap.team_member_pic_default, holder.unOfficialIcon);
                    }
                } else {
                    holder.unOfficialIcon.setVisibility(View.GONE);
                }
                setSourceText(tempNewsMainNews, holder.source);
                holder.title.setText(tempNewsMainNews.title);
                holder.time.setText(DateUtil.converTime(tempNewsMainNews.create_time));
                // Rows of this type always have typeID "2", so the label here is either "流言"
                // (#00bcff) or "官宣" (#ee562e).
                if (getSourceType(tempNewsMainNews).equals("流言")){
                    holder.source.setTextColor(Color.parseColor("#00bcff"));
                }else if (getSourceType(tempNewsMainNews).equals("官宣")){
                    holder.source.setTextColor(Color.parseColor("#ee562e"));
                }else {
                    holder.source.setTextColor(Color.parseColor("#00bcff"));
                }
                // A new listener is attached on each bind, so it captures the current item rather
                // than the one the recycled row last showed.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tempNewsMainNews.typeID.equals("2")) {
                            NewsDetailActivity.actionStart(mContext, getSourceType(tempNewsMainNews), tempNewsMainNews);
                        }
                    }
                });
                break;
            case TYPE_2:
                final NewsMain.News tempNewsMainNews2 = mData.get(position);
                if (ValidateUtil.isNotEmpty(tempNewsMainNews2.title)) {
                    holder2.hotContentTitleTextView.setText(tempNewsMainNews2.title);
                } else {
                    holder2.hotContentTitleTextView.setText("");
                }
                holder2.hotContentTextView.setText(tempNewsMainNews2.description);
                setSourceText(tempNewsMainNews2, holder2.hotTitleTextView);
                holder2.hotTimeTextView.setText(DateUtil.converTime(tempNewsMainNews2.create_time));
                // Every TYPE_2 row opens the web view with appLink plus "?v=1", whatever its
                // typeID.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.actionStart(mContext, "足球控", tempNewsMainNews2.appLink + "?v=1", true, tempNewsMainNews2.desImg, tempNewsMainNews2.description, tempNewsMainNews2.typeID, tempNewsMainNews2.link, tempNewsMainNews2.title);
                    }
                });
                //将头条赋予红色 标签
                if (getSourceType(tempNewsMainNews2).equals("头条")) {
                    // The colour follows getSourceType, not the shown text. A typeID "1" item with
                    // an empty mark shows no label but still resolves to "头条" and gets #e10000. A
                    // typeID "3" item resolves to "新闻" and gets #00bcff.
                    holder2.hotTitleTextView.setTextColor(Color.parseColor("#e10000"));
                }else if (getSourceType(tempNewsMainNews2).equals("热点")){
                    holder2.hotTitleTextView.setTextColor(Color.parseColor("#00bcff"));
                }else {
                    holder2.hotTitleTextView.setTextColor(Color.parseColor("#00bcff"));
                }
                ImageLoaderFactory.glideWith(mContext, tempNewsMainNews2.desImg, holder2.hotImageView, R.drawable.gray_color, R.drawable.gray_color);

                break;
        }
        return convertView;
    }

    /**
     * Views of the news_more_activity_item layout for TYPE_1 rows, kept as the row's tag.
     */
    private final class ViewHolder {
        ImageView newsPic,unOfficialIcon;
        TextView title;
        TextView source;
        TextView time;
    }

    private final class ViewHolder2 {
        ImageView hotImageView;
        TextView hotTitleTextView;
        TextView hotTimeTextView;
        TextView hotContentTextView;
        TextView hotContentTitleTextView;
    }

     /**
      * Shows the mark for typeID "1" (empty text when mark is empty), "流言" or "官宣" for typeID "2"
      * depending on whether type is "1", and empty text for typeID "3". Any other typeID leaves
      * the view's text as it was.
      */
     void setSourceText(NewsMain.News newsMainNews, TextView source) {
        if (newsMainNews.typeID.equals("1")) {
            if (ValidateUtil.isNotEmpty(newsMainNews.mark)) {
                source.setText(newsMainNews.mark);
            } else {
                source.setText("");
            }
        } else if (newsMainNews.typeID.equals("2")) {
            if ("1".equals(newsMainNews.type)) {
                source.setText("流言");
            } else {
                source.setText("官宣");
            }
        } else if (newsMainNews.typeID.equals("3")) {
            source.setText("");
        }
    }

     /**
      * Matches setSourceText for typeID "2" and for a non-empty mark. Where setSourceText shows
      * empty text it differs: typeID "1" with an empty mark gives "头条", and typeID "3" gives "新闻".
      * Any other typeID gives an empty string.
      */
     String getSourceType(NewsMain.News newsMainNews) {

        return newsMainNews.typeID.equals("1") ?
                (ValidateUtil.isNotEmpty(newsMainNews.mark) ? newsMainNews.mark : "头条") :
                (newsMainNews.typeID.equals("2") ? ("1".equals(newsMainNews.type) ? "流言" : "官宣") : (newsMainNews.typeID.equals("3") ? "新闻" : ""));
    }
}
