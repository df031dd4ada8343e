/*
 * Finds the activity's back button layout, title text and detail list in the root view by id,
 * checks their types and assigns them to its fields. unbind nulls all three fields and drops the
 * reference to the activity.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class WuliuOrRefundDetailActivity_ViewBinding implements Unbinder {
  private WuliuOrRefundDetailActivity target;

  @UiThread
  public WuliuOrRefundDetailActivity_ViewBinding(WuliuOrRefundDetailActivity target, View source) {
    this.target = target;

    target.layout_detail_info_back = Utils.findRequiredViewAsType(source, R.id.layout_detail_info_back, "field 'layout_detail_info_back'", LinearLayout.class);
    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    target.rv_detail_info = Utils.findRequiredViewAsType(source, R.id.rv_detail_info, "field 'rv_detail_info'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WuliuOrRefundDetailActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_detail_info_back = null;
    target.tv_title_name = null;
    target.rv_detail_info = null;
  }
}
