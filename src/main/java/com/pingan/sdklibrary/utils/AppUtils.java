/*
 * Reads the running app's versionCode as text, giving an empty string when the package manager
 * cannot find the app's own package.
 */
package com.pingan.sdklibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 当前应用的 versionCode
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
