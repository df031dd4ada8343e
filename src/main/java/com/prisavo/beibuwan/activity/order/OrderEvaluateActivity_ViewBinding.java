/*
 * Binds OrderEvaluateActivity's views to its fields and wires its three click handlers. unbind
 * undoes all of it, and it may run only once. The constructor must run after the activity's layout
 * exists, because each view is looked up as required.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class OrderEvaluateActivity_ViewBinding implements Unbinder {
  private OrderEvaluateActivity target;

  private View imgAddView;

  private View backView;

  private View commitView;

  @UiThread
  public OrderEvaluateActivity_ViewBinding(final OrderEvaluateActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.order_evaluate_editText, "field 'editText'", EditText.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.mLinearLayout, "field 'mLinearLayout'", LinearLayout.class);
    // imgAdd is both a bound field and a click target, so one lookup serves both. The view is kept
    // so its listener can be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.imgAdd, "field 'imgAdd' and method 'onClickAdd'");
    target.imgAdd = Utils.castView(view, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    imgAddView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been released, which avoids double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAdd();
      }
    });
    // The back and commit views only carry handlers and have no fields. They are kept here solely
    // so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.order_evaluate_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_evaluate_commit, "method 'onCommit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderEvaluateActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.editText = null;
    target.mLinearLayout = null;
    target.imgAdd = null;

    imgAddView.setOnClickListener(null);
    imgAddView = null;
    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
