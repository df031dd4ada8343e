/*
 * Routes permission results for RealNameAuthenticationActivity. MPermissions calls grant or denied
 * with the request code, and only code 2, the code the activity uses for its camera request, maps
 * to onCameraPermissionGranted or onCameraPermissionDenied; other codes do nothing.
 * needShowRationale returns false and rationale is empty.
 */
package com.prisavo.beibuwan.activity.user;

import com.zhy.m.permission.PermissionProxy;

public class RealNameAuthenticationActivity$$PermissionProxy implements PermissionProxy<RealNameAuthenticationActivity> {

    @Override
    public void grant(RealNameAuthenticationActivity target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.onCameraPermissionGranted();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void denied(RealNameAuthenticationActivity target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.onCameraPermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(RealNameAuthenticationActivity target, int requestCode) {
    }
}
