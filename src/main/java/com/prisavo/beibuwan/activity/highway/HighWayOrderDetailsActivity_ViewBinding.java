/*
 * Connects HighWayOrderDetailsActivity's fourteen TextView fields to the views with matching ids
 * and makes the back view call OnClickBack. Every lookup is required and typed, so a layout
 * without one of these ids, or with a view there that is not a TextView, fails in the constructor
 * with the quoted field name. unbind reverses this: it nulls each field, removes the back listener
 * and marks the binding as cleared, so a second call throws.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class HighWayOrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null here means the binding has already been cleared.
     */
    private HighWayOrderDetailsActivity target;

    /**
     * Kept only so unbind can detach the click listener from the back view.
     */
    private View backView;

    @UiThread
    public HighWayOrderDetailsActivity_ViewBinding(final HighWayOrderDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each view is found under source and cast to TextView in one call, then written straight
        // into the activity's field.
        target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
        target.tv_order_status_info = Utils.findRequiredViewAsType(source, R.id.tv_order_status_info, "field 'tv_order_status_info'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_order_pay_show = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_show, "field 'tv_order_pay_show'", TextView.class);
        target.tv_order_no_show = Utils.findRequiredViewAsType(source, R.id.tv_order_no_show, "field 'tv_order_no_show'", TextView.class);
        target.tv_order_car_number = Utils.findRequiredViewAsType(source, R.id.tv_order_car_number, "field 'tv_order_car_number'", TextView.class);
        target.tv_order_high_speed_entrance = Utils.findRequiredViewAsType(source, R.id.tv_order_high_speed_entrance, "field 'tv_order_high_speed_entrance'", TextView.class);
        target.tv_order_high_speed_entrance_time = Utils.findRequiredViewAsType(source, R.id.tv_order_high_speed_entrance_time, "field 'tv_order_high_speed_entrance_time'", TextView.class);
        target.tv_order_high_speed_export = Utils.findRequiredViewAsType(source, R.id.tv_order_high_speed_export, "field 'tv_order_high_speed_export'", TextView.class);
        target.tv_order_high_speed_export_time = Utils.findRequiredViewAsType(source, R.id.tv_order_high_speed_export_time, "field 'tv_order_high_speed_export_time'", TextView.class);
        target.tv_order_time_show = Utils.findRequiredViewAsType(source, R.id.tv_order_time_show, "field 'tv_order_time_show'", TextView.class);
        target.buyorder_goods_money = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_money, "field 'buyorder_goods_money'", TextView.class);
        target.tv_order_youhui_money = Utils.findRequiredViewAsType(source, R.id.tv_order_youhui_money, "field 'tv_order_youhui_money'", TextView.class);
        target.tv_order_count_money = Utils.findRequiredViewAsType(source, R.id.tv_order_count_money, "field 'tv_order_count_money'", TextView.class);
        // Looked up untyped because only its click listener is needed, not an activity field.
        view = Utils.findRequiredView(source, R.id.highway_orderdetails_back, "method 'OnClickBack'");
        backView = view;
        // The debouncing listener ignores repeat clicks until it re-enables itself, so a fast
        // double tap calls OnClickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HighWayOrderDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments any access to these fields in the activity sees null, and the
        // binding no longer holds the views through them.
        target.tv_order_status = null;
        target.tv_order_status_info = null;
        target.tv_name = null;
        target.tv_order_pay_show = null;
        target.tv_order_no_show = null;
        target.tv_order_car_number = null;
        target.tv_order_high_speed_entrance = null;
        target.tv_order_high_speed_entrance_time = null;
        target.tv_order_high_speed_export = null;
        target.tv_order_high_speed_export_time = null;
        target.tv_order_time_show = null;
        target.buyorder_goods_money = null;
        target.tv_order_youhui_money = null;
        target.tv_order_count_money = null;

        // The listener is removed before the reference is dropped so the back view no longer calls
        // into the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
