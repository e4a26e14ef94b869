/*
 * Stand-in for the LeanCloud conversation query: it finds the kept conversations (InProcessIM), in
 * creation order, whose name ("name") or custom attributes ("attr.KEY") equal the given values;
 * at most 10 unless a limit is set, as the service.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches only the conversations kept in this process, whereas the SDK's query asks the LeanCloud
 * service; here a key other than "name" or "attr.KEY" always reads as null, so it matches only
 * when the given value is null.
 */
public class AVIMConversationQuery {

    private final AVIMClient client;
    private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();
    private int limit = 10;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public AVIMConversationQuery setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final List<AVIMConversation> found = new ArrayList<AVIMConversation>();
        final AVIMException error;
        synchronized (InProcessIM.LOCK) {
            if (!client.isOpened()) {
                error = InProcessIM.error("Client " + client.getClientId() + " is not opened");
            } else {
                error = null;
                for (InProcessIM.Room room : InProcessIM.ROOMS.values()) {
                    if (found.size() >= limit) {
                        break;
                    }
                    if (matches(room)) {
                        found.add(new AVIMConversation(client, room.id));
                    }
                }
            }
        }
        InProcessIM.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(error == null ? found : null, error);
                }
            }
        });
    }

    private boolean matches(InProcessIM.Room room) {
        for (Map.Entry<String, Object> c : equalTo.entrySet()) {
            Object v;
            if (c.getKey().startsWith("attr.")) {
                v = room.attrs.get(c.getKey().substring("attr.".length()));
            } else if ("name".equals(c.getKey())) {
                v = room.name;
            } else {
                v = null;
            }
            if (c.getValue() == null ? v != null : !c.getValue().equals(v)) {
                return false;
            }
        }
        return true;
    }
}
