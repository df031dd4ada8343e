/*
 * Shows short or long toasts. showShortFresh keeps the last toast it made in a static field so its
 * next call can cancel that toast first. showShortIfDebug shows only when AppUtil.isDebug()
 * returns true.
 */
package com.prisavo.beibuwan.helper;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Toast 工具。
 */
public class ToastUtil2 {

    private static Toast freshToast;

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 取消上一条还在显示的提示，立即显示新的。
     */
    public static void showShortFresh(FragmentActivity activity, String msg) {
        // Only toasts made by showShortFresh are cancelled; toasts from showShort and showLong are
        // not tracked.
        if (freshToast != null) {
            freshToast.cancel();
        }
        freshToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        freshToast.show();
    }

    /**
     * 只在调试版本中显示。
     */
    public static void showShortIfDebug(Context context, String msg) {
        if (AppUtil.isDebug()) {
            showShort(context, msg);
        }
    }
}
