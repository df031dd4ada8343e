/*
 * Lists logistics or refund progress entries in a recycler view as a vertical timeline. Each
 * entry's status text is shown, while the time text is visible only when type is 1 and hidden for
 * any other type. Connector lines above and below each row are toggled by position, so the
 * timeline has no line above the first entry or below the last. Rows come from
 * list_item_wuliu_or_refund_info, built through MyViewHolder.create.
 */
package com.prisavo.beibuwan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.bean.ExpressInfoListData;

import java.util.List;

public class WuliuOrRefundDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ExpressInfoListData> items;
    private int type;

    public WuliuOrRefundDetailAdapter(Context context, List<ExpressInfoListData> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MyViewHolder.create(parent, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        ExpressInfoListData expressInfoListData = items.get(position);
        String info;
        // A missing or empty status is shown as an empty string, so a recycled row never keeps the
        // previous entry's text.
        if (TextUtils.isEmpty(expressInfoListData.getStatus())) {
            info = "";
        } else {
            info = expressInfoListData.getStatus();
        }
        // Only type 1 shows the time. Type 2 and any other value take the same path that hides it.
        if (type == 1) {
            viewHolder.infoText.setText(info);
            viewHolder.timeText.setVisibility(View.VISIBLE);
            String time;
            if (TextUtils.isEmpty(expressInfoListData.getTime())) {
                time = "";
            } else {
                time = expressInfoListData.getTime();
            }
            viewHolder.timeText.setText(time);
        } else if (type == 2) {
            viewHolder.infoText.setText(info);
            viewHolder.timeText.setVisibility(View.GONE);
        } else {
            viewHolder.infoText.setText(info);
            viewHolder.timeText.setVisibility(View.GONE);
        }

        // E.g. with three items, row 0 hides its top line, row 2 hides its bottom line and row 1
        // shows both; a single item hides both. INVISIBLE keeps the space, so row heights stay
        // equal.
        if (position == items.size() - 1) {
            viewHolder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            viewHolder.topLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView infoText;
        private TextView timeText;
        private View bottomLine;
        private View topLine;

        public MyViewHolder(Context context, View itemView) {
            super(itemView);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            bottomLine = itemView.findViewById(R.id.view_line_show_green);
            topLine = itemView.findViewById(R.id.view_line_show_green_top);
        }

        /**
         * Inflated against parent without attaching, so RecyclerView adds the view itself.
         */
        private static MyViewHolder create(ViewGroup parent, Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_wuliu_or_refund_info, parent, false);
            if (view != null) {
                return new MyViewHolder(context, view);
            }
            return null;
        }

    }
}
