/*
 * Connects IDCardCameraActivity to its layout. The constructor assigns the camera surface view and
 * hooks the shutter button to onClickTakePic through a debounced listener. unbind clears the field
 * and the listener, and it throws if called a second time.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.CameraSurfaceView;

public class IDCardCameraActivity_ViewBinding implements Unbinder {
  private IDCardCameraActivity target;

  /**
   * Held here because the shutter button has no field on the activity, and unbind needs this
   * reference to remove the listener.
   */
  private View takePicView;

  @UiThread
  public IDCardCameraActivity_ViewBinding(IDCardCameraActivity target, View source) {
    this.target = target;

    View view;
    target.mCameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.idcardcamera_activity_cameraSurfaceView, "field 'mCameraSurfaceView'", CameraSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.idcardcamera_activity_takePic, "method 'onClickTakePic'");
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
    IDCardCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraSurfaceView = null;

    takePicView.setOnClickListener(null);
    takePicView = null;
  }
}
