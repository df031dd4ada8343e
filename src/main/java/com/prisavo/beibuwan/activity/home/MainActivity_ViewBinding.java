/*
 * Connects MainActivity's three @BindView fields to their views. The constructor looks up each id
 * in source and fails if a view is missing or of the wrong type. unbind clears the fields and the
 * stored target, so a second call throws IllegalStateException instead of running again.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mTabViewPager = Utils.findRequiredViewAsType(source, R.id.tab_main_vp, "field 'mTabViewPager'", NoScrollViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_main_tl, "field 'mTabLayout'", TabLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_swipe, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabViewPager = null;
        target.mTabLayout = null;
        target.mRefreshLayout = null;
    }
}
