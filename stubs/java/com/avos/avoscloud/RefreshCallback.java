/*
 * Stand-in for the LeanCloud SDK's refresh callback.
 */
package com.avos.avoscloud;

public abstract class RefreshCallback<T extends AVObject> {

    public abstract void done(T object, AVException e);
}
