/*
 * Binds a flat goods list to RecyclerView rows of two, where row n shows item 2n on the left and
 * item 2n+1 on the right. Each cell shows the image, name, price and count, and stores the goods
 * number as its view tag. Tapping a cell opens GoodsDetailsActivity with that number under
 * "goodsNo".
 */
package com.prisavo.beibuwan.activity.onsale;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.mall.GoodsDetailsActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.PrefectureGoodsItemData;

import java.util.List;

public class GoodsOnsaleAdapter extends BaseAdapter<PrefectureGoodsItemData> {

    public GoodsOnsaleAdapter(Activity activity, List<PrefectureGoodsItemData> data) {
        super(activity, data);
    }

    @Override
    public int getItemCount() {
        // Row count is half the items rounded up, plus one: 5 items give 2 + 1 + 1 = 4, and an
        // empty list gives 1.
        int dataCount = getData().size();
        if(dataCount==0) return 1;
        return dataCount/2+dataCount%2+1;//因为一行显示两个所以减半
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.goods_base_item;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        final PrefectureGoodsItemData item_left = getItem(position*2);
        holder.loadImage(R.id.goods_base_item_left_image,item_left.getAttach_path());
        holder.setText(R.id.goods_base_item_left_name,item_left.getGoods_name());
        holder.setText(R.id.goods_base_item_left_price,String.valueOf(item_left.getSell_price()));
        holder.setIntText(R.id.goods_base_item_left_num,item_left.getCount());
        // The tag is rewritten on every bind, so the listener of a recycled row reads the current
        // goods number rather than an old one.
        holder.getView(R.id.goods_base_item_left).setTag(item_left.getGoods_no());
        holder.getView(R.id.goods_base_item_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String goodsNo = (String) view.getTag();
                Bundle bundle = new Bundle();
                // The cast below only holds if the adapter's activity is a BaseActivity, as
                // GoodsOnsaleActivity is.
                bundle.putString("goodsNo",goodsNo);
                ((BaseActivity)activity).startPage(GoodsDetailsActivity.class,bundle);
            }
        });
        final PrefectureGoodsItemData item_right = getItem(position*2+1);
        // When there is no right item, only that cell is hidden; INVISIBLE keeps its space in the
        // row, unlike GONE.
        if(item_right!=null) {
            // Set back to VISIBLE because a recycled holder may have been hidden while showing an
            // earlier row.
            holder.getView(R.id.goods_base_item_right).setVisibility(View.VISIBLE);
            holder.loadImage(R.id.goods_base_item_right_image,item_right.getAttach_path());
            holder.setText(R.id.goods_base_item_right_name,item_right.getGoods_name());
            holder.setText(R.id.goods_base_item_right_price,String.valueOf(item_right.getSell_price()));
            holder.setIntText(R.id.goods_base_item_right_num,item_right.getCount());
            holder.getView(R.id.goods_base_item_right).setTag(item_right.getGoods_no());
            holder.getView(R.id.goods_base_item_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String goodsNo = (String) view.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsNo",goodsNo);
                    ((BaseActivity)activity).startPage(GoodsDetailsActivity.class,bundle);
                }
            });
        }else {
            holder.getView(R.id.goods_base_item_right).setVisibility(View.INVISIBLE);
        }
    }
}
