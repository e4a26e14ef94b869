/*
 * Wraps the LeanCloud IM client in two ways. A lazily created singleton keeps one client and its
 * id, set by open() and read by getClient()/getClientId(). Static helpers run a self-contained
 * asynchronous chain: open the default client, find the conversation for a team, join it, fetch
 * its latest message, report through QueryLastMessageCallback, then quit and close. Each step runs
 * in the previous step's callback, so the order is enforced by nesting. Every path after a client
 * is obtained ends with that client being closed.
 */
package com.syrolio.zuqiukong.chatroom;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.List;
import java.util.Map;

public class AVImClientManager {
    public static final String LOG_TAG = "AVImClientManager";

    /**
     * Client id used by queryChatroomLast; it is independent of the id stored by open().
     */
    public static final String DEFAULT_CLIENT_ID = "default";

    /**
     * Created on first getInstance() call and kept for the process.
     */
    private static AVImClientManager imClientManager;
    private AVIMClient avimClient;
    private String clientId;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized AVImClientManager getInstance() {
        if (imClientManager == null) {
            imClientManager = new AVImClientManager();
        }
        return imClientManager;
    }

    private AVImClientManager() {}



    public void open(String clientId, AVIMClientCallback callback) {
        // The id is stored before the connection attempt, so getClientId() succeeds even if open
        // later fails; the outcome reaches only the callback.
        this.clientId = clientId;
        avimClient = AVIMClient.getInstance(clientId, "Mobile");
        avimClient.open(callback);
    }

    /**
     * Null until open() has been called.
     */
    public AVIMClient getClient() {
        return avimClient;
    }

