/*
 * Binds each branch entry to a branch_item row showing its name, business range, phone, address
 * and type, and picks the background of the type label from the type text.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.BranchData;

import java.util.List;

public class BranchAdapter extends BaseAdapter<BranchData> {

    public BranchAdapter(Activity activity, List<BranchData> data) {
        super(activity, data);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.branch_item;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        BranchData info = getItem(position);
        holder.setText(R.id.branch_name, info.getServ_name());
        holder.setText(R.id.branch_business, info.getServ_range());
        holder.setText(R.id.branch_phonenumber, info.getServ_phone());
        holder.setText(R.id.branch_address, info.getServ_addr());
        holder.setText(R.id.branch_type, info.getServ_type());
        TextView tvType = holder.getTextView(R.id.branch_type);
        String typeNum  = info.getServ_type();
        // Matching is by exact text: the three listed type names get backgrounds 2, 3 and 4, and
        // every other value falls back to background 1. Setting the default in the else branch
        // matters because rows are recycled; without it, a reused row would keep the previous
        // row's background.
        if (typeNum.equals("代理点")) {
            tvType.setBackgroundResource(R.drawable.branch_bg_2);
        }else if (typeNum.equals("自助机")) {
            tvType.setBackgroundResource(R.drawable.branch_bg_3);
        }else if (typeNum.equals("拉卡拉")) {
            tvType.setBackgroundResource(R.drawable.branch_bg_4);
        }else {
            tvType.setBackgroundResource(R.drawable.branch_bg_1);
        }
    }

}
