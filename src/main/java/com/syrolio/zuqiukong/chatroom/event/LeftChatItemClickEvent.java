/*
 * Event holding only a user id, left null until assigned.
 */
package com.syrolio.zuqiukong.chatroom.event;

public class LeftChatItemClickEvent {
    public String userId;
}
