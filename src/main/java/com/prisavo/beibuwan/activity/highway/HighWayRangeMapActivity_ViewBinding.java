/*
 * Connects HighWayRangeMapActivity's layout to its fields and wires the back row to onClickBack.
 * The constructor runs on the UI thread. It looks up each required view by id inside source and
 * assigns it to the matching field on target, with Butterknife's Utils raising an error that names
 * the field when a view is absent. unbind reverses this, and the binding cannot be reused
 * afterwards.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.prisavo.beibuwan.R;

public class HighWayRangeMapActivity_ViewBinding implements Unbinder {
  private HighWayRangeMapActivity target;

  /**
   * Kept only so unbind can detach the click listener that holds a reference to target.
   */
  private View llBackView;

  @UiThread
  public HighWayRangeMapActivity_ViewBinding(final HighWayRangeMapActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvWay = Utils.findRequiredViewAsType(source, R.id.tvWay, "field 'tvWay'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.imgPayCp = Utils.findRequiredViewAsType(source, R.id.img_pay_cp, "field 'imgPayCp'", ImageView.class);
    target.imgPaySm = Utils.findRequiredViewAsType(source, R.id.img_pay_sm, "field 'imgPaySm'", ImageView.class);
    target.payLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llBack, "method 'onClickBack'");
    llBackView = view;
    // The debouncing listener ignores a second tap that arrives before the first one has been
    // handled, so a double tap calls onClickBack only once.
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
    HighWayRangeMapActivity target = this.target;
    // target is cleared before anything else, so a second unbind call fails here instead of
    // running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mapView = null;
    target.tvPoint = null;
    target.tvCity = null;
    target.tvWay = null;
    target.tvAddress = null;
    target.imgPayCp = null;
    target.imgPaySm = null;
    target.payLayout = null;

    // Detaching the listener drops the anonymous class's reference to the activity, and the view
    // can then outlive it.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
