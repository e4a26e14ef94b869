/*
 * Event carrying a display name set once by the constructor.
 */
package com.syrolio.zuqiukong.chatroom.event;

public class LeftChatItemLongClickEvent {
    public String displayName;

    public LeftChatItemLongClickEvent(String displayName) {
        this.displayName = displayName;
    }
}
