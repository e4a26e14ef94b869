/*
 * Renders one outgoing image message in the chat list. bindData formats the timestamp and loads
 * the picture, from a local file when it still exists and otherwise from the remote URL. It loads
 * the avatar from a URL attribute or from a team icon, and it shows the status area according to
 * the send state. The message kept by the last bindData call is what a tap on the error icon posts
 * as a resend event, and what a tap on the image of a sent message opens in the picture pager.
 */
package com.syrolio.zuqiukong.chatroom.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.chatroom.event.ImTypeMessageResendEvent;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.view.PicViewPagerDetailActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

public class RightImageHolder extends AVCommonViewHolder{
  @Bind(R.id.chat_right_text_tv_time)
  protected TextView timeView;
  @Bind(R.id.chat_right_text_tv_name)
  protected TextView nameView;
  @Bind(R.id.chat_right_text_layout_status)
  protected FrameLayout statusView;
  @Bind(R.id.chat_right_text_progressbar)
  protected ProgressBar loadingBar;
  @Bind(R.id.chat_right_text_tv_error)
  protected ImageView errorView;
  @Bind(R.id.chat_right_iamge_head)
  protected ImageView headImage;
  @Bind(R.id.chat_right_iamge)
  protected ImageView image;

  //当前holder所持有的，用于重发
  private AVIMMessage message;

  public RightImageHolder(Context context, ViewGroup root) {
    super(context, root, R.layout.m_chatroom_chat_right_image_view);
  }

  @OnClick(R.id.chat_right_text_tv_error)
  public void onErrorClick(View view){
    //resend
    ImTypeMessageResendEvent event=new ImTypeMessageResendEvent();
    event.message = message;
    EventBus.getDefault().post(event);
  }

  @Override
  public void bindData(Object o) {
    // The object must be an AVIMMessage, and it is later cast to AVIMImageMessage, so only image
    // messages can be bound here.
    message=(AVIMMessage)o;
    String time = "";
    //今天的消息显示"今日 HH:mm"，其余显示"MM月dd日 HH:mm"
    if(DateUtil.beToday(message.getTimestamp())){
      SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
      time=dateFormat.format(message.getTimestamp());
      time="今日 "+time;
    }else {
      SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
      time=dateFormat.format(message.getTimestamp());
    }

    // A recycled holder may still show the previous message's pictures and click handler. These
    // are reset first, and the click handler is re-added only for messages that were sent
    // successfully.
    headImage.setImageDrawable(null);
    image.setImageDrawable(null);
    image.setVisibility(View.VISIBLE);
    image.setOnClickListener(null);

    String localPath = (String) ((AVIMImageMessage) message).getAttrs().get("imagePath");
    if(ValidateUtil.isEmpty(localPath) || !new File(localPath).exists()){
      //本地文件不存在时取远程图片地址
      String url = ((AVIMImageMessage) message).getAVFile().getUrl();
      ImageLoaderFactory.glideWith(getContext(), url, image, R.mipmap.user_avater_normal_bg);
    }else {
      // Returning true from onResourceReady tells Glide the resource was handled, so the bitmap is
      // set directly. This assumes Glide delivers a GlideBitmapDrawable. Returning false from
      // onException leaves failure handling to Glide.
      ImageLoaderFactory.glideWithLocalPath(getContext(), localPath, image, new RequestListener() {
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
          return false;
        }

        @Override
        public boolean onResourceReady(final Object resource, final Object model, final Target target, final boolean isFromMemoryCache, final boolean isFirstResource) {
          image.setImageBitmap(((GlideBitmapDrawable) resource).getBitmap());
          return true;
        }
      });
    }

    Map<String, Object> attrs = ((AVIMImageMessage) message).getAttrs();
    String head_image_url = (String) attrs.get("headImage_leanImgUrl");
    // The explicit avatar URL wins. Without it, the avatar comes from the icon mapped from
    // MyTeamId, with a default placeholder.
    if(ValidateUtil.isNotEmpty(head_image_url)){
      ImageLoaderFactory.glideWith(getContext(), head_image_url, headImage);
    }else {
      String teamId = (String) attrs.get("MyTeamId");
      ImageLoaderFactory.glideWith(getContext(), Constants.mapUserIcon(teamId), headImage, R.mipmap.user_avater_normal_bg);
    }
    String name = (String) attrs.get("displayName");

    //bind data
    timeView.setText(time);
    nameView.setText(name);

    // When the send failed, the tappable error icon is shown in place of the spinner. While
    // sending, only the spinner is shown.
    if(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed==message.getMessageStatus()){
      errorView.setVisibility(View.VISIBLE);
      loadingBar.setVisibility(View.GONE);
      statusView.setVisibility(View.VISIBLE);
    }else if(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending==message.getMessageStatus()){
      errorView.setVisibility(View.GONE);
      loadingBar.setVisibility(View.VISIBLE);
      statusView.setVisibility(View.VISIBLE);
    }else{
      if (message instanceof AVIMImageMessage){
        image.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(getContext(), PicViewPagerDetailActivity.class);
            // The pager receives a list holding the single remote URL, with imageNum 1.
            ArrayList<String> strUrls = new ArrayList<>(10);
            strUrls.add(((AVIMImageMessage) message).getAVFile().getUrl());
            intent.putStringArrayListExtra("imageUrl", strUrls);
            intent.putExtra("imageNum", 1);
            getContext().startActivity(intent);
          }
        });
      }
      // INVISIBLE hides the status area but keeps its space, so the bubble does not shift when the
      // send state changes.
      statusView.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public View getHeadImage() {
    // This exposes the avatar view through the base holder's accessor, so other code can reach it
    // without knowing this layout.
    return headImage;
  }

  public void showTimeView(boolean isShow){
    // GONE removes the timestamp's space entirely rather than just hiding it.
    timeView.setVisibility(isShow?View.VISIBLE:View.GONE);
  }
}
