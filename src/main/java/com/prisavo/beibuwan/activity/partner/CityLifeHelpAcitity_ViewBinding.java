/*
 * Attaches CityLifeHelpAcitity to its layout. The submit view is both assigned to mBtnSubmit and
 * wired to onClickSubmit, and the back view is wired to onClickBack. unbind clears the field and
 * both listeners and throws on a second call.
 */
package com.prisavo.beibuwan.activity.partner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class CityLifeHelpAcitity_ViewBinding implements Unbinder
{
    private CityLifeHelpAcitity target;

    private View                submitView;

    private View                backView;

    @UiThread
    public CityLifeHelpAcitity_ViewBinding(final CityLifeHelpAcitity target, View source)
    {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler. No cast is needed because
        // mBtnSubmit is a plain View.
        view = Utils.findRequiredView(source, R.id.city_help_submit, "field 'mBtnSubmit' and method 'onClickSubmit'");
        target.mBtnSubmit = view;
        submitView = view;
        // Debounced, so taps that arrive before the main thread's next queue pass do not call
        // onClickSubmit again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onClickSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.city_help_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CityLifeHelpAcitity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeated unbind throw.
        this.target = null;

        target.mBtnSubmit = null;

        // Removing listeners drops their references to the activity.
        submitView.setOnClickListener(null);
        submitView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
