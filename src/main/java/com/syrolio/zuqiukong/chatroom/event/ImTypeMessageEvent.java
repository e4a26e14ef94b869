package com.syrolio.zuqiukong.chatroom.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * 更新最新的聊天室消息
 */
public class ImTypeMessageEvent {
    /**
     * Public fields pair a conversation with one typed message; both start as null.
     */
    public AVIMConversation conversation;
    public AVIMTypedMessage message;
}
