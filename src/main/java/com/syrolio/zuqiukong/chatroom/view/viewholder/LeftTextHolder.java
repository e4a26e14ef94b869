package com.syrolio.zuqiukong.chatroom.view.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 别人发的文本消息, 显示在左边
 */
public class LeftTextHolder extends AVCommonViewHolder {
  protected TextView timeView;
  protected TextView nameView;
  protected ImageView headImage;
  protected TextView contentView;

  public LeftTextHolder(Context context, ViewGroup root) {
    super(context, root, R.layout.m_chatroom_chat_left_text_view);
    timeView = (TextView) itemView.findViewById(R.id.chat_left_text_tv_time);
    nameView = (TextView) itemView.findViewById(R.id.chat_left_text_tv_name);
    headImage = (ImageView) itemView.findViewById(R.id.chat_left_text_head);
    contentView = (TextView) itemView.findViewById(R.id.chat_left_text_tv_content);
  }

  @Override
  public void bindData(Object data) {
    AVIMMessage message = (AVIMMessage) data;

    String time;
    //今天的消息显示"今日 HH:mm"，其余显示"MM月dd日 HH:mm"
    if (DateUtil.beToday(message.getTimestamp())) {
      time = "今日 " + new SimpleDateFormat("HH:mm").format(message.getTimestamp());
    } else {
      time = new SimpleDateFormat("MM月dd日 HH:mm").format(message.getTimestamp());
    }

    String name = null;
    headImage.setImageDrawable(null);
    Map<String, Object> attrs = ((AVIMTextMessage) message).getAttrs();
    if (attrs != null) {
      name = (String) attrs.get("displayName");
      String head_image_url = (String) attrs.get("headImage_leanImgUrl");
      if (ValidateUtil.isNotEmpty(head_image_url)) {
        ImageLoaderFactory.glideWith(getContext(), head_image_url, headImage, R.mipmap.user_avater_normal_bg);
      } else {
        String teamId = (String) attrs.get("MyTeamId");
        ImageLoaderFactory.glideWith(getContext(), Constants.mapUserIcon(teamId), headImage, R.mipmap.user_avater_normal_bg);
      }
    }
    if (ValidateUtil.isEmpty(name)) {
      name = message.getFrom();
    }
    // 手机号做昵称时隐藏后四位
    try {
      if (11 == name.length()) {
        Long.parseLong(name);
        name = name.substring(0, 7) + "****";
      }
    } catch (Exception e) {
    }

    timeView.setText(time);
    nameView.setText(name);
    contentView.setText(((AVIMTextMessage) message).getText());
  }

  /**
   * 在bindData之后调用, 长按头像时带上显示的名字
   */
  public void setOnLongClick(View.OnLongClickListener longClickListener) {
    headImage.setTag(R.id.chatroom_headimage_nametag, nameView.getText().toString());
    headImage.setOnLongClickListener(longClickListener);
  }

  public void showTimeView(boolean isShow) {
    timeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  @Override
  public View getHeadImage() {
    return headImage;
  }
}
