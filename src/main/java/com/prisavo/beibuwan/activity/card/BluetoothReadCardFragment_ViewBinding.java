/*
 * Binds the fragment's device container and hint text from its layout and routes the sync button
 * to onClickSync. unbind clears them and may run only once.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class BluetoothReadCardFragment_ViewBinding implements Unbinder {

    private BluetoothReadCardFragment target;

    private View syncButton;

    @UiThread
    public BluetoothReadCardFragment_ViewBinding(final BluetoothReadCardFragment target, View source) {
        this.target = target;
        target.device_ll_ = Utils.findRequiredViewAsType(source, R.id.base_bluetooth_device_ll, "field 'device_ll_'", LinearLayout.class);
        target.findHint = Utils.findRequiredViewAsType(source, R.id.base_bluetooth_find_hint, "field 'findHint'", TextView.class);
        // Only the click is bound for this button, so the fragment reaches it through findViewById
        // in setSyncEnabled.
        syncButton = Utils.findRequiredView(source, R.id.base_bluetooth_button, "method 'onClickSync'");
        syncButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSync();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BluetoothReadCardFragment target = this.target;
        // Throws on a second unbind, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.device_ll_ = null;
        target.findHint = null;

        // Removing the listener drops the captured fragment reference.
        syncButton.setOnClickListener(null);
        syncButton = null;
    }
}
