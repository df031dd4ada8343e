/*
 * Picks a departure city or an arrival station and returns it to the caller as JSON. The intent's
 * type extra selects the mode, and in station mode the depart extra carries the already chosen
 * city as JSON. An empty search box shows HotCityFragment in the container; typing hides it and
 * fills a ListView from a server search, where names mirrors either cities or stations by
 * position. A choice finishes the activity through selectCity or selectHistory, and selectHistory
 * also records the city and station pair in history.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.DepartCityData;
import com.prisavo.beibuwan.bean.ReachStationsData;
import com.prisavo.beibuwan.helper.HistoryHelper;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择出发城市（type 1：热门城市、历史、搜索）或到达站（type 2：历史、搜索），结果以 JSON 带回
 * "depart"/"reach"；选定到达站时写入查询历史。
 */
public class SelectCityActivity extends BaseActivity {

    /**
     * 1 means departure city and any other value means arrival station; it defaults to 1 when the
     * extra is absent.
     */
    private int type;
    /**
     * Parsed from the depart extra; station mode needs it for the search request and for the
     * returned pair.
     */
    private DepartCityData depart;
    private ListView lvSearch;
    private View flCity;
    /**
     * Backing list of searchAdapter. names.get(i) is the label of cities.get(i) or
     * stations.get(i), which is what lets the item click index either list by position.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * Reassigned to the server list on each successful search rather than copied into, unlike
     * names.
     */
    private List<DepartCityData> cities = new ArrayList<>();
    private List<ReachStationsData> stations = new ArrayList<>();
    private ArrayAdapter<String> searchAdapter;
    private final Gson gson = new Gson();

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initViews() {
        super.initViews();
        type = getIntent().getIntExtra("type", 1);
        depart = gson.fromJson(getIntent().getStringExtra("depart"), DepartCityData.class);
        ((TextView) findViewById(R.id.select_city_title)).setText(type == 1 ? R.string.select_city_title_depart : R.string.select_city_title_reach);
        findViewById(R.id.select_city_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        flCity = findViewById(R.id.select_city_container);
        lvSearch = (ListView) findViewById(R.id.select_city_search_list);
        searchAdapter = new ArrayAdapter<>(this, R.layout.lv_city_item, R.id.tv_lv_city, names);
        lvSearch.setAdapter(searchAdapter);
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 1) {
                    selectCity(cities.get(position));
                } else {
                    selectHistory(depart, stations.get(position));
                }
            }
        });
        ((EditText) findViewById(R.id.select_city_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        // Adds the fragment only when the container holds none, so after a configuration change
        // the restored fragment is reused instead of a second one being stacked on it.
        if (getSupportFragmentManager().findFragmentById(R.id.select_city_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.select_city_container, HotCityFragment.newInstance(type)).commit();
        }
    }

    private void search(String word) {
        // An empty word after trimming hides the results list and shows the fragment container
        // again without sending a request. For example, typing a single space trims to empty and
        // keeps the hot-city view.
        boolean empty = word.isEmpty();
        lvSearch.setVisibility(empty ? View.GONE : View.VISIBLE);
        flCity.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        // Each text change starts a new request and replies are applied in arrival order, so the
        // last reply to arrive decides what the list shows.
        if (type == 1) {
            ApiClient.getService().getDepartCities(word, 0, 20)
                    .compose(this.bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<ListResponse<DepartCityData>>(this, false) {
                        @Override
                        public void onSuccess(ApiResponse<ListResponse<DepartCityData>> response) {
                            cities = response.getData().getList();
                            names.clear();
                            for (DepartCityData city : cities) {
                                names.add(city.getFindname());
                            }
                            searchAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onRequestFailed() {
                        }

                        @Override
                        public void onMessage(String msg) {
                        }
                    });
        } else {
            // The station search is scoped to the chosen departure city's id, so station mode
            // relies on depart having been passed in the intent.
            ApiClient.getService().searchReachStations(word, depart.getId(), 0, 20)
                    .compose(this.bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<ListResponse<ReachStationsData>>(this, false) {
                        @Override
                        public void onSuccess(ApiResponse<ListResponse<ReachStationsData>> response) {
                            stations = response.getData().getList();
                            names.clear();
                            for (ReachStationsData station : stations) {
                                names.add(station.getName());
                            }
                            searchAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onRequestFailed() {
                        }

                        @Override
                        public void onMessage(String msg) {
                        }
                    });
        }
    }

    /**
     * Returns only the departure city; no history entry is written for a city on its own.
     */
    public void selectCity(DepartCityData city) {
        Intent data = new Intent();
        data.putExtra("depart", gson.toJson(city));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Saves the pair first, then returns both as JSON under depart and reach with RESULT_OK.
     */
    public void selectHistory(DepartCityData city, ReachStationsData station) {
        saveHistory(city, station);
        Intent data = new Intent();
        data.putExtra("depart", gson.toJson(city));
        data.putExtra("reach", gson.toJson(station));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 最近的一对放最前，去掉相同的旧记录，最多 10 条。
     */
    private void saveHistory(DepartCityData city, ReachStationsData station) {
        // The two lists read from HistoryHelper are parallel: entry i of departs pairs with entry
        // i of reaches. Every edit below therefore removes or inserts at the same index in both
        // lists.
        HistoryHelper helper = new HistoryHelper(this);
        List<DepartCityData> departs = helper.getDepartCities();
        List<ReachStationsData> reaches = helper.getReachStations();
        // Walks backwards so that removing index i does not shift the entries still to be checked.
        // Entries are matched by comparing their Gson JSON, so two objects count as equal when all
        // their serialized fields agree.
        for (int i = departs.size() - 1; i >= 0; i--) {
            if (gson.toJson(departs.get(i)).equals(gson.toJson(city)) && gson.toJson(reaches.get(i)).equals(gson.toJson(station))) {
                departs.remove(i);
                reaches.remove(i);
            }
        }
        // Example: with 10 stored pairs and a new pair, inserting gives 11 and the loop drops
        // index 10, the oldest. If the pair was already stored at index 3, it was removed above,
        // so the count returns to 10 without trimming.
        departs.add(0, city);
        reaches.add(0, station);
        while (departs.size() > 10) {
            departs.remove(10);
            reaches.remove(10);
        }
        // Written straight to the ticket_history preferences as JSON arrays under depart and
        // reach. apply saves asynchronously, so finishing the activity does not wait for the disk
        // write.
        getSharedPreferences("ticket_history", MODE_PRIVATE).edit()
                .putString("depart", gson.toJson(departs))
                .putString("reach", gson.toJson(reaches))
                .apply();
    }
}
