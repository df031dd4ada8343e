/*
 * Shows the city picker's two lists: past depart–reach pairs read through HistoryHelper and, only
 * when type is 1, hot departure cities fetched from the API. initViews reads the type argument and
 * then loads history before building the history list, because setupHistoryList shows nothing
 * until loadHistory has filled historyItems. A click on either list is handed to the hosting
 * SelectCityActivity through selectHistory or selectCity, so the fragment must be attached to that
 * activity. The clear button wipes the stored history and detaches the history list's adapter.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.GkxCityAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.DepartCityData;
import com.prisavo.beibuwan.bean.ReachStationsData;
import com.prisavo.beibuwan.helper.HistoryHelper;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class HotCityFragment extends BaseFragment {

    @BindView(R.id.ll_clear)
    protected LinearLayout ll_clear;
    @BindView(R.id.ll_hot_city)
    protected LinearLayout ll_hot_city;         //热门城市
    @BindView(R.id.lv_history)
    protected ListView lv_history;              // 历史
    @BindView(R.id.my_recyclerview)
    protected RecyclerView mRecycleView;        // 列表

    /**
     * 1 shows the hot-city section and any other value hides it; 1 is also what stays when the
     * fragment has no arguments.
     */
    public int type = 1;
    public GkxCityAdapter adapter;
    private List<DepartCityData> hotCities;

    private List<DepartCityData> historyDepartCities;
    private List<ReachStationsData> historyReachStations;

    /**
     * Starts as an empty array so setupHistoryList can test its length without a null check; it
     * stays empty when no depart cities are stored.
     */
    private String[] historyItems = new String[0];

    private final int layoutId = R.layout.lv_city_item;

    /**
     * The type goes into the arguments bundle under "type", and initViews reads it back from
     * there.
     */
    public static HotCityFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        HotCityFragment fragment = new HotCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initViews() {
        super.initViews();

        // With no arguments, type keeps its default of 1, so the hot-city list is shown.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        loadHistory();
        setupHistoryList();
        if (type == 1) {
            setupHotCityList();
        } else {
            ll_hot_city.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one label per stored depart city by joining its find-name and the reach station's
     * name with "---", e.g. depart "A" and reach "B" give "A---B". The two lists are paired by
     * index, so the reach list needs at least as many entries as the depart list.
     */
    private void loadHistory() {
        HistoryHelper helper = new HistoryHelper(getActivity());
        historyDepartCities = helper.getDepartCities();
        historyReachStations = helper.getReachStations();
        if (!historyDepartCities.isEmpty()) {
            String[] historyItems = new String[historyDepartCities.size()];
            for (int i = 0; i < historyDepartCities.size(); i++) {
                historyItems[i] = historyDepartCities.get(i).getFindname() + "---" + historyReachStations.get(i).getName();
            }
            // The field is replaced only when there is history; otherwise it keeps its earlier
            // value.
            this.historyItems = historyItems;
        }
    }

    public void setupHistoryList() {
        // With no history, the clear button and the list stay as the layout defines them.
        if (historyItems.length == 0) {
            return;
        }
        ll_clear.setVisibility(View.VISIBLE);
        lv_history.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.lv_city_item, R.id.tv_lv_city, historyItems));
        // The clicked position indexes both history lists, which holds because historyItems was
        // built in the same order.
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((SelectCityActivity) getActivity()).selectHistory(historyDepartCities.get(i), historyReachStations.get(i));
            }
        });
    }

    public void setupHotCityList() {
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(layoutManager);

        // The adapter holds this same list instance, and loadHotCities refills it in place, so the
        // field must not be reassigned to a new list.
        hotCities = new ArrayList<>();
        adapter = new GkxCityAdapter(getActivity(), hotCities);
        mRecycleView.setAdapter(adapter);

        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Ignores taps that arrive before the first response has filled the list.
                if (!hotCities.isEmpty()) {
                    ((SelectCityActivity) getActivity()).selectCity(hotCities.get(position));
                }
            }
        });

        loadHotCities();
    }

    private void loadHotCities() {

        // bindToLifecycle ties the request to the fragment's lifecycle. A success replaces the
        // list contents and redraws it, while the failure and message callbacks do nothing.
        ApiClient.getService().getHotDepartCities()
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<DepartCityData>>(getActivity()) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<DepartCityData>> response) {

                        // Clearing and then adding keeps the same list object the adapter reads
                        // from, so notifyDataSetChanged sees the new rows.
                        hotCities.clear();
                        hotCities.addAll(response.getData().getList());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String str) {

                    }
                });
    }

    @OnClick(R.id.ll_clear)
    public void clear() {
        // Deletes the stored history, hides the clear button and empties the visible list by
        // removing its adapter.
        HistoryHelper historyHelper = new HistoryHelper(getActivity());
        historyHelper.clear();
        ll_clear.setVisibility(View.GONE);
        lv_history.setAdapter(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_city_list;
    }
}
