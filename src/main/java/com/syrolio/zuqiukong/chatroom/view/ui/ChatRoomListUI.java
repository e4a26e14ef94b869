/*
 * Builds the chat room list screen on a given activity: it sets the layout and attaches a vertical
 * list. When the layout has a toolbar, it becomes the action bar with a back arrow, a fixed title
 * and a background taken from the team's color. A caller supplies the adapter through
 * setRecyclerViewAdapter, and can use getItemView and ItemViewHolder to create rows whose single
 * text view carries text, a tag and a click listener.
 */
package com.syrolio.zuqiukong.chatroom.view.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;
import com.syrolio.zuqiukong.common.utils.ColorUtil;

public class ChatRoomListUI implements NewBaseUiInterface {


    private RecyclerView mRecyclerView;

    public ChatRoomListUI(BaseActivity baseActivity, String teamid) {
        // The layout must be set before any findViewById call, because both lookups below search
        // this content view.
        baseActivity.setContentView(R.layout.m_chat_room_list_activity);
        mRecyclerView  = (RecyclerView)baseActivity.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(baseActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        Toolbar mToolbar = (Toolbar) baseActivity.findViewById(R.id.toolbar);
        // The toolbar is optional; without it the action bar is left unchanged.
        if (mToolbar != null) {
            baseActivity.setSupportActionBar(mToolbar);
            ActionBar actionbar = baseActivity.getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("聊天室");
            mToolbar.setBackgroundResource(ColorUtil.getHomeTeamColor(teamid).deep);
        }
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void beforeLoading(){

    }

    @Override
    public void afterLoading(){

    }

    public View getItemView(ViewGroup parent) {
        // attachToRoot is false because the list adds the row to its parent itself; the parent is
        // still passed so the row's layout params are resolved against it.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.m_chatroom_list_item, parent, false);
    }

    @Override
    public void errorMessage(int errorCode, String errmsg) {

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        public ItemViewHolder(View view) {
            super(view);
            tv = (TextView)view.findViewById(R.id.id_num);
        }

        public void setText(String stringExtra) {
            tv.setText(stringExtra);
        }

        public void setViewTag(String vewTag) {
            tv.setTag(vewTag);
        }

        public void setOnclick(View.OnClickListener onclickListener) {
            tv.setOnClickListener(onclickListener);
        }

    }
}
