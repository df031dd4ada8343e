/*
 * Wraps android.util.Log so that nothing is written until setDebug(true) is called. The flag is
 * one static shared by every caller, and it starts false. Most methods are aliases: they forward
 * to log(), which writes at debug level, or to info(), which writes at info level. logE writes at
 * error level. Calls that take no tag use the fixed tag.
 */
package com.prisavo.beibuwan.helper;

import android.util.Log;

/**
 * 日志工具：只在调试开关打开时输出。
 */
public class LogUtil2 {

    private static final String TAG = "beibuwan";
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf writes a null message as the text "null" instead of passing null to Log.
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        log(tag, msg);
    }

    public static void print(String msg) {
        log(TAG, msg);
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void printTagged(String tag, String msg) {
        log(tag, msg);
    }

    public static void logMessage(String msg) {
        log(TAG, msg);
    }

    public static void logUrl(String url) {
        // URLs are written at info level under the fixed tag.
        info(TAG, url);
    }

    public static void logPageUrl(String tag, String url) {
        info(tag, url);
    }

    public static void info(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void logI(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logE(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }
}
