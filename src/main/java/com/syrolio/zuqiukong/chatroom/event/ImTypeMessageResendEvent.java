/*
 * Event that wraps a single message in a public field.
 */
package com.syrolio.zuqiukong.chatroom.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class ImTypeMessageResendEvent {
    public AVIMMessage message;
}
