/*
 * Lists the places where the highway service can be used, loaded from getSupportedCities into a
 * RecyclerView with pull-to-refresh. initViews wires the views and starts the first load, and each
 * refresh repeats the same request. Results replace the contents of dataList, the same list
 * instance the adapter was built with, so the adapter shows them after notifyDataSetChanged.
 * Tapping a row whose item has coordinates passes the item as JSON to HighWayRangeMapActivity.
 */
package com.prisavo.beibuwan.activity.highway;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pingan.sdklibrary.utils.GsonUtils;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.HighWayRangeAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.HighWayRangeData;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class HighWayRangeActivity extends BaseActivity {

    @BindView(R.id.hignwag_range_recyclerView)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.highway_range_swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The adapter holds this list by reference. Keep it as one instance and change it in place, or
     * the adapter will keep showing the old list.
     */
    private List<HighWayRangeData> dataList = new ArrayList<>();
    private HighWayRangeAdapter adapter = null;

    @Override
    protected void initViews() {
        super.initViews();
        setupViews();
        // setupViews must run first, because the callbacks in loadData use the adapter and refresh
        // layout that it prepares.
        loadData();
    }

    @OnClick(R.id.highwayrange_back)
    public void onClickBack() {
        this.finish();
    }

    private void setupViews() {
        adapter = new HighWayRangeAdapter(this, dataList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData();
            }
        });

        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                HighWayRangeData data = dataList.get(position);
                if (data != null) {
                    String latitude_longitude = data.getLatitude_longitude();
                    List<String> jwd = data.getJwd();
                    // A row opens the map only if its item has a two-entry jwd list or a non-empty
                    // latitude_longitude string. These are the two coordinate forms
                    // HighWayRangeMapActivity parses, and taps on other rows are ignored.
                    if ((jwd != null && jwd.size() == 2) || !TextUtils.isEmpty(latitude_longitude)) {

                        Bundle bundle = new Bundle();
                        // HighWayRangeMapActivity reads back this same mpa_data key with
                        // getStringExtra.
                        bundle.putString("mpa_data", GsonUtils.objectToString(data));
                        startPage(HighWayRangeMapActivity.class,bundle);
                    }
                }
            }
        });
    }

    private void loadData() {
        // bindToLifecycle ties the request to this activity's lifecycle, so its result is dropped
        // once the screen goes away.
        ApiClient.getService().getSupportedCities().compose(this.<ApiResponse<ListResponse<HighWayRangeData>>>bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<ListResponse<HighWayRangeData>>>compose())
                .subscribe(new LoadingObserver<ListResponse<HighWayRangeData>>(getSelf(), true) {
                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onSuccess(ApiResponse<ListResponse<HighWayRangeData>> response) {
                        ListResponse<HighWayRangeData> data = response.getData();
                        // Clearing before adding makes a refresh replace the rows instead of
                        // appending duplicates.
                        dataList.clear();
                        dataList.addAll(data.getList());
                        adapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onMessage(String message) {


                        // The spinner is stopped here as well as in onSuccess, so a failed
                        // pull-to-refresh does not keep spinning.
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil2.showLong(HighWayRangeActivity.this, "获取失败");
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way_range;
    }

}
