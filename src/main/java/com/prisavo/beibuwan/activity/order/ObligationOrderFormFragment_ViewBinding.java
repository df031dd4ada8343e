/*
 * Binds the fragment's swipe-refresh layout and RecyclerView from its inflated view by resource
 * id, and unbind sets those two fields back to null.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class ObligationOrderFormFragment_ViewBinding implements Unbinder {
    private ObligationOrderFormFragment target;

    @UiThread
    public ObligationOrderFormFragment_ViewBinding(ObligationOrderFormFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.orderform_swiperefreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.orderform_recyclerview, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ObligationOrderFormFragment target = this.target;
        // A second unbind call throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecycleView = null;
    }
}
