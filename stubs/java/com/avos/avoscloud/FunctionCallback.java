/*
 * Stand-in for the LeanCloud SDK's cloud-function callback: the function's result, or null and the
 * error.
 */
package com.avos.avoscloud;

public abstract class FunctionCallback<T> {

    public abstract void done(T object, AVException e);
}
