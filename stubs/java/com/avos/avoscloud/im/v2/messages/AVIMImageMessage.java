/*
 * Stand-in for a LeanCloud image message: the picture is a file, stored when the message is sent.
 */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;

public class AVIMImageMessage extends AVIMTypedMessage {

    private final AVFile file;

    public AVIMImageMessage(String localPath) {
        this(AVFile.withAbsoluteLocalPath(new File(localPath).getName(), localPath));
    }

    private AVIMImageMessage(AVFile file) {
        this.file = file;
    }

    public AVFile getAVFile() {
        return file;
    }

    @Override
    protected AVFile fileToUpload() {
        return file;
    }

    @Override
    protected AVIMMessage newCopy() {
        AVIMImageMessage m = new AVIMImageMessage(file);
        m.setAttrs(getAttrs());
        return m;
    }
}
