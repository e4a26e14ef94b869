/*
 * Stand-in for the LeanCloud SDK's cloud functions (the service can't be reached here). The
 * functions the app calls on its user accounts run in the app's process on the kept users
 * (InProcessCloud), answering in the texts the app looks for:
 *   requestPasswordResetWithPhoneNumber {phoneNumber, username?}  issues an SMS code -> "发送成功"
 *   resetPasswordWithSmsCode {msgcode, phoneNumber, newPass}      -> "修改成功", or an error
 *   requestMobilePhoneVerify {mobilePhoneNumber|phoneNumber, username}  issues an SMS code ->
 *       "发送成功", "该手机号码已验证" (a verified user holds the number), or
 *       "验证码短信每天每个手机号码只能发5条" (five codes a day per number)
 *   verifyMobilePhone {phoneNumber|mobilePhoneNumber, username, msgcode}  marks the user's number
 *       verified -> "验证成功", or "验证失败" for a wrong code
 *   dropUser {mobilePhoneNumber?, username?}  deletes an account whose number is not verified ->
 *       "成功删除", "用户已注册" (verified), "用户不存在"
 *   roundRanking {roundID}  the scout round's saved votes (class "ScoutVote": RoundID, PlayerID,
 *       VoteType 0 unlike / 1 nofeel / 2 like) counted per player, best ranking_point (likes minus
 *       unlikes) first, as a Gson JsonArray of {PlayerID, like, nofeel, unlike, ranking_point}
 * Any other name fails with 141 "Function not defined".
 * An SMS code is a fresh random one per request; the latest per number is kept (and logged under
 * the tag "AVCloud") and only it is accepted. getSmsCodeForTest is TEST-ONLY: it reads the code
 * sent to a number, as the phone's owner would.
 */
