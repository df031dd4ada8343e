/*
 * Binds OrderFormFragment's tab layout, pager, title row, title text and icon, and makes a click
 * on the title row call onClickTitle. unbind clears the fields and the listener and may run only
 * once. Every view is looked up as required, so a layout missing any of these ids fails at bind
 * time.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class OrderFormFragment_ViewBinding implements Unbinder {
  private OrderFormFragment target;

  private View titleView;

  @UiThread
  public OrderFormFragment_ViewBinding(final OrderFormFragment target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.orderform_fragment_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mTabViewPager = Utils.findRequiredViewAsType(source, R.id.orderform_fragment_viewpager, "field 'mTabViewPager'", ViewPager.class);
    // The title row is both the mLinearLayout field, which is the popup anchor, and the click
    // target. One lookup serves both.
    view = Utils.findRequiredView(source, R.id.orderform_title, "field 'mLinearLayout' and method 'onClickTitle'");
    target.mLinearLayout = Utils.castView(view, R.id.orderform_title, "field 'mLinearLayout'", LinearLayout.class);
    titleView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // released, so the popup is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitle();
      }
    });
    target.topTitleName = Utils.findRequiredViewAsType(source, R.id.orderform_title_name, "field 'topTitleName'", TextView.class);
    target.orderformTitleIcon = Utils.findRequiredViewAsType(source, R.id.orderform_title_icon, "field 'orderformTitleIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFormFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mTabViewPager = null;
    target.mLinearLayout = null;
    target.topTitleName = null;
    target.orderformTitleIcon = null;

    // Only the title row has a listener, so it is the only view reference that needs clearing.
    titleView.setOnClickListener(null);
    titleView = null;
  }
}
