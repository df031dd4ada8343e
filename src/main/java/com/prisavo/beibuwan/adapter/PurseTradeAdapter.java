/*
 * Shows wallet transactions as rows with a signed, coloured amount, the product name and the
 * completion time. The completion time is stored as a string holding a millisecond timestamp.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.PageData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PurseTradeAdapter extends BaseAdapter<PageData> {

    public PurseTradeAdapter(Activity context, List<PageData> data) {
        super(context, data);
    }

    /**
     * Parses the string as milliseconds since the epoch and formats it in the device time zone
     * down to the minute; a non-numeric string throws NumberFormatException.
     */
    public static String formatTime(String mTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年 MM月dd日 HH:mm");
        long date = Long.valueOf(mTime);
        return sdf.format(new Date(date));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.mypursetrade;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        final PageData pageData = (PageData) getItem(position);
        String time = formatTime(pageData.getCompleteTime());
        TextView textView = (TextView) holder.findView(R.id.tradeamount);
        // "ADD" means money coming in, so an amount of 12.5 shows as "+12.50" in green; any other
        // direction shows "-12.50" in red.
        if (pageData.getFundDirection().equals("ADD")) {
            holder.setText(R.id.tradeamount, "+" + String.format("%.2f", pageData.getAmount()));
            textView.setTextColor(Color.rgb(0x7c, 0xcd, 0x7c));
        } else {
            holder.setText(R.id.tradeamount, "-" + String.format("%.2f", pageData.getAmount()));
            textView.setTextColor(Color.rgb(0xff, 0x00, 0x00));
        }
        holder.setText(R.id.tradename, pageData.getProductName());
        // The shown time uses a dash-separated layout with seconds, parsed the same way as in
        // formatTime.
        holder.setText(R.id.tradetime,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(pageData.getCompleteTime()))));
    }
}
