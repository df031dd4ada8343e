/*
 * Butter Knife binding for GoodsOnsaleActivity. The constructor looks up each required view in
 * source by id, stores it in the activity's fields, and wires the back and retry buttons to
 * onClickBack and onClickNoNetWork. unbind reverses this once by nulling the fields and detaching
 * the listeners.
 */
package com.prisavo.beibuwan.activity.onsale;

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

public class GoodsOnsaleActivity_ViewBinding implements Unbinder {
    private GoodsOnsaleActivity target;

    /**
     * The button views are kept so that unbind can remove their listeners later.
     */
    private View viewBack;
    private View viewNoNetwork;

    @UiThread
    public GoodsOnsaleActivity_ViewBinding(final GoodsOnsaleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.goods_list_tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mTabViewPager = Utils.findRequiredViewAsType(source, R.id.goods_list_viewpager, "field 'mTabViewPager'", ViewPager.class);
        target.mTitleName = Utils.findRequiredViewAsType(source, R.id.goods_list_title_name, "field 'mTitleName'", TextView.class);
        target.mNoNetWorkLL = Utils.findRequiredView(source, R.id.goods_list_nonetwork_ll, "field 'mNoNetWorkLL'");
        view = Utils.findRequiredView(source, R.id.goods_list_back, "method 'onClickBack'");
        viewBack = view;
        // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so one tap
        // triggers one call.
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
        GoodsOnsaleActivity target = this.target;
        // A second unbind call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mTabViewPager = null;
        target.mTitleName = null;
        target.mNoNetWorkLL = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewNoNetwork.setOnClickListener(null);
        viewNoNetwork = null;
    }
}
