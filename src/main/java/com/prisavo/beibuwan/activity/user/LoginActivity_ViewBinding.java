/*
 * Binds LoginActivity's tab strip and pager fields to their views and routes the back button to
 * onClickBack through a debounced listener. unbind nulls both fields and removes the listener, and
 * it throws if the binding was already cleared.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The back button has no field on the activity, so this reference is the only way unbind can
   * reach it.
   */
  private View backView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.login_activity_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mTabViewPager = Utils.findRequiredViewAsType(source, R.id.login_activity_viewpager, "field 'mTabViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.login_activity_back, "method 'onClickBack'");
    backView = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail on the check above.
    this.target = null;

    target.mTabLayout = null;
    target.mTabViewPager = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
