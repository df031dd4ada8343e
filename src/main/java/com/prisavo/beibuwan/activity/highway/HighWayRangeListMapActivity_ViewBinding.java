/*
 * Attaches HighWayRangeListMapActivity to its view tree. tvTitle and mapView are looked up by id
 * and cast, and the llBack view gets a debounced listener that calls onClickBack. unbind clears
 * the two fields and the listener and may run only once.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.prisavo.beibuwan.R;

public class HighWayRangeListMapActivity_ViewBinding implements Unbinder {
    private HighWayRangeListMapActivity target;

    private View backView;

    @UiThread
    public HighWayRangeListMapActivity_ViewBinding(final HighWayRangeListMapActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.llBack, "method 'onClickBack'");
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
        // Taken into a local so this.target can be nulled first. A repeated unbind then fails at
        // the check below, while this call can still reset the activity's fields.
        HighWayRangeListMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mapView = null;

        // Removing the listener drops the view's reference back to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
