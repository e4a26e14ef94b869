/*
 * Stand-in for a LeanCloud typed (text, image) message: it also carries the sender's attributes.
 */
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.Map;

public class AVIMTypedMessage extends AVIMMessage {

    private Map<String, Object> attrs;

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs == null ? null : new HashMap<String, Object>(attrs);
    }
}
