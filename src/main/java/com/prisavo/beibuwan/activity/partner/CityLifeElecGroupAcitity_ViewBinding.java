/*
 * Assigns the RecyclerView field of CityLifeElecGroupAcitity and routes clicks on the back view to
 * onClickBack. unbind undoes both and throws if called a second time.
 */
package com.prisavo.beibuwan.activity.partner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class CityLifeElecGroupAcitity_ViewBinding implements Unbinder
{
    private CityLifeElecGroupAcitity target;

    private View                backView;

    @UiThread
    public CityLifeElecGroupAcitity_ViewBinding(final CityLifeElecGroupAcitity target, View source)
    {
        this.target = target;

        View view;
        // Throws at bind time, naming mListView, if the id is absent or the view is not a
        // RecyclerView.
        view = Utils.findRequiredView(source, R.id.city_group_list, "field 'mListView'");
        target.mListView = Utils.castView(view, R.id.city_group_list, "field 'mListView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.city_group_back, "method 'onClickBack'");
        // Kept so unbind can remove the listener, which otherwise holds the activity through
        // target.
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
        CityLifeElecGroupAcitity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeated unbind throw.
        this.target = null;

        target.mListView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
