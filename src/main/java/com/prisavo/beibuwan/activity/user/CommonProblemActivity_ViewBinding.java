/*
 * Connects CommonProblemActivity to its layout. It finds the tab layout and pager for the
 * activity's fields and routes the back and contact buttons to OnClickBack and OnClickContact.
 * unbind clears the fields and listeners and throws IllegalStateException if called a second time.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class CommonProblemActivity_ViewBinding implements Unbinder {
  private CommonProblemActivity target;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View backView;

  private View contactView;

  @UiThread
  public CommonProblemActivity_ViewBinding(final CommonProblemActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if the layout lacks the id or the view has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.commonproblem_back, "method 'OnClickBack'");
    backView = view;
    // Debounced so a quick double tap does not run finish or open the dialer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.commonproblem_contact, "method 'OnClickContact'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonProblemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a repeat call is caught by the guard.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    backView.setOnClickListener(null);
    backView = null;
    contactView.setOnClickListener(null);
    contactView = null;
  }
}
