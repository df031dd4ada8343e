/*
 * Routes permission results for UserInfoActivity by request code: 3 goes to the camera callbacks
 * and 4 to the storage callbacks, for both grant and denial. These codes must match the ones
 * requestMediaPermission passes to MPermissions. needShowRationale always returns false and
 * rationale does nothing.
 */
package com.prisavo.beibuwan.activity.user;

import com.zhy.m.permission.PermissionProxy;

public class UserInfoActivity$$PermissionProxy implements PermissionProxy<UserInfoActivity> {
    @Override
    public void grant(UserInfoActivity source, int requestCode) {
        // Request codes other than 3 and 4 fall to default and are ignored.
        switch (requestCode) {
            case 3:
                source.onCameraPermissionGranted();
                break;
            case 4:
                source.onStoragePermissionGranted();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(UserInfoActivity source, int requestCode) {
        switch (requestCode) {
            case 3:
                source.onCameraPermissionDenied();
                break;
            case 4:
                source.onStoragePermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returns false for every request code, including 3 and 4.
        return false;
    }

    @Override
    public void rationale(UserInfoActivity source, int requestCode) {
    }
}
