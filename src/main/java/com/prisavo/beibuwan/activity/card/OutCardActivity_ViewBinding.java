/*
 * Connects OutCardActivity's tab layout and view pager fields, and its back and binding click
 * handlers, to views found under the given root, and undoes this in unbind. The constructor looks
 * up each view. The two clickable views are kept in fields only so that unbind can detach their
 * listeners. unbind may run at most once.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class OutCardActivity_ViewBinding implements Unbinder {
    private OutCardActivity target;

    private View backView;
    private View bindView;

    @UiThread
    public OutCardActivity_ViewBinding(final OutCardActivity target, View source) {
        this.target = target;

        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.outcard_tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mTabViewPager = Utils.findRequiredViewAsType(source, R.id.outcard_viewpager, "field 'mTabViewPager'", ViewPager.class);
        // Each required lookup throws if its id is absent from source, so a layout missing any of
        // these four views fails at bind time instead of later.
        view = Utils.findRequiredView(source, R.id.outcard_back, "method 'onClickBack'");
        backView = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap runs onClickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.outcard_binding, "method 'onClicBind'");
        bindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicBind();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OutCardActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mTabViewPager = null;

        backView.setOnClickListener(null);
        backView = null;
        bindView.setOnClickListener(null);
        bindView = null;
    }
}
