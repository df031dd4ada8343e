/*
 * Binds and releases the fragment's two view fields: the constructor finds the refresh layout and
 * recycler view in source by id and checks their types, and unbind sets both fields back to null.
 * Each binding can be released once; a second unbind throws because target is already null.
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

public class BaseOrderListFragment_ViewBinding implements Unbinder {
  private BaseOrderListFragment target;

  @UiThread
  public BaseOrderListFragment_ViewBinding(BaseOrderListFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.orderform_swiperefreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.orderform_recyclerview, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseOrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecycleView = null;
  }
}
