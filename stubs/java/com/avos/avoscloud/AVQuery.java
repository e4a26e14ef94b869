/*
 * Stand-in for the LeanCloud SDK's query (the service can't be reached here): it finds the objects
 * of one class kept in the in-process store (InProcessCloud), in the order they were created,
 * matching every condition given, then applies skip and limit (100 when not set, as the service).
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * find runs on the caller's thread while holding InProcessCloud.LOCK, and findInBackground always
 * hands its callback a null error, unlike the SDK, whose findInBackground queries the service off
 * the calling thread and can pass a failure to the callback.
 */
public class AVQuery<T extends AVObject> {

    private final String className;
    private final List<Object[]> equalTo = new ArrayList<Object[]>();
    private final List<Object[]> containedIn = new ArrayList<Object[]>();
    private int limit = 100;
    private int skip = 0;

    public AVQuery(String className) {
        this.className = className;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        equalTo.add(new Object[]{key, value});
        return this;
    }

    public AVQuery<T> whereContainedIn(String key, Collection<? extends Object> values) {
        containedIn.add(new Object[]{key, new ArrayList<Object>(values)});
        return this;
    }

    public AVQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public void findInBackground(final FindCallback<T> callback) {
        final List<T> found = find();
        InProcessCloud.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(found, null);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    List<T> find() {
        List<T> out = new ArrayList<T>();
        synchronized (InProcessCloud.LOCK) {
            int matched = 0;
            for (Map.Entry<String, HashMap<String, Object>> e : InProcessCloud.table(className).entrySet()) {
                if (!matches(e.getKey(), e.getValue())) {
                    continue;
                }
                if (matched++ < skip) {
                    continue;
                }
                if (out.size() >= limit) {
                    break;
                }
                AVObject o = InProcessCloud.USER_CLASS.equals(className) ? new AVUser() : new AVObject(className);
                o.objectId = e.getKey();
                o.loadFrom(e.getValue(), null);
                out.add((T) o);
            }
        }
        return out;
    }

    private boolean matches(String objectId, Map<String, Object> record) {
        for (Object[] c : equalTo) {
            Object v = value(objectId, record, (String) c[0]);
            if (c[1] == null ? v != null : !c[1].equals(v)) {
                return false;
            }
        }
        for (Object[] c : containedIn) {
            if (!((List<?>) c[1]).contains(value(objectId, record, (String) c[0]))) {
                return false;
            }
        }
        return true;
    }

    private static Object value(String objectId, Map<String, Object> record, String key) {
        return "objectId".equals(key) ? objectId : record.get(key);
    }
}
