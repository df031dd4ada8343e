/*
 * Routes MPermissions callbacks for HighWayAddTwoFragment by request code: 3 is the camera request
 * and 4 the gallery request, matching the codes used in requestPermission and in the
 * @PermissionGrant and @PermissionDenied annotations. Other codes are ignored, and no rationale is
 * ever shown.
 */
package com.prisavo.beibuwan.activity.highway;

import com.zhy.m.permission.PermissionProxy;

public class HighWayAddTwoFragment$$PermissionProxy implements PermissionProxy<HighWayAddTwoFragment> {

    @Override
    public void grant(HighWayAddTwoFragment source, int requestCode) {
        switch (requestCode) {
            case 3:
                source.onCameraGranted();
                break;

            case 4:
                source.onGalleryGranted();
                break;

        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {

        return false;
    }

    @Override
    public void denied(HighWayAddTwoFragment source, int requestCode) {
        switch (requestCode) {
            case 3:
                source.onCameraDenied();
                break;

            case 4:
                source.onStorageDenied();
                break;

        }
    }

    @Override
    public void rationale(HighWayAddTwoFragment source, int requestCode) {

    }

}
