/*
 * Shows each Site in the list by name only, with one fixed layout for every row.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.Site;

import java.util.List;

public class MetroDetailAdapter extends BaseAdapter<Site> {

    public MetroDetailAdapter(Activity activity, List<Site> data) {
        super(activity, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.metrodetail_item;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        Site site = (Site) getItem(position);
        // A null Site leaves the recycled row's previous name in place.
        if (site != null) {
            holder.setText(R.id.metrodetail_name, site.getName());
        }
    }
}
