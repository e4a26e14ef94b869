/*
 * Wraps the HTTP endpoints for match guessing. It builds request URLs by replacing {placeholders}
 * in fixed templates, fetches JSON through ModelHttpClientFactory and returns the object or list
 * held in a response envelope. getGuessOptions picks from a fixed table which three guess
 * categories a match offers, deriving the index from a hash chain of the match id so the same id
 * always yields the same entry. saveGuess turns a MatchGuess.Guess into a JSON body and posts it,
 * and the AVUser getters read guess counters stored on the user object. Apart from the constant
 * URL templates and the option table, the class keeps no state; every member is static.
 */
package com.syrolio.zuqiukong.matchinfomore.model;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.avos.avoscloud.AVUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.model.UserTotalGuess;
import com.syrolio.zuqiukong.guess.view.model.entity.FairgroundMatchGuess;
import com.syrolio.zuqiukong.matchinfomore.model.entity.MatchGuess;
import com.syrolio.zuqiukong.matchinfomore.model.entity.UserGuess;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

public class MatchGuessModel {

    /**
     * Tag used by getMatchguessList when logging its request URL.
     */
    public static final String LOG_TAG = "MatchGuessModel";

    // 保存玩家猜的比赛数据
    public static final String SAVE_USER_GUESS_API = "http://dataserv.example:5000/service/user/guess/add_match_statistics";

    /**
     * Template for one user's guess on one match; getMatchGuess fills {userId} and {matchId} and
     * reads the envelope's data field.
     */
    public static final String MATCH_GUESS_API = "http://dataserv.example:5000/service/user/guess/info?lean_user_id={userId}&match_id={matchId}";

    /**
     * Timeline page template: the page size is fixed at 20, and {skip} is the offset filled in by
     * getUserGuessList.
     */
    public static final String MATCH_USER_GUESS_LIST_API = "http://dataserv.example:5000/service/user/guess/timeline?lean_user_id={userId}&limit=20&skip={skip}";

    /**
     * Filled in by getUserTotalGuessList; unlike the other endpoints, its reply is parsed as
     * APIResponseBase, not Response.
     */
    public static final String GUESS_TOTAL_LIST_API = "http://store.example:8000/server/socre/for_matchguess/get_guess_times?type={type}";

    // 玩家竞猜命中率 排名
    public static final String GUESS_HIT_RATE_LIST_API = "http://dataserv.example:5000/service/user/guess/list?limit={limit}&sort=guess_success_rate";

    /**
     * The six category keys equal the keys of the guess map built in saveGuess and the field names
     * of MatchGuess.Guess.
     */
    public static final String GUESS_OPTIONS_GAME ="game_winner";
    public static final String GUESS_OPTIONS_CORNERS ="corners_winner";
    public static final String GUESS_OPTIONS_POSSESSION ="possession_winner";
    public static final String GUESS_OPTIONS_OFFSIDES ="offsides_winner";
    public static final String GUESS_OPTIONS_FOULS ="fouls_winner";
    public static final String GUESS_OPTIONS_YELLOW ="yellow_cards_winner";

    /**
     * Three category keys offered for a match; the two-argument constructor always sets one to
     * game_winner, while the no-argument one leaves all three null.
     */
    public static class GuessOptions{
        public String one;
        public String two;
        public String three;

        public GuessOptions(){

        }


        public GuessOptions(String two , String three){
            this.one = GUESS_OPTIONS_GAME;
            this.two = two;
            this.three = three;
        }
    }

    /**
     * Ten entries, one for each unordered pair of the five non-game categories; getGuessOptions
     * indexes it modulo its length, so adding or reordering entries changes which categories every
     * existing match gets.
     */
    public static final GuessOptions[] guessOptions = new GuessOptions[]{
            new GuessOptions(GUESS_OPTIONS_POSSESSION , GUESS_OPTIONS_CORNERS),
            new GuessOptions(GUESS_OPTIONS_POSSESSION , GUESS_OPTIONS_OFFSIDES),
            new GuessOptions(GUESS_OPTIONS_POSSESSION , GUESS_OPTIONS_FOULS),
            new GuessOptions(GUESS_OPTIONS_POSSESSION , GUESS_OPTIONS_YELLOW),
            new GuessOptions(GUESS_OPTIONS_CORNERS , GUESS_OPTIONS_OFFSIDES),
            new GuessOptions(GUESS_OPTIONS_CORNERS , GUESS_OPTIONS_FOULS),
            new GuessOptions(GUESS_OPTIONS_CORNERS , GUESS_OPTIONS_YELLOW),
            new GuessOptions(GUESS_OPTIONS_OFFSIDES , GUESS_OPTIONS_FOULS),
            new GuessOptions(GUESS_OPTIONS_OFFSIDES , GUESS_OPTIONS_YELLOW),
            new GuessOptions(GUESS_OPTIONS_FOULS , GUESS_OPTIONS_YELLOW),
    };

