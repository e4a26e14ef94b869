/*
 * Upload event from the input bar; the constructor passes its action and tag to
 * InputBottomBarEvent.
 */
package com.syrolio.zuqiukong.chatroom.event;

/**
 * 点击Input Bottom Bar里面的选择图片
 */

public class InputBottomBarUploadEvent extends InputBottomBarEvent {


    public InputBottomBarUploadEvent(int action, Object tag) {
        super(action, tag);
    }
}