package com.avos.avoscloud;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AVCloud {

    private static final int SMS_PER_DAY = 5;

    /** phone -> latest code sent to it. */
    private static final Map<String, String> SMS_CODES = new HashMap<String, String>();
    /** phone -> "yyyyMMdd:count" of codes sent that day. */
    private static final Map<String, String> SMS_SENT = new HashMap<String, String>();

    /** TEST-ONLY: the latest SMS code sent to this number and not yet used, or null. */
    public static String getSmsCodeForTest(String phoneNumber) {
        synchronized (InProcessCloud.LOCK) {
            return SMS_CODES.get(phoneNumber);
        }
    }

    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
        deliver(callback, name, params);
    }

    /** Runs the function in the calling thread and returns its result. */
    @SuppressWarnings("unchecked")
    public static <T> T callFunction(String name, Map<String, ?> params) throws AVException {
        return (T) local(name, params);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final FunctionCallback<T> callback, String name, Map<String, ?> params) {
        Object result = null;
        AVException error = null;
        try {
            result = callFunction(name, params);
        } catch (AVException e) {
            error = e;
        }
        final T r = (T) result;
        final AVException e = error;
        InProcessCloud.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(r, e);
                }
            }
        });
    }

    // ------------------------------------------------------------------ functions on the kept users

    private static Object local(String name, Map<String, ?> params) throws AVException {
        synchronized (InProcessCloud.LOCK) {
            if ("requestPasswordResetWithPhoneNumber".equals(name)) {
                String phone = text(params, "phoneNumber");
                String username = text(params, "username");
                Object user = username != null ? InProcessCloud.findUser("username", username)
                        : InProcessCloud.findUser("mobilePhoneNumber", phone);
                if (user == null) {
                    throw new AVException(AVException.USER_DOESNOT_EXIST, "Could not find user");
                }
                return sendSms(phone, "发送成功");
            }
            if ("resetPasswordWithSmsCode".equals(name)) {
                String phone = text(params, "phoneNumber");
                String newPass = text(params, "newPass");
                Map.Entry<String, HashMap<String, Object>> user = InProcessCloud.findUser("mobilePhoneNumber", phone);
                if (user == null) {
                    throw new AVException(AVException.USER_DOESNOT_EXIST, "Could not find user");
                }
                if (!useSmsCode(phone, text(params, "msgcode"))) {
                    throw new AVException(AVException.INVALID_SMS_CODE, "Invalid SMS code.");
                }
                if (newPass == null || newPass.isEmpty()) {
                    throw new AVException(AVException.PASSWORD_MISSING, "Password is missing or empty");
                }
                InProcessCloud.PASSWORDS.put(user.getKey(), newPass);
                return "修改成功";
            }
            if ("requestMobilePhoneVerify".equals(name)) {
                String phone = first(text(params, "mobilePhoneNumber"), text(params, "phoneNumber"));
                if (phone == null) {
                    throw new AVException(AVException.INVALID_PHONE_NUMBER, "Invalid mobile phone number.");
                }
                if (verifiedHolder(phone) != null) {
                    return "该手机号码已验证";
                }
                return sendSms(phone, "发送成功");
            }
            if ("verifyMobilePhone".equals(name)) {
                String phone = first(text(params, "phoneNumber"), text(params, "mobilePhoneNumber"));
                String username = text(params, "username");
                Map.Entry<String, HashMap<String, Object>> user = username != null
                        ? InProcessCloud.findUser("username", username)
                        : InProcessCloud.findUser("mobilePhoneNumber", phone);
                if (user == null) {
                    throw new AVException(AVException.USER_DOESNOT_EXIST, "Could not find user");
                }
                Map.Entry<String, HashMap<String, Object>> holder = verifiedHolder(phone);
                if (holder != null && !holder.getKey().equals(user.getKey())) {
                    return "验证失败:该手机号码已验证";
                }
                if (!useSmsCode(phone, text(params, "msgcode"))) {
                    return "验证失败";
                }
                user.getValue().put("mobilePhoneNumber", phone);
                user.getValue().put("mobilePhoneVerified", true);
                return "验证成功";
            }
            if ("roundRanking".equals(name)) {
                return roundRanking(text(params, "roundID"));
            }
            if (!"dropUser".equals(name)) {
                throw new AVException(AVException.SCRIPT_ERROR, "Function not defined: " + name);
            }
            String phone = text(params, "mobilePhoneNumber");
            Map.Entry<String, HashMap<String, Object>> user = phone != null
                    ? InProcessCloud.findUser("mobilePhoneNumber", phone)
                    : InProcessCloud.findUser("username", text(params, "username"));
            if (user == null) {
                return "用户不存在";
            }
            if (isVerified(user.getValue())) {
                return "用户已注册";
            }
            InProcessCloud.removeUser(user.getKey());
            return "成功删除";
        }
    }

    private static String text(Map<String, ?> params, String key) {
        Object v = params == null ? null : params.get(key);
        return v == null || "".equals(v) ? null : v.toString();
    }

    private static String first(String a, String b) {
        return a != null ? a : b;
    }

    private static boolean isVerified(Map<String, Object> record) {
        return Boolean.TRUE.equals(record.get("mobilePhoneVerified"))
                || Boolean.TRUE.equals(record.get("mobilePhone_Verified"));
    }

    private static Map.Entry<String, HashMap<String, Object>> verifiedHolder(String phone) {
        for (Map.Entry<String, HashMap<String, Object>> e : InProcessCloud.table(InProcessCloud.USER_CLASS).entrySet()) {
            if (phone.equals(e.getValue().get("mobilePhoneNumber")) && isVerified(e.getValue())) {
                return e;
            }
        }
        return null;
    }

    /** Issues a new code for phone, at most SMS_PER_DAY a day. Callers hold LOCK. */
    private static String sendSms(String phone, String okText) throws AVException {
        if (phone == null) {
            throw new AVException(AVException.INVALID_PHONE_NUMBER, "Invalid mobile phone number.");
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String sent = SMS_SENT.get(phone);
        int count = sent != null && sent.startsWith(today + ":") ? Integer.parseInt(sent.substring(today.length() + 1)) : 0;
        if (count >= SMS_PER_DAY) {
            return "验证码短信每天每个手机号码只能发5条";
        }
        SMS_SENT.put(phone, today + ":" + (count + 1));
        String code = InProcessCloud.newSmsCode();
        SMS_CODES.put(phone, code);
        Log.i("AVCloud", "SMS code for " + phone + ": " + code);
        return okText;
    }

    /** True (and the code is used up) when code is the latest one sent to phone. */
    private static boolean useSmsCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(SMS_CODES.get(phone))) {
            return false;
        }
        SMS_CODES.remove(phone);
        return true;
    }

    /** Callers hold LOCK. */
    private static JsonElement roundRanking(String roundId) {
        Map<Integer, int[]> counts = new java.util.LinkedHashMap<Integer, int[]>();
        for (HashMap<String, Object> vote : InProcessCloud.table("ScoutVote").values()) {
            if (roundId == null || !roundId.equals(String.valueOf(vote.get("RoundID")))
                    || !(vote.get("PlayerID") instanceof Number) || !(vote.get("VoteType") instanceof Number)) {
                continue;
            }
            int player = ((Number) vote.get("PlayerID")).intValue();
            int type = ((Number) vote.get("VoteType")).intValue();
            int[] c = counts.get(player);
            if (c == null) {
                counts.put(player, c = new int[3]);
            }
            if (type >= 0 && type <= 2) {
                c[type]++;
            }
        }
        java.util.List<Map.Entry<Integer, int[]>> rows = new java.util.ArrayList<Map.Entry<Integer, int[]>>(counts.entrySet());
        java.util.Collections.sort(rows, new java.util.Comparator<Map.Entry<Integer, int[]>>() {
            @Override
            public int compare(Map.Entry<Integer, int[]> a, Map.Entry<Integer, int[]> b) {
                return (b.getValue()[2] - b.getValue()[0]) - (a.getValue()[2] - a.getValue()[0]);
            }
        });
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (Map.Entry<Integer, int[]> row : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("PlayerID", row.getKey());
            o.addProperty("like", String.valueOf(row.getValue()[2]));
            o.addProperty("nofeel", String.valueOf(row.getValue()[1]));
            o.addProperty("unlike", String.valueOf(row.getValue()[0]));
            o.addProperty("ranking_point", String.valueOf(row.getValue()[2] - row.getValue()[0]));
            out.add(o);
        }
        return out;
    }
}
