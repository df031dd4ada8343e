/*
 * Connects the amount field and two click targets of the charge layout to MyPurseChargeActivity.
 * The constructor assigns the EditText and attaches debouncing listeners that call OnClickBack and
 * OnClickCommit. unbind clears the field and both listeners, and throws IllegalStateException if
 * called a second time.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class MyPurseChargeActivity_ViewBinding implements Unbinder {
    private MyPurseChargeActivity target;

    private View backView;
    private View commitView;

    @UiThread
    public MyPurseChargeActivity_ViewBinding(final MyPurseChargeActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the amount field, naming 'editText' in the error.
        target.editText = Utils.findRequiredViewAsType(source, R.id.out_purse_charge_edittext, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.out_purse_charge_back, "method 'OnClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.out_purse_charge_edit, "method 'OnClickCommit'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickCommit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPurseChargeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw.
        this.target = null;

        target.editText = null;

        backView.setOnClickListener(null);
        backView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