    /**
     * Throws if open() was never called or was called with an empty id.
     */
    public String getClientId() {
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalStateException("Please call AVImClientManager.open first");
        }
        return clientId;
    }

    /**
     * 获得球队聊天室中最后一条消息
     */
    public static void queryChatroomLast(final String teamid, final QueryLastMessageCallback callback) {
        // Opens a separate client under DEFAULT_CLIENT_ID rather than using the singleton's
        // client, so the lookup does not depend on open().
        LogUtil.d("query", "开始连接聊天室");

        final AVIMClient client = AVIMClient.getInstance(AVImClientManager.DEFAULT_CLIENT_ID);
        client.open(new AVIMClientCallback() {
            @Override
            public void done(final AVIMClient avimClient, AVIMException e) {

                // An error is tolerated when a client object is still returned; the code treats
                // that as an already-open connection and continues. Only an error with no client
                // reports failure.
                if (e == null) {
                    queryConversation(avimClient, teamid, callback);

                } else if (null != avimClient) {
                    LogUtil.d("query", "连接已经存在");
                    queryConversation(avimClient, teamid, callback);

                } else {
                    LogUtil.d("query", "连接失败" + e.getMessage());
                    // No client exists here, so there is nothing to close.
                    callback.error(e);
                }
            }
        });
    }

    /**
     * 获得聊天室的引用
     */
    public static void queryConversation(final AVIMClient avimClient, final String teamid, final QueryLastMessageCallback callback) {

        // Called with an open client, and takes over that client: every branch below closes it or
        // hands it to quitConversation.
        LogUtil.d("query", "连接成功");


        AVIMConversationQuery conversationQuery = avimClient.getQuery();
        // Matches on the custom attribute team_id; with a limit of 1, only the first match is used
        // even if several rooms share the id.
        conversationQuery.whereEqualTo("attr.team_id", teamid);
        conversationQuery.setLimit(1);
        conversationQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(final List<AVIMConversation> list, AVIMException e) {

                if (e == null) {
                    // No room for this team: report it and close the client without joining.
                    if (ValidateUtil.isEmpty(list)) {
                        callback.notHasConversation();
                        closeClient(avimClient);

                    } else {
                        // The room must be joined before its history is queried, so the message
                        // query runs inside the join callback.
                        final AVIMConversation conversation = list.get(0);

                        // 连接成功后,入会
                        conversation.join(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {

                                // On join failure there is nothing to quit, so only the client is
                                // closed.
                                if (null != e) {
                                    LogUtil.d(LOG_TAG, "join");
                                    callback.error(e);
                                    closeClient(avimClient);

                                } else {

                                    // 获得聊天室最后一条消息
                                    conversation.queryMessages(1, new AVIMMessagesQueryCallback() {
                                        @Override
                                        public void done(List<AVIMMessage> list, AVIMException e) {

                                            // queryMessages(1, ...) asks for just the most recent
                                            // message.
                                            if (e == null) {
                                                if (ValidateUtil.isEmpty(list)) {
                                                    callback.notHasMessage(conversation.getConversationId());

                                                } else {
                                                    AVIMMessage message = list.get(0);

                                                    // Sender name and avatar URL come from custom
                                                    // message attributes; a missing key yields null,
                                                    // which is passed on unchanged.
                                                    if (message instanceof AVIMTextMessage) {
                                                        Map<String, Object> attrs = ((AVIMTextMessage) message).getAttrs();
                                                        String headImage = (String) attrs.get("headImage_leanImgUrl");
                                                        String name = (String) attrs.get("displayName");
                                                        String content = ((AVIMTextMessage) message).getText();
                                                        callback.hasMessage(conversation.getConversationId(), name, headImage, content);

                                                    } else if (message instanceof AVIMImageMessage) {
                                                        // Image messages have no text, so the fixed
                                                        // placeholder string is reported as the content.
                                                        Map<String, Object> attrs = ((AVIMImageMessage) message).getAttrs();
                                                        String headImage = (String) attrs.get("headImage_leanImgUrl");
                                                        String name = (String) attrs.get("displayName");
                                                        String content = "[图片]";
                                                        callback.hasMessage(conversation.getConversationId(), name, headImage, content);

                                                    } else {
                                                        // Any other message type is reported as if the room
                                                        // had no messages.
                                                        callback.notHasMessage(conversation.getConversationId());
                                                    }
                                                }

                                            } else {
                                                // A history query failure is reported as
                                                // notHasMessage rather than error, so the caller
                                                // still receives the conversation id.
                                                LogUtil.d(LOG_TAG, "queryMessages");
                                                callback.notHasMessage(conversation.getConversationId());
                                            }

                                            // Runs for every outcome of the message query; the
                                            // client is closed inside quitConversation's callback.
                                            quitConversation(conversation, avimClient);
                                        }
                                    });
                                }

                            }
                        });
                    }
                } else {
                    // The client is closed before the error is reported.
                    closeClient(avimClient);
                    LogUtil.d(LOG_TAG, " conversationQuery.findInBackground(");
                    callback.error(e);
                }

            }
        });
    }

    /**
     * 退出会话
     */
    public static void quitConversation(AVIMConversation conversation, final AVIMClient client) {
        // With a null conversation nothing happens, and the client is not closed either.
        if (conversation != null) {
            conversation.quit(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        LogUtil.d(LOG_TAG, "退出会话成功");
                    } else {
                        LogUtil.d(LOG_TAG, "退出会话失败");
                    }
                    // The client is closed whether or not quitting succeeded.
                    closeClient(client);
                }
            });
        }
    }

    /**
     * 断开client的连接
     */
    public static void closeClient(AVIMClient client) {
        // A null client is ignored, and a close failure is only logged.
        if (client != null) {
            final AVIMClient clientCopy = client;
            clientCopy.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e == null) {
                        LogUtil.d(LOG_TAG, "连接断开成功");
                    } else {
                        LogUtil.d(LOG_TAG, "连接断开失败" + e.getMessage());
                    }

                }
            });
        }
    }

    /**
     * Each queryChatroomLast call ends in exactly one of these four methods.
     */
    public interface QueryLastMessageCallback {

        /**
         * name and headImage may be null when the message lacks those attributes.
         */
        void hasMessage(final String conversationId, String name, String headImage, String content);

        /**
         * The conversation id is passed even when no usable message was found, for example after a
         * history query error.
         */
        void notHasMessage(final String conversationId);

        void notHasConversation();  // 该球队没有聊天室

        void error(AVIMException exception);

    }
}
