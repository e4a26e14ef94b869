/*
 * Stand-in for a LeanCloud real-time messaging message: who sent it, in which conversation, when,
 * and its sending status. The stand-in's conversations set these when the message is sent.
 */
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    public enum AVIMMessageStatus {
        AVIMMessageStatusNone, AVIMMessageStatusSending, AVIMMessageStatusSent, AVIMMessageStatusFailed
    }

    String conversationId;
    String from;
    String messageId;
    long timestamp;
    AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }

    /** A new message of the same kind with the same content (subclasses copy their content). */
    protected AVIMMessage newCopy() {
        return new AVIMMessage();
    }

    /** The file to store before the message can be sent, if any. */
    protected com.avos.avoscloud.AVFile fileToUpload() {
        return null;
    }

    /** The copy each reader of the conversation gets. */
    AVIMMessage copy() {
        AVIMMessage m = newCopy();
        m.conversationId = conversationId;
        m.from = from;
        m.messageId = messageId;
        m.timestamp = timestamp;
        m.status = status;
        return m;
    }
}
