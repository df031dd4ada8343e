/*
 * Butter Knife binding for OpenSecretPaymentThruwayActivity: the constructor looks up the checkbox
 * and wires three clickable views to the activity's click handlers, keeping each view so unbind
 * can later detach its listener. unbind clears every reference it set and works only once.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class OpenSecretPaymentThruwayActivity_ViewBinding implements Unbinder {
  private OpenSecretPaymentThruwayActivity target;

  private View backView;

  private View agreementView;

  private View openView;

  @UiThread
  public OpenSecretPaymentThruwayActivity_ViewBinding(final OpenSecretPaymentThruwayActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the inflated layout or is not a
    // CheckBox, so the layout must contain this view.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
    backView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another click, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "method 'onClickAgreement'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAgreement();
      }
    });
    // The open button leads to OnClickOpen, which checks the checkbox bound above before calling
    // the server.
    view = Utils.findRequiredView(source, R.id.pay_btn_open_secret_payment, "method 'OnClickOpen'");
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickOpen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenSecretPaymentThruwayActivity target = this.target;
    // A second unbind call finds target already null and throws IllegalStateException instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;

    // Listeners are detached before the references are dropped so the views no longer hold the
    // activity through their click handlers.
    backView.setOnClickListener(null);
    backView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    openView.setOnClickListener(null);
    openView = null;
  }
}
