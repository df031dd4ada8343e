/*
 * Connects the layout's back view to BluetoothReadInfoActivity.onClickBack through a debouncing
 * click listener, and removes that connection in unbind.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class BluetoothReadInfoActivity_ViewBinding implements Unbinder {
    private BluetoothReadInfoActivity target;

    private View backView;
    @UiThread
    public BluetoothReadInfoActivity_ViewBinding(BluetoothReadInfoActivity target, View source) {
        this.target = target;
        View view;
        // Throws if source has no view with this id.
        view = Utils.findRequiredView(source, R.id.bluetoothreadinfo_back, "method 'onClickBack'");
        backView = view;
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
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}
