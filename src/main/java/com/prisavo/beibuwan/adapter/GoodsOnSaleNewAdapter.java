/*
 * A RecyclerView adapter that shows PrefectureGoodsItemData entries as cards with an image, a name
 * and a formatted price. onCreateViewHolder inflates home_goods_onsale_item into a MyViewHolder,
 * whose fields ButterKnife fills. onBindViewHolder passes each position to bindItem. The adapter
 * itself is the click listener for every card: bindItem stores the goods number as the card tag,
 * and onClick reads it back and opens GoodsDetailsActivity. This works only while the context is a
 * BaseActivity.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.mall.GoodsDetailsActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.bean.PrefectureGoodsItemData;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.prisavo.beibuwan.helper.LayoutUtil;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.pingan.sdklibrary.utils.StringUtil;

import java.util.List;

public class GoodsOnSaleNewAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    Activity context;
    List<PrefectureGoodsItemData> items;
    int itemWidth;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because createItemView only ever returns MyViewHolder.
        bindItem((MyViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemView(viewGroup, i);
    }

    public GoodsOnSaleNewAdapter(Activity context, List<PrefectureGoodsItemData> items) {
        this.context = context;
        this.items = items;
        // A third of the screen width is computed once, at construction.
        itemWidth = LayoutUtil.getScreenWidth(context) / 3;
    }

    public MyViewHolder createItemView(ViewGroup viewGroup, int i){
        // Inflating with the parent but attachToRoot false takes layout params from the
        // RecyclerView and leaves attaching the view to the RecyclerView itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_goods_onsale_item,viewGroup,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public void bindItem(MyViewHolder holder, int position){
        final PrefectureGoodsItemData goodsListItemDataleft = items.get(position);
        // FIT_CENTER scales the whole picture to fit the view without cropping it.
        ImageLoader.loadImageWithScaleType(holder.goodsBaseItemLeftImage, goodsListItemDataleft.getAttach_path(), ImageView.ScaleType.FIT_CENTER);
        holder.goodsBaseItemLeftName.setText(goodsListItemDataleft.getGoods_name());
        holder.goodsBaseItemLeftPrice.setText(StringUtil.formartFloat(goodsListItemDataleft.getSell_price()));

        holder.goodsBaseItemLeft.setTag(goodsListItemDataleft.getGoods_no());
        // Every card shares this one listener, so the tag set above is what tells the cards apart
        // in onClick.
        holder.goodsBaseItemLeft.setOnClickListener(this);
    }

    @Override
    public int getItemCount(){
        // items is read directly, so it must be non-null.
        return items.size();
    }

    @Override
    public void onClick(View v) {
        LogUtil2.log("GoodList", (String) v.getTag());
        Bundle b = new Bundle();
        b.putString("goodsNo", (String) v.getTag());
        ((BaseActivity)context).startPage(GoodsDetailsActivity.class, b);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_base_item_left_image)
        ImageView goodsBaseItemLeftImage;
        @BindView(R.id.goods_base_item_left_name)
        TextView goodsBaseItemLeftName;
        @BindView(R.id.goods_base_item_left_price)
        TextView goodsBaseItemLeftPrice;
        @BindView(R.id.goods_base_item_left)
        LinearLayout goodsBaseItemLeft;


        public MyViewHolder(View view) {
            super(view);
            // This triggers the generated binding that fills the four @BindView fields from this
            // row view.
            ButterKnife.bind(this, view);
        }
    }
}
