/*
 * Connects CommonLoginFragment to its inflated layout. The constructor finds the account, password
 * and checkbox views and assigns them to the fragment's fields. It also routes the login, register
 * and forgot-password buttons to onClickLogin, onClickRegister and onClickForgetPassword. unbind
 * clears all of this and may run only once; a second call throws IllegalStateException.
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

public class CommonLoginFragment_ViewBinding implements Unbinder {
  private CommonLoginFragment target;

  /**
   * The button views are kept only so unbind can detach their click listeners.
   */
  private View loginView;

  private View registerView;

  private View forgetView;

  @UiThread
  public CommonLoginFragment_ViewBinding(final CommonLoginFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if an id is missing or has another view type, so a layout
    // mismatch shows up at once rather than as a later null.
    target.mClearableEditText = Utils.findRequiredViewAsType(source, R.id.common_login_user, "field 'mClearableEditText'", ClearableEditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.common_login_password, "field 'mPasswordEditText'", PasswordEditText.class);
    target.login_checkbox = Utils.findRequiredViewAsType(source, R.id.login_checkbox, "field 'login_checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.common_login_login, "method 'onClickLogin'");
    loginView = view;
    // A debouncing listener drops rapid repeat clicks, which limits duplicate login requests from
    // a double tap.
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
    CommonLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before anything else, so a repeat call hits the guard above.
    this.target = null;

    target.mClearableEditText = null;
    target.mPasswordEditText = null;
    target.login_checkbox = null;

    // Detaching the listeners stops later clicks from reaching a fragment whose view fields are
    // now null.
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
