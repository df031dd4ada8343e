/*
 * Binds NickNameActivity's views for ButterKnife. The constructor looks up the nickname edit text
 * into the activity's field and routes clicks on the back and edit views to onClickBack and
 * onClickEdit through debouncing listeners. unbind clears the field, then detaches and drops both
 * clickable views.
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

public class NickNameActivity_ViewBinding implements Unbinder {
  private NickNameActivity target;

  /**
   * Both view fields are kept only so unbind can remove their listeners.
   */
  private View backView;

  private View editView;

  @UiThread
  public NickNameActivity_ViewBinding(final NickNameActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.nickname_activity_editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.nickname_activity_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_activity_edit, "method 'onClickEdit'");
    editView = view;
    // Debouncing stops a quick double tap on edit from sending the rename request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NickNameActivity target = this.target;
    // Throws on a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
