/*
 * Lists metro entries from the server in a RecyclerView with pull-to-refresh. initViews sets up
 * the list and posts an initial load with the spinner showing. Each refresh sets firstLoad, so the
 * next successful response clears the old entries before appending the new ones. Tapping an entry
 * opens MetroDetailActivity with that entry.
 */
package com.prisavo.beibuwan.activity.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.MetroAdapter;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.MetroData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MetroActivity extends BaseActivity {

    @BindView(R.id.home_metro_recyclerview)
    protected RecyclerView recyclerView;
    private MetroAdapter adapter;
    @BindView(R.id.home_metro_swiperefreshlayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Only cleared and appended, never reassigned, because this instance is the one handed to the
     * adapter.
     */
    private List<MetroData> dataList = new ArrayList<MetroData>();
    /**
     * True until a successful response has been applied; while it is true, a response replaces the
     * list and stops the spinner, otherwise responses are appended.
     */
    boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_metro;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initRecyclerView();
    }


    /**
     * A failure stops the spinner and shows an error toast but leaves firstLoad true, so the next
     * successful load still replaces the list. Example: refresh, failure, refresh again, success
     * leaves just the new entries.
     */
    private void loadData() {
        ApiClient.getService().getMetroData()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<MetroData>>(getSelf(), false) {

                    @Override
                    public void onSuccess(ApiResponse<ListResponse<MetroData>> response) {

                        if (firstLoad) {
                            dataList.clear();
                            firstLoad = false;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        dataList.addAll(response.getData().getList());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onMessage(String s) {
                    }

                    @Override
                    public void onRequestFailed() {
                        swipeRefreshLayout.setRefreshing(false);
                        showErrorToast(null);
                    }
                });
    }

    @OnClick(R.id.metro_back)
    public void OnClickBack() {
        finish();
    }

    private void initRecyclerView() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        Log.d(pageName, "initRecyclerView: " + dataList);
        adapter = new MetroAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        //赋予控件下拉加载功能
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                firstLoad = true;
                loadData();
            }
        });
        // Posting defers the first load to the view's message queue, so the spinner is shown once
        // the layout is in place; firstLoad is already true from its initializer.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
        // The entry at the tapped position is passed under metrodatalist through a Serializable
        // cast, so MetroData must implement Serializable or the cast fails.
        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("metrodatalist", (Serializable) dataList.get(position));
                Log.d(pageName, "onItemClickListener: " + dataList.get(position).getSite());
                startPage(MetroDetailActivity.class, bundle);
            }
        });
    }
}
