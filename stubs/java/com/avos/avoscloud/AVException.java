/*
 * Stand-in for the LeanCloud SDK's error type. The codes and messages are the ones the in-process
 * stand-ins answer with; only the message is kept, as the app tells errors apart by its text.
 */
package com.avos.avoscloud;

public class AVException extends Exception {

    public static final int CONNECTION_FAILED = 100;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int INVALID_PHONE_NUMBER = 127;
    public static final int DUPLICATE_VALUE = 137;
    public static final int SCRIPT_ERROR = 141;
    public static final int VALIDATION_ERROR = 142;
    public static final int USERNAME_MISSING = 200;
    public static final int PASSWORD_MISSING = 201;
    public static final int USERNAME_TAKEN = 202;
    public static final int SESSION_MISSING = 206;
    public static final int USERNAME_PASSWORD_MISMATCH = 210;
    public static final int USER_DOESNOT_EXIST = 211;
    public static final int USER_MOBILEPHONE_NUMBER_TAKEN = 214;
    public static final int INVALID_SMS_CODE = 603;

    public AVException(int code, String message) {
        super(message);
    }
}
