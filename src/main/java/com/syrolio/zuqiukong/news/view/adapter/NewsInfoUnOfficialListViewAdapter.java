/*
 * Binds informal news items to list rows showing the date, the description with its source, and
 * one icon and name. The icon and name come from the first related player or, failing that, the
 * first related team. Data enters through addData and cleanData drops it. getView reads mData by
 * position, reloads icons with ImageLoaderFactory, and binds a tap on a player icon to
 * PlayerDetailActivity.
 */
package com.syrolio.zuqiukong.news.view.adapter;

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
 * @brief 新闻详情非正规列表适配器
 */
public class NewsInfoUnOfficialListViewAdapter extends BaseAdapter {

    private final String LOG_TAG = "adapter";

    private LayoutInflater mInflater;
    private List<ZuqiukongNew> mData;

    public NewsInfoUnOfficialListViewAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    /**
     * The first list that passes ValidateUtil.isNotEmpty is kept as mData itself, and later lists
     * are appended to it.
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

    public void cleanData() {
        // Drops the reference instead of clearing the list, so a list handed to addData keeps its
        // items and the next addData adopts a new list.
        mData = null;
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

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.m_news_info_un_official_item, parent, false);
        }
        TextView unOfficialTime = (TextView) convertView.findViewById(R.id.m_news_info_un_official_time);
        TextView unOfficialSource = (TextView) convertView.findViewById(R.id.m_news_info_un_official_content);
        ImageView unOfficialIcon = (ImageView) convertView.findViewById(R.id.m_news_info_un_official_icon);
        TextView unOfficialName = (TextView) convertView.findViewById(R.id.m_news_info_un_official_name);

        ZuqiukongNew tempZuqiukongNew = mData.get(position);
        unOfficialSource.setText(tempZuqiukongNew.description);
        // A present source is appended in parentheses after the description, so description "X"
        // with source "S" shows "X(S)".
        if (ValidateUtil.isNotEmpty(tempZuqiukongNew.source)) {
            unOfficialSource.append("(" + tempZuqiukongNew.source + ")");
        }
        // Shows the characters at indices 5 to 9 of create_time. A shorter string throws.
        unOfficialTime.setText(tempZuqiukongNew.create_time.substring(5, 10)); // TODO 格式化时间
        // Cleared up front because rows are recycled, and only the player branch sets a new
        // listener.
        unOfficialIcon.setOnClickListener(null);
        // A player list whose first entry has an empty name falls through to the team branch, even
        // if later players have names.
        if (ValidateUtil.isNotEmpty(tempZuqiukongNew.related_player) && ValidateUtil.isNotEmpty(tempZuqiukongNew.related_player.get(0).name)) {
            final ZuqiukongNew.RelatedPlayer relatedPlayer = tempZuqiukongNew.related_player.get(0);
            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(unOfficialIcon, Constants.mapLogo("http://release.football.example/SponiaSWData/Player/", relatedPlayer.person_id), R.mipmap.team_member_pic_default);
            unOfficialName.setText(relatedPlayer.name);

            // 新闻详情页面的球员点击人员
            unOfficialIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerDetailActivity.actionStart(mInflater.getContext(), relatedPlayer.person_id);
                }
            });
        } else if (ValidateUtil.isNotEmpty(tempZuqiukongNew.related_team) && ValidateUtil.isNotEmpty(tempZuqiukongNew.related_team.get(0).club_name)) {
            final ZuqiukongNew.RelatedTeam relatedTeam = tempZuqiukongNew.related_team.get(0);
            // Team icons load through the overload without a default image resource, unlike player
            // photos.
            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(unOfficialIcon, Constants.mapTeamLogo(relatedTeam.team_id));
            unOfficialName.setText(relatedTeam.club_name);
            // TODO 点击跳转
        } else {
            unOfficialIcon.setImageDrawable(null);
            unOfficialName.setText("");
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
