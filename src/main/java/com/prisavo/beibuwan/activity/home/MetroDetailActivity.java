/*
 * Shows one metro line's details: a MetroData object passed in the launching intent's extras fills
 * six text views, and its Site list feeds a vertical RecyclerView. initViews runs the steps in a
 * fixed order. loadMetroData must fill metroData and siteList before fillDetails reads the fields
 * and before setupRecyclerView hands siteList to the adapter. When no data arrives, the labels
 * keep their layout text and the list stays empty.
 */
package com.prisavo.beibuwan.activity.home;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.MetroDetailAdapter;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.bean.MetroData;
import com.prisavo.beibuwan.bean.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * 地铁详情
 */

public class MetroDetailActivity extends BaseActivity{


    @BindView(R.id.metrodetail_name)
    protected TextView metrodetailname;
    @BindView(R.id.metrodetail_price)
    protected TextView metrodetailprice;
    @BindView(R.id.metrodetail_start1)
    protected TextView metrodetaistart1;
    @BindView(R.id.metrodetail_start2)
    protected TextView metrodetaistart2;
    @BindView(R.id.metrodetail_time1)
    protected TextView metrodetailtime1;
    @BindView(R.id.metrodetail_time2)
    protected TextView metrodetailtime2;
    @BindView(R.id.metrodetail_recyclerview)
    protected RecyclerView recyclerView;
    private MetroData metroData;
    /**
     * Created up front so the adapter is given a non-null list even when no MetroData was passed;
     * loadMetroData appends into this instance rather than replacing it.
     */
    private List<Site> siteList = new ArrayList<>();

    private MetroDetailAdapter adapter;

    @Override
    protected void initViews() {
        super.initViews();
        loadMetroData();
        fillDetails();
        setupRecyclerView();
    }

    @OnClick(R.id.metrodetail_back)
    public void OnClickBack(){
            finish();
    }

    private void loadMetroData(){
        Bundle bundle = getIntent().getExtras();
        if(null != bundle){
            // A missing "metrodatalist" entry gives null here, which leaves metroData null and
            // skips both the site copy and every update in fillDetails.
            metroData = (MetroData) bundle.getSerializable("metrodatalist");
            if(metroData != null){
                // Copies the sites into the list that setupRecyclerView later hands to the
                // adapter, so the adapter shows exactly what is added here.
                siteList.addAll(metroData.getSite());
            }
        }
    }

    private void fillDetails(){
        if(null != metroData){
            // Each null field is swapped for an empty string, so a missing value shows as blank
            // text in its label.
            metrodetailname.setText(null == metroData.getName() ? "" : metroData.getName());
            metrodetailprice.setText(null == metroData.getMoney() ? "" : metroData.getMoney());
            metrodetaistart1.setText(null == metroData.getStr1() ? "" : metroData.getStr1());
            metrodetaistart2.setText(null == metroData.getStr2() ? "" : metroData.getStr2());
            metrodetailtime1.setText(null == metroData.getTime1() ? "" : metroData.getTime1());
            metrodetailtime2.setText(null == metroData.getTime2() ? "" : metroData.getTime2());
        }
    }

    private void setupRecyclerView() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Declares that adapter changes do not alter the RecyclerView's own size, so RecyclerView
        // can skip a full relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Receives the same siteList instance loadMetroData filled, which is why loading must
        // happen first.
        adapter = new MetroDetailAdapter(this, siteList);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_metro_detail;
    }
}
