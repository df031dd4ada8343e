/*
 * Connects the SMS login fragment to its layout: it fills the three view fields, sets click
 * listeners for getting a code, logging in and registering, and keeps those views so unbind can
 * remove the listeners. unbind may run only once per binding.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.ClearableEditText;

public class SMSLoginFragment_ViewBinding implements Unbinder {
  private SMSLoginFragment target;

  private View getSmsView;

  private View loginView;

  private View registerView;

  @UiThread
  public SMSLoginFragment_ViewBinding(final SMSLoginFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is not in source or has another
    // type.
    target.mClearableEditText = Utils.findRequiredViewAsType(source, R.id.sms_login_phone, "field 'mClearableEditText'", ClearableEditText.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.sms_login_sms, "field 'mEditText'", EditText.class);
    // The get-code button is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.sms_login_getsms, "field 'getSMSButton' and method 'getSms'");
    target.getSMSButton = Utils.castView(view, R.id.sms_login_getsms, "field 'getSMSButton'", Button.class);
    getSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getSms(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_login_login, "method 'onClickLogin'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_login_reg, "method 'onClickRegister'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SMSLoginFragment target = this.target;
    // A second call fails here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearableEditText = null;
    target.mEditText = null;
    target.getSMSButton = null;

    // Clearing listeners releases the views' references to the fragment once its views are gone.
    getSmsView.setOnClickListener(null);
    getSmsView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
