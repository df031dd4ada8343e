/*
 * Connects BalancePaymentActivity to its inflated layout. The constructor looks up four views by
 * id, stores them in the activity's fields, and wires the back and commit views to OnClickBack and
 * OnClickCommit through debouncing listeners. The clicked views are kept so unbind can detach
 * their listeners, and unbind clears every assignment once, throwing if called a second time.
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
import com.jungly.gridpasswordview.GridPasswordView;

public class BalancePaymentActivity_ViewBinding implements Unbinder {
  private BalancePaymentActivity target;

  private View backView;
  private View commitView;

  @UiThread
  public BalancePaymentActivity_ViewBinding(final BalancePaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type.
    target.tv_receivables = Utils.findRequiredViewAsType(source, R.id.tv_receivables, "field 'tv_receivables'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.pay_number_comm = Utils.findRequiredViewAsType(source, R.id.pay_number_comm, "field 'pay_number_comm'", GridPasswordView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
    backView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap calls the handler once.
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
    BalancePaymentActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_receivables = null;
    target.tv_order_no = null;
    target.tv_money = null;
    target.pay_number_comm = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
