/*
 * Binds MyPurseTradeActivity's views for ButterKnife. The constructor looks up the recycler view
 * and refresh layout into the activity's public fields and routes clicks on the back view to
 * OnClickBack through a debouncing listener. unbind clears those fields and detaches the listener.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class MyPurseTradeActivity_ViewBinding implements Unbinder {
  private MyPurseTradeActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View backView;

  @UiThread
  public MyPurseTradeActivity_ViewBinding(final MyPurseTradeActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.out_purse_trade_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.out_purse_trade_swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.out_purse_trade_back, "method 'OnClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPurseTradeActivity target = this.target;
    // A second unbind throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
