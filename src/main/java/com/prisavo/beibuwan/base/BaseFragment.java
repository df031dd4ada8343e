package com.prisavo.beibuwan.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * This class is the BaseFragment for all other fragments, override methods as
 * you need, just like what you do in Activity
 */
public abstract class BaseFragment extends RxFragment {
    public abstract int getLayoutId();

    public String pageName = "";

    protected Context context;
    protected boolean visible;
    private boolean viewCreated = false;

    /**
     * {@inheritDoc}
     * <p>
     * Views are bound later in {@link #initViews()}
     *
     * @see ButterKnife
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // viewCreated is set before initViews so a later visibility change can call loadData.
        viewCreated = true;
        initViews();
        if (visible)
            loadData();
    }

    public void initViews() {
        ButterKnife.bind(this, getView());
        this.pageName = this.getClass().getSimpleName();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visible follows getUserVisibleHint on every call, including hides.
        if (getUserVisibleHint()) {
            visible = true;
            onUserVisible();
        } else {
            visible = false;
            onUserInvisible();
        }
    }

    /**
     * load your data here, called when the fragment becomes visible
     * after its view has been created
     */
    protected abstract void loadData();

    protected void onUserVisible() {
        // A visible hint that arrives before onActivityCreated is deferred until the view exists.
        if (viewCreated)
            loadData();
    }

    protected void onUserInvisible() {

    }


}
