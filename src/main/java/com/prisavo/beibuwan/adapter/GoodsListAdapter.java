/*
 * Lays goods out two per row: row n shows item 2n on the left and item 2n+1 on the right, and
 * getItemCount turns the item count into a row count. Each half stores its goods number as the
 * view tag. Tapping a half reads that tag and opens GoodsDetailsActivity with it under "goodsNo".
 * The call goes through the BaseAdapter activity field, which the click handlers cast to
 * GoodsListActivity, so the adapter must be hosted by that activity.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.mall.GoodsDetailsActivity;
import com.prisavo.beibuwan.activity.mall.GoodsListActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.GoodsListItemData;
import com.prisavo.beibuwan.helper.LogUtil2;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter<GoodsListItemData> {


    public GoodsListAdapter(Activity activity, List<GoodsListItemData> data) {
        super(activity, data);
    }

    @Override
    public void convert(BaseViewHolder holder, final int position) {
        // The left item of a row is at index position*2. For example, row 1 shows indices 2 (left)
        // and 3 (right).
        GoodsListItemData goodsListItemDataleft = getItem(position * 2);

        holder.loadImage(R.id.goods_base_item_left_image, goodsListItemDataleft.getAttach_path());
        holder.setText(R.id.goods_base_item_left_name, goodsListItemDataleft.getGoods_name());
        holder.setText(R.id.goods_base_item_left_price, String.valueOf(goodsListItemDataleft.getSell_price()));
        holder.setIntText(R.id.goods_base_item_left_num, goodsListItemDataleft.getCount());

        // The goods number is kept on the view so the click handler reads it when the tap happens,
        // not from a captured item.
        holder.getView(R.id.goods_base_item_left).setTag(goodsListItemDataleft.getGoods_no());
        holder.getView(R.id.goods_base_item_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil2.log("GoodList", (String) v.getTag());
                Bundle b = new Bundle();
                b.putString("goodsNo", (String) v.getTag());
                ((GoodsListActivity)activity).startPage(GoodsDetailsActivity.class, b);

            }
        });
        // The right item is at position*2+1. When this yields null, as for the last row of an
        // odd-sized list, the right half is hidden.
        GoodsListItemData goodsListItemDataright = getItem(position * 2 + 1);

        if (goodsListItemDataright != null) {

            holder.getView(R.id.goods_base_item_right).setVisibility(View.VISIBLE);

            holder.loadImage(R.id.goods_base_item_right_image, goodsListItemDataright.getAttach_path());
            holder.setText(R.id.goods_base_item_right_name, goodsListItemDataright.getGoods_name());
            holder.setText(R.id.goods_base_item_right_price, String.valueOf(goodsListItemDataright.getSell_price()));
            holder.setIntText(R.id.goods_base_item_right_num, goodsListItemDataright.getCount());

            holder.getView(R.id.goods_base_item_right).setTag(goodsListItemDataright.getGoods_no());

            holder.getView(R.id.goods_base_item_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil2.log("GoodList", (String) v.getTag());
                    Bundle b = new Bundle();
                    b.putString("goodsNo", (String) v.getTag());
                    ((GoodsListActivity)activity).startPage(GoodsDetailsActivity.class, b);

                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the right half's space, so the row's layout does not
            // shift when it has only a left item.
            holder.getView(R.id.goods_base_item_right).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.goods_base_item;
    }

    @Override
    public int getItemCount() {
        // The row count is ceil(size/2) plus one more row. For example, 5 items give 5/2 + 5%2 + 1
        // = 2 + 1 + 1 = 4 rows, and an empty list gives 1 row.
        int size = getData().size();
        if (size == 0) {
            return 1;
        } else {
            // 每行显示两个商品.
            return size / 2 + size%2 + 1;
        }

    }
}
