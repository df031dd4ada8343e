/*
 * Binds the step-one activity to its layout. Each required view is found by id and cast into the
 * activity's fields. The back area is wired to OnClickBack and the next button to OnClickNext.
 * Those two clickable views are also kept in this object so unbind can detach their listeners.
 * unbind nulls every bound field and clears this object's target, so it can run only once per
 * binding.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class EditPaymentPasswordStepOneActivity_ViewBinding implements Unbinder {
    private EditPaymentPasswordStepOneActivity target;

    private View llBackView;
    private View btnNextView;

    @UiThread
    public EditPaymentPasswordStepOneActivity_ViewBinding(final EditPaymentPasswordStepOneActivity target, View source) {
        this.target = target;

        View view;
        // The description string is ButterKnife's error text. If the id is missing from the
        // layout, findRequiredView throws and the message names the field and method that needed
        // the view.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'OnClickBack'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // ButterKnife's debouncing listener drops rapid repeat taps. This keeps a double tap from
        // calling OnClickBack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickBack();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ticTitlebar = Utils.findRequiredViewAsType(source, R.id.tic_titlebar, "field 'ticTitlebar'", RelativeLayout.class);
        target.payPassword = Utils.findRequiredViewAsType(source, R.id.pay_password, "field 'payPassword'", GridPasswordView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClickNext'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // The next button is debounced in the same way. A quick double tap therefore does not
        // validate twice or launch the step-two screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditPaymentPasswordStepOneActivity target = this.target;
        // A second call finds target already null and throws. This makes a double unbind an error
        // instead of a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.ticTitlebar = null;
        target.payPassword = null;
        target.btnNext = null;

        // Removing the listeners breaks the link from the views back to the old activity, whose
        // fields were nulled just above.
        llBackView.setOnClickListener(null);
        llBackView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
