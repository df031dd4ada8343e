/*
 * Lists DepartCityData entries in lv_city_item rows, each showing the value of getFindname.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.DepartCityData;

import java.util.List;

public class GkxCityAdapter extends BaseAdapter<DepartCityData> {

    public GkxCityAdapter(Activity activity, List<DepartCityData> data) {
        super(activity, data);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.lv_city_item;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        // Each position reads getFindname from the entry at the same index in the list.
        holder.setText(R.id.tv_lv_city, getItem(position).getFindname());
    }
}
