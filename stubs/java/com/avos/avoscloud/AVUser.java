/*
 * Stand-in for the LeanCloud SDK's user (a sign-in service that can't be reached here; not
 * rebuilt). Users signed up, their passwords and third-party auth data are kept in the app's
 * process (InProcessCloud) and every answer comes from them: a login checks the kept password and
 * fails with the service's codes and messages (211 "Could not find user", 210 "The username and
 * password mismatch."), a sign-up fails on a taken phone (214) or username (202). The sign-up also
 * does what the app's server-side hook does with an invite code: "invited_code" must be the
 * username of a kept user (the inviter), whose objectId is then stored as "invited_id"; any other
 * non-empty code fails with "ErrorCode:NoThisInvitedCode". The current user is kept in the app's
 * SharedPreferences so that a restarted app stays logged in (its password is not kept there).
 */
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Each method here that takes a callback does its work on the calling thread while holding
 * InProcessCloud.LOCK, and only hands the callback to InProcessCloud.post, unlike the SDK, whose
 * calls send their request to the service in the background.
 */
public class AVUser extends AVObject {

    private static final String PREFS_NAME = "avoscloud_stand_in";
    private static final String PREFS_KEY_CURRENT = "current_user";

    private static AVUser currentUser;
    private static boolean currentUserRestored;

    /** Set by setPassword, stored at the next sign-up or save. */
    private String password;
    private String sessionToken;

    public AVUser() {
        super(InProcessCloud.USER_CLASS);
    }

    public static AVUser getCurrentUser() {
        synchronized (InProcessCloud.LOCK) {
            restoreCurrentUser();
            return currentUser;
        }
    }

    public static AVQuery<AVUser> getQuery() {
        return new AVQuery<AVUser>(InProcessCloud.USER_CLASS);
    }

