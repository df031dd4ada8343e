/*
 * Connects BalancePaymentSuccessActivity to its layout. Five text views are looked up by id and
 * stored in the activity's fields, and the back and commit views are wired to OnClickBack and
 * OnClickCommit with debouncing listeners. unbind clears those fields and listeners once and
 * throws if called again.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class BalancePaymentSuccessActivity_ViewBinding implements Unbinder {
  private BalancePaymentSuccessActivity target;

  private View backView;
  private View commitView;

  @UiThread
  public BalancePaymentSuccessActivity_ViewBinding(final BalancePaymentSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not a TextView, naming the field in
    // the message.
    target.tv_receivables = Utils.findRequiredViewAsType(source, R.id.tv_receivables, "field 'tv_receivables'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
    // Kept only so unbind can remove the listener, since the activity has no field for these
    // views.
    backView = view;
    // Debouncing drops a repeat click that arrives before the first is handled, so one tap
    // finishes the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'OnClickCommit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BalancePaymentSuccessActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails at once
    // instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_receivables = null;
    target.tv_goods_name = null;
    target.tv_order_no = null;
    target.tv_time = null;
    target.tv_money = null;

    // Detaching the listeners drops the references the anonymous listeners hold to the activity.
    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
