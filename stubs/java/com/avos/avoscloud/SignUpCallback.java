/*
 * Stand-in for the LeanCloud SDK's SignUpCallback: done gets null on success, else the error.
 */
package com.avos.avoscloud;

public abstract class SignUpCallback {

    public abstract void done(AVException e);
}
