package com.syrolio.zuqiukong.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.ListBaseAdapter;
import com.syrolio.zuqiukong.common.utils.Util;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.login.util.UserUtil;

/**
 * 聊天室成员列表: 头像, 昵称, 主队
 */
public class OnlinePersonListAdapter extends ListBaseAdapter<AVUser> {

    private Context mContext;
    private LayoutInflater mInflater;

    public OnlinePersonListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.m_chatroom_online_person_item, parent, false);
            holder = new ViewHolder();
            holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.userTeam = (TextView) convertView.findViewById(R.id.user_team);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AVUser user = mData.get(position);

        String name = (String) user.get("nickName");
        if (ValidateUtil.isEmpty(name)) {
            name = user.getUsername();
        }
        // 手机号做昵称时隐藏后四位
        if (Util.isNumeric(name) && name.length() == 11) {
            name = name.substring(0, 7) + "****";
        }
        holder.userName.setText(name);
        String teamName = (String) user.get("MyTeamName");
        holder.userTeam.setText(teamName == null ? "" : teamName);
        UserUtil.setUserDefaultTeamIcon(mContext, (String) user.get("headImage_leanImgUrl"), holder.userIcon,
                (String) user.get("MyTeamId"));
        return convertView;
    }

    private static class ViewHolder {
        ImageView userIcon;
        TextView userName;
        TextView userTeam;
    }
}
