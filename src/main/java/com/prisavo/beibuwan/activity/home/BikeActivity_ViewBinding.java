/*
 * Wires three required views in the bike layout to BikeActivity: each click passes through a
 * debouncing listener to onClickBack, onClickBranch or onClickInfo. The views are kept only so
 * unbind can remove their listeners; no activity fields are bound.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class BikeActivity_ViewBinding implements Unbinder {
  private BikeActivity target;

  private View backView;

  private View branchView;

  private View infoView;

  @UiThread
  public BikeActivity_ViewBinding(final BikeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so the layout must contain all three
    // buttons.
    view = Utils.findRequiredView(source, R.id.outcard_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bike_branch, "method 'onClickBranch'");
    branchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBranch();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bike_info, "method 'onClickInfo'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each stored view loses its listener and reference, so the activity is no longer reachable
    // through these clicks.
    backView.setOnClickListener(null);
    backView = null;
    branchView.setOnClickListener(null);
    branchView = null;
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
