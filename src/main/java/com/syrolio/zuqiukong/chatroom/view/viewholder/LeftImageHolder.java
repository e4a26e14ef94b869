/*
 * Shows one received image message in the chat room: a time label, the sender's name, an avatar
 * and a 150x150 thumbnail that opens the full picture when tapped. bindData reads the message's
 * custom attributes for the display name and avatar. It falls back to the sender id for the name
 * and to a team-based icon for the avatar, and it masks names made of eleven digits.
 * setOnLongClick reads the name back from the label, so it belongs after bindData.
 */
package com.syrolio.zuqiukong.chatroom.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.view.PicViewPagerDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

public class LeftImageHolder extends AVCommonViewHolder {
  @Bind(R.id.chat_left_text_tv_time) protected TextView timeView;
  @Bind(R.id.chat_left_text_tv_name) protected TextView nameView;
  @Bind(R.id.chat_left_iamge_head) protected ImageView headImage;
  @Bind(R.id.chat_left_iamge) protected ImageView image;
  @Bind(R.id.gif_icon) protected ImageView gifIcon;

  public LeftImageHolder(Context context, ViewGroup root) {
    super(context, root, R.layout.m_chatroom_chat_left_image_view);
  }

  @Override
  public void bindData(Object data) {
    // The casts to AVIMImageMessage below assume every message passed here is an image message.
    final AVIMMessage message = (AVIMMessage) data;

    gifIcon.setVisibility(View.GONE);
    String time;

    // Messages from today show only the hour and minute after a today prefix; older ones show
    // month, day, hour and minute.
    if (DateUtil.beToday(message.getTimestamp())){
      SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
      time = dateFormat.format(message.getTimestamp());
      time = "今日 "+time;
    }else{
      SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
      time = dateFormat.format(message.getTimestamp());
    }

    String name = null;

    // Both images are cleared first so a picture from an earlier binding doesn't stay on screen
    // while the new one loads, or when no avatar load happens because attrs is null.
    headImage.setImageDrawable(null);
    image.setImageDrawable(null);
    String url = ((AVIMImageMessage)message).getAVFile().getThumbnailUrl(true, 150, 150);

    ImageLoaderFactory.glideWith(getContext(), url, image);
    Map<String, Object> attrs = ((AVIMImageMessage)message).getAttrs();
    if(attrs != null){
      name = (String) attrs.get("displayName");
      String head_image_url = (String)attrs.get("headImage_leanImgUrl");

      if(ValidateUtil.isNotEmpty(head_image_url)){
        ImageLoaderFactory.glideWith(getContext(), head_image_url, headImage, R.mipmap.user_avater_normal_bg);
      }else{
        String teamId = (String)attrs.get("MyTeamId");
        ImageLoaderFactory.glideWith(getContext(), Constants.mapUserIcon(teamId), headImage, R.mipmap.user_avater_normal_bg);
      }
    }

    // Any occurrence of this substring anywhere in the thumbnail URL counts, not just a file
    // extension.
    if(-1 != url.indexOf("gif")){
      gifIcon.setVisibility(View.VISIBLE);
    }
    LogUtil.d("loadUrl="+url);
    LogUtil.d("loadUrl="+((AVIMImageMessage)message).getAVFile().getUrl());
    image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtil.d(((AVIMImageMessage)message).getAVFile().getUrl());
        Intent intent = new Intent(getContext(), PicViewPagerDetailActivity.class);
        // The viewer receives a one-element list holding the full-size file URL, not the
        // thumbnail, together with a count of 1.
        ArrayList<String> strUrls = new ArrayList<>(10);
        strUrls.add(((AVIMImageMessage)message).getAVFile().getUrl());
        intent.putStringArrayListExtra("imageUrl", strUrls);
        intent.putExtra("imageNum", 1);
        getContext().startActivity(intent);
      }
    });

    if(ValidateUtil.isEmpty(name)){
      name = message.getFrom();
    }

    timeView.setText(time);
    // Mask names that are 11-digit numbers (phone numbers)
    try{
      // For example 13812345678 becomes 1381234****; a name that isn't a number makes parseLong
      // throw, and the empty catch leaves the name unchanged.
      if(11== name.length()){
        Long.parseLong(name);
        name = name.substring(0,7) + "****";
      }
    }catch(Exception e){}

    nameView.setText(name);
  }

  public void setOnLongClick(View.OnLongClickListener longClickListener){
    // The tag stores whatever name the label currently shows, including the masked form, so this
    // must run after bindData.
    String name = nameView.getText().toString();
    headImage.setTag(R.id.chatroom_headimage_nametag, name);

    headImage.setOnLongClickListener(longClickListener);
  }

  public void showTimeView(boolean isShow) {
    timeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  @Override
  public View getHeadImage(){
    return headImage;
  }
}
