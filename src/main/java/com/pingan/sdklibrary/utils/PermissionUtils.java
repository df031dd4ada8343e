/*
 * Checks and requests Android runtime permissions from either an Activity or a support-library
 * Fragment. Each request method first calls its matching check method. If every permission passes,
 * it returns true at once; otherwise it starts the system dialog with the given request code and
 * returns false, so the caller must handle the outcome in its permission-result callback using
 * that same code. Below Android 6.0 the checks report success outright, since permissions there
 * are granted at install time.
 */
package com.pingan.sdklibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * 请求存储权限
     */
    public final static String[] PERMISSION_READ_EXTERNAL_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request code meant to pair with PERMISSION_READ_EXTERNAL_STORAGE, so the result callback can
     * tell this request apart from others.
     */
    public final static int PERMISSION_STORAGE_REQUEST_CODE = 1000;

    /**
     * 在Activity中请求危险权限
     *
     * @param activity
     * @param perms       Manifest.permission.xxx
     * @param requestCode
     */
    public static boolean requestActivityDangerousPermissions(Activity activity, String[] perms, int requestCode) {
        if (checkActivityDangerousPermissions(activity, perms)) {
            return true;
        } else {
            // Asks for the whole array, including permissions already granted; the false return
            // tells the caller the answer arrives later through the callback.
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
        return false;
    }

    /**
     * 在Fragment中请求危险权限
     *
     * @param fragment
     * @param perms
     * @param requestCode
     */
    public static boolean requestFragmentDangerousPermissions(Fragment fragment, String[] perms, int requestCode) {
        if (checkFragmentDangerousPermissions(fragment, perms)) {
            return true;
        } else {
            // Uses the Fragment's own request so the result comes back to the Fragment's callback
            // rather than to its host Activity.
            fragment.requestPermissions(perms, requestCode);
        }
        return false;
    }

    /**
     * 判断危险权限是否已经授权
     *
     * @param activity
     * @param perms
     */
    public static boolean checkActivityDangerousPermissions(Activity activity, String[] perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String perm : perms) {
            // 未授权或需要显示权限说明时视为未授权
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断危险权限是否已经授权
     *
     * @param fragment
     * @param perms
     */
    public static boolean checkFragmentDangerousPermissions(Fragment fragment, String[] perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), perm) != PackageManager.PERMISSION_GRANTED
                    || fragment.shouldShowRequestPermissionRationale(perm)) {
                return false;
            }
        }

        return true;
    }


}
