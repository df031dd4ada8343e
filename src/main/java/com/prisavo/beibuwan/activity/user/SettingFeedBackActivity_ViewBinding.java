/*
 * Connects the feedback layout to SettingFeedBackActivity: it stores the required EditText in the
 * activity's field and sends back and submit clicks to their @OnClick methods through debounced
 * listeners. findRequiredViewAsType throws if the text field is missing or of the wrong type.
 * unbind clears the field and both listeners and throws if called twice.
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

public class SettingFeedBackActivity_ViewBinding implements Unbinder {
  private SettingFeedBackActivity target;

  private View backView;
  private View editView;

  @UiThread
  public SettingFeedBackActivity_ViewBinding(SettingFeedBackActivity target, View source) {
    this.target = target;

    View view;
    // This view is only stored in the field and gets no click listener.
    target.editText = Utils.findRequiredViewAsType(source, R.id.feedback_activity_editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_activity_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_activity_edit, "method 'onClickEdit'");
    editView = view;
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
    SettingFeedBackActivity target = this.target;
    // A repeated unbind fails here; target is read into a local first so its field can still be
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    backView.setOnClickListener(null);
    backView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
