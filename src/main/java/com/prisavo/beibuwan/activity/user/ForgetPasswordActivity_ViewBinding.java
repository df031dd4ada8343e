/*
 * Wires a ForgetPasswordActivity to its layout. The constructor looks up the phone, SMS-code and
 * password inputs, the title and the SMS button by resource id and assigns them to the activity's
 * fields. It then attaches debounced click listeners that forward to getSms, onClickBack and
 * onClickChange. unbind reverses this by nulling the activity fields and detaching each listener,
 * and it can succeed only once per binding.
 */
package com.prisavo.beibuwan.activity.user;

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
import com.prisavo.beibuwan.widget.ClearableEditText;
import com.prisavo.beibuwan.widget.PasswordEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Kept apart from target.getSMSButton so unbind can still reach this view to detach its listener
   * after the activity field has been nulled.
   */
  private View smsButtonView;

  private View backView;

  private View commitView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing or
    // the view has another type, so the layout must contain every id used here.
    target.mClearableEditText = Utils.findRequiredViewAsType(source, R.id.forget_phone, "field 'mClearableEditText'", ClearableEditText.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.forget_sms, "field 'mEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'mPasswordEditText'", PasswordEditText.class);
    // This view is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.forget_getsms, "field 'getSMSButton' and method 'getSms'");
    target.getSMSButton = Utils.castView(view, R.id.forget_getsms, "field 'getSMSButton'", Button.class);
    smsButtonView = view;
    // The debouncing listener ignores repeated clicks until the main thread has handled the
    // current one, so a quick double tap triggers getSms once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSms(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_commit, "method 'onClickChange'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearableEditText = null;
    target.mEditText = null;
    target.mPasswordEditText = null;
    target.getSMSButton = null;
    target.title = null;

    smsButtonView.setOnClickListener(null);
    smsButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
