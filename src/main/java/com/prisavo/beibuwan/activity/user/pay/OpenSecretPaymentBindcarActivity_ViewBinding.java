/*
 * Binds the bound-card enable activity's agreement checkbox and its three click targets (back,
 * agreement link and enable button), and releases them in unbind. Lookups fail with the given
 * description when an id is missing or has the wrong type. unbind may run only once and throws if
 * the target was already cleared.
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

public class OpenSecretPaymentBindcarActivity_ViewBinding implements Unbinder {
  private OpenSecretPaymentBindcarActivity target;

  private View viewBack;

  private View viewAgreement;

  private View viewOpen;

  @UiThread
  public OpenSecretPaymentBindcarActivity_ViewBinding(final OpenSecretPaymentBindcarActivity target,
      View source) {
    this.target = target;

    View view;
    // The checkbox lookup also checks the view's type, so a non-CheckBox view with this id fails
    // here rather than later in OnClickOpen.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
    viewBack = view;
    // Debouncing listeners ignore further clicks until the current one has been handled on the
    // main thread, so one quick double tap cannot send the enable request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "method 'onClickAgreement'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_btn_open_secret_payment, "method 'OnClickOpen'");
    viewOpen = view;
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
    OpenSecretPaymentBindcarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewOpen.setOnClickListener(null);
    viewOpen = null;
  }
}
