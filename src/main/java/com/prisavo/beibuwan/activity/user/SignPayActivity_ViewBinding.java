/*
 * Butter Knife binding for SignPayActivity. The constructor looks up four views in the inflated
 * layout and stores them in the activity's fields. It gives the three clickable ones debouncing
 * listeners that all forward to the single onViewClicked, which then switches on the view id.
 * unbind reverses this exactly once: it clears the fields, detaches the listeners and nulls the
 * target, so a second call throws.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class SignPayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind nulls it, and that null is how a repeated
     * unbind is detected.
     */
    private SignPayActivity target;

    /**
     * Kept separately from the activity's fields so unbind can still reach the views to detach
     * listeners after those fields are cleared.
     */
    private View viewImgBack;
    private View viewRlQrcode;
    private View viewRlHighWay;

    @UiThread
    public SignPayActivity_ViewBinding(final SignPayActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent from the layout, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        viewImgBack = view;
        // Butter Knife's debouncing listener drops a second click that arrives before the first
        // has been dispatched, so a fast double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_qrcode, "field 'rlQrcode' and method 'onViewClicked'");
        target.rlQrcode = Utils.castView(view, R.id.rl_qrcode, "field 'rlQrcode'", RelativeLayout.class);
        viewRlQrcode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_high_way, "field 'rlHighWay' and method 'onViewClicked'");
        target.rlHighWay = Utils.castView(view, R.id.rl_high_way, "field 'rlHighWay'", RelativeLayout.class);
        viewRlHighWay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title is bound as a field only, with no click handling.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SignPayActivity target = this.target;
        // A second unbind fails here rather than silently touching views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.rlQrcode = null;
        target.rlHighWay = null;
        target.tvTitle = null;

        // Listeners are detached because each one holds the activity as target; clearing them
        // releases it from the views.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewRlQrcode.setOnClickListener(null);
        viewRlQrcode = null;
        viewRlHighWay.setOnClickListener(null);
        viewRlHighWay = null;
    }
}
