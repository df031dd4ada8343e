/*
 * Connects `InformationActivity` to its layout and later disconnects it. The constructor assigns
 * the tab layout, the pager, the title text and the no-network panel to the activity's fields. It
 * attaches debouncing click listeners to the back and retry buttons, which forward to
 * `onClickBack` and `onClickNoNetWork`. `unbind()` may run only once; it clears those fields and
 * detaches both listeners.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  private View viewInfoBack;

  private View viewNoNetwork;

  /**
   * Must run on the UI thread. Any id missing from `source` makes the lookup throw, with the
   * quoted description naming what failed.
   */
  @UiThread
  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.goods_list_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mTabViewPager = Utils.findRequiredViewAsType(source, R.id.goods_list_viewpager, "field 'mTabViewPager'", ViewPager.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.goods_list_title_name, "field 'mTitleName'", TextView.class);
    // The panel is stored as a plain `View` with no cast, because the field is declared as `View`.
    target.mNoNetWorkLL = Utils.findRequiredView(source, R.id.goods_list_nonetwork_ll, "field 'mNoNetWorkLL'");
    view = Utils.findRequiredView(source, R.id.info_back, "method 'onClickBack'");
    viewInfoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.nonetwork_bt, "method 'onClickNoNetWork'");
    viewNoNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNoNetWork();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationActivity target = this.target;
    // Clearing `target` first makes any second `unbind()` fail here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mTabViewPager = null;
    target.mTitleName = null;
    target.mNoNetWorkLL = null;

    // The listeners capture the activity, so they are removed to let the views release it.
    viewInfoBack.setOnClickListener(null);
    viewInfoBack = null;
    viewNoNetwork.setOnClickListener(null);
    viewNoNetwork = null;
  }
}
