/*
 * Butter Knife binding for PaymentPasswordActivity: the constructor finds the grid password view
 * and wires the back, modify and forget views to the activity's handlers, storing each clickable
 * view so unbind can remove its listener. unbind may run once; it then clears the field and all
 * listeners.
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

public class PaymentPasswordActivity_ViewBinding implements Unbinder {
  private PaymentPasswordActivity target;

  private View backView;

  private View modifyView;

  private View forgetView;

  @UiThread
  public PaymentPasswordActivity_ViewBinding(final PaymentPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if pay_number_comm is missing or not a GridPasswordView, so
    // initViews can rely on the field being set.
    target.gridPasswordView = Utils.findRequiredViewAsType(source, R.id.pay_number_comm, "field 'gridPasswordView'", GridPasswordView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
    backView = view;
    // Debouncing listeners drop a click that follows another too closely, so one tap cannot open
    // the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_ll_modify_password, "method 'OnClickModify'");
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickModify();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_ll_forget_password, "method 'OnClickForget'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickForget();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentPasswordActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridPasswordView = null;

    // Listeners are removed before the view references are dropped, so the views stop pointing
    // back at the activity.
    backView.setOnClickListener(null);
    backView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
