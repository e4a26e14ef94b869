package com.syrolio.zuqiukong.chatroom.view.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.chatroom.event.ImTypeMessageResendEvent;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 自己发的文本消息, 显示在右边, 带发送状态; 发送失败时点击错误图标重发
 */
public class RightTextHolder extends AVCommonViewHolder {
  protected TextView timeView;
  protected TextView nameView;
  protected TextView contentView;
  protected FrameLayout statusView;
  protected ProgressBar loadingBar;
  protected ImageView errorView;
  protected ImageView headImage;

  //当前holder所持有的，用于重发
  private AVIMMessage message;

  public RightTextHolder(Context context, ViewGroup root) {
    super(context, root, R.layout.m_chatroom_chat_right_text_view);
    timeView = (TextView) itemView.findViewById(R.id.chat_right_text_tv_time);
    nameView = (TextView) itemView.findViewById(R.id.chat_right_text_tv_name);
    contentView = (TextView) itemView.findViewById(R.id.chat_right_text_tv_content);
    statusView = (FrameLayout) itemView.findViewById(R.id.chat_right_text_layout_status);
    loadingBar = (ProgressBar) itemView.findViewById(R.id.chat_right_text_progressbar);
    errorView = (ImageView) itemView.findViewById(R.id.chat_right_text_tv_error);
    headImage = (ImageView) itemView.findViewById(R.id.chat_right_text_head);
    errorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ImTypeMessageResendEvent event = new ImTypeMessageResendEvent();
        event.message = message;
        EventBus.getDefault().post(event);
      }
    });
  }

  @Override
  public void bindData(Object o) {
    message = (AVIMMessage) o;
    String time;
    if (DateUtil.beToday(message.getTimestamp())) {
      time = "今日 " + new SimpleDateFormat("HH:mm").format(message.getTimestamp());
    } else {
      time = new SimpleDateFormat("MM月dd日 HH:mm").format(message.getTimestamp());
    }

    headImage.setImageDrawable(null);
    String name = null;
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

    timeView.setText(time);
    nameView.setText(name);
    contentView.setText(((AVIMTextMessage) message).getText());

    if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == message.getMessageStatus()) {
      errorView.setVisibility(View.VISIBLE);
      loadingBar.setVisibility(View.GONE);
      statusView.setVisibility(View.VISIBLE);
    } else if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending == message.getMessageStatus()) {
      errorView.setVisibility(View.GONE);
      loadingBar.setVisibility(View.VISIBLE);
      statusView.setVisibility(View.VISIBLE);
    } else {
      statusView.setVisibility(View.INVISIBLE);
    }
  }

  public void showTimeView(boolean isShow) {
    timeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  @Override
  public View getHeadImage() {
    return headImage;
  }
}
