/*
 * Binds BusActivity's image field and back-button click under a source view, and clears both on
 * unbind.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class BusActivity_ViewBinding implements Unbinder {
  private BusActivity target;

  private View backView;

  @UiThread
  public BusActivity_ViewBinding(final BusActivity target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.erweima_image, "field 'imageView'", ImageView.class);
    // A missing id throws during binding; the view is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'OnClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusActivity target = this.target;
    // Calling unbind twice throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    // Detaching the listener stops the back view from holding the activity through it.
    backView.setOnClickListener(null);
    backView = null;
  }
}
