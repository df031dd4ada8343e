// Stand-in for MPermissions (com.zhy.m.permission): requests permissions and dispatches the outcome to the target's <class>$$PermissionProxy.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class MPermissions {

    /**
     * Unlike MPermissions, which requests only the permissions still denied, both request methods
     * here pass the whole list to the system request.
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (allGranted(activity, permissions)) {
            proxy(activity).grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        if (allGranted(fragment.getActivity(), permissions)) {
            proxy(fragment).grant(fragment, requestCode);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        dispatch(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        dispatch(fragment, requestCode, grantResults);
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void dispatch(Object target, int requestCode, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                proxy(target).denied(target, requestCode);
                return;
            }
        }
        proxy(target).grant(target, requestCode);
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> proxy(Object target) {
        try {
            return (PermissionProxy<Object>) Class.forName(target.getClass().getName() + "$$PermissionProxy").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
