package com.syrolio.zuqiukong.chatroom.event;

/**
 * Input Bottom Bar 发出的事件, tag 用来区分是哪一个输入栏
 */
public class InputBottomBarEvent {
    public int action;
    public Object tag;

    public InputBottomBarEvent(int action, Object tag) {
        this.action = action;
        this.tag = tag;
    }
}
