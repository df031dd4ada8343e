/*
 * Binds NFCRepairActivity's views. The constructor finds the title and card-number TextViews in
 * source, stores them into the activity's fields, and hooks the back view to OnClickBack. unbind
 * undoes all of this and may run only once; a second call throws IllegalStateException.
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

public class NFCRepairActivity_ViewBinding implements Unbinder{

    private NFCRepairActivity target;

    private View backView;

    @UiThread
    public NFCRepairActivity_ViewBinding(final NFCRepairActivity activity, View source) {
        this.target = activity;

        // The string names the field in the error that Butterknife raises when the view is missing
        // or is not a TextView.
        target.title = Utils.findRequiredViewAsType(source, R.id.nfcrepair_title, "field 'title'", TextView.class);
        target.cardno = Utils.findRequiredViewAsType(source, R.id.cardnumber, "field 'cardno'", TextView.class);

        backView = Utils.findRequiredView(source, R.id.rechargecard_one_back, "method 'OnClickBack'");
        // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double
        // tap calls OnClickBack once.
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
        NFCRepairActivity nfcRepairActivity = this.target;
        if (nfcRepairActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeated unbind fails the null check above.
        this.target = null;

        nfcRepairActivity.title = null;
        nfcRepairActivity.cardno = null;

        // The listener is removed so the view no longer holds a reference to the activity.
        this.backView.setOnClickListener(null);
        this.backView = null;
    }

}
