/*
 * Wires FuKunMaActivity's image view field and back-button click handler to views under the source
 * view. unbind reverses both, removing the listener and clearing the references, and it throws if
 * called a second time.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class FuKunMaActivity_ViewBinding implements Unbinder {
    private FuKunMaActivity target;
    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View backView;

    @UiThread
    public FuKunMaActivity_ViewBinding(final FuKunMaActivity target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.erweima_image, "field 'imageView'", ImageView.class);
        backView = Utils.findRequiredView(source, R.id.bt_back, "method 'OnClickBack'");
        // The debouncing listener filters rapid repeated taps, so OnClickBack is not called again
        // before the previous click has been handled.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FuKunMaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
