/*
 * Binds HighWayValidationBindingActivity's car photo and plate views and routes taps on the back,
 * personal and company rows to its three click methods. Each required view is looked up by id in
 * source. Each of the three rows gets a debouncing listener, so repeated quick taps call the
 * handler once. unbind clears the two view fields and detaches all three listeners. It may run
 * only once.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class HighWayValidationBindingActivity_ViewBinding implements Unbinder {
  private HighWayValidationBindingActivity target;

  /**
   * Each clickable row is kept so unbind can remove its listener, which captures target.
   */
  private View llBackView;

  private View llPersonalView;

  private View llCompanyView;

  @UiThread
  public HighWayValidationBindingActivity_ViewBinding(final HighWayValidationBindingActivity target,
      View source) {
    this.target = target;

    View view;
    target.imgCarPhoto = Utils.findRequiredViewAsType(source, R.id.highway_img_car_photo, "field 'imgCarPhoto'", ImageView.class);
    target.tvCarplate = Utils.findRequiredViewAsType(source, R.id.highway_tv_carplate, "field 'tvCarplate'", TextView.class);
    // Reuses the local view variable for each clickable row and stores it in its field before
    // attaching the listener.
    view = Utils.findRequiredView(source, R.id.highway_ll_back, "method 'OnClickBack'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.highway_ll_personal, "method 'OnClickPersonal'");
    llPersonalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickPersonal();
      }
    });
    view = Utils.findRequiredView(source, R.id.highway_ll_company, "method 'OnClickCompany'");
    llCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickCompany();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HighWayValidationBindingActivity target = this.target;
    // A repeated unbind fails here because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCarPhoto = null;
    target.tvCarplate = null;

    // Clearing the listeners breaks the references from the views back to the finished activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llPersonalView.setOnClickListener(null);
    llPersonalView = null;
    llCompanyView.setOnClickListener(null);
    llCompanyView = null;
  }
}
