package com.syrolio.zuqiukong.common.utils;

import com.avos.avoscloud.AVUser;

import java.util.Random;

/**
 * 通用工具
 */
public class Util {

    private static final String CHARS_AND_NUMBERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    /**
     * 随机的字母和数字, 长度为length
     */
    public static String getCharAndNumr(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS_AND_NUMBERS.charAt(RANDOM.nextInt(CHARS_AND_NUMBERS.length())));
        }
        return builder.toString();
    }

    /**
     * 是否全为数字 (null和""不算)
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 上传用户头像的文件名: 用户id加时间, 每次上传都不同
     */
    public static String getUserIconName() {
        AVUser user = AVUser.getCurrentUser();
        String userId = user == null ? "user" : user.getObjectId();
        return "icon_" + userId + "_" + System.currentTimeMillis() + ".jpg";
    }
}
