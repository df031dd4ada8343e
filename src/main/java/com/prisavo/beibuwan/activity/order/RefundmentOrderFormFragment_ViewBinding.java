/*
 * Binds the fragment's swipe-refresh layout and RecyclerView fields to views found under the given
 * root, and fails at once if either id is missing or has the wrong type. unbind sets both fields
 * back to null.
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

public class RefundmentOrderFormFragment_ViewBinding implements Unbinder {
  private RefundmentOrderFormFragment target;

  @UiThread
  public RefundmentOrderFormFragment_ViewBinding(RefundmentOrderFormFragment target,
      View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.orderform_swiperefreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.orderform_recyclerview, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundmentOrderFormFragment target = this.target;
    // unbind may run only once; target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecycleView = null;
  }
}
