/*
 * Butter Knife binder for GoodRefundActivity. The constructor finds the reason EditText and the
 * back and OK views in the given view tree, stores the EditText on the activity, and wires the two
 * clicks to onClickBack and onClickOK. unbind undoes this once, nulling the field and removing
 * both listeners.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class GoodRefundActivity_ViewBinding implements Unbinder {
    private GoodRefundActivity target;
    private View backView;
    private View okView;

    @UiThread
    public GoodRefundActivity_ViewBinding(final GoodRefundActivity target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.goodrefund_text, "field 'editText'", EditText.class);
        backView =
                Utils.findRequiredView(source, R.id.goodrefund_back, "method 'onClickBack'");
        // The debouncing listener ignores a repeat click that arrives before its reset has run, so
        // a quick double tap reaches the handler once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        okView =
                Utils.findRequiredView(source, R.id.goodrefund_ok, "method 'onClickOK'");
        okView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOK();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodRefundActivity target = this.target;
        // Because target is cleared on the first call, a second unbind throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.editText = null;

        backView.setOnClickListener(null);
        backView = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
