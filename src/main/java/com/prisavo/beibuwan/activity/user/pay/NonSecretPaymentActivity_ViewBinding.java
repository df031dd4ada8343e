/*
 * Wires the payment-status activity's layout to its fields and click handlers. The constructor
 * looks up two buttons and four clickable views and attaches listeners that forward to the
 * activity's handlers. unbind releases all of them and may run only once, because the target is
 * cleared on the first call.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class NonSecretPaymentActivity_ViewBinding implements Unbinder {
  private NonSecretPaymentActivity target;

  private View viewBack;

  private View viewScan;

  private View viewAuto;

  private View viewService;

  @UiThread
  public NonSecretPaymentActivity_ViewBinding(final NonSecretPaymentActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the given description if the id is absent from the layout
    // or, for the typed lookups, is not a Button.
    View view;
    target.pay_btn_open_secret_payment_thruway = Utils.findRequiredViewAsType(source, R.id.pay_btn_open_secret_payment_thruway, "field 'pay_btn_open_secret_payment_thruway'", Button.class);
    target.pay_btn_open_secret_payment_bindcar = Utils.findRequiredViewAsType(source, R.id.pay_btn_open_secret_payment_bindcar, "field 'pay_btn_open_secret_payment_bindcar'", Button.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
    viewBack = view;
    // Debouncing listeners ignore further clicks until the current one has been handled on the
    // main thread, so one quick double tap cannot open two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan, "method 'OnClickThruway'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickThruway();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auto, "method 'OnClickBindcar'");
    viewAuto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBindcar();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_tv_contact_customer_service, "method 'OnClickService'");
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickService();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NonSecretPaymentActivity target = this.target;
    // A second unbind call throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pay_btn_open_secret_payment_thruway = null;
    target.pay_btn_open_secret_payment_bindcar = null;

    // Listeners are cleared so the retained views no longer call into the activity after
    // unbinding.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewAuto.setOnClickListener(null);
    viewAuto = null;
    viewService.setOnClickListener(null);
    viewService = null;
  }
}
