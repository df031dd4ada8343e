/*
 * Connects HighWayQRCodeActivity to its view tree. The constructor finds the back, recharge and
 * trade-detail views by id and gives each a debounced click listener that calls onClickBack,
 * Recharge or tradeDetail. The views are kept in fields so unbind can detach the listeners later.
 * After unbind the object cannot be used again.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class HighWayQRCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A null value marks the binding as already
     * released.
     */
    private HighWayQRCodeActivity target;

    private View backView;
    private View rechargeView;
    private View tradeDetailView;

    @UiThread
    public HighWayQRCodeActivity_ViewBinding(final HighWayQRCodeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the method if the id is absent from the
        // layout, so a missing view fails at bind time instead of leaving a dead button.
        view = Utils.findRequiredView(source, R.id.highwayqr_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.highwayqr_recharge, "method 'Recharge'");
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Recharge();
            }
        });
        view = Utils.findRequiredView(source, R.id.highwayqr_tradedetail, "method 'tradeDetail'");
        tradeDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tradeDetail();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind may run only once. A second call throws here before any view is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        tradeDetailView.setOnClickListener(null);
        tradeDetailView = null;
    }
}
