/*
 * Lays out a chat's messages in one of four row styles: messages from the current IM client go on
 * the right, all others on the left, and image messages get image rows. A time header is shown on
 * the first row and on any row more than ten minutes after the one before it. Long-pressing a
 * left-side row posts a LeftChatItemLongClickEvent on the default EventBus. None of the list
 * mutators notify the RecyclerView; callers do that after changing data.
 */
package com.syrolio.zuqiukong.chatroom.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.chatroom.AVImClientManager;
import com.syrolio.zuqiukong.chatroom.event.LeftChatItemLongClickEvent;
import com.syrolio.zuqiukong.chatroom.view.viewholder.AVCommonViewHolder;
import com.syrolio.zuqiukong.chatroom.view.viewholder.LeftImageHolder;
import com.syrolio.zuqiukong.chatroom.view.viewholder.LeftTextHolder;
import com.syrolio.zuqiukong.chatroom.view.viewholder.RightImageHolder;
import com.syrolio.zuqiukong.chatroom.view.viewholder.RightTextHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements
        View.OnLongClickListener {
    /**
     * Kept in display order: addMessageList puts older batches at the front and addMessage appends
     * new ones. It is created in the constructor and never reassigned.
     */
    private List<AVIMMessage> messageList;
    public MultipleItemAdapter(){
        messageList=new ArrayList<>();
    }
    //分别是左边文本消息，右边文本消息，左边图片消息，右边图片消息
    private final int ITEM_LEFT_TEXT=0;
    private final int ITEM_RIGHT_TEXT=1;
    private final int ITEM_LEFT_IMAGE=2;
    private final int ITEM_RIGHT_IMAGE=3;
    /**
     * 10 × 60 × 1000 = 600,000, compared directly with the difference of message timestamps, so
     * those are taken to be milliseconds.
     */
    private final long TIME_INTERVAL=10*60*1000;//超过10分钟，则显示时间


    /**
     * The messages are copied into the adapter's own list rather than keeping the caller's list;
     * passing null leaves the list empty.
     */
    public void setMessageList(List<AVIMMessage> messageList) {
        this.messageList.clear();
        if (messageList!=null)
            this.messageList.addAll(messageList);
    }
    /**
     * 在前面添加一组消息
     */
    public void addMessageList(List<AVIMMessage> messageList){
        // The batch is inserted at index 0 with its own order kept, ahead of all existing
        // messages.
        this.messageList.addAll(0,messageList);
    }

    /**
     * 添加一条消息,可用于接收消息或者发送消息
     */
    public void addMessage(AVIMMessage message){
        this.messageList.add(message);
    }

    /**
     * 获取第一条消息
     */
    public AVIMMessage getFirstMessage(){
        if (messageList!=null&&messageList.size()>0){
            return messageList.get(0);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds the holder type matching the code from getItemViewType; each holder inflates
        // itself from the parent's context.
        if (viewType==ITEM_LEFT_TEXT) return new LeftTextHolder(parent.getContext(),parent);
        else if (viewType==ITEM_LEFT_IMAGE)return new LeftImageHolder(parent.getContext(),parent);
        else if (viewType==ITEM_RIGHT_TEXT) return new RightTextHolder(parent.getContext(),parent);
        else if (viewType==ITEM_RIGHT_IMAGE) return new RightImageHolder(parent.getContext(),parent);
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AVCommonViewHolder)holder).bindData(messageList.get(position));
        // Only left-side holders get the long-click listener; right-side rows only get their time
        // header set.
        if (holder instanceof LeftTextHolder){
            ((LeftTextHolder)holder).showTimeView(shouldShowTime(position));
            ((LeftTextHolder)holder).setOnLongClick(this);
        }
        else if (holder instanceof LeftImageHolder){
            ((LeftImageHolder)holder).showTimeView(shouldShowTime(position));
            ((LeftImageHolder)holder).setOnLongClick(this);
        }
        else if (holder instanceof RightTextHolder){
            ((RightTextHolder)holder).showTimeView(shouldShowTime(position));
        }
        else if (holder instanceof RightImageHolder)
            ((RightImageHolder)holder).showTimeView(shouldShowTime(position));
    }

    @Override
    public int getItemViewType(int position) {
        AVIMMessage message=messageList.get(position);
        String currclientId= AVImClientManager.getInstance().getClientId();
        // Sender equal to the current client id means the user's own message, drawn on the right.
        if (message.getFrom().equals(currclientId)){
           return message instanceof AVIMImageMessage?ITEM_RIGHT_IMAGE:ITEM_RIGHT_TEXT;
        }else
           return message instanceof AVIMImageMessage?ITEM_LEFT_IMAGE:ITEM_LEFT_TEXT;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * 与上一条消息间隔大于10分钟则显示时间
     */
    private boolean shouldShowTime(int position){

        // Example: previous at 1,000,000 and current at 1,700,000 differ by 700,000 > 600,000, so
        // time is shown; a gap of exactly 600,000 is not, because the test is strict.
        if (position==0) return true;
        long lastTime=messageList.get(position-1).getTimestamp();
        long currTime=messageList.get(position).getTimestamp();
        return currTime-lastTime>TIME_INTERVAL;
    }


    @Override
    public boolean onLongClick(View v) {
        // The name comes from the tag stored on the pressed view under
        // R.id.chatroom_headimage_nametag. Returning false reports the long press as not handled.
        String clientName=(String) v.getTag(R.id.chatroom_headimage_nametag);
        EventBus.getDefault().post(new LeftChatItemLongClickEvent(clientName));
        return false;
    }

}
