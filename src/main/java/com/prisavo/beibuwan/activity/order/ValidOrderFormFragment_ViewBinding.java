/*
 * Finds the fragment's swipe-refresh layout and recycler view in the root view by id, checks their
 * types and stores them in its fields. unbind clears those fields again.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class ValidOrderFormFragment_ViewBinding implements Unbinder {
  private ValidOrderFormFragment target;

  @UiThread
  public ValidOrderFormFragment_ViewBinding(ValidOrderFormFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.orderform_swiperefreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.orderform_recyclerview, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidOrderFormFragment target = this.target;
    // unbind is allowed once; because target is nulled below, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecycleView = null;
  }
}
