/*
 * Assigns the information fragment's refresh layout and recycler view from `source`, and clears
 * them again in `unbind()`, which may run only once.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class InformationFragment_ViewBinding implements Unbinder {
  private InformationFragment target;

  /**
   * Both views are required; a missing id makes the lookup throw, with the quoted field name in
   * the message.
   */
  @UiThread
  public InformationFragment_ViewBinding(InformationFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.info_swiperefreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.info_recyclerview, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationFragment target = this.target;
    // A repeated `unbind()` throws here because `target` was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecycleView = null;
  }
}
