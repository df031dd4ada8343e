/*
 * Connects MetroActivity's two view fields and its back button. The constructor looks up each id
 * in source, failing if a view is missing or mistyped, and routes clicks on metro_back to
 * OnClickBack. unbind clears the fields, the target and the click listener, so a second call
 * throws IllegalStateException.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class MetroActivity_ViewBinding implements Unbinder {
    private MetroActivity target;

    /**
     * Kept only so that unbind can detach the click listener from the back view.
     */
    private View viewMetroBack;

    @UiThread
    public MetroActivity_ViewBinding(final MetroActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_metro_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_metro_swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.metro_back, "method 'OnClickBack'");
        viewMetroBack = view;
        // The debouncing listener ignores a repeat click that arrives before it re-enables itself,
        // so a quick double tap calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MetroActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;

        viewMetroBack.setOnClickListener(null);
        viewMetroBack = null;
    }
}
