/*
 * Assigns OutCardOutFragment's refresh layout and recycler view fields from views found under the
 * given root, and nulls them again in unbind.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class OutCardOutFragment_ViewBinding implements Unbinder {
    private OutCardOutFragment target;

    @UiThread
    public OutCardOutFragment_ViewBinding(OutCardOutFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is not of the requested class.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.base_list_swiperefreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.base_list_recyclerview, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OutCardOutFragment target = this.target;
        // A repeated unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecycleView = null;
    }
}
