/*
 * Binds GoodsListActivity's views from a source view with ButterKnife. The constructor looks up
 * the tab layout, pager, title and no-network container, and wires the back and retry buttons to
 * the activity's handlers. unbind later reverses all of it. The two button views are kept in
 * fields only so unbind can detach their listeners.
 */
package com.prisavo.beibuwan.activity.mall;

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

public class GoodsListActivity_ViewBinding implements Unbinder {
	private GoodsListActivity target;

	private View backView;
	private View noNetworkView;

	@UiThread
	public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
		this.target = target;

		View view;
		// Each required lookup throws an exception naming the quoted field or method when the id
		// is missing from source, so a layout mismatch surfaces at bind time rather than as a
		// later null.
		target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.goods_list_tablayout, "field 'mTabLayout'", TabLayout.class);
		target.mTabViewPager = Utils.findRequiredViewAsType(source, R.id.goods_list_viewpager, "field 'mTabViewPager'", ViewPager.class);
		target.mTitleName = Utils.findRequiredViewAsType(source, R.id.goods_list_title_name, "field 'mTitleName'", TextView.class);
		target.mNoNetWorkLL = Utils.findRequiredView(source, R.id.goods_list_nonetwork_ll, "field 'mNoNetWorkLL'");
		view = Utils.findRequiredView(source, R.id.goods_list_back, "method 'onClickBack'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBack();
			}
		});
		view = Utils.findRequiredView(source, R.id.nonetwork_bt, "method 'onClickNoNetWork'");
		noNetworkView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickNoNetWork();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		GoodsListActivity target = this.target;
		// Clearing target first means a second unbind throws here instead of touching the views
		// again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTabLayout = null;
		target.mTabViewPager = null;
		target.mTitleName = null;
		target.mNoNetWorkLL = null;

		backView.setOnClickListener(null);
		backView = null;
		noNetworkView.setOnClickListener(null);
		noNetworkView = null;
	}
}
