/*
 * Shows a fixed list of institutions and returns the tapped one to the screen that started it.
 * setupList fills the list, lays it out vertically through CityLifeGroupAdapter and, on a tap,
 * sets RESULT_OK with inst_id and inst_name before finishing. Leaving with back sets no result, so
 * the caller gets RESULT_CANCELED and keeps its earlier choice.
 */
package com.prisavo.beibuwan.activity.partner;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.CityLifeGroupAdapter;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.bean.CityLifeGroupData;

import java.util.ArrayList;
import java.util.List;

public class CityLifeElecGroupAcitity extends BaseActivity
{
    @BindView(R.id.city_group_list)
    protected RecyclerView  mListView;

    private CityLifeGroupAdapter adapter;

    private List<CityLifeGroupData> items;

    @Override
    protected void initViews()
    {
        super.initViews();

        setupList();
    }

    @OnClick(R.id.city_group_back)
    public void onClickBack()
    {
        finish();
    }

    private void setupList()
    {
        // Double-brace initialization creates an anonymous ArrayList subclass that adds its single
        // entry in an instance initializer.
        items = new ArrayList<CityLifeGroupData>() {{
            add(new CityLifeGroupData("广西电网有限责任公司", "GXDWNNGDJ"));
        }};

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);

        // The adapter receives the same items list that the click handler reads by position.
        adapter = new CityLifeGroupAdapter(this, items);
        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                Intent intent = new Intent(CityLifeElecGroupAcitity.this, CityLifeWaterAcitity.class);
                // Both extras come from the entry at the tapped position. These are the keys the
                // calling screen reads in onActivityResult.
                intent.putExtra("inst_id", items.get(position).getInstId());
                intent.putExtra("inst_name", items.get(position).getName());
                setResult(RESULT_OK, intent);
                // Calling finish right after setResult is what delivers the extras to the caller.
                finish();
            }
        });
        mListView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed()
    {
        onClickBack();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_city_life_group;
    }
}
