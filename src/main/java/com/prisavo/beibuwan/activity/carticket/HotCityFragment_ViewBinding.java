/*
 * Binds HotCityFragment's four view fields from the inflated layout and wires clicks on the
 * ll_clear view to clear() through a debouncing listener. unbind nulls those fields and removes
 * the click listener. A second call to unbind throws IllegalStateException because target has
 * already been set to null.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class HotCityFragment_ViewBinding implements Unbinder {
  private HotCityFragment target;

  private View viewClear;

  @UiThread
  public HotCityFragment_ViewBinding(final HotCityFragment target, View source) {
    this.target = target;

    View view;
    // This one view serves both as the ll_clear field and as the clear() click source, so it is
    // also kept in viewClear for unbind.
    view = Utils.findRequiredView(source, R.id.ll_clear, "field 'll_clear' and method 'clear'");
    target.ll_clear = Utils.castView(view, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear();
      }
    });
    target.ll_hot_city = Utils.findRequiredViewAsType(source, R.id.ll_hot_city, "field 'll_hot_city'", LinearLayout.class);
    target.lv_history = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lv_history'", ListView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.my_recyclerview, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotCityFragment target = this.target;
    // A null target means the bindings were already released, so repeated unbinding fails loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_clear = null;
    target.ll_hot_city = null;
    target.lv_history = null;
    target.mRecycleView = null;

    // The listener is removed through the stored view because target's field was already nulled
    // above.
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
