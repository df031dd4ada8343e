/*
 * Connects BranchActivity to its layout: the constructor stores the refresh layout, list and
 * pop-up container in the activity's fields and routes debounced clicks on the back and map
 * buttons to OnClickBack and OnClickMap. unbind nulls those fields and removes both listeners, and
 * it may run only once.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class BranchActivity_ViewBinding implements Unbinder {
  private BranchActivity target;

  /**
   * Held only so unbind can detach the back and map click listeners.
   */
  private View backView;

  private View mapView;

  @UiThread
  public BranchActivity_ViewBinding(final BranchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_branch_swiperefreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.home_branch_recyclerview, "field 'mRecycleView'", RecyclerView.class);
    target.branch_pop = Utils.findRequiredViewAsType(source, R.id.branch_pop, "field 'branch_pop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.branch_back, "method 'OnClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.branch_map, "method 'OnClickMap'");
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for nulling its fields after this.target is
    // cleared; a second call throws at the check.
    BranchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecycleView = null;
    target.branch_pop = null;

    backView.setOnClickListener(null);
    backView = null;
    mapView.setOnClickListener(null);
    mapView = null;
  }
}
