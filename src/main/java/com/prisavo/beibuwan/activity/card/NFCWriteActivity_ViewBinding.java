/*
 * Binds NFCWriteActivity's views. The constructor stores the card-number TextView found in source
 * into the activity's field and connects the back view to OnClickBack through a debounced
 * listener. unbind undoes this once; calling it again throws IllegalStateException.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class NFCWriteActivity_ViewBinding implements Unbinder{

    private NFCWriteActivity target;

    private View backView;

    @UiThread
    public NFCWriteActivity_ViewBinding(final NFCWriteActivity activity, View source) {
        this.target = activity;

        // The field-name string is used in Butterknife's error when the view is missing or is not
        // a TextView.
        target.cardno = Utils.findRequiredViewAsType(source, R.id.cardnumber, "field 'cardno'", TextView.class);

        backView = Utils.findRequiredView(source, R.id.rechargecard_one_back, "method 'OnClickBack'");
        // Repeated quick clicks are suppressed, so OnClickBack runs once per burst.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.OnClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NFCWriteActivity nfcWriteActivity = this.target;
        if (nfcWriteActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind fail at the check above.
        this.target = null;

        nfcWriteActivity.cardno = null;

        // The listener is removed so the view no longer holds the activity.
        this.backView.setOnClickListener(null);
        this.backView = null;
    }

}
