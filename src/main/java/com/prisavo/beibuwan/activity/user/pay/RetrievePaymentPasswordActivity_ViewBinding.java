/*
 * Connects RetrievePaymentPasswordActivity to its layout. The constructor looks up the required
 * views by id, fills the activity's view fields, and attaches debounced click listeners that call
 * OnClickSms, OnClickBack and OnClickNext. It keeps the clicked views so that unbind can remove
 * their listeners and null every reference, which releases the activity.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class RetrievePaymentPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, so a second call to unbind throws.
   */
  private RetrievePaymentPasswordActivity target;

  private View sendSmsView;

  private View backView;

  private View nextView;

  @UiThread
  public RetrievePaymentPasswordActivity_ViewBinding(final RetrievePaymentPasswordActivity target,
      View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing or the view
    // has a different type.
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.et_sms = Utils.findRequiredViewAsType(source, R.id.et_sms, "field 'et_sms'", EditText.class);
    // One view serves both as the btn_getsms field and as the click target for OnClickSms.
    view = Utils.findRequiredView(source, R.id.btn_getsms, "field 'btn_getsms' and method 'OnClickSms'");
    target.btn_getsms = Utils.castView(view, R.id.btn_getsms, "field 'btn_getsms'", Button.class);
    sendSmsView = view;
    // DebouncingOnClickListener drops taps that follow one another too quickly, so a quick double
    // tap does not start two sends.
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
    view = Utils.findRequiredView(source, R.id.pay_btn_next, "method 'OnClickNext'");
    nextView = view;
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
    RetrievePaymentPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone = null;
    target.et_sms = null;
    target.btn_getsms = null;

    // Listeners are cleared because each one holds the activity through the final target
    // parameter.
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
