/*
 * Stand-in for the LeanCloud SDK's data object (the service can't be reached here): an object of a
 * class with fields. put changes the local copy; save stores the changed fields in the in-process
 * store (InProcessCloud) and reads the stored record back; refresh reads the stored record.
 */
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AVObject {

    private final String className;
    String objectId;
    /** Local copy of the fields. */
    final HashMap<String, Object> fields = new HashMap<String, Object>();
    /** Keys put since the last save or refresh. */
    final Set<String> dirty = new HashSet<String>();

    public AVObject(String className) {
        this.className = className;
    }

    String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public Object get(String key) {
        synchronized (fields) {
            if ("objectId".equals(key)) {
                return objectId;
            }
            return fields.get(key);
        }
    }

    public void put(String key, Object value) {
        synchronized (fields) {
            fields.put(key, InProcessCloud.copy(value));
            dirty.add(key);
        }
    }

    public void saveInBackground() {
        saveInBackground(null);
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

    /** Stores the changed fields (a new object gets its id) and reads the stored record back. */
    void save() throws AVException {
        synchronized (InProcessCloud.LOCK) {
            HashMap<String, Object> record = InProcessCloud.record(className, objectId);
            if (record == null) {
                if (objectId != null) {
                    throw new AVException(AVException.OBJECT_NOT_FOUND, "Object not found.");
                }
                objectId = InProcessCloud.newId();
                record = new HashMap<String, Object>();
                InProcessCloud.table(className).put(objectId, record);
            }
            synchronized (fields) {
                for (String key : dirty) {
                    record.put(key, InProcessCloud.copy(fields.get(key)));
                }
            }
            loadFrom(record, null);
        }
        afterSync();
    }

    public void refreshInBackground(RefreshCallback<AVObject> callback) {
        refreshInBackground(null, callback);
    }

    /** keys: comma-separated field names to read, or null for all. */
    public void refreshInBackground(String keys, final RefreshCallback<AVObject> callback) {
        AVException error = null;
        try {
            refresh(keys);
        } catch (AVException e) {
            error = e;
        }
        final AVException result = error;
        InProcessCloud.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(AVObject.this, result);
                }
            }
        });
    }

    /** Reads the stored record (blocking). */
    public void refresh() throws AVException {
        refresh(null);
    }

    private void refresh(String keys) throws AVException {
        synchronized (InProcessCloud.LOCK) {
            HashMap<String, Object> record = InProcessCloud.record(className, objectId);
            if (record == null) {
                throw new AVException(AVException.OBJECT_NOT_FOUND, "Object not found.");
            }
            Set<String> only = null;
            if (keys != null) {
                only = new HashSet<String>();
                for (String k : keys.split(",")) {
                    only.add(k.trim());
                }
            }
            loadFrom(record, only);
        }
        afterSync();
    }

    /** Called after the local copy was brought in line with the stored record. */
    void afterSync() {
    }

    /** Replaces the local fields (or only the given keys) with the record's. */
    void loadFrom(Map<String, Object> record, Set<String> only) {
        synchronized (fields) {
            if (only == null) {
                fields.clear();
                fields.putAll(InProcessCloud.copyFields(record));
                dirty.clear();
            } else {
                for (String k : only) {
                    fields.put(k, InProcessCloud.copy(record.get(k)));
                    dirty.remove(k);
                }
            }
        }
    }
}
