/*
 * Connects ModifyingPaymentPasswordActivity to its inflated layout. It assigns the password field
 * and routes the back and next views to OnClickBack and OnClickNext. The clicked views are kept so
 * that unbind can detach their listeners and clear the field. unbind may run only once.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class ModifyingPaymentPasswordActivity_ViewBinding implements Unbinder {
  private ModifyingPaymentPasswordActivity target;

  private View viewBack;

  private View viewNext;

  @UiThread
  public ModifyingPaymentPasswordActivity_ViewBinding(final ModifyingPaymentPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if pay_number_comm is missing or is not a GridPasswordView.
    target.pay_number_comm = Utils.findRequiredViewAsType(source, R.id.pay_number_comm, "field 'pay_number_comm'", GridPasswordView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_btn_next, "method 'OnClickNext'");
    viewNext = view;
    // Debouncing stops a fast double tap from starting the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyingPaymentPasswordActivity target = this.target;
    // target is nulled before anything else is cleared, so a second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pay_number_comm = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
