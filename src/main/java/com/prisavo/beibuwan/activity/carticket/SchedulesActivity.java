/*
 * Shows the bus schedules for the route and date passed in the intent. initViews reads the extras
 * date, depart, reach and departCityId, fills the title and date header, attaches a
 * SchedulesAdapter over the shared schedules list and issues one searchSchedules request. A
 * successful reply replaces the list contents and refreshes the adapter, and server messages
 * appear as error toasts.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.SchedulesAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.SchedulesData;
import com.prisavo.beibuwan.helper.DateHelper;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 班次列表：按出发城市、到达站、日期查询；SchedulesAdapter 购票时读 queryData（出发日期）。
 */
public class SchedulesActivity extends BaseActivity {

    /** 出发日期 yyyy-MM-dd */
    public String queryData;
    /**
     * Owned by this activity and handed to the adapter by reference, so it is changed in place and
     * never reassigned.
     */
    private final List<SchedulesData> schedules = new ArrayList<>();
    private SchedulesAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedules;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must be set before the header text is filled and the request is issued, since both use
        // it.
        queryData = getIntent().getStringExtra("date");
        String reach = getIntent().getStringExtra("reach");
        ((TextView) findViewById(R.id.schedules_title)).setText(getIntent().getStringExtra("depart") + " - " + reach);
        ((TextView) findViewById(R.id.schedules_date)).setText(queryData + " " + DateHelper.getWeek(queryData));
        findViewById(R.id.schedules_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.schedules_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SchedulesAdapter(this, schedules);
        recyclerView.setAdapter(adapter);

        // departCityId defaults to 0 when the extra is missing. bindToLifecycle ties the
        // subscription to the activity, so a reply that arrives after the activity is destroyed is
        // not delivered.
        ApiClient.getService().searchSchedules(queryData, getIntent().getIntExtra("departCityId", 0), reach, 0, 100)
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<SchedulesData>>(this) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<SchedulesData>> response) {
                        // Clearing and then calling addAll keeps the same list instance the
                        // adapter holds. The no-more footer is shown after each successful load
                        // because this single request is the only one made.
                        schedules.clear();
                        schedules.addAll(response.getData().getList());
                        adapter.notifyDataSetChanged();
                        adapter.showNoMoreFoot();
                    }

                    @Override
                    public void onRequestFailed() {
                    }

                    @Override
                    public void onMessage(String msg) {
                        showErrorToast(msg);
                    }
                });
    }
}
