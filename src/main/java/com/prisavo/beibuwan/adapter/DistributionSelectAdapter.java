/*
 * Lists GoodsInfoBean.DakEntity entries, showing each code_name and code_value, and reports the
 * tapped row's index to a PositionListener supplied by the caller. Rows are inflated from
 * list_item_distribution_select through MyViewHolder.create, which looks up the three views that
 * each bind needs.
 */
package com.prisavo.beibuwan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.bean.GoodsInfoBean;

import java.util.List;

public class DistributionSelectAdapter extends RecyclerView.Adapter {

    private List<GoodsInfoBean.DakEntity> items;
    private Context context;
    private int position;
    private PositionListener listener;

    public DistributionSelectAdapter(Context context, List<GoodsInfoBean.DakEntity> items, int position, PositionListener listener) {
        this.context = context;
        this.items = items;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MyViewHolder.create(parent, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        GoodsInfoBean.DakEntity mDakEntity = items.get(index);
        // A null or empty name or value is shown as "".
        String mCodeName = TextUtils.isEmpty(mDakEntity.getCode_name()) ? "" : mDakEntity.getCode_name();
        String mCodeValue = TextUtils.isEmpty(mDakEntity.getCode_value()) ? "" : mDakEntity.getCode_value();
        viewHolder.nameView.setText(mCodeName);
        viewHolder.moneyView.setText(mCodeValue);
        viewHolder.distributionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the index the row was last bound with, so the caller maps
                // it back into its own list.
                listener.onSelect(index);
            }
        });

    }

    @Override
    public int getItemCount() {
        // items must be non-null, since its size is read directly.
        return items.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView moneyView;
        private LinearLayout distributionLayout;

        /**
         * Looks the views up once per holder, so later binds do not search the view tree again.
         */
        public MyViewHolder(Context context, View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_show);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            distributionLayout = (LinearLayout) itemView.findViewById(R.id.layout_distribution);

        }

        private static MyViewHolder create(ViewGroup parent, Context context) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_distribution_select, parent, false);
            if (itemView != null) {
                return new MyViewHolder(context, itemView);
            }

            return null;
        }
    }

    public interface PositionListener {
        /**
         * Receives a position in the items list.
         */
        void onSelect(int pos);
    }
}
