/*
 * Shows card goods types as rows that each display only the item's image, loaded by the holder
 * into the row's background view.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.CardGoodsTypeListItemData;

import java.util.List;

public class SetCardTypeAdapter extends BaseAdapter<CardGoodsTypeListItemData> {
    public SetCardTypeAdapter(Activity context, List<CardGoodsTypeListItemData> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.select_card_type_item;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        CardGoodsTypeListItemData itemData = getItem(position);
        // Only the image field is bound; this adapter shows none of the item's other data.
        holder.loadImage(R.id.select_card_type_item_bg, itemData.getImage());
    }
}
