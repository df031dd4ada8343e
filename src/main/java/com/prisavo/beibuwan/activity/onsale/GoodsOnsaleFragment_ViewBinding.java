/*
 * Butter Knife binding for GoodsOnsaleFragment. The constructor finds the refresh layout and
 * recycler view in source by id and stores them in the fragment, throwing if either is missing or
 * has a different type. unbind clears both fields.
 */
package com.prisavo.beibuwan.activity.onsale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class GoodsOnsaleFragment_ViewBinding implements Unbinder {
    private GoodsOnsaleFragment target;

    @UiThread
    public GoodsOnsaleFragment_ViewBinding(GoodsOnsaleFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.base_list_swiperefreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.base_list_recyclerview, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsOnsaleFragment target = this.target;
        // Calling unbind a second time throws, since the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecycleView = null;
    }
}
