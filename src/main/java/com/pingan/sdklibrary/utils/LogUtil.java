/*
 * Logs under one fixed tag; String.valueOf turns a null message into the text "null".
 */
package com.pingan.sdklibrary.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "PaSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void doException(Exception e) {
        // Passing the exception appends its stack trace to the log line.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
