/*
 * Connects HighWayCompanyVerificationActivity to its layout: the constructor looks up the photo,
 * back and confirm views under source, stores the photo ImageView in the activity's field and
 * routes each view's clicks to onClickImg, onClickBack and onClickCommit. The three views are kept
 * so unbind can detach their listeners and clear the activity field, after which the binding
 * cannot be used again.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class HighWayCompanyVerificationActivity_ViewBinding implements Unbinder {
    private HighWayCompanyVerificationActivity target;

    private View photoView;
    private View backView;
    private View commitView;

    @UiThread
    public HighWayCompanyVerificationActivity_ViewBinding(final HighWayCompanyVerificationActivity target, View source) {
        this.target = target;

        View view;
        // The photo view is both a field and a click target, so it is found once and then cast; a
        // missing id throws with the quoted description.
        view = Utils.findRequiredView(source, R.id.highway_img_photo, "field 'highway_img_photo' and method 'onClickImg'");
        target.highway_img_photo = Utils.castView(view, R.id.highway_img_photo, "field 'highway_img_photo'", ImageView.class);
        photoView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself,
        // so a quick double tap does not open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickImg();
            }
        });
        view = Utils.findRequiredView(source, R.id.highway_ll_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.high_way_addcar_car_ok, "method 'onClickCommit'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCommit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HighWayCompanyVerificationActivity target = this.target;
        // A second unbind fails here instead of touching views already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.highway_img_photo = null;

        photoView.setOnClickListener(null);
        photoView = null;
        backView.setOnClickListener(null);
        backView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
