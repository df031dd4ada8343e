/*
 * Binds the step-three activity to its layout. The title, SMS input and two buttons are found by
 * id and stored in the activity's fields. The SMS button, submit button and back area are wired to
 * OnClickSms, OnClickSubmin and OnClickBack. All three clickable views are kept here so unbind can
 * detach their listeners. unbind clears the activity's bound fields and this object's target, so a
 * second call throws.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class EditPaymentPasswordStepThreeActivity_ViewBinding implements Unbinder {
    private EditPaymentPasswordStepThreeActivity target;

    private View btnGetsmsView;
    private View paySubmitView;
    private View llBackView;

    @UiThread
    public EditPaymentPasswordStepThreeActivity_ViewBinding(final EditPaymentPasswordStepThreeActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etSms = Utils.findRequiredViewAsType(source, R.id.et_sms, "field 'etSms'", EditText.class);
        // The SMS button is both stored in a field and wired to a click method. Its description
        // names both, so a missing view reports which field and method needed it.
        view = Utils.findRequiredView(source, R.id.btn_getsms, "field 'btnGetsms' and method 'OnClickSms'");
        target.btnGetsms = Utils.castView(view, R.id.btn_getsms, "field 'btnGetsms'", Button.class);
        btnGetsmsView = view;
        // The debouncing listener drops rapid repeat taps. A double tap therefore does not send
        // two SMS requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSms();
            }
        });
        // The submit button follows the same pattern. Its debounced listener keeps a double tap
        // from signing and submitting twice.
        view = Utils.findRequiredView(source, R.id.pay_btn_submit, "field 'payBtnSubmit' and method 'OnClickSubmin'");
        target.payBtnSubmit = Utils.castView(view, R.id.pay_btn_submit, "field 'payBtnSubmit'", Button.class);
        paySubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSubmin();
            }
        });
        // The back area has no matching field in the activity, so it is only located and given a
        // listener. Its description names the method alone.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditPaymentPasswordStepThreeActivity target = this.target;
        // A repeated call finds target already null and throws instead of clearing the bindings
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the four bound fields are nulled. The back area was never stored in the activity.
        target.tvTitle = null;
        target.etSms = null;
        target.btnGetsms = null;
        target.payBtnSubmit = null;

        // Each of the three stored views has its listener removed, so none keeps a reference to
        // the old activity.
        btnGetsmsView.setOnClickListener(null);
        btnGetsmsView = null;
        paySubmitView.setOnClickListener(null);
        paySubmitView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
    }
}