    /**
     * A null userId or matchId makes String.replace throw NullPointerException before any request
     * is sent; the envelope's data field is returned, not results.
     */
    public static MatchGuess getMatchGuess(String userId , String matchId ) throws NetworkErrorException {
        String url = MATCH_GUESS_API.replace("{userId}" , userId).replace("{matchId}" , matchId);
        LogUtil.d("TAG23" , url);
        Response<MatchGuess> responseData =
                ModelHttpClientFactory.getJsonObjectForTypeToken(url, new TypeToken<Response<MatchGuess>>() {}.getType());

        return responseData.data;
    }

    /**
     * Shared reply envelope: the match guess and fairground list calls read data, while the
     * timeline and hit rate calls read results, so which field is filled depends on the endpoint.
     */
    public static class Response<T>{
        public T data;
        public T results;
        public int result;
        public int guess_total_count;
        public String msg;
        public String error_code;

        @Override
        public String toString() {
            return "Response{" +
                    "data=" + data +
                    ", results=" + results +
                    ", result=" + result +
                    ", guess_total_count=" + guess_total_count +
                    ", msg='" + msg + '\'' +
                    ", error_code='" + error_code + '\'' +
                    '}';
        }
    }

    /**
     * The index comes from the MD5 hex of the match id, then the SHA-1 hex of that string, cut to
     * its first 10 characters with letters removed, then parsed and reduced modulo the table
     * length.
     */
    public static GuessOptions getGuessOptions(String matchId){
        String matchIdMd5 = md5(matchId);
        // Example: if the first 10 characters were 3a9f01bc27, removing letters leaves 390127;
        // 390127 % 10 = 7, and entry 7 is offsides plus fouls.
        String shaMd5 = getSha1(matchIdMd5).substring(0 , 10).replaceAll("[a-zA-Z]","");
        // If all ten characters are letters, nothing is left and the index is 0; at most ten
        // digits stay far below Long.MAX_VALUE, and leading zeros such as 0042 simply parse as 42.
        Long m = shaMd5.isEmpty() ? Long.valueOf(0L) : new Long(shaMd5);

        // The remainder is non-negative because the parsed digits are never negative, so it is
        // always a valid array index.
        Long num = m%guessOptions.length;
        GuessOptions options = guessOptions[num.intValue()];

        return options;
    }

    //生成MD5
    private static String md5(String string) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both failures are rethrown unchecked, so the method never returns a partial hash.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // MD5 gives 16 bytes, so the result is 32 lowercase hex characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);

