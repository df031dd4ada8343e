/*
 * Connects the layout of SetActvity to that activity: it finds seven required views, stores two of
 * them in the activity's fields, and sends each click to the matching @OnClick method through a
 * debounced listener. Two of the views, the logout button and the update text, both fill a field
 * and take a click. unbind clears those two fields and every listener, and a second call throws.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

/**
 * Holds the activity and seven views so unbind can undo exactly what the constructor set up.
 */
public class SetActvity_ViewBinding implements Unbinder {
  private SetActvity target;

  private View loginOutView;
  private View updateView;
  private View backView;
  private View passwordView;
  private View feedbackView;
  private View serviceView;
  private View signPayView;

  @UiThread
  public SetActvity_ViewBinding(SetActvity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, because this one view serves both.
    view = Utils.findRequiredView(source, R.id.set_activity_loginout, "field 'set_activity_loginout' and method 'onClickLoginOut'");
    // castView checks the view against Button and throws if the layout element has another type,
    // so the XML and the field type must agree.
    target.set_activity_loginout = Utils.castView(view, R.id.set_activity_loginout, "field 'set_activity_loginout'", Button.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_activity_updata, "field 'update_textView' and method 'onClickUpdata'");
    // Same view as the update click target; the activity later writes the version label into this
    // field.
    target.update_textView = Utils.castView(view, R.id.set_activity_updata, "field 'update_textView'", TextView.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUpdata();
      }
    });
    // The remaining views have no field in the activity and are stored here only to remove their
    // listeners.
    view = Utils.findRequiredView(source, R.id.set_activity_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_activity_password, "method 'onClickChangePassword'");
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_activity_feedback, "method 'onClickFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_service, "method 'onClickServiceCooperate'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickServiceCooperate();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_signpay, "method 'onClickSignPay'");
    signPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so the activity's fields can still be cleared after
    // this.target is set to null.
    SetActvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the injected fields keeps the activity from holding views past unbind.
    target.set_activity_loginout = null;
    target.update_textView = null;

    // Each stored view drops its listener, which held a reference to the activity.
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    backView.setOnClickListener(null);
    backView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    signPayView.setOnClickListener(null);
    signPayView = null;
  }
}
