/*
 * Binds GoodsListFragment's refresh layout and recycler view from a source view with ButterKnife,
 * and unbind nulls them again. A second unbind throws because target is cleared before the fields.
 */
package com.prisavo.beibuwan.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class GoodsListFragment_ViewBinding implements Unbinder {
	private GoodsListFragment target;

	@UiThread
	public GoodsListFragment_ViewBinding(GoodsListFragment target, View source) {
		this.target = target;

		// Either lookup throws, naming the quoted field, if its id is absent from the source
		// layout.
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.base_list_swiperefreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
		target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.base_list_recyclerview, "field 'mRecycleView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GoodsListFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRefreshLayout = null;
		target.mRecycleView = null;
	}
}
