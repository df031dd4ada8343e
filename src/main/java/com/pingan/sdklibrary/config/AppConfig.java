/*
 * Static reads of app and device details: version code from the package manager; model, brand and
 * OS release from Build; device ID from TelephonyManager; and NFC presence.
 */
package com.pingan.sdklibrary.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备及应用信息
 */
public class AppConfig {

    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is not found, so an empty string stands in for the version.
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 未授予 READ_PHONE_STATE 时返回空串
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean hasNfc(Context context) {
        // Returns false when the device has no NFC adapter, since getDefaultAdapter then returns
        // null.
        return NfcAdapter.getDefaultAdapter(context) != null;
    }
}
