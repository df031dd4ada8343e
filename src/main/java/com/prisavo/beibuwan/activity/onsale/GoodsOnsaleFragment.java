/*
 * Shows one tab's goods: newInstance stores the list in the fragment arguments, and initViews
 * reads it back before building the RecyclerView and GoodsOnsaleAdapter over it. Pull-to-refresh
 * is switched off, because the data comes only from the arguments.
 */
package com.prisavo.beibuwan.activity.onsale;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bean.PrefectureGoodsItemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsOnsaleFragment extends BaseFragment {

    @BindView(R.id.base_list_recyclerview)
    protected RecyclerView mRecycleView;

    @BindView(R.id.base_list_swiperefreshlayout)
    protected SwipeRefreshLayout mRefreshLayout;

    private GoodsOnsaleAdapter goodsAdapter;

    private List<PrefectureGoodsItemData> goodsList = new ArrayList<>();
    private boolean firstLoad = true;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int maxCount = 99;

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Must run before initRecyclerView so the adapter is built on the passed list instead of
        // the empty default.
        initArguments();
        initRecyclerView();
    }

    @Override
    protected void loadData() {

    }

    public static GoodsOnsaleFragment newInstance(List<PrefectureGoodsItemData> goodsList) {
        Bundle args = new Bundle();
        // The cast needs a Serializable list such as ArrayList; any other List type throws
        // ClassCastException here.
        args.putSerializable("data", (Serializable)goodsList);
        GoodsOnsaleFragment instance = new GoodsOnsaleFragment();
        instance.setArguments(args);
        return instance;
    }

    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            goodsList = (List<PrefectureGoodsItemData>)args.getSerializable("data");
        }
    }

    private void initRecyclerView(){
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        // Rows run vertically, and the two-column look comes from each adapter row holding two
        // goods.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(layoutManager);
        goodsAdapter = new GoodsOnsaleAdapter(getActivity(),goodsList);
        mRecycleView.setAdapter(goodsAdapter);

        mRefreshLayout.setEnabled(false);
    }
}
