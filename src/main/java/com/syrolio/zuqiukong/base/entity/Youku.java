package com.syrolio.zuqiukong.base.entity;

/**
 * One video of the video list. token is the access token, cached for the process; being static,
 * Gson neither reads nor writes it.
 */
public class Youku {

    public static String token;
}
