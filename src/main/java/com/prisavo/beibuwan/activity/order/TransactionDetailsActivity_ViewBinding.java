/*
 * Binds the seven text fields of the transaction-details screen and its back control, and fails on
 * construction if any id is absent or has the wrong type. A click on the back control goes to
 * OnClickBack through a debouncing listener. unbind nulls every field, removes that listener and
 * throws if it is called a second time.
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

public class TransactionDetailsActivity_ViewBinding implements Unbinder {
  private TransactionDetailsActivity target;

  private View backView;

  @UiThread
  public TransactionDetailsActivity_ViewBinding(final TransactionDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.transaction_details_tv_money, "field 'tvMoney'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.transaction_details_tv_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.transaction_details_tv_time, "field 'tvTime'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.transaction_details_tv_number, "field 'tvNumber'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.transaction_details_tv_balance, "field 'tvBalance'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.transaction_details_tv_remarks, "field 'tvRemarks'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The back control is looked up only for its click and is not stored on the activity, so
    // backView is the sole reference later used to detach the listener.
    view = Utils.findRequiredView(source, R.id.transaction_details_back, "method 'OnClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, so the activity keeps no references to these views
    // after unbinding.
    target.tvMoney = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvNumber = null;
    target.tvBalance = null;
    target.tvRemarks = null;
    target.tv_title = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
