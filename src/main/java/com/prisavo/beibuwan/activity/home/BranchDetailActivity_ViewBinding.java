/*
 * Connects BranchDetailActivity's annotated view fields and click handlers to views found under a
 * source view, and undoes that in unbind. The constructor fills every bound field and gives each
 * action view a debounced click listener that calls the matching activity method. The action views
 * are also kept here so unbind can detach their listeners, and unbind may run only once.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.prisavo.beibuwan.R;

public class BranchDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the bindings as released.
   */
  private BranchDetailActivity target;

  /**
   * Held only so unbind can remove the listener, since the activity has no field for these action
   * views.
   */
  private View branchBackView;

  private View branchShareView;

  private View branchCallView;

  private View branchGoView;

  @UiThread
  public BranchDetailActivity_ViewBinding(final BranchDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type; the quoted text names the member in that error.
    target.branch_business = Utils.findRequiredViewAsType(source, R.id.branch_business, "field 'branch_business'", TextView.class);
    target.branch_phonenumber = Utils.findRequiredViewAsType(source, R.id.branch_phonenumber, "field 'branch_phonenumber'", TextView.class);
    target.branch_address = Utils.findRequiredViewAsType(source, R.id.branch_address, "field 'branch_address'", TextView.class);
    target.branch_name = Utils.findRequiredViewAsType(source, R.id.branch_name, "field 'branch_name'", TextView.class);
    target.branch_time = Utils.findRequiredViewAsType(source, R.id.branch_time, "field 'branch_time'", TextView.class);
    target.branch_type = Utils.findRequiredViewAsType(source, R.id.branch_type, "field 'branch_type'", TextView.class);
    target.branch_distance = Utils.findRequiredViewAsType(source, R.id.branch_distance, "field 'branch_distance'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.branch_back, "method 'onClickBack'");
    branchBackView = view;
    // Debounced so a quick double tap runs the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.branch_share, "method 'onClickShare'");
    branchShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.branch_call, "method 'onClickCall'");
    branchCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.branch_go, "method 'onClickGo'");
    branchGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BranchDetailActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the activity's references to the view tree; the location
    // callback checks mapView for null afterwards.
    target.branch_business = null;
    target.branch_phonenumber = null;
    target.branch_address = null;
    target.branch_name = null;
    target.branch_time = null;
    target.branch_type = null;
    target.branch_distance = null;
    target.mapView = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // listeners.
    branchBackView.setOnClickListener(null);
    branchBackView = null;
    branchShareView.setOnClickListener(null);
    branchShareView = null;
    branchCallView.setOnClickListener(null);
    branchCallView = null;
    branchGoView.setOnClickListener(null);
    branchGoView = null;
  }
}
