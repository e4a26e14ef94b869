/*
 * Stand-in for the LeanCloud SDK's login callback: the logged-in user, or null and the error.
 */
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> {

    public abstract void done(T user, AVException e);
}
