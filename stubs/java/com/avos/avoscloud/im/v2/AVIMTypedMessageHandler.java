/*
 * Stand-in for the LeanCloud handler of received typed messages.
 */
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {

    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
