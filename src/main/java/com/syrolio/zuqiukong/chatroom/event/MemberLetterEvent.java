/*
 * Event holding a boxed Character, which stays null until it is assigned.
 */
package com.syrolio.zuqiukong.chatroom.event;

public class MemberLetterEvent {
    public Character letter;
}
