/*
 * Finds the back view in the source view and routes its clicks to target.onClickBack through a
 * debouncing listener. unbind clears the listener and both references, and it may run only once.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

/**
 * Binds the back click of CarTicketActivity.
 */
public class CarTicketActivity_ViewBinding implements Unbinder {
  private CarTicketActivity target;

  private View viewBack;

  @UiThread
  public CarTicketActivity_ViewBinding(final CarTicketActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout. The string names the bound
    // method in that error.
    View view = Utils.findRequiredView(source, R.id.customized_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
