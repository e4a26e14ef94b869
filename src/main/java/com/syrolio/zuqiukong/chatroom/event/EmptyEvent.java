/*
 * Event with no fields; only its type distinguishes it.
 */
package com.syrolio.zuqiukong.chatroom.event;

public class EmptyEvent {
}
