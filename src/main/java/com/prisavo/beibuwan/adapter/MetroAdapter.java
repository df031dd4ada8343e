/*
 * Fills one fixed layout per MetroData row with its name, its money value, and the str1 and str2
 * values joined by a hyphen.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.MetroData;

import java.util.List;

/**
 * 地铁站点列表
 */
public class MetroAdapter extends BaseAdapter<MetroData> {

    public MetroAdapter(Activity activity, List<MetroData> data) {
        super(activity, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.metro_item;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        MetroData data = (MetroData) getItem(position);
        if (data != null) {
            holder.setText(R.id.metro_name, data.getName());
            holder.setText(R.id.metro_price, data.getMoney());
            // A null str1 or str2 appears as the text null, because string concatenation converts
            // it.
            holder.setText(R.id.metro_station, data.getStr1() + "-" + data.getStr2());
        }
    }
}
