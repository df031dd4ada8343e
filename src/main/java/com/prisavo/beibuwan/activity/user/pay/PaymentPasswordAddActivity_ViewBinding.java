/*
 * Butter Knife binding for PaymentPasswordAddActivity: the constructor finds the two password
 * grids, the SMS field and the SMS button, and wires four clickable views to the activity's
 * handlers through debouncing listeners. Each clickable view is kept so unbind can detach its
 * listener; unbind clears every bound field and works only once.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class PaymentPasswordAddActivity_ViewBinding implements Unbinder {
  private PaymentPasswordAddActivity target;

  private View smsView;

  private View backView;

  private View submitView;

  private View forgetView;

  @UiThread
  public PaymentPasswordAddActivity_ViewBinding(final PaymentPasswordAddActivity target,
      View source) {
    this.target = target;

    View view;
    target.gridPasswordView = Utils.findRequiredViewAsType(source, R.id.pay_number_comm, "field 'gridPasswordView'", GridPasswordView.class);
    target.gridPasswordView2 = Utils.findRequiredViewAsType(source, R.id.pay_number_comm_agin, "field 'gridPasswordView2'", GridPasswordView.class);
    target.et_sms = Utils.findRequiredViewAsType(source, R.id.et_sms, "field 'et_sms'", EditText.class);
    // One lookup serves both uses of btn_getsms: it is cast into the activity field, which the
    // countdown timer updates, and it also gets the OnClickSms listener.
    view = Utils.findRequiredView(source, R.id.btn_getsms, "field 'btn_getsms' and method 'OnClickSms'");
    // castView throws if the view with this id is not a Button.
    target.btn_getsms = Utils.castView(view, R.id.btn_getsms, "field 'btn_getsms'", Button.class);
    smsView = view;
    // Debouncing ignores a tap that closely follows another, so one tap sends at most one SMS
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_btn_submit, "method 'OnClickSubmit'");
    submitView = view;
    // The submit listener reaches OnClickSubmit, which reads the grids and SMS field bound above.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'OnClickForget'");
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
    PaymentPasswordAddActivity target = this.target;
    // A second unbind throws IllegalStateException because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridPasswordView = null;
    target.gridPasswordView2 = null;
    target.et_sms = null;
    // Once cleared, a countdown tick that still ran would find btn_getsms null; the activity's
    // onDestroy cancels the timer.
    target.btn_getsms = null;

    // Listeners are detached before the references are dropped so the views stop holding the
    // activity.
    smsView.setOnClickListener(null);
    smsView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
