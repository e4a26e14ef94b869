package com.syrolio.zuqiukong.chatroom.event;

/**
 * 点击Input Bottom Bar里面的发送, 带着要发送的文字
 */
public class InputBottomBarTextEvent extends InputBottomBarEvent {
    public String sendContent;

    public InputBottomBarTextEvent(int action, String content, Object tag) {
        super(action, tag);
        this.sendContent = content;
    }
}
