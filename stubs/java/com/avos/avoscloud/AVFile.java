/*
 * Stand-in for the LeanCloud SDK's file (the service's file storage can't be reached here): saving
 * keeps the bytes in the app's own files (files/avfiles/ID/NAME) and the file's URL is that file's
 * file:// URL, which the image loaders read.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AVFile {

    private final String name;
    private byte[] data;
    /** A local file to take the bytes from when saving (for files made from a path). */
    private final String localPath;
    private String url;

    public AVFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
        this.localPath = null;
    }

    private AVFile(String name, String localPath) {
        this.name = name;
        this.localPath = localPath;
    }

    /** A file whose bytes are read from the local file when it is saved. */
    public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalFilePath) {
        return new AVFile(name, absoluteLocalFilePath);
    }

    public void saveInBackground(final SaveCallback callback) {
        AVException error = null;
        try {
            save();
        } catch (AVException e) {
            error = e;
        }
        final AVException result = error;
        InProcessCloud.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(result);
                }
            }
        });
    }

    /** Stores the bytes once; later calls keep the stored file. */
    synchronized void save() throws AVException {
        if (url != null) {
            return;
        }
        Context context = AVOSCloud.applicationContext;
        if (context == null) {
            throw new AVException(AVException.CONNECTION_FAILED, "AVOSCloud.initialize was not called");
        }
        try {
            byte[] bytes = data != null ? data : read(localPath);
            File dir = new File(new File(context.getFilesDir(), "avfiles"), InProcessCloud.newId());
            if (!dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, name == null || name.isEmpty() ? "file" : new File(name).getName());
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            url = Uri.fromFile(file).toString();
        } catch (IOException e) {
            throw new AVException(AVException.CONNECTION_FAILED, "Upload failed: " + e.getMessage());
        }
    }

    private static byte[] read(String path) throws IOException {
        if (path == null) {
            throw new IOException("no data");
        }
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            for (int n; off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0; ) {
                off += n;
            }
        } finally {
            in.close();
        }
        return bytes;
    }

    /** null until saved. */
    public synchronized String getUrl() {
        return url;
    }

    /**
     * The stored image itself (the image loaders scale it to the view), or null until saved.
     */
    public String getThumbnailUrl(boolean scaleToFit, int width, int height) {
        return getUrl();
    }
}
