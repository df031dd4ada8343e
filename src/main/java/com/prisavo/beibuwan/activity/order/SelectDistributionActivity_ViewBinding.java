/*
 * Binds the activity's RecyclerView and back-row fields, and sends back-row clicks to onBackClick
 * through a debouncing listener that drops rapid repeat clicks. unbind clears both fields,
 * detaches the listener and may be called only once.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class SelectDistributionActivity_ViewBinding implements Unbinder {
  private SelectDistributionActivity target;

  private View backView;

  @UiThread
  public SelectDistributionActivity_ViewBinding(final SelectDistributionActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buyorder_back, "field 'buyorder_back' and method 'onBackClick'");
    target.buyorder_back = Utils.castView(view, R.id.buyorder_back, "field 'buyorder_back'", LinearLayout.class);
    // The back view is kept here so unbind can remove its click listener later.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDistributionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.buyorder_back = null;

    // Detaching the listener stops the view from keeping a reference to the activity after
    // unbinding.
    backView.setOnClickListener(null);
    backView = null;
  }
}
