/*
 * Stand-in for the LeanCloud SDK's UpdatePasswordCallback: done gets null on success, else the error.
 */
package com.avos.avoscloud;

public abstract class UpdatePasswordCallback {

    public abstract void done(AVException e);
}
