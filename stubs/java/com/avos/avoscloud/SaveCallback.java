/*
 * Stand-in for the LeanCloud SDK's SaveCallback: done gets null on success, else the error.
 */
package com.avos.avoscloud;

public abstract class SaveCallback {

    public abstract void done(AVException e);
}