    public String getUsername() {
        return (String) get("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getMobilePhoneNumber() {
        return (String) get("mobilePhoneNumber");
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        put("mobilePhoneNumber", mobilePhoneNumber);
    }

    public boolean isMobilePhoneVerified() {
        return Boolean.TRUE.equals(get("mobilePhoneVerified"));
    }

    // ------------------------------------------------------------------ sign-up and login

    public void signUpInBackground(final SignUpCallback callback) {
        AVException error = null;
        try {
            signUp();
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

    private void signUp() throws AVException {
        synchronized (InProcessCloud.LOCK) {
            String username = getUsername();
            if (username == null || username.isEmpty()) {
                throw new AVException(AVException.USERNAME_MISSING, "Username is missing or empty");
            }
            if (password == null || password.isEmpty()) {
                throw new AVException(AVException.PASSWORD_MISSING, "Password is missing or empty");
            }
            String phone = getMobilePhoneNumber();
            if (phone != null && !phone.isEmpty()) {
                checkPhone(phone, null);
            }
            if (InProcessCloud.findUser("username", username) != null) {
                throw new AVException(AVException.USERNAME_TAKEN, "Username has already been taken.");
            }
            HashMap<String, Object> record;
            synchronized (fields) {
                record = InProcessCloud.copyFields(fields);
            }
            Object code = record.get("invited_code");
            if (code instanceof String && !((String) code).isEmpty()) {
                Map.Entry<String, HashMap<String, Object>> inviter = InProcessCloud.findUser("username", code);
                if (inviter == null) {
                    throw new AVException(AVException.VALIDATION_ERROR, "ErrorCode:NoThisInvitedCode");
                }
                record.put("invited_id", inviter.getKey());
            }
            record.put("mobilePhoneVerified", false);
            objectId = InProcessCloud.newId();
            InProcessCloud.table(InProcessCloud.USER_CLASS).put(objectId, record);
            InProcessCloud.PASSWORDS.put(objectId, password);
            password = null;
            sessionToken = InProcessCloud.newSessionToken();
            InProcessCloud.SESSIONS.put(objectId, sessionToken);
            loadFrom(record, null);
            becomeCurrentUser(this);
        }
    }

    /** Throws if phone is malformed or held by a user other than exceptUserId. Callers hold LOCK. */
    private static void checkPhone(String phone, String exceptUserId) throws AVException {
        if (!phone.matches("[0-9-]+")) {
            throw new AVException(AVException.INVALID_PHONE_NUMBER,
                    "Invalid mobile phone number. It must be a string,numbers and '-' are the only valid characters.");
        }
        Map.Entry<String, HashMap<String, Object>> holder = InProcessCloud.findUser("mobilePhoneNumber", phone);
        if (holder != null && !holder.getKey().equals(exceptUserId)) {
            throw new AVException(AVException.USER_MOBILEPHONE_NUMBER_TAKEN, "Mobile phone number has already been taken.");
        }
    }

    public static void logInInBackground(String username, String password, LogInCallback<AVUser> callback) {
        logIn("username", username, password, callback);
    }

    public static void loginByMobilePhoneNumberInBackground(String phoneNumber, String password,
                                                            LogInCallback<AVUser> callback) {
        logIn("mobilePhoneNumber", phoneNumber, password, callback);
    }

    private static void logIn(String key, String value, String password, LogInCallback<AVUser> callback) {
        AVUser user = null;
        AVException error = null;
        synchronized (InProcessCloud.LOCK) {
            Map.Entry<String, HashMap<String, Object>> found = InProcessCloud.findUser(key, value);
            if (found == null) {
                error = new AVException(AVException.USER_DOESNOT_EXIST, "Could not find user");
            } else if (password == null || !password.equals(InProcessCloud.PASSWORDS.get(found.getKey()))) {
                error = new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "The username and password mismatch.");
            } else {
                user = loggedIn(found.getKey(), found.getValue());
            }
        }
        deliver(callback, user, error);
    }

    /**
     * Logs in the user holding this platform account, or signs up a new user (random username, no
     * password) holding it, as the service does.
     */
    public static void loginWithAuthData(AVThirdPartyUserAuth auth, LogInCallback<AVUser> callback) {
        AVUser user;
        synchronized (InProcessCloud.LOCK) {
            String holder = authHolder(auth);
            HashMap<String, Object> record;
            if (holder == null) {
                holder = InProcessCloud.newId();
                record = new HashMap<String, Object>();
                String username;
                do {
                    username = InProcessCloud.newSessionToken();
                } while (InProcessCloud.findUser("username", username) != null);
                record.put("username", username);
                record.put("mobilePhoneVerified", false);
                InProcessCloud.table(InProcessCloud.USER_CLASS).put(holder, record);
                InProcessCloud.SESSIONS.put(holder, InProcessCloud.newSessionToken());
            } else {
                record = InProcessCloud.record(InProcessCloud.USER_CLASS, holder);
            }
            putAuth(record, auth);
            user = loggedIn(holder, record);
        }
        // This call never gives its callback an error, whereas the SDK's call can fail, for
        // example when the service cannot be reached.
        deliver(callback, user, null);
    }

    public static void associateWithAuthData(final AVUser user, AVThirdPartyUserAuth auth, SaveCallback callback) {
        AVException error = null;
        synchronized (InProcessCloud.LOCK) {
            HashMap<String, Object> record = user == null ? null : user.ownRecord();
            String holder = authHolder(auth);
            if (record == null) {
                error = new AVException(AVException.SESSION_MISSING, "The user cannot be altered by a client without the session.");
            } else if (holder != null && !holder.equals(user.objectId)) {
                error = new AVException(AVException.DUPLICATE_VALUE, "A unique field was given a value that is already taken.");
            } else {
                putAuth(record, auth);
                user.loadFrom(record, Collections.singleton("authData"));
                user.afterSync();
            }
        }
        deliver(callback, error);
    }

    public static void dissociateAuthData(final AVUser user, String snsType, SaveCallback callback) {
        AVException error = null;
        synchronized (InProcessCloud.LOCK) {
            HashMap<String, Object> record = user == null ? null : user.ownRecord();
            if (record == null) {
                error = new AVException(AVException.SESSION_MISSING, "The user cannot be altered by a client without the session.");
            } else {
                Object authData = record.get("authData");
                if (authData instanceof Map) {
                    ((Map<?, ?>) authData).remove(snsType);
                }
                user.loadFrom(record, Collections.singleton("authData"));
                user.afterSync();
            }
        }
        deliver(callback, error);
    }

    public static void logOut() {
        synchronized (InProcessCloud.LOCK) {
            currentUserRestored = true;
            currentUser = null;
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.edit().remove(PREFS_KEY_CURRENT).apply();
            }
        }
    }

    public void updatePasswordInBackground(String oldPassword, String newPassword, final UpdatePasswordCallback callback) {
        AVException error = null;
        synchronized (InProcessCloud.LOCK) {
            if (ownRecord() == null) {
                error = new AVException(AVException.SESSION_MISSING, "The user cannot be altered by a client without the session.");
            } else if (oldPassword == null || !oldPassword.equals(InProcessCloud.PASSWORDS.get(objectId))) {
                error = new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "The username and password mismatch.");
            } else if (newPassword == null || newPassword.isEmpty()) {
                error = new AVException(AVException.PASSWORD_MISSING, "Password is missing or empty");
            } else {
                InProcessCloud.PASSWORDS.put(objectId, newPassword);
            }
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

    // ------------------------------------------------------------------ save

    @Override
    void save() throws AVException {
        synchronized (InProcessCloud.LOCK) {
            HashMap<String, Object> record = ownRecord();
            if (record == null) {
                throw new AVException(AVException.SESSION_MISSING, "The user cannot be altered by a client without the session.");
            }
            synchronized (fields) {
                if (dirty.contains("mobilePhoneNumber")) {
                    String phone = (String) fields.get("mobilePhoneNumber");
                    if (phone != null && !phone.isEmpty()) {
                        checkPhone(phone, objectId);
                    }
                    if (phone == null ? record.get("mobilePhoneNumber") != null : !phone.equals(record.get("mobilePhoneNumber"))) {
                        // a changed number is not verified yet
                        record.put("mobilePhoneVerified", false);
                    }
                }
                if (dirty.contains("username")) {
                    Map.Entry<String, HashMap<String, Object>> holder = InProcessCloud.findUser("username", fields.get("username"));
                    if (holder != null && !holder.getKey().equals(objectId)) {
                        throw new AVException(AVException.USERNAME_TAKEN, "Username has already been taken.");
                    }
                }
            }
            if (password != null && !password.isEmpty()) {
                InProcessCloud.PASSWORDS.put(objectId, password);
                password = null;
            }
            super.save();
        }
    }

    @Override
    void afterSync() {
        synchronized (InProcessCloud.LOCK) {
            if (currentUser == this) {
                persistCurrentUser();
            }
        }
    }

    /** The kept record, if this object holds the user's session; else null. Callers hold LOCK. */
    private HashMap<String, Object> ownRecord() {
        if (objectId == null || sessionToken == null || !sessionToken.equals(InProcessCloud.SESSIONS.get(objectId))) {
            return null;
        }
        return InProcessCloud.record(InProcessCloud.USER_CLASS, objectId);
    }

    // ------------------------------------------------------------------ helpers

    /** A user object for the kept record, made the current user. Callers hold LOCK. */
    private static AVUser loggedIn(String objectId, HashMap<String, Object> record) {
        AVUser user = new AVUser();
        user.objectId = objectId;
        user.sessionToken = InProcessCloud.SESSIONS.get(objectId);
        user.loadFrom(record, null);
        becomeCurrentUser(user);
        return user;
    }

    private static void becomeCurrentUser(AVUser user) {
        currentUserRestored = true;
        currentUser = user;
        persistCurrentUser();
    }

    /** The objectId of the user holding this platform account, or null. Callers hold LOCK. */
    private static String authHolder(AVThirdPartyUserAuth auth) {
        for (Map.Entry<String, HashMap<String, Object>> e : InProcessCloud.table(InProcessCloud.USER_CLASS).entrySet()) {
            Object authData = e.getValue().get("authData");
            if (authData instanceof Map) {
                Object entry = ((Map<?, ?>) authData).get(auth.snsType);
                if (entry instanceof Map && auth.userId != null && auth.userId.equals(((Map<?, ?>) entry).get("uid"))) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void putAuth(HashMap<String, Object> record, AVThirdPartyUserAuth auth) {
        Object authData = record.get("authData");
        if (!(authData instanceof HashMap)) {
            authData = new HashMap<String, Object>();
            record.put("authData", authData);
        }
        HashMap<String, Object> entry = new HashMap<String, Object>();
        entry.put("uid", auth.userId);
        entry.put("access_token", auth.accessToken);
        entry.put("expires_at", auth.expiresAt);
        ((HashMap<String, Object>) authData).put(auth.snsType, entry);
    }

    private static void deliver(final LogInCallback<AVUser> callback, final AVUser user, final AVException error) {
        InProcessCloud.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(user, error);
                }
            }
        });
    }

    private static void deliver(final SaveCallback callback, final AVException error) {
        InProcessCloud.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }

    private static SharedPreferences prefs() {
        Context context = AVOSCloud.applicationContext;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Callers hold LOCK. */
    private static void persistCurrentUser() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        if (currentUser == null) {
            prefs.edit().remove(PREFS_KEY_CURRENT).apply();
            return;
        }
        HashMap<String, Object> kept = new HashMap<String, Object>();
        kept.put("objectId", currentUser.objectId);
        kept.put("sessionToken", currentUser.sessionToken);
        synchronized (currentUser.fields) {
            kept.put("fields", InProcessCloud.copyFields(currentUser.fields));
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(kept);
            out.close();
            prefs.edit().putString(PREFS_KEY_CURRENT, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // a field value that can't be kept: the user stays logged in for this run only
        }
    }

    /** The next getCurrentUser reads the kept current user again (AVOSCloud.initialize). */
    static void forgetCurrentUser() {
        synchronized (InProcessCloud.LOCK) {
            currentUser = null;
            currentUserRestored = false;
        }
    }

    /** Reads the kept current user once, after AVOSCloud.initialize. Callers hold LOCK. */
    @SuppressWarnings("unchecked")
    private static void restoreCurrentUser() {
        if (currentUserRestored) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        currentUserRestored = true;
        String text = prefs.getString(PREFS_KEY_CURRENT, null);
        if (text == null) {
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            HashMap<String, Object> kept = (HashMap<String, Object>) in.readObject();
            in.close();
            String objectId = (String) kept.get("objectId");
            HashMap<String, Object> record = InProcessCloud.record(InProcessCloud.USER_CLASS, objectId);
            if (record == null) {
                // a restarted process: the kept user is known again (without a password)
                record = InProcessCloud.copyFields((Map<String, Object>) kept.get("fields"));
                InProcessCloud.table(InProcessCloud.USER_CLASS).put(objectId, record);
                InProcessCloud.SESSIONS.put(objectId, (String) kept.get("sessionToken"));
            }
            AVUser user = new AVUser();
            user.objectId = objectId;
            user.sessionToken = InProcessCloud.SESSIONS.get(objectId);
            user.loadFrom(record, null);
            currentUser = user;
        } catch (Exception e) {
            prefs.edit().remove(PREFS_KEY_CURRENT).apply();
        }
    }

    /** A platform account (QQ, Weibo, WeChat) to log in with or to bind to a user. */
    public static class AVThirdPartyUserAuth {
        final String accessToken;
        final String expiresAt;
        final String snsType;
        final String userId;

        public AVThirdPartyUserAuth(String accessToken, String expiresAt, String snsType, String userId) {
            this.accessToken = accessToken;
            this.expiresAt = expiresAt;
            this.snsType = snsType;
            this.userId = userId;
        }

        public String getSnsType() {
            return snsType;
        }
    }
}
