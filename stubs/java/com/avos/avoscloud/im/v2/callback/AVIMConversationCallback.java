/*
 * Stand-in for the LeanCloud real-time messaging callback of a conversation operation (join, quit,
 * send): null on success, else the error.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}
