/*
 * Attaches HighWayRangeActivity to its view tree. The constructor fills mSwipeRefreshLayout and
 * mRecyclerView with the views of those ids, cast to their types, and makes the back view call
 * onClickBack through a debounced listener. unbind reverses all of this and may run only once.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class HighWayRangeActivity_ViewBinding implements Unbinder {
    private HighWayRangeActivity target;

    private View backView;

    @UiThread
    public HighWayRangeActivity_ViewBinding(final HighWayRangeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view is not of the given class,
        // so a layout mismatch shows up at bind time.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.highway_range_swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hignwag_range_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.highwayrange_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local so it can be nulled first while the activity's view
        // fields are still cleared through the local.
        HighWayRangeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
