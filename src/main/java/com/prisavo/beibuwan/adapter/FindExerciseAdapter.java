/*
 * Shows each on-sale entry as a find_exercise_item row, with an image loaded from its sale URL and
 * its sale name as the title.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.GoodsOnSaleData;
import com.prisavo.beibuwan.helper.ImageLoader;

import java.util.List;

public class FindExerciseAdapter extends BaseAdapter<GoodsOnSaleData> {

    public FindExerciseAdapter(Activity activity, List<GoodsOnSaleData> data) {
        super(activity, data);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.find_exercise_item;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        GoodsOnSaleData info = getItem(position);
        // ImageLoader fills the row's image view from getSale_url, so a recycled row gets the new
        // URL on every bind.
        ImageLoader.loadImage(holder.getImageView(R.id.find_exercise_item_img), info.getSale_url());
        holder.setText(R.id.find_exercise_item_title, info.getSale_name());
    }

}
