/*
 * Stand-in for ShareSDK's PlatformDb: what a platform (QQ, Weibo, WeChat) keeps after a person
 * signs in through it, i.e. the access token, its expiry time and the platform's user id.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String token;
    private long expiresTime;
    private String userId;

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getUserId() {
        return userId;
    }

    void put(String token, long expiresTime, String userId) {
        this.token = token;
        this.expiresTime = expiresTime;
        this.userId = userId;
    }

    void clear() {
        put(null, 0, null);
    }
}
