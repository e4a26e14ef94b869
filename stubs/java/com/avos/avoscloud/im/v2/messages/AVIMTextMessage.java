/*
 * Stand-in for a LeanCloud text message.
 */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class AVIMTextMessage extends AVIMTypedMessage {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected AVIMMessage newCopy() {
        AVIMTextMessage m = new AVIMTextMessage();
        m.setText(text);
        m.setAttrs(getAttrs());
        return m;
    }
}
