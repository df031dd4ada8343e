/*
 * Connects PasswordChangeActivity to its layout. The constructor looks up the three password
 * fields and the back and edit buttons in the source view, then assigns the fields or attaches
 * click listeners, and unbind undoes all of it. The button views are kept in fields so that unbind
 * can detach their listeners.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class PasswordChangeActivity_ViewBinding implements Unbinder {
  private PasswordChangeActivity target;

  private View viewBack;

  private View viewEdit;

  @UiThread
  public PasswordChangeActivity_ViewBinding(final PasswordChangeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field or method name if the id is missing from the layout
    // or the view has the wrong type.
    target.oldPwdEditText = Utils.findRequiredViewAsType(source, R.id.passwordchange_activity_old, "field 'oldPwdEditText'", EditText.class);
    target.newPwdEditText = Utils.findRequiredViewAsType(source, R.id.passwordchange_activity_new, "field 'newPwdEditText'", EditText.class);
    target.newPwdAgainEditText = Utils.findRequiredViewAsType(source, R.id.passwordchange_activity_newagain, "field 'newPwdAgainEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.passwordchange_activity_back, "method 'onClickBack'");
    viewBack = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not finish the screen twice or submit the password change twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.passwordchange_activity_edit, "method 'onClickEdit'");
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordChangeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPwdEditText = null;
    target.newPwdEditText = null;
    target.newPwdAgainEditText = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
