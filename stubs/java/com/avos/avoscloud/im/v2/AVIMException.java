/*
 * Stand-in for the LeanCloud real-time messaging error: a code and a message.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

public class AVIMException extends AVException {

    public AVIMException(int code, String message) {
        super(code, message);
    }
}
