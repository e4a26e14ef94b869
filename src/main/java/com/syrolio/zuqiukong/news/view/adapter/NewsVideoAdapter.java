package com.syrolio.zuqiukong.news.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.ListBaseAdapter;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.news.model.entity.NewVideo;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

/**
 * 视频集锦列表: source1是封面图, source2是视频页面
 */
public class NewsVideoAdapter extends ListBaseAdapter<NewVideo> {

    private LayoutInflater mInflater;
    private Context mContext;

    public NewsVideoAdapter(Context context) {
        if (context != null) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.m_news_video_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.m_news_video_image);
            holder.title = (TextView) convertView.findViewById(R.id.m_news_video_title);
            holder.teams = (TextView) convertView.findViewById(R.id.m_news_video_teams);
            holder.time = (TextView) convertView.findViewById(R.id.m_news_video_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewVideo tempVideo = mData.get(position);
        holder.title.setText(tempVideo.gameweek);
        holder.teams.setText(tempVideo.team_A_name + " VS " + tempVideo.team_B_name);
        holder.time.setText(tempVideo.date_utc + " " + tempVideo.time_utc);
        ImageLoaderFactory.glideWith(mContext, tempVideo.source1, holder.image,
                R.drawable.gray_color, R.drawable.gray_color);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有视频的比赛不跳转
                if (tempVideo.has_video) {
                    WebViewActivity.actionStart(v.getContext(), "视讯", tempVideo.source2);
                }
            }
        });
        return convertView;
    }

    private static final class ViewHolder {
        ImageView image;
        TextView title;
        TextView teams;
        TextView time;
    }
}
