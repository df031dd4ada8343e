/*
 * Placeholder fragment that inflates a stock platform list-item layout and loads no data.
 */
package com.prisavo.beibuwan.activity.home;

import com.prisavo.beibuwan.base.BaseFragment;

public class EmptyFragment extends BaseFragment {
    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.test_list_item;
    }

    @Override
    protected void loadData() {

    }
}
