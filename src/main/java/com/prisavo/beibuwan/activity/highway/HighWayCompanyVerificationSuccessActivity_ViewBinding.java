/*
 * Wires HighWayCompanyVerificationSuccessActivity to its layout by looking up the car image and
 * plate text fields and attaching click listeners to the back and confirm views, both of which
 * call onClickBack. The two clickable views are held so unbind can remove their listeners, and
 * unbind also nulls the activity fields and refuses a second call.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class HighWayCompanyVerificationSuccessActivity_ViewBinding implements Unbinder {
    private HighWayCompanyVerificationSuccessActivity target;

    private View backView;
    private View commitView;

    @UiThread
    public HighWayCompanyVerificationSuccessActivity_ViewBinding(final HighWayCompanyVerificationSuccessActivity target, View source) {
        this.target = target;

        View view;
        // These two views have no click handler, so findRequiredViewAsType finds and casts each in
        // one step and no extra reference to them is kept here.
        target.highway_img_car_photo = Utils.findRequiredViewAsType(source, R.id.highway_img_car_photo, "field 'highway_img_car_photo'", ImageView.class);
        target.highway_tv_carplate = Utils.findRequiredViewAsType(source, R.id.highway_tv_carplate, "field 'highway_tv_carplate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.highway_ll_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        // The confirm view shares onClickBack with the back view, matching the two ids in the
        // activity's @OnClick, so both simply finish the screen.
        view = Utils.findRequiredView(source, R.id.high_way_commit, "method 'onClickBack'");
        commitView = view;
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
        HighWayCompanyVerificationSuccessActivity target = this.target;
        // Throws on a second call, since target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.highway_img_car_photo = null;
        target.highway_tv_carplate = null;

        backView.setOnClickListener(null);
        backView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
