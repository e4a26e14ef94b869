/*
 * List adapter for the related news items below a detail page. Items are appended through addData
 * and never removed, and each row shows a converted time, the description with an optional source,
 * and an optional image. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.syrolio.zuqiukong.news.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.news.model.entity.NewsDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 转会详情页下方的相关快讯列表
 */
public class NewsDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Grows only through addData; nothing clears it, so repeated loads accumulate.
     */
    private List<NewsDetail> mData = new ArrayList<>();

    public NewsDetailAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 追加数据, 空的列表忽略, 调用者再notifyDataSetChanged
     */
    public void addData(List<NewsDetail> data) {
        // Null or empty input is ignored; the caller must call notifyDataSetChanged afterwards.
        if (ValidateUtil.isNotEmpty(data)) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.m_news_detail_item, parent, false);
            holder.time = (TextView) convertView.findViewById(R.id.m_news_detail_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.m_news_detail_item_content);
            holder.image = (ImageView) convertView.findViewById(R.id.m_news_detail_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsDetail tempNewsDetail = mData.get(position);
        holder.time.setText(DateUtil.converTime(tempNewsDetail.create_time));
        holder.content.setText(tempNewsDetail.description);
        if (ValidateUtil.isNotEmpty(tempNewsDetail.source)) {
            // Appended after setText replaces the text, so a recycled row does not keep an old
            // source. Description "X" with source "Y" shows "X(Y)".
            holder.content.append("(" + tempNewsDetail.source + ")");
        }
        // Visibility is set in both branches because a recycled row may still show an image from
        // an earlier item.
        if (ValidateUtil.isNotEmpty(tempNewsDetail.desImg)) {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoaderFactory.glideWith(mInflater.getContext(), tempNewsDetail.desImg, holder.image,
                    R.drawable.gray_color, R.drawable.gray_color);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static final class ViewHolder {
        TextView time;
        TextView content;
        ImageView image;
    }
}
