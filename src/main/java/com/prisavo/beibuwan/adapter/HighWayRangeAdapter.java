/*
 * Shows the text of each HighWayRangeData in a highwayrange_item row. convert reads the entry at
 * the position from getData(), and every position uses the same layout.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.HighWayRangeData;

import java.util.List;

/**
 * 高速范围适配器.
 * @desc 选择范围.
 */

public class HighWayRangeAdapter extends BaseAdapter<HighWayRangeData> {
    public HighWayRangeAdapter(Activity activity, List<HighWayRangeData> data) {
        super(activity, data);
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        HighWayRangeData data = getData().get(position);
        // Only the text is bound. The row has no click handling of its own here.
        holder.setText(R.id.highwayrange_item_tv, data.getText());
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.highwayrange_item;
    }
}
