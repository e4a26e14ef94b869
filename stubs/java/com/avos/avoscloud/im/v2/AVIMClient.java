/*
 * Stand-in for the LeanCloud real-time messaging client (a chat service that can't be reached
 * here): one client per client id in the app's process. An open client can create, find and use
 * conversations (InProcessIM); a closed one gets errors and receives nothing.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMClient {

    private final String clientId;
    private boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    /** The stand-in keeps no message cache, so there is nothing to switch. */
    public static void setMessageQueryCacheEnable(boolean enable) {
    }

    public static AVIMClient getInstance(String clientId) {
        synchronized (InProcessIM.LOCK) {
            AVIMClient client = InProcessIM.CLIENTS.get(clientId);
            if (client == null) {
                client = new AVIMClient(clientId);
                InProcessIM.CLIENTS.put(clientId, client);
            }
            return client;
        }
    }

    /** tag names the kind of device; one client per id either way. */
    public static AVIMClient getInstance(String clientId, String tag) {
        return getInstance(clientId);
    }

    public String getClientId() {
        return clientId;
    }

    boolean isOpened() {
        synchronized (InProcessIM.LOCK) {
            return opened;
        }
    }

    public void open(final AVIMClientCallback callback) {
        final AVIMException error;
        synchronized (InProcessIM.LOCK) {
            if (clientId == null || clientId.isEmpty()) {
                error = InProcessIM.error("Client id is empty");
            } else {
                opened = true;
                error = null;
            }
        }
        InProcessIM.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(AVIMClient.this, error);
                }
            }
        });
    }

    public void close(final AVIMClientCallback callback) {
        synchronized (InProcessIM.LOCK) {
            opened = false;
        }
        InProcessIM.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
            }
        });
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /** The conversation with this id as this client sees it (operations fail if there is none). */
    public AVIMConversation getConversation(String conversationId) {
        return new AVIMConversation(this, conversationId);
    }

    /** Creates a conversation whose members are this client and the given ones. */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   final AVIMConversationCreatedCallback callback) {
        final AVIMConversation created;
        final AVIMException error;
        synchronized (InProcessIM.LOCK) {
            if (!opened) {
                created = null;
                error = InProcessIM.error("Client " + clientId + " is not opened");
            } else {
                InProcessIM.Room room = new InProcessIM.Room(InProcessIM.newId(), name,
                        attributes == null ? new HashMap<String, Object>() : new HashMap<String, Object>(attributes));
                room.members.add(clientId);
                if (members != null) {
                    room.members.addAll(members);
                }
                InProcessIM.ROOMS.put(room.id, room);
                created = new AVIMConversation(this, room.id);
                error = null;
            }
        }
        InProcessIM.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(created, error);
                }
            }
        });
    }
}
