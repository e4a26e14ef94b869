/*
 * Stand-in for the LeanCloud message manager: it keeps the handler registered for each message
 * type and hands each message a client receives to the handler of its type (or of the nearest
 * registered supertype).
 */
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.Map;

public class AVIMMessageManager {

    private static final Map<Class<? extends AVIMMessage>, AVIMTypedMessageHandler> handlers = new HashMap<>();

    public static void registerMessageHandler(Class<? extends AVIMMessage> type, AVIMTypedMessageHandler handler) {
        synchronized (handlers) {
            handlers.put(type, handler);
        }
    }

    @SuppressWarnings("unchecked")
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        AVIMTypedMessageHandler handler = null;
        synchronized (handlers) {
            for (Class<?> c = message.getClass(); c != null && handler == null; c = c.getSuperclass()) {
                handler = handlers.get(c);
            }
        }
        if (handler != null && message instanceof AVIMTypedMessage) {
            handler.onMessage((AVIMTypedMessage) message, conversation, client);
        }
    }
}
