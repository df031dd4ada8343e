/*
 * Shows one PrefectureGoodsItemData per row with its image, name and price. Tapping a row opens
 * GoodsDetailsActivity through the host, which is cast to BaseActivity, and passes the goods
 * number from the row's tag under "goodsNo". getItemCount reports one more row than there are
 * entries, and 0 when no list is set.
 */
package com.prisavo.beibuwan.adapter;

import android.os.Bundle;
import android.view.View;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.mall.GoodsDetailsActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.PrefectureGoodsItemData;
import com.prisavo.beibuwan.helper.LogUtil2;

public class GoodsOnSaleAdapter  extends BaseAdapter<PrefectureGoodsItemData> {

    @Override
    public int getItemCount() {
        if (getData() != null) {
            // One extra row is counted beyond the data: 4 entries give 5 rows.
            return getData().size() + 1;
        }
        return 0;
    }

    protected GoodsOnSaleAdapter() {
        // Both the activity and the data are passed to BaseAdapter as null here.
        super(null, null);
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        PrefectureGoodsItemData goodsListItemDataleft = getItem(position);

        holder.loadImage(R.id.goods_base_item_left_image, goodsListItemDataleft.getAttach_path());
        holder.setText(R.id.goods_base_item_left_name, goodsListItemDataleft.getGoods_name());
        holder.setText(R.id.goods_base_item_left_price, String.valueOf(goodsListItemDataleft.getSell_price()));

        // The tag carries the goods number that onClick reads back when the row is tapped.
        holder.getView(R.id.goods_base_item_left).setTag(goodsListItemDataleft.getGoods_no());
        holder.getView(R.id.goods_base_item_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil2.log("GoodList", (String) v.getTag());
                Bundle b = new Bundle();
                b.putString("goodsNo", (String) v.getTag());
                ((BaseActivity)activity).startPage(GoodsDetailsActivity.class, b);

            }
        });
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.goods_onsale_item;
    }
}
