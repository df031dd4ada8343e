/*
 * Binds HighWayIDCardCameraActivity's camera view field and routes clicks on the take-picture view
 * to onClickTakePic through a debouncing listener that ignores repeat clicks until it re-enables
 * itself. unbind clears the camera field and the listener and throws if called a second time.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.CameraSurfaceView;

public class HighWayIDCardCameraActivity_ViewBinding implements Unbinder {
    private HighWayIDCardCameraActivity target;

    private View takePicView;

    @UiThread
    public HighWayIDCardCameraActivity_ViewBinding(final HighWayIDCardCameraActivity target, View source) {
        this.target = target;

        View view;
        // Fails with the quoted description if the layout lacks this id or the view there is not a
        // CameraSurfaceView.
        target.mCameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.highway_idcardcamera_activity_cameraSurfaceView, "field 'mCameraSurfaceView'", CameraSurfaceView.class);
        view = Utils.findRequiredView(source, R.id.highway_idcardcamera_activity_takePic, "method 'onClickTakePic'");
        takePicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTakePic();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HighWayIDCardCameraActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCameraSurfaceView = null;

        takePicView.setOnClickListener(null);
        takePicView = null;
    }
}
