/*
 * Lays goods out two to a row in goods_base_item, so row p shows item 2p on the left and item 2p+1
 * on the right. Each side shows an image, name, price and count. Tapping a side opens
 * GoodsDetailsActivity with that side's goods number under the key "goodsNo".
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.mall.GoodsDetailsActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.PrefectureGoodsItemData;
import com.prisavo.beibuwan.helper.LogUtil2;

import java.util.List;

public class CardBusinessAdapter extends BaseAdapter<PrefectureGoodsItemData> {

    public CardBusinessAdapter(Activity activity, List<PrefectureGoodsItemData> data) {
        super(activity, data);
    }

    @Override
    public int getItemCount() {
        // Counts the rows needed for the pairs plus one more; for 5 items this is 2 + 1 + 1 = 4.
        // An empty list returns 1, the same value the formula gives.
        int dataSize = getData().size();
        if (dataSize == 0) {
            return 1;
        }
        return (dataSize / 2) + (dataSize % 2) + 1;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.goods_base_item;
    }

    @Override
    public void convert(final BaseViewHolder holder, int position) {
        // Doubling the row index maps row 2 to items 4 and 5.
        final PrefectureGoodsItemData data = getItem(position * 2);
        holder.loadImage(R.id.goods_base_item_left_image, data.getAttach_path());
        holder.setText(R.id.goods_base_item_left_name, data.getGoods_name());
        holder.setText(R.id.goods_base_item_left_price, String.valueOf(data.getSell_price()));
        holder.setIntText(R.id.goods_base_item_left_num, data.getCount());
        // The goods number is stored on the view's tag and read back from the tag when the view is
        // clicked.
        holder.getView(R.id.goods_base_item_left).setTag(data.getGoods_no());
        holder.getView(R.id.goods_base_item_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil2.info("GoodList", (String) v.getTag());
                // The cast below requires the adapter's activity to be a BaseActivity; any other
                // Activity throws ClassCastException on tap.
                Bundle bundle = new Bundle();
                bundle.putString("goodsNo", (String) v.getTag());
                ((BaseActivity) CardBusinessAdapter.this.activity).startPage(GoodsDetailsActivity.class, bundle);
            }
        });
        PrefectureGoodsItemData rightData = getItem(position * 2 + 1);
        // With an odd count, the last pair has no right item, as in row 2 of 5 items, and the
        // right side is then hidden.
        if (rightData != null) {
            holder.getView(R.id.goods_base_item_right).setVisibility(View.VISIBLE);
            holder.loadImage(R.id.goods_base_item_right_image, rightData.getAttach_path());
            holder.setText(R.id.goods_base_item_right_name, rightData.getGoods_name());
            holder.setText(R.id.goods_base_item_right_price, String.valueOf(rightData.getSell_price()));
            holder.setIntText(R.id.goods_base_item_right_num, rightData.getCount());
            holder.getView(R.id.goods_base_item_right).setTag(rightData.getGoods_no());
            holder.getView(R.id.goods_base_item_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil2.info("GoodList", (String) v.getTag());
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsNo", (String) v.getTag());
                    ((BaseActivity) CardBusinessAdapter.this.activity).startPage(GoodsDetailsActivity.class, bundle);
                }
            });
        } else {
            // INVISIBLE keeps the slot's space in the layout. Because rows are recycled, the
            // VISIBLE call in the other branch is needed to show a slot that an earlier bind hid.
            holder.getView(R.id.goods_base_item_right).setVisibility(View.INVISIBLE);
        }
    }

}
