/*
 * Fills one comment row per GoodsCommentData entry with a round avatar, the nickname, date and
 * text, a "颜色分类" color line, and an optional grid of images. convert reads the entry at the given
 * position from getData() and writes each value through BaseViewHolder. getItemLayoutId gives the
 * same row layout for every position.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.GoodsCommentData;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.prisavo.beibuwan.widget.NineGridTestLayout;

import java.util.Arrays;
import java.util.List;

public class GoodsCommentAdapter extends BaseAdapter<GoodsCommentData> {
    public GoodsCommentAdapter(Activity activity, List<GoodsCommentData> data) {
        super(activity, data);
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        GoodsCommentData data = getData().get(position);
        // The avatar is loaded as a circle at a requested 400×400 size.
        ImageLoader.loadCircleImage(holder.getImageView(R.id.user_img_avator), data.getUser_photo()
                ,true, 400, 400);
        holder.setText(R.id.tv_name, data.getNick_name());
        holder.setText(R.id.tv_time, data.getBbs_date());
        holder.setText(R.id.tv_text, data.getBbs_text());
        holder.setText(R.id.tv_type, "颜色分类：" + data.getColor());
        NineGridTestLayout layout = (NineGridTestLayout) holder.getView(R.id.mNineGridTestLayout);
        if (!TextUtils.isEmpty(data.getBbs_img())) {
            // Image URLs arrive as one comma-separated string, so "a.jpg,b.jpg" becomes a two-item
            // list for the grid.
            String[] str = data.getBbs_img().split(",");
            layout.setVisibility(View.VISIBLE);
            layout.setSpacing(10);
            layout.setUrlList(Arrays.asList(str));
        } else {
            // With a null or empty image string the grid is GONE, so the row leaves no space for
            // it.
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_goods_commnet_layout;
    }
}
