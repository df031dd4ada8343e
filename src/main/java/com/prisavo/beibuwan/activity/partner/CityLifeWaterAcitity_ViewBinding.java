/*
 * Connects CityLifeWaterAcitity to its layout. The constructor assigns the group and user views to
 * the activity's fields and sets debounced listeners on the back, submit, group container and help
 * views, keeping each in a field. unbind reverses all of this once and throws
 * IllegalStateException if called again.
 */
package com.prisavo.beibuwan.activity.partner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class CityLifeWaterAcitity_ViewBinding implements Unbinder
{
    /**
     * unbind nulls this; a null value means the bindings were already cleared.
     */
    private CityLifeWaterAcitity target;

    private View                backView;

    private View                submitView;

    private View                groupContainerView;

    private View                helpView;

    /**
     * findRequiredView throws when the id is absent from source, and castView throws when the
     * found view has the wrong type, so a layout mismatch surfaces at bind time.
     */
    @UiThread
    public CityLifeWaterAcitity_ViewBinding(final CityLifeWaterAcitity target, View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.city_bind_group, "field 'mGroupEditText'");
        target.mGroupEditText = Utils.castView(view, R.id.city_bind_group, "field 'mGroupEditText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.city_bind_user, "field 'mUserEditText'");
        target.mUserEditText = Utils.castView(view, R.id.city_bind_user, "field 'mUserEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.city_bind_back, "method 'onClickBack'");
        backView = view;
        // DebouncingOnClickListener drops clicks until the main thread runs its queue again, so
        // one tap produces one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.city_bind_submit, "method 'onClickSubmit'");
        submitView = view;
        // The same debounce stops a double tap from opening two confirm dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onClickSubmit();
            }
        });
        // The whole group container is clickable; the city_bind_group text view itself is only
        // assigned as a field.
        view = Utils.findRequiredView(source, R.id.city_bind_group_container, "method 'onClickGroup'");
        groupContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onClickGroup();
            }
        });
        view = Utils.findRequiredView(source, R.id.city_bind_help, "method 'onClickHelp'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onClickHelp();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CityLifeWaterAcitity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the rest is what makes the second call throw.
        this.target = null;

        target.mGroupEditText = null;
        target.mUserEditText = null;

        // Detaching listeners releases the activity reference each anonymous listener holds
        // through target.
        backView.setOnClickListener(null);
        backView = null;

        submitView.setOnClickListener(null);
        submitView = null;

        groupContainerView.setOnClickListener(null);
        groupContainerView = null;

        helpView.setOnClickListener(null);
        helpView = null;
    }
}
