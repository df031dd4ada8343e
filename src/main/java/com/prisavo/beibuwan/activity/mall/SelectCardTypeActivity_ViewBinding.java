/*
 * Binds SelectCardTypeActivity's refresh layout and recycler view, and routes back-button clicks
 * to onClickBack through ButterKnife's debouncing listener. unbind nulls the fields and detaches
 * that click listener.
 */
package com.prisavo.beibuwan.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class SelectCardTypeActivity_ViewBinding implements Unbinder {
	private SelectCardTypeActivity target;

	/**
	 * Kept only so unbind can remove the click listener installed on it.
	 */
	private View backView;

	@UiThread
	public SelectCardTypeActivity_ViewBinding(final SelectCardTypeActivity target, View source) {
		this.target = target;

		View view;
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.select_card_type_swipe, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
		target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.select_card_type_recycle, "field 'mRecycleView'", RecyclerView.class);
		// Throws with the quoted description if the back button id is missing from the source
		// layout.
		view = Utils.findRequiredView(source, R.id.select_card_type_back, "method 'onClickBack'");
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
		SelectCardTypeActivity target = this.target;
		// target is cleared before anything else, so calling unbind twice throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRefreshLayout = null;
		target.mRecycleView = null;

		backView.setOnClickListener(null);
		backView = null;
	}
}
