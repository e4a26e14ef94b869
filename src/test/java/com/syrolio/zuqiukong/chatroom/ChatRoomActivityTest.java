/*
 * Tests the team chat features under Robolectric, using the AVOS cloud user and IM classes. fan()
 * signs up a user, otherFansRoom() has a separate client create a team's conversation, say() posts
 * a text into it, and feed() opens the team home screen for a team id and name. One test goes from
 * the feed to the room list and into a room. Another chats in a room: history, sending text and a
 * picture, a failed send and resend, an incoming message and the member list. Others check the
 * feed's preview of the latest message, with a masked phone-number sender, and the refusals when
 * logged out or sending empty text.
 */
package com.syrolio.zuqiukong.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.chatroom.view.ChatRoomActivity;
import com.syrolio.zuqiukong.chatroom.view.ChatRoomList;
import com.syrolio.zuqiukong.chatroom.view.OnlinePersonListActivity;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.newhometeam.view.PicViewPagerDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest extends AppTestSupport {

    /**
     * Runs before each test: logs out any user left from an earlier test and saves one followed
     * team.
     */
    @Before
    public void loggedOut() {
        AVUser.logOut();
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("663", "曼联", "club");
    }

    /**
     * Builds a user with the phone number as username, a fixed password, a nickName and the
     * mobilePhone_Verified flag, then starts sign-up. The returned user gives chatInTheRoom its
     * objectId for the IM client.
     */
    private static AVUser fan(String phone, String nickName) {
        AVUser user = new AVUser();
        user.setUsername(phone);
        user.setPassword("secret1");
        user.put("nickName", nickName);
        user.put("mobilePhone_Verified", true);
        // No callback is passed, so nothing here waits for the sign-up or checks its result.
        user.signUpInBackground(null);
        return user;
    }

    /**
     * Opens an IM client for clientId and creates a conversation whose only member is that client,
     * named by the team id and carrying a team_id attribute. The conversation is returned after
     * advance(0) lets the creation callback run; it is null if the callback has not run by then.
     */
    private static AVIMConversation otherFansRoom(String clientId, String teamId) {
        AVIMClient client = AVIMClient.getInstance(clientId);
        client.open(null);
        // A one-element array, because the anonymous callback can only write through an
        // effectively final local.
        AVIMConversation[] room = new AVIMConversation[1];
        client.createConversation(Arrays.asList(clientId), teamId, Collections.singletonMap("team_id", (Object) teamId),
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        room[0] = conversation;
                    }
                });
        advance(0);
        return room[0];
    }

    /**
     * Sends a text whose displayName attribute carries the sender's name, then advance(0) so
     * delivery runs before the caller checks anything.
     */
    private static void say(AVIMConversation room, String from, String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        message.setAttrs(Collections.singletonMap("displayName", (Object) from));
        room.sendMessage(message, null);
        advance(0);
    }

    /**
     * The team id and name extras pick whose feed the home-team screen shows.
     */
    private static NewHomeTeamMainActivity feed(String teamId, String teamName) throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), NewHomeTeamMainActivity.class)
                .putExtra(NewHomeTeamMainActivity.EXTRA_KEY_TEAMID, teamId).putExtra(NewHomeTeamMainActivity.EXTRA_KEY_TEAMNAME, teamName));
    }

    /**
     * Returns null when the view is missing, so the waits that call equals on a constant stay
     * false instead of throwing.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /**
     * RecyclerView creates child views only during layout, so it is measured and laid out in a
     * 1000 by 4000 box before getChildAt is used. measure(0, 0) passes unspecified specs.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** From the team feed a fan opens the team's room list, created when there is none, and a row opens the room. */
    @Test
    public void feedOpensTheRoomListAndARoom() throws Exception {
        fan("13830000001", "阿甲");
        NewHomeTeamMainActivity feed = feed("886", "皇家马德里");
        // No test creates a room for team 886, so its preview line shows a fixed notice before the
        // room entry is tapped.
        waitFor(() -> "该球队聊天室暂未开放".equals(text(feed, R.id.m_fairground_user_content)));
        feed.findViewById(R.id.rl_chat_room).performClick();
        ChatRoomList list = launch(shadowOf(feed).getNextStartedActivity());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null);
        // The row is read after layout. Its id_num text must be the room-id label followed by the
        // conversation id that the tap passes in the started intent.
        TextView row = (TextView) laidOut(rows).getChildAt(0).findViewById(R.id.id_num);
        assertEquals(1, rows.getAdapter().getItemCount());
        row.performClick();
        Intent room = shadowOf(list).getNextStartedActivity();
        assertEquals("聊天室id:" + room.getStringExtra(ChatRoomActivity.KEY_CONVERSATION_ID), row.getText().toString());
        // The room's title is the team name passed in by the feed, followed by a fixed suffix.
        assertEquals("皇家马德里聊天室", ((ChatRoomActivity) launch(room)).getSupportActionBar().getTitle());
    }

    /** The room shows earlier messages, sends text and a picture, resends a failed message, receives, lists members. */
    @Test
    public void chatInTheRoom() throws Exception {
        AVUser me = fan("13830000002", "阿乙");
        // Another client creates team 2016's room and posts one message with a phone-number
        // sender, so the room opens with one earlier message.
        AVIMConversation theirs = otherFansRoom("fan-2016", "2016");
        say(theirs, "13900001111", "早上好");
        // newAcitvity starts the room for that conversation id, team id and name, and the start is
        // read back from the queue.
        ChatRoomActivity.newAcitvity(RuntimeEnvironment.getApplication(), theirs.getConversationId(), "2016", "巴塞罗那");
        ChatRoomActivity room = launch(nextStartedActivity());
        RecyclerView messages = (RecyclerView) room.findViewById(R.id.chatroom_recyclerview);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // The sender's phone number is shown masked: 13900001111 keeps its first seven digits and
        // the last four become asterisks.
        assertEquals("1390000****", ((TextView) laidOut(messages).getChildAt(0).findViewById(R.id.chat_left_text_tv_name)).getText().toString());

        ((EditText) room.findViewById(R.id.input_bottom_bar_et_content)).setText("大家好");
        room.findViewById(R.id.input_bottom_bar_btn_send).performClick();
        advance(0);
        List<AVIMMessage>[] history = new List[1];
        // Reads the other side's history to prove the send reached the server. Index 1 must be
        // this user's message after the earlier one, with the signed-up nickName as its
        // displayName.
        theirs.queryMessages(10, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                history[0] = list;
            }
        });
        advance(0);
        assertEquals("大家好", ((AVIMTextMessage) history[0].get(1)).getText());
        assertEquals("阿乙", ((AVIMTextMessage) history[0].get(1)).getAttrs().get("displayName"));

        say(theirs, "13900001111", "欢迎");
        // The incoming message appears in the open room directly: 1 earlier + 1 sent + 1 received
        // = 3 items.
        assertEquals(3, messages.getAdapter().getItemCount());

        File picture = new File(room.getCacheDir(), "pick.jpg");
        // An empty file is enough, since its Uri is handed back to the room through receiveResult
        // as if the picker had answered RESULT_OK.
        new FileOutputStream(picture).close();
        room.findViewById(R.id.input_bottom_bar_et_upload_image).performClick();
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        advance(0);
        // The picture is item 3, after the three text items, and tapping it must open the picture
        // viewer.
        laidOut(messages).getChildAt(3).findViewById(R.id.chat_right_iamge).performClick();
        assertEquals(PicViewPagerDetailActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        // Closing this user's IM client makes the next send fail, so item 4 must show its error
        // marker.
        AVIMClient.getInstance(me.getObjectId()).close(null);
        ((EditText) room.findViewById(R.id.input_bottom_bar_et_content)).setText("断线了");
        room.findViewById(R.id.input_bottom_bar_btn_send).performClick();
        advance(0);
        View failed = laidOut(messages).getChildAt(4);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.chat_right_text_tv_error).getVisibility());
        // The client is reopened before the error marker is tapped; that tap resends, after which
        // item 4's status layout must be INVISIBLE.
        AVIMClient.getInstance(me.getObjectId()).open(null);
        failed.findViewById(R.id.chat_right_text_tv_error).performClick();
        advance(0);
        assertEquals(View.INVISIBLE, laidOut(messages).getChildAt(4).findViewById(R.id.chat_right_text_layout_status).getVisibility());

        shadowOf(room).clickMenuItem(R.id.menu_chatroom_members);
        OnlinePersonListActivity members = launch(shadowOf(room).getNextStartedActivity());
        ListView people = (ListView) members.findViewById(R.id.listview);
        // Footer rows are subtracted, so exactly one member row must be listed.
        waitFor(() -> people.getAdapter().getCount() - people.getFooterViewsCount() == 1);
    }

    /** The team feed previews the room's latest message, masking a phone-number name, and opens the room. */
    @Test
    public void feedPreviewsTheLastMessage() throws Exception {
        fan("13830000003", "阿丙");
        AVIMConversation theirs = otherFansRoom("fan-676", "676");
        // Two messages are posted. The preview must show the later one, whose sender is a phone
        // number, so the name appears masked with a trailing colon.
        say(theirs, "阿丁", "上半场");
        say(theirs, "13900002222", "进球了");
        NewHomeTeamMainActivity feed = feed("676", "曼城");
        waitFor(() -> "进球了".equals(text(feed, R.id.m_fairground_user_content)));
        assertEquals("1390000****:", text(feed, R.id.m_fairground_user_name));
        feed.findViewById(R.id.rl_chat_room).performClick();
        // The room entry must start a screen carrying the existing conversation id.
        assertEquals(theirs.getConversationId(), nextStartedActivity().getStringExtra(ChatRoomActivity.KEY_CONVERSATION_ID));
    }

    /** The room list and the room need a login, empty input is not sent, an empty member list ends loading. */
    @Test
    public void refusalsAndEmptyMembers() throws Exception {
        // No fan is signed up yet, so after loggedOut this part runs without a user.
        NewHomeTeamMainActivity feed = feed("662", "利物浦");
        waitFor(() -> "该球队聊天室暂未开放".equals(text(feed, R.id.m_fairground_user_content)));
        feed.findViewById(R.id.rl_chat_room).performClick();
        // Launching the room list while logged out must only show the login toast.
        launch(shadowOf(feed).getNextStartedActivity());
        assertEquals("还没登录", ShadowToast.getTextOfLatestToast());

        fan("13830000004", "阿戊");
        ChatRoomActivity.newAcitvity(RuntimeEnvironment.getApplication(), otherFansRoom("fan-662", "662").getConversationId(), "662", "利物浦");
        ChatRoomActivity room = launch(nextStartedActivity());
        // With the input left empty, send must show a toast rather than sending anything.
        room.findViewById(R.id.input_bottom_bar_btn_send).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());

        // An empty member id array is passed, so the member list has nobody to load.
        OnlinePersonListActivity.actionStart(room, new String[0], "662");
        OnlinePersonListActivity members = launch(shadowOf(room).getNextStartedActivity());
        ViewGroup empty = (ViewGroup) members.findViewById(R.id.error_layout);
        // Child 1 of error_layout is the empty-state view that must become shown, and child 0 must
        // be GONE by then.
        waitFor(() -> empty.getChildAt(1).isShown());
        assertEquals(View.GONE, empty.getChildAt(0).getVisibility());
    }
}
