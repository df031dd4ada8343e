/*
 * Binds NewLoginActivity's views for ButterKnife. The constructor looks up the account field,
 * password field and checkbox into the activity's fields. It attaches a debouncing click listener
 * to each of the back, login, register and forget views, each calling the matching activity
 * method. unbind nulls the activity fields, then detaches and drops each clickable view.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.ClearableEditText;
import com.prisavo.beibuwan.widget.PasswordEditText;

public class NewLoginActivity_ViewBinding implements Unbinder {
  private NewLoginActivity target;

  /**
   * The four view fields exist so unbind can detach the listeners set in the constructor.
   */
  private View backView;

  private View loginView;

  private View registerView;

  private View forgetView;

  @UiThread
  public NewLoginActivity_ViewBinding(final NewLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the layout lacks the id or the
    // view has another type.
    target.mClearableEditText = Utils.findRequiredViewAsType(source, R.id.common_login_user, "field 'mClearableEditText'", ClearableEditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.common_login_password, "field 'mPasswordEditText'", PasswordEditText.class);
    target.login_checkbox = Utils.findRequiredViewAsType(source, R.id.login_checkbox, "field 'login_checkbox'", CheckBox.class);
    // The single local view is reused for each clickable view in turn, and each one is copied into
    // its own field before the next lookup.
    view = Utils.findRequiredView(source, R.id.login_activity_back, "method 'onClickBack'");
    backView = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so a double tap on login sends one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_login_login, "method 'onClickLogin'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_login_register, "method 'onClickRegister'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_login_forget, "method 'onClickForgetPassword'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForgetPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLoginActivity target = this.target;
    // Calling unbind twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearableEditText = null;
    target.mPasswordEditText = null;
    target.login_checkbox = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the activity.
    backView.setOnClickListener(null);
    backView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
