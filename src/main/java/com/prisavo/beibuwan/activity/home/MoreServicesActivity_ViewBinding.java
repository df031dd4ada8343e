/*
 * Binds MoreServicesActivity's title and grid fields and its back-button click to views in the
 * layout, and clears them on unbind. A lookup fails at construction, naming the field, if an id is
 * missing or has another type. unbind throws if it is called twice.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.HomeGrid;

public class MoreServicesActivity_ViewBinding implements Unbinder {
  private MoreServicesActivity target;

  private View backView;

  @UiThread
  public MoreServicesActivity_ViewBinding(final MoreServicesActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.gridVeiw = Utils.findRequiredViewAsType(source, R.id.gridVeiw, "field 'gridVeiw'", HomeGrid.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClickBack'");
    backView = view;
    // Debounced: repeat clicks in one main-thread pass call onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreServicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.gridVeiw = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
