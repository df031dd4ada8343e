/*
 * Connects ValidatePayActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches click listeners that call toPay and
 * onClickCancel. unbind undoes this by clearing the fields and listeners, and it may run only once
 * per binding.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class ValidatePayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ValidatePayActivity target;

  /**
   * Kept so unbind can remove the listener set on the pay button.
   */
  private View btSubView;

  private View ticCancelView;

  @UiThread
  public ValidatePayActivity_ViewBinding(final ValidatePayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // field name goes into that error.
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
    target.tv_datetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_price_bt = Utils.findRequiredViewAsType(source, R.id.tv_price_bt, "field 'tv_price_bt'", TextView.class);
    target.validate_pay_time = Utils.findRequiredViewAsType(source, R.id.validate_pay_time, "field 'validate_pay_time'", TextView.class);
    target.tic_validate_pay_first = Utils.findRequiredViewAsType(source, R.id.tic_validate_pay_first, "field 'tic_validate_pay_first'", TextView.class);
    target.tic_validate_pay_youhui = Utils.findRequiredViewAsType(source, R.id.tic_validate_pay_youhui, "field 'tic_validate_pay_youhui'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_sub, "method 'toPay'");
    btSubView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a fast double tap does not call toPay
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tic_cancel, "method 'onClickCancel'");
    ticCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidatePayActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity no longer holds its views after unbinding.
    target.tv_order_no = null;
    target.tv_start = null;
    target.tv_week = null;
    target.tv_datetime = null;
    target.tv_end = null;
    target.tv_price = null;
    target.tv_price_bt = null;
    target.validate_pay_time = null;
    target.tic_validate_pay_first = null;
    target.tic_validate_pay_youhui = null;

    // The listeners are removed because the anonymous classes capture target; otherwise the views
    // would keep the activity reachable.
    btSubView.setOnClickListener(null);
    btSubView = null;
    ticCancelView.setOnClickListener(null);
    ticCancelView = null;
  }
}
