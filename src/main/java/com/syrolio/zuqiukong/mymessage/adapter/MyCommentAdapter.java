package com.syrolio.zuqiukong.mymessage.adapter;

import android.content.Context;

/**
 * 我的评论: 行的内容和点击跳转与回复我的相同, from_user是自己
 */
public class MyCommentAdapter extends ReviewCommentAdapter {

    public MyCommentAdapter(Context context) {
        super(context);
    }
}
