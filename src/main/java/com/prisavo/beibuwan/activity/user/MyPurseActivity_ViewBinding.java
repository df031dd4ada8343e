/*
 * Connects the balance label and seven click targets of the wallet layout to MyPurseActivity. The
 * constructor looks up each view by id and assigns the label to the activity field. It also
 * attaches a DebouncingOnClickListener that calls the matching handler. unbind must run at most
 * once: it clears the activity field and every listener, then drops its own references.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class MyPurseActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as cleared.
     */
    private MyPurseActivity target;

    /**
     * Views are kept so unbind can detach the listeners it attached.
     */
    private View backView;
    private View chargeView;
    private View payView;
    private View tradeView;
    private View passwordView;
    private View freePayView;
    private View helpView;

    @UiThread
    public MyPurseActivity_ViewBinding(final MyPurseActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType take a description of the member being
        // bound. It names the field or method in any error raised when the id is absent from the
        // layout.
        target.out_purse_money = Utils.findRequiredViewAsType(source, R.id.out_purse_money, "field 'out_purse_money'", TextView.class);
        view = Utils.findRequiredView(source, R.id.out_purse_back, "method 'onClickBack'");
        backView = view;
        // DebouncingOnClickListener suppresses rapid repeat taps, so one press runs the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.out_purse_charge, "method 'onClickCharge'");
        chargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCharge();
            }
        });
        view = Utils.findRequiredView(source, R.id.out_purse_pay, "method 'onClickPay'");
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.out_purse_trade, "method 'onClickTrade'");
        tradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTrade();
            }
        });
        view = Utils.findRequiredView(source, R.id.out_purse_password, "method 'onClickPayPassword'");
        passwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPayPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.out_purse_freepay, "method 'onClickFreePay'");
        freePayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFreePay();
            }
        });
        view = Utils.findRequiredView(source, R.id.out_purse_help, "method 'onClickhelp'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickhelp();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPurseActivity target = this.target;
        // A second unbind throws IllegalStateException instead of clearing views that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.out_purse_money = null;

        // Each listener is detached before its reference is dropped, so the views no longer hold
        // the anonymous listeners that capture target.
        backView.setOnClickListener(null);
        backView = null;
        chargeView.setOnClickListener(null);
        chargeView = null;
        payView.setOnClickListener(null);
        payView = null;
        tradeView.setOnClickListener(null);
        tradeView = null;
        passwordView.setOnClickListener(null);
        passwordView = null;
        freePayView.setOnClickListener(null);
        freePayView = null;
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
