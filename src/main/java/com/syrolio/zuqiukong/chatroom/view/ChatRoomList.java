/*
 * Shows the chat rooms that belong to one team and opens a room when its row is tapped. The team
 * id and name arrive as intent extras, usually through newActivity. onCreate builds the UI and
 * then doWork runs three callbacks in a chain: it opens the IM client for the logged-in user,
 * queries conversations whose attribute matches the team id, and creates a room when none is
 * found. Each successful path fills a fresh ChatRoomAdapter with conversation ids and hands it to
 * the UI. The adapter passes each tapped id, along with the team id and name, to ChatRoomActivity.
 */
package com.syrolio.zuqiukong.chatroom.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.chatroom.AVImClientManager;
import com.syrolio.zuqiukong.chatroom.view.ui.ChatRoomListUI;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomList extends BaseActivity {
    private ChatRoomListUI mUI;

    /**
     * KEY_TEAM_ID and KEY_TEAM_NAME are the extra names that newActivity writes and onCreate reads
     * back; QUERY_KEY_TEAM_ID is the conversation attribute name, used both when creating a room
     * and when querying for one.
     */
    public static final String KEY_TEAM_ID = "KEY_TEAM_ID";
    public static final String QUERY_KEY_TEAM_ID = "team_id";
    public static final String KEY_TEAM_NAME = "KEY_TEAM_NAME";
    private String mKeyTeamId;
    private String mKeyTeamName;

    /**
     * If either value is empty by ValidateUtil, a short toast is shown and the activity is not
     * started, so launches made through this method always carry both extras.
     */
    public static void newActivity(Context context, String teamId, String teamName) {
        if (ValidateUtil.isEmpty(teamId) || ValidateUtil.isEmpty(teamName)) {
            ToastUtil.showShort(context, "球队数据不正常");
        } else {
            Intent intent = new Intent(context, ChatRoomList.class);
            intent.putExtra(KEY_TEAM_ID, teamId);
            intent.putExtra(KEY_TEAM_NAME, teamName);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKeyTeamId = getIntent().getStringExtra(KEY_TEAM_ID);
        mKeyTeamName = getIntent().getStringExtra(KEY_TEAM_NAME);
        LogUtil.d("mKeyTeamId", mKeyTeamId);
        // The UI is built before doWork so that mUI already exists when the asynchronous callbacks
        // pass it an adapter.
        mUI = new ChatRoomListUI(this, mKeyTeamId);
        doWork();
    }

    /**
     * Without a logged-in user, only a toast is shown and no connection is attempted.
     */
    private void doWork() {
        final AVUser user = AVUser.getCurrentUser();
        if (user == null) {
            ToastUtil.showShort(this, "还没登录");
        } else {
            // The attribute map stores the team id under "team_id" and is captured for the create
            // step; it is what the later "attr.team_id" query matches, so a room created here is
            // found on the next visit.
            final Map<String, Object> attributes = new HashMap<>();
            attributes.put(QUERY_KEY_TEAM_ID, mKeyTeamId);
            /**
             *创建AVIMClient 并连接
             */
            AVImClientManager.getInstance().open(user.getObjectId(), new AVIMClientCallback() {
                @Override
                public void done(final AVIMClient avimClient, AVIMException e) {
                    if (e == null) {
                        LogUtil.d("AVIMClient", "连接成功");
			        /*
					 *	通过id 去查找对应的该球队的聊天室列表
					 */
                        AVIMConversationQuery query = avimClient.getQuery();
                        // Conversation attributes are matched under the "attr." prefix, so the
                        // condition becomes attr.team_id equals mKeyTeamId, the same value that
                        // the creation step stores.
                        query.whereEqualTo("attr." + QUERY_KEY_TEAM_ID, mKeyTeamId);
                        query.findInBackground(new AVIMConversationQueryCallback() {
                            @Override
                            public void done(List<AVIMConversation> list, AVIMException e) {
                                if (e == null) {
                                    // A null list and an empty list are handled alike: the team
                                    // has no room yet, so one is created.
                                    if (list == null || list.isEmpty()) {
			                        /*
								 *	如果为空，创建该球队的聊天室
								 */
                                        avimClient.createConversation(Arrays.asList(user.getObjectId()), mKeyTeamId, attributes, new AVIMConversationCreatedCallback() {
                                            @Override
                                            public void done(AVIMConversation avimConversation, AVIMException e) {
                                                if (e == null) {
                                                    LogUtil.d("AVIMClient", "创建聊天室成功");
                                                    // The single new conversation id is wrapped in a
                                                    // list and added before the adapter is handed to the
                                                    // UI, so the first layout already shows it.
                                                    ChatRoomAdapter adapter=new ChatRoomAdapter(mUI,mKeyTeamId,mKeyTeamName);
                                                    adapter.addData(Arrays.asList(avimConversation.getConversationId()));
                                                    LogUtil.d("AVIMClient", "创建聊天室成功");
                                                    mUI.setRecyclerViewAdapter(adapter);
                                                } else {
                                                    LogUtil.d("AVIMClient", "创建聊天室失败:" + e.getMessage());
                                                    ToastUtil.showShort(ChatRoomList.this, "创建聊天室失败");
                                                }
                                            }
                                        });

                                    } else {
			                            /*
                                          *	如果有聊天室，获取该球队的聊天室列表
			                              */

                                        LogUtil.d("AVIMClient", "当前会话数=" + list.size());
                                        // One row is added per conversation found, in the order
                                        // the query returned them; each result path builds a new
                                        // adapter instead of reusing an old one.
                                        ChatRoomAdapter adapter=new ChatRoomAdapter(mUI,mKeyTeamId,mKeyTeamName);
                                        for (AVIMConversation conversation:list){
                                            adapter.addData(conversation.getConversationId());
                                        }
                                        mUI.setRecyclerViewAdapter(adapter);
                                    }
                                } else {
                                    // On query failure the error is only logged and toasted; the
                                    // list gets no adapter and no retry is made.
                                    LogUtil.d("AVIMClient", "查询聊天室失败:" + e.getMessage());
                                    ToastUtil.showShort(ChatRoomList.this, "查询聊天室失败");
                                }
                            }
                        });
                    } else {
                        LogUtil.d("AVIMClient", "连接失败:" + e.getMessage());
                        ToastUtil.showShort(ChatRoomList.this, "连接失败");
                    }
                }
            });

        }


    }







    /*
	 *	聊天室列表的Adapter
	 */
    public static class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomListUI.ItemViewHolder> implements View.OnClickListener {
        private List<String> mData;
        private ChatRoomListUI mUI;
        private String mTeamId;
        private String mTeamName;
        public ChatRoomAdapter(ChatRoomListUI ui,String teamId,String teamName){
            super();
            mUI=ui;
            // The capacity of 15 is only an initial size hint; the list grows past it.
            mData=new ArrayList<>(15);
            mTeamId=teamId;
            mTeamName=teamName;
        }
        /**
         * Neither addData overload notifies the RecyclerView, so callers add all ids before
         * passing the adapter to mUI.setRecyclerViewAdapter.
         */
        public void addData(List<String> list){
            this.mData.addAll(list);
        }
        public void addData(String cid){
            this.mData.add(cid);
        }

        @Override
        public ChatRoomListUI.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChatRoomListUI.ItemViewHolder(mUI.getItemView(parent));
        }

        @Override
        public void onBindViewHolder(ChatRoomListUI.ItemViewHolder holder, int position) {
            holder.setText("聊天室id:" + mData.get(position));
            // The conversation id is stored as the view tag so onClick can read it back without a
            // position lookup.
            holder.setViewTag(mData.get(position));
            holder.setOnclick(this);
        }

        @Override
        public void onClick(View v) {
            String cid=(String) v.getTag();
            ChatRoomActivity.newAcitvity(v.getContext(),cid,mTeamId,mTeamName);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }


}