        for (byte b : hash) {
            // Integer.toHexString drops the leading zero of values below 0x10, so a 0 is added to
            // keep every byte two characters wide; for example, 0x0a becomes 0a, not a.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    /**
     * Hashes str as UTF-8 with SHA-1 and returns 40 lowercase hex characters through bytesToHex.
     */
    private static String getSha1(String str){
        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            Log.e("SHA1Pass", "npe", e);
        }
        try {
            sha.update(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            Log.e("SHA1Pass", "error utf-8", e);
        }
        byte[] digest = sha.digest();
        return bytesToHex(digest);
    }

    /**
     * The 0xf masks undo the sign extension of negative bytes: byte -1 widens to 0xffffffff, yet
     * both nibbles still come out as f, giving two characters per byte.
     */
    private static String bytesToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int j=0; j<data.length; j++) {
            int value = data[j];
            int halfbyte = value >>>4 & 0xf;
            // The do-while test two_halfs++ < 1 sees 0 and then 1, so the body runs exactly twice
            // for each byte.
            int two_halfs = 0;
            // high nibble first, then low nibble
            do {
                if ((0<= halfbyte) && (halfbyte <=9))
                    buf.append((char)('0' + halfbyte));
                else
                    buf.append((char)('a' + (halfbyte-10)));
                halfbyte = value & 0xf;
            }
            while(two_halfs++ <1);
        }
        return buf.toString();
    }

    /**
     * The body carries match_id, lean_user_id, gamble (taken from gambel) and a nested guess map;
     * it is posted as JSON, and the reply is parsed into a raw Response envelope.
     */
    public static Response saveGuess(String userId, MatchGuess.Guess guess,
                                     String matchId , int gambel) throws NetworkErrorException {
        // 组装竞猜数据
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("match_id", matchId);
        params.put("lean_user_id", userId);
        params.put("gamble" , gambel);

        HashMap<String, String> userGuess = new HashMap<String, String>();

        // Only categories that ValidateUtil reports as non-empty go into the guess map, so an
        // unpicked category is left out of the body rather than sent as an empty string.
        if (ValidateUtil.isNotEmpty(guess.game_winner)) {
            userGuess.put("game_winner", guess.game_winner);
        }

        if (ValidateUtil.isNotEmpty(guess.corners_winner)) {
            userGuess.put("corners_winner", guess.corners_winner);
        }

        if (ValidateUtil.isNotEmpty(guess.possession_winner)) {
            userGuess.put("possession_winner", guess.possession_winner);
        }

        if (ValidateUtil.isNotEmpty(guess.offsides_winner)) {
            userGuess.put("offsides_winner", guess.offsides_winner);
        }

        if (ValidateUtil.isNotEmpty(guess.fouls_winner)) {
            userGuess.put("fouls_winner", guess.fouls_winner);
        }

        if (ValidateUtil.isNotEmpty(guess.yellow_cards_winner)) {
            userGuess.put("yellow_cards_winner", guess.yellow_cards_winner);
        }

        // Nesting a map makes guess serialize as a JSON object, not as a string.
        params.put("guess", userGuess);

        LogUtil.d(params.toString());

        String paramsString = new Gson().toJson(params).toString();

        // 保存猜的数据
        String url = SAVE_USER_GUESS_API;

        String resultMsg = ModelHttpClientFactory.postHttpForString(url, paramsString);
        LogUtil.d(resultMsg);
        return new Gson().fromJson(resultMsg, new TypeToken<Response>() {}.getType());
    } // END saveGuess

    /**
     * An empty userId returns null without any request; null also comes back when ValidateUtil
     * finds the envelope or its results empty, so callers must treat null as no data.
     */
    public static List<UserGuess> getUserGuessList(String userId, int skip) throws NetworkErrorException {
        if (!ValidateUtil.isEmpty(userId)) {
            String url = MATCH_USER_GUESS_LIST_API
                    .replace("{userId}", userId)
                    .replace("{skip}", "" + skip);
            LogUtil.d("TAG1" , url);
            Response<List<UserGuess>> responseData =
                    ModelHttpClientFactory.getJsonObjectForTypeToken(url, new TypeToken<Response<List<UserGuess>>>() {
                    }.getType());
            if (!ValidateUtil.isEmpty(responseData) && !ValidateUtil.isEmpty(responseData.results)) {

                return responseData.results;
            } //END if
        } //END if

        return null;
    }

    /**
     * The type argument is inserted into the URL unchanged, and the data field of the
     * APIResponseBase is returned without any emptiness check.
     */
    public static List<UserTotalGuess> getUserTotalGuessList(String type) throws NetworkErrorException {

        String url = GUESS_TOTAL_LIST_API.replace("{type}" , type);
        APIResponseBase<List<UserTotalGuess>> guessScoreList =
                ModelHttpClientFactory.getJsonObjectForTypeToken(url,
                        new TypeToken<APIResponseBase<List<UserTotalGuess>>>() {}.getType());

        return guessScoreList.data;
    }

    /**
     * last_id is passed through unchanged as the paging cursor, and a null value makes replace
     * throw NullPointerException; data is returned, or null for an empty userId or an empty reply.
     */
    public static List<FairgroundMatchGuess> getMatchguessList(String userId , String last_id) throws NetworkErrorException {
        if (!ValidateUtil.isEmpty(userId)) {
            String url = "http://store.example:8000/server/socre/for_matchguess/get_guess_page?uid={userId}&last_id={last_id}"
                    .replace("{userId}", userId)
                    .replace("{last_id}" , last_id);

            Response<List<FairgroundMatchGuess>> responseData =
                    ModelHttpClientFactory.getJsonObjectForTypeToken(url,
                            new TypeToken<Response<List<FairgroundMatchGuess>>>() {
                    }.getType());
            LogUtil.d(LOG_TAG, url);
            if (!ValidateUtil.isEmpty(responseData) && !ValidateUtil.isEmpty(responseData.data)) {
                return responseData.data;
            } //END if
        } //END if

        return null;
    }

    /**
     * Asks for up to limit users sorted by guess success rate and returns results, or null when
     * the reply or its results are empty.
     */
    public static List<UserTotalGuess> getUserHitRateList(int limit)throws NetworkErrorException{
        String url = GUESS_HIT_RATE_LIST_API.replace("{limit}" ,""+limit);
        Response<List<UserTotalGuess>> hitRateList =
                ModelHttpClientFactory.getJsonObjectForTypeToken(url,
                        new TypeToken<Response<List<UserTotalGuess>>>() {}.getType());

        if (!ValidateUtil.isEmpty(hitRateList) && !ValidateUtil.isEmpty(hitRateList.results)) {
            return hitRateList.results;
        } //END if

        return null;
    }

    /**
     * These getters cast the stored value to Integer, so a value of another type makes the cast
     * throw ClassCastException.
     */
    public static Integer getUserGuessTotalCount(AVUser user){
        return (Integer) user.get("guess_total_count");
    }

    public static Integer getUserGuessFinishTotal(AVUser user){
        return (Integer) user.get("finish_guess_total_count");
    }

    public static Integer getUserGuessSuccessCount(AVUser user){
        return (Integer) user.get("guess_success_count");
    }
}
