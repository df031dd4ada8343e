/*
 * Binds HighWayVehicleManagementActivity's refresh layout and RecyclerView and routes taps on the
 * back and add-car views to OnClickBack and OnClickAddCar. Views are found by id in source, and a
 * missing one fails with an error naming the field. unbind clears the fields and detaches both
 * debouncing listeners. It can run only once.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class HighWayVehicleManagementActivity_ViewBinding implements Unbinder {
  private HighWayVehicleManagementActivity target;

  /**
   * Both clickable views are kept so unbind can detach their listeners, which reference target.
   */
  private View llBackView;

  private View tvAddCarView;

  @UiThread
  public HighWayVehicleManagementActivity_ViewBinding(final HighWayVehicleManagementActivity target,
      View source) {
    this.target = target;

    View view;
    // These must be set before the activity's initViews uses them to configure the list.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.highway_vehicle_management_swiperefreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.highway_vehicle_management_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.highway_ll_back, "method 'OnClickBack'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    // The debouncing listener lets a double tap start the add-car screen only once.
    view = Utils.findRequiredView(source, R.id.highway_tv_add_car, "method 'OnClickAddCar'");
    tvAddCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickAddCar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HighWayVehicleManagementActivity target = this.target;
    // target is nulled first, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // Detaching the listeners breaks the references from the views back to the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvAddCarView.setOnClickListener(null);
    tvAddCarView = null;
  }
}
