/*
 * Shows the name of each city-life group in an info_item0 row.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.CityLifeGroupData;

import java.util.List;

public class CityLifeGroupAdapter extends BaseAdapter<CityLifeGroupData> {

    public CityLifeGroupAdapter(Activity activity, List<CityLifeGroupData> data) {
        super(activity, data);
    }

    @Override
    public int getItemCount() {
        // Reports one row more than the list holds, so 3 groups give 4 rows, and reports 0 when
        // the list is null.
        return getData() != null ? getData().size() + 1 : 0;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.info_item0;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {

        CityLifeGroupData data = getItem(position);
        holder.setText(R.id.info_title, data.getName());
    }
}
