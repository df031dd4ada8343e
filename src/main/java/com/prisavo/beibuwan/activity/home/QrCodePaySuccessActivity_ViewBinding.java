/*
 * Wires QrCodePaySuccessActivity's icon, six text fields and back-to-main button to views in the
 * layout, and releases them on unbind. Every lookup is required, so the constructor fails with the
 * field name if an id is missing or has another type. unbind may run only once. It clears the
 * activity reference first, then nulls each field and detaches the button listener.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class QrCodePaySuccessActivity_ViewBinding implements Unbinder {
  private QrCodePaySuccessActivity target;

  /**
   * Held only so unbind can remove the click listener from the button.
   */
  private View backToMainView;

  @UiThread
  public QrCodePaySuccessActivity_ViewBinding(final QrCodePaySuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.qrcode_pay_state_icon = Utils.findRequiredViewAsType(source, R.id.qrcode_pay_state_icon, "field 'qrcode_pay_state_icon'", ImageView.class);
    target.qrcode_pay_state = Utils.findRequiredViewAsType(source, R.id.qrcode_pay_state, "field 'qrcode_pay_state'", TextView.class);
    target.qrcode_pay_success_car = Utils.findRequiredViewAsType(source, R.id.qrcode_pay_success_car, "field 'qrcode_pay_success_car'", TextView.class);
    target.qrcode_pay_success_money = Utils.findRequiredViewAsType(source, R.id.qrcode_pay_success_money, "field 'qrcode_pay_success_money'", TextView.class);
    target.qrcode_pay_success_ets = Utils.findRequiredViewAsType(source, R.id.qrcode_pay_success_ets, "field 'qrcode_pay_success_ets'", TextView.class);
    target.qrcode_pay_success_exit = Utils.findRequiredViewAsType(source, R.id.qrcode_pay_success_exit, "field 'qrcode_pay_success_exit'", TextView.class);
    target.qrcode_pay_success_time = Utils.findRequiredViewAsType(source, R.id.qrcode_pay_success_time, "field 'qrcode_pay_success_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backtomain, "method 'back'");
    backToMainView = view;
    // Debounced: repeat clicks in one main-thread pass reach back once, so one double tap does not
    // start MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodePaySuccessActivity target = this.target;
    // A second call finds target already null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcode_pay_state_icon = null;
    target.qrcode_pay_state = null;
    target.qrcode_pay_success_car = null;
    target.qrcode_pay_success_money = null;
    target.qrcode_pay_success_ets = null;
    target.qrcode_pay_success_exit = null;
    target.qrcode_pay_success_time = null;

    backToMainView.setOnClickListener(null);
    backToMainView = null;
  }
}
