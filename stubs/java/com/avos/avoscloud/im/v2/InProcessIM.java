/*
 * Part of the LeanCloud real-time messaging stand-in (the service can't be reached here): the
 * "server" side kept in the app's process, i.e. the conversations (name, attributes, members and
 * message history) and the clients that were created, so that a message sent by one client reaches
 * the other open clients that are members of its conversation. Callbacks and deliveries run on the
 * main thread, as the SDK's do.
 */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class InProcessIM {

    static final Object LOCK = new Object();

    /** conversation id -> conversation, in creation order. */
    static final Map<String, Room> ROOMS = new LinkedHashMap<String, Room>();
    /** client id -> client. */
    static final Map<String, AVIMClient> CLIENTS = new HashMap<String, AVIMClient>();

    private static final SecureRandom RANDOM = new SecureRandom();

    private InProcessIM() {
    }

    static final class Room {
        final String id;
        final String name;
        final Map<String, Object> attrs;
        final Set<String> members = new LinkedHashSet<String>();
        /** Sent messages, oldest first. */
        final List<AVIMMessage> messages = new ArrayList<AVIMMessage>();
        long lastTimestamp;

        Room(String id, String name, Map<String, Object> attrs) {
            this.id = id;
            this.name = name;
            this.attrs = attrs;
        }
    }

    static String newId() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            b.append("0123456789abcdef".charAt(RANDOM.nextInt(16)));
        }
        return b.toString();
    }

    static AVIMException error(String message) {
        return new AVIMException(4000, message);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
