/*
 * Stand-in for the LeanCloud SDK's query callback: the objects found, or null and the error.
 */
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {

    public abstract void done(List<T> list, AVException e);
}
