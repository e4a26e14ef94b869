/*
 * Part of the LeanCloud SDK stand-in (not served by any registry; a sign-in and data service that
 * can't be reached here). This is the "server" side, kept in the app's process: the records of
 * each class (users are class "_User"), users' passwords and session tokens, and the SMS codes
 * issued per phone number. The public stand-ins (AVObject, AVUser, AVQuery, AVCloud, AVFile) act on
 * it; their callbacks are delivered on the main thread, as the SDK does.
 */
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class InProcessCloud {

    static final String USER_CLASS = "_User";

    /** Guards every map below. */
    static final Object LOCK = new Object();

    /** className -> objectId -> fields, in creation order. */
    private static final Map<String, LinkedHashMap<String, HashMap<String, Object>>> TABLES =
            new HashMap<String, LinkedHashMap<String, HashMap<String, Object>>>();
    /** user objectId -> password. */
    static final Map<String, String> PASSWORDS = new HashMap<String, String>();
    /** user objectId -> session token of its latest login. */
    static final Map<String, String> SESSIONS = new HashMap<String, String>();

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private InProcessCloud() {
    }

    /** A 24-character hex id, like the service's object ids. */
    static String newId() {
        return randomHex(24);
    }

    static String newSessionToken() {
        return randomHex(25);
    }

    private static String randomHex(int length) {
        char[] c = new char[length];
        for (int i = 0; i < length; i++) {
            c[i] = HEX[RANDOM.nextInt(16)];
        }
        return new String(c);
    }

    /** A six-digit code, as an SMS carries. */
    static String newSmsCode() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    static LinkedHashMap<String, HashMap<String, Object>> table(String className) {
        LinkedHashMap<String, HashMap<String, Object>> t = TABLES.get(className);
        if (t == null) {
            t = new LinkedHashMap<String, HashMap<String, Object>>();
            TABLES.put(className, t);
        }
        return t;
    }

    /** The kept record (live, not a copy) or null. Callers hold LOCK. */
    static HashMap<String, Object> record(String className, String objectId) {
        return objectId == null ? null : table(className).get(objectId);
    }

    /** The first user record whose field equals value, or null. Callers hold LOCK. */
    static Map.Entry<String, HashMap<String, Object>> findUser(String key, Object value) {
        if (value == null) {
            return null;
        }
        for (Map.Entry<String, HashMap<String, Object>> e : table(USER_CLASS).entrySet()) {
            if (value.equals(e.getValue().get(key))) {
                return e;
            }
        }
        return null;
    }

    static void removeUser(String objectId) {
        table(USER_CLASS).remove(objectId);
        PASSWORDS.remove(objectId);
        SESSIONS.remove(objectId);
    }

    /** A deep copy of Maps and Lists, so the kept records never share state with the app's objects. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> m = new HashMap<String, Object>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                m.put(e.getKey(), copy(e.getValue()));
            }
            return m;
        }
        if (value instanceof List) {
            List<Object> l = new ArrayList<Object>();
            for (Object o : (List<Object>) value) {
                l.add(copy(o));
            }
            return l;
        }
        return value;
    }

    static HashMap<String, Object> copyFields(Map<String, Object> fields) {
        return (HashMap<String, Object>) copy(fields);
    }

    /** Runs r on the main thread, after the caller returns (callbacks of "...InBackground" calls). */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
