/*
 * Shows the logged-in user's account transaction records as a paged list, with pull-to-refresh and
 * load-more on scroll. initRecyclerView wires the adapter and listeners, then makes the first
 * request. loadPurseTrades fetches page pageIndex of pageSize records and adds them to
 * pageDataList, the same list the adapter displays. Refresh, load-more and the response handler
 * share pageIndex, lastPageCount and isFirstPage. Refresh resets them, and a response advances
 * pageIndex only when a full page arrived. Tapping a row opens a detail screen for that record.
 */
package com.prisavo.beibuwan.activity.user;

import android.content.Intent;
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
import com.prisavo.beibuwan.activity.order.TransactionDetailsActivity;
import com.prisavo.beibuwan.adapter.PurseTradeAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.PageData;
import com.prisavo.beibuwan.bean.PurseTradeData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MyPurseTradeActivity extends BaseActivity {
    @BindView(R.id.out_purse_trade_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.out_purse_trade_swiperefreshlayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    private PurseTradeAdapter adapter;
    /**
     * One-based page number sent to the server. It is advanced only after a full page comes back,
     * so a short or failed page is requested again next time.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Record count of the last page received. Load-more only requests when this reaches pageSize.
     * It starts at 0, but the first load in initRecyclerView does not check it.
     */
    private int lastPageCount = 0;
    /**
     * While true, the next successful response replaces the list instead of appending to it.
     */
    private boolean isFirstPage = true;
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned,
     * followed by notifyDataSetChanged.
     */
    public List<PageData> pageDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_purse_trade;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PurseTradeAdapter(getSelf(), pageDataList);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFirstPage = true;
                pageIndex = 1;
                // Set to pageSize so that a load-more fired before the refresh response arrives
                // still passes the check in onLoadMore.
                lastPageCount = pageSize;
                loadPurseTrades();
            }
        });

        adapter.setLoadMoreListener(recyclerView, new BaseAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With pageSize 20, a last page of 20 records fetches the next page, while a last
                // page of 7 only shows the no-more footer and sends no request.
                if (lastPageCount >= pageSize) {
                    loadPurseTrades();
                } else {
                    adapter.showNoMoreFoot();
                }
            }
        });

        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyPurseTradeActivity.this, TransactionDetailsActivity.class);
                // The position indexes pageDataList directly, which matches because the adapter
                // shows this same list. The record travels to the detail screen under the extra
                // "td".
                intent.putExtra("td", pageDataList.get(position));
                startActivity(intent);

            }
        });
        // Initial load, with isFirstPage true and pageIndex 1.
        loadPurseTrades();

    }

    private void loadPurseTrades() {
        // When logged out, no request is made and the list keeps whatever it holds.
        if (!BaseApplication.getInstance().isLoggedIn()) {
            return;
        }
        ApiClient.getService().getAccountDetails(BaseApplication.getInstance().getToken(), pageIndex, pageSize)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<PurseTradeData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<PurseTradeData> response) {
                        PurseTradeData purseTradeData = response.getData();
                        Log.d(pageName, "onSuccess: " + purseTradeData);

                        Log.d(pageName, "onSuccess: " + pageDataList);
                        // The old items are cleared here, not when refresh starts, so they stay
                        // visible until the new page arrives.
                        if (isFirstPage) {
                            pageDataList.clear();
                            isFirstPage = false;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        pageDataList.addAll(purseTradeData.getPageData());
                        lastPageCount = response.getData().getPageData().size();

                        // With pageSize 20, a reply of 20 records moves pageIndex from 1 to 2 and
                        // removes the footer. A reply of 5 shows the no-more footer and leaves
                        // pageIndex unchanged.
                        if (lastPageCount < pageSize) {
                            adapter.showNoMoreFoot();
                        } else {
                            pageIndex++;
                            adapter.removeFootView();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String message) {
                        // On an error message the footer and refresh spinner are cleared.
                        // pageIndex is untouched, so the next load-more retries the same page.
                        adapter.removeFootView();
                        swipeRefreshLayout.setRefreshing(false);

                    }
                });

    }

    @OnClick(R.id.out_purse_trade_back)
    public void OnClickBack() {
        finish();
    }
}
