package com.syrolio.zuqiukong.chatroom.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 聊天消息的ViewHolder基类: 加载布局并绑定控件
 */
public abstract class AVCommonViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    public AVCommonViewHolder(Context context, ViewGroup root, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    public Context getContext() {
        return mContext;
    }

    public abstract void bindData(Object o);

    /**
     * 发送者头像
     */
    public View getHeadImage() {
        return null;
    }
}
