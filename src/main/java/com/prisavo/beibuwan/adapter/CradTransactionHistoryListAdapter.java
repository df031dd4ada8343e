/*
 * Lists card transactions, each with its time, description and an amount shown with a sign and a
 * colour.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.CradTransactionHistoryData;

import java.util.List;

public class CradTransactionHistoryListAdapter extends BaseAdapter<CradTransactionHistoryData> {

    public CradTransactionHistoryListAdapter(Activity activity, List<CradTransactionHistoryData> data) {
        super(activity, data);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.cradtransactionhistory_item;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        CradTransactionHistoryData info = getItem(position);
        holder.setText(R.id.cradtransactionhistory_item_time, info.getTime());
        holder.setText(R.id.cradtransactionhistory_item_work, info.getWork());
        int color;
        // Type 1 is shown green with a plus sign, so a money value of 20 becomes "+20"; any other
        // type gets the money colour and a minus sign.
        if (info.getType() == 1) {
            color = activity.getResources().getColor(R.color.text_green);
            holder.setText(R.id.cradtransactionhistory_item_money, "+" + info.getMoney());
        } else {
            color = activity.getResources().getColor(R.color.text_money);
            holder.setText(R.id.cradtransactionhistory_item_money, "-" + info.getMoney());
        }
        // The colour is set on every bind, so recycled rows do not keep the previous row's colour.
        holder.getTextView(R.id.cradtransactionhistory_item_money).setTextColor(color);
    }
}
