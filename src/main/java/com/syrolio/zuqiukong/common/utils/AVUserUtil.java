/*
 * Reads the currently cached AVOS user to give a display name, a head-image URL and a login flag;
 * each method returns an empty string or false when there is no current user.
 */
package com.syrolio.zuqiukong.common.utils;

import com.avos.avoscloud.AVUser;

/**
 * AVOS账户的工具类
 */
public class AVUserUtil {
    public static final String POST_KEY_NAME = "displayName";
    public static final String POST_KEY_HEADIMAGE = "headImage_leanImgUrl";

    public static String getDisplayName(){
        AVUser currentUser = AVUser.getCurrentUser();
        if(currentUser == null){
            return "";
        }
        // Prefers the nickName field and falls back to the account username when ValidateUtil
        // treats the nickname as empty.
        String displayName = (String)currentUser.get("nickName");
        if(ValidateUtil.isEmpty(displayName)){
            displayName = currentUser.getUsername();
        }
        return displayName;
    }

    public static String getHeadImageUrl(){
        AVUser currentUser = AVUser.getCurrentUser();
        if(currentUser == null){
            return "";
        }
        String headImageUrl = (String)currentUser.get("headImage_leanImgUrl");
        return headImageUrl == null ? "" : headImageUrl;
    }

    public static boolean isLogin(){
        AVUser currentUser = AVUser.getCurrentUser();
        return (currentUser != null ? true : false);
    }
}
