/*
 * Binds news detail entries to list rows showing the date, an image, the description, two
 * related-team logos with an icon between them, and the first related player. Callers feed rows
 * through addData and cleanData. getView reads mData by position, resets the team views on every
 * call because rows are recycled, and loads logos and photos through ImageLoaderFactory. Tapping a
 * player's photo opens PlayerDetailActivity for that player.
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
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.news.model.entity.ZuqiukongNew;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;

import java.util.List;

/**
 * @brief 新闻详情列表适配器
 */
public class NewsInfoOfficialListViewAdapter extends BaseAdapter {

    private final String LOG_TAG = "adapter";

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ZuqiukongNew> mData;

    public NewsInfoOfficialListViewAdapter(Context context, LayoutInflater inflater) {
        mInflater = inflater;
        mContext = context;
    }

    /**
     * A list that passes ValidateUtil.isNotEmpty is appended to mData. When mData fails that
     * check, the incoming list becomes mData itself, so the adapter keeps, and later grows, the
     * caller's list rather than a copy.
     */
    public void addData(List<ZuqiukongNew> data) {
        if (ValidateUtil.isNotEmpty(data)) {
            if (ValidateUtil.isNotEmpty(mData)) {
                mData.addAll(data);
            } else {
                mData = data;
            }
        }
    }

    /**
     * Empties mData in place, which also empties the list a caller passed to the first addData.
     */
    public void cleanData() {
        if (ValidateUtil.isNotEmpty(mData)) {
            mData.clear();
        }
    }

    @Override
    public int getCount() {
        return (ValidateUtil.isNotEmpty(mData)) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but every child view is still looked up on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.m_news_info_official_item, parent, false);
        }
        TextView time = (TextView) convertView
                .findViewById(R.id.m_news_info_official_time);
        ImageView image = (ImageView) convertView
                .findViewById(R.id.m_news_info_official_image);
        TextView content = (TextView) convertView
                .findViewById(R.id.m_news_info_official_content);

        ImageView in = (ImageView) convertView
                .findViewById(R.id.m_news_info_official_person_icon);
        TextView name = (TextView) convertView
                .findViewById(R.id.m_news_info_official_person_name);
        ImageView out = (ImageView) convertView
                .findViewById(R.id.m_news_info_official_person_out);
        ImageView outin = (ImageView) convertView
                .findViewById(R.id.m_news_info_official_outin_icon);
        ImageView outPlayer = (ImageView) convertView
                .findViewById(R.id.m_news_info_official_person_in);

        final ZuqiukongNew tempZuqiukongNew = mData.get(position);
        // Reset first so a recycled row never keeps a previous entry's team logos. If the block
        // below throws, these defaults stay.
        out.setVisibility(View.GONE);
        outin.setVisibility(View.GONE);
        outPlayer.setImageResource(R.mipmap.default_icon_team);
        try {
            if (ValidateUtil.isNotEmpty(tempZuqiukongNew.related_team)) {
                final ZuqiukongNew.RelatedTeam relatedTeam1 = tempZuqiukongNew.related_team.get(0);
                // Two related teams are expected here. A one-team list throws at this line, the
                // catch prints it, and the row shows only the reset defaults.
                final ZuqiukongNew.RelatedTeam relatedTeam2 = tempZuqiukongNew.related_team.get(1);
                // If the first team has a club name and a team_id other than "0", the row shows
                // its logo, the icon and the second team's logo. Otherwise only the second team's
                // logo shows.
                if (ValidateUtil.isNotEmpty(relatedTeam1.club_name) && (!relatedTeam1.team_id.equals("0"))) {
                    out.setVisibility(View.VISIBLE);
                    outin.setVisibility(View.VISIBLE);
                    ImageLoaderFactory.glideWith(mContext, Constants.mapTeamLogo(relatedTeam1.team_id), out, R.mipmap.default_icon_team, R.mipmap.default_icon_team);

                    outin.setImageResource(R.mipmap.news_icon_transform_team);
                    ImageLoaderFactory.glideWith(mContext, Constants.mapTeamLogo(relatedTeam2.team_id), outPlayer, R.mipmap.default_icon_team, R.mipmap.default_icon_team);
                } else {
                    out.setVisibility(View.GONE);
                    outin.setVisibility(View.GONE);
                    ImageLoaderFactory.glideWith(mContext, Constants.mapTeamLogo(relatedTeam2.team_id), outPlayer, R.mipmap.default_icon_team, R.mipmap.default_icon_team);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps the characters at indices 5 to 9. A create_time shorter than ten characters throws
        // StringIndexOutOfBoundsException, which nothing here catches.
        time.setText(tempZuqiukongNew.create_time.substring(5, 10));
        ImageLoaderFactory.glideWith(mContext, tempZuqiukongNew.desImg, image);
        content.setText(tempZuqiukongNew.description);

        if (ValidateUtil.isNotEmpty(tempZuqiukongNew.related_player)) {
            // Only the first related player is shown. Its person_id builds the photo URL and is
            // passed to PlayerDetailActivity on tap.
            final ZuqiukongNew.RelatedPlayer relatedPlayer = tempZuqiukongNew.related_player.get(0);
            ImageLoaderFactory.glideWith(mContext, Constants.mapLogo("http://release.football.example/SponiaSWData/Player/", relatedPlayer.person_id), in, R.mipmap.team_member_pic_default);
            name.setText(relatedPlayer.name);

            // 新闻详情页面的球员点击人员
            in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerDetailActivity.actionStart(mInflater.getContext(), relatedPlayer.person_id);
                }
            });
        } else {
            // Clearing the listener keeps a recycled row from opening the previous entry's player.
            in.setImageResource(R.mipmap.team_member_pic_default);
            name.setText("");
            in.setOnClickListener(null);
        }
        return convertView;
    }

    class PersonOnClickListener implements View.OnClickListener {

        private String mPersonId;

        public PersonOnClickListener(String personId) {
            mPersonId = personId;
        }

        @Override
        public void onClick(View v) {
        }

    }

    class TeamOnClickListener implements View.OnClickListener {

        private String mTeamId;

        public TeamOnClickListener(String teamId) {
            mTeamId = teamId;
        }

        @Override
        public void onClick(View v) {
        }

    }

}
