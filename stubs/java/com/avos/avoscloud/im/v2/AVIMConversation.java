/*
 * Stand-in for a LeanCloud real-time messaging conversation, as one client sees it. The
 * conversation itself (members, history) is kept in the app's process (InProcessIM). Joining makes
 * the client a member; a sent message is kept in the history and handed to every other member whose
 * client is open, through the handlers registered with AVIMMessageManager. A client that is not
 * open, or (to send) not a member, gets an error, and a message that can't be sent is marked failed.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversation {

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    /** The members' client ids. */
    public List<String> getMembers() {
        synchronized (InProcessIM.LOCK) {
            InProcessIM.Room room = InProcessIM.ROOMS.get(conversationId);
            return room == null ? new ArrayList<String>() : new ArrayList<String>(room.members);
        }
    }

    public void join(AVIMConversationCallback callback) {
        AVIMException error;
        synchronized (InProcessIM.LOCK) {
            error = checkUsable();
            if (error == null) {
                InProcessIM.ROOMS.get(conversationId).members.add(client.getClientId());
            }
        }
        done(callback, error);
    }

    public void quit(AVIMConversationCallback callback) {
        AVIMException error;
        synchronized (InProcessIM.LOCK) {
            error = checkUsable();
            if (error == null) {
                InProcessIM.ROOMS.get(conversationId).members.remove(client.getClientId());
            }
        }
        done(callback, error);
    }

    /** The latest limit messages, oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        queryMessages(null, Long.MAX_VALUE, limit, callback);
    }

    /**
     * Up to limit messages sent before the given one (msgId, or failing that its timestamp), oldest
     * first.
     */
    public void queryMessages(String msgId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> found = new ArrayList<AVIMMessage>();
        final AVIMException error;
        synchronized (InProcessIM.LOCK) {
            error = checkUsable();
            if (error == null) {
                List<AVIMMessage> history = InProcessIM.ROOMS.get(conversationId).messages;
                int end = -1;
                for (int i = 0; msgId != null && i < history.size(); i++) {
                    if (msgId.equals(history.get(i).messageId)) {
                        end = i;
                    }
                }
                if (end < 0) {
                    // history is in time order: everything sent before timestamp
                    end = 0;
                    while (end < history.size() && history.get(end).timestamp < timestamp) {
                        end++;
                    }
                }
                for (int i = Math.max(0, end - limit); i < end; i++) {
                    found.add(history.get(i).copy());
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

    /**
     * Marks the message as sending (from this client, now), stores its file if it has one, then
     * keeps it in the history and delivers it to the other open members.
     */
    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        final AVIMException error;
        synchronized (InProcessIM.LOCK) {
            message.conversationId = conversationId;
            message.from = client.getClientId();
            message.timestamp = System.currentTimeMillis();
            message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending;
            error = checkMember();
        }
        if (error != null) {
            fail(message, error, callback);
            return;
        }
        AVFile file = message.fileToUpload();
        if (file == null) {
            deliver(message, callback);
        } else {
            file.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        deliver(message, callback);
                    } else {
                        fail(message, InProcessIM.error(e.getMessage()), callback);
                    }
                }
            });
        }
    }

    private void deliver(AVIMMessage message, AVIMConversationCallback callback) {
        AVIMException error;
        final List<AVIMClient> readers = new ArrayList<AVIMClient>();
        final AVIMMessage kept;
        synchronized (InProcessIM.LOCK) {
            error = checkMember();
            if (error != null) {
                kept = null;
            } else {
                InProcessIM.Room room = InProcessIM.ROOMS.get(conversationId);
                // history stays in time order even if two sends share a millisecond
                message.timestamp = Math.max(System.currentTimeMillis(), room.lastTimestamp + 1);
                room.lastTimestamp = message.timestamp;
                message.messageId = InProcessIM.newId();
                message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
                kept = message.copy();
                room.messages.add(kept);
                for (String member : room.members) {
                    AVIMClient reader = InProcessIM.CLIENTS.get(member);
                    if (!member.equals(client.getClientId()) && reader != null && reader.isOpened()) {
                        readers.add(reader);
                    }
                }
            }
        }
        if (error != null) {
            fail(message, error, callback);
            return;
        }
        done(callback, null);
        for (final AVIMClient reader : readers) {
            InProcessIM.post(new Runnable() {
                @Override
                public void run() {
                    AVIMMessageManager.dispatch(kept.copy(), new AVIMConversation(reader, conversationId), reader);
                }
            });
        }
    }

    private void fail(AVIMMessage message, AVIMException error, AVIMConversationCallback callback) {
        synchronized (InProcessIM.LOCK) {
            message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed;
        }
        done(callback, error);
    }

    /** Callers hold LOCK. */
    private AVIMException checkUsable() {
        if (!client.isOpened()) {
            return InProcessIM.error("Client " + client.getClientId() + " is not opened");
        }
        if (!InProcessIM.ROOMS.containsKey(conversationId)) {
            return InProcessIM.error("Conversation " + conversationId + " not found");
        }
        return null;
    }

    /** Callers hold LOCK. */
    private AVIMException checkMember() {
        AVIMException error = checkUsable();
        if (error == null && !InProcessIM.ROOMS.get(conversationId).members.contains(client.getClientId())) {
            error = InProcessIM.error("Client " + client.getClientId() + " is not a member of " + conversationId);
        }
        return error;
    }

    private static void done(final AVIMConversationCallback callback, final AVIMException error) {
        InProcessIM.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }
}
