/*
 * Holds the constant name of the app's custom JPush message permission.
 */
package com.syrolio.zuqiukong;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.syrolio.zuqiukong.permission.JPUSH_MESSAGE";
    }
}
