/*
 * Binds the cards listed in the host OutCardActivity to rows showing card image, name, number,
 * balance and query time, each with a recharge button and a transaction-history button.
 * onCreateViewHolder picks a data, empty or footer layout by view type, and convert fills the data
 * rows. Both buttons build the same bundle from the card stored in their tag and ask the activity
 * to open a page; they differ only in which page.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.CradTransactionHistoryOneActivity;
import com.prisavo.beibuwan.activity.card.OutCardActivity;
import com.prisavo.beibuwan.activity.card.RechargeCardOneActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.CardListData;
import com.prisavo.beibuwan.helper.ImageLoader;

import java.util.List;

public class OutCardOutAdapter extends BaseAdapter {

    public OutCardOutAdapter(Activity context, List data) {

        super(context, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater inflater = LayoutInflater.from(activity);


        // Same three-way choice by ViewType ordinal; the empty state uses mycard_nodata here, and
        // an unknown type returns null.
        if (viewType == ViewType.DATA.ordinal()) {
            View root = inflater.inflate(getItemLayoutId(viewType), parent, false);
            return new BaseViewHolder(root);
        } else if (viewType == ViewType.NO_DATA.ordinal()) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycard_nodata, parent, false);
            return new BaseViewHolder(root);
        } else if (viewType == ViewType.FOOT.ordinal()) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot, parent, false);
            // The footer holder is also stored in the inherited footHolder field.
            footHolder = new BaseViewHolder(root);
            return footHolder;
        }
        return null;
    }

    @Override
    public int getItemLayoutId(int viewType) {

        return R.layout.outcard_item;
    }


    @Override
    public void convert(BaseViewHolder holder, int position) {

        final CardListData card = (CardListData) getItem(position);
        ImageLoader.loadImage((ImageView) holder.findView(R.id.outcard_item_image), card.getPic_url());
        // TextUtils.isEmpty treats both null and "" as missing, and in either case a fixed default
        // card name is shown.
        if (!TextUtils.isEmpty(card.getCard_name())) holder.setText(R.id.outcard_item_cardname, card.getCard_name());
        else {

            holder.setText(R.id.outcard_item_cardname, "北部湾市民卡");
        }

        holder.setText(R.id.outcard_item_cardno, "卡号：" + card.getCard_no());
        // The charge is shown with two decimals in the default locale, e.g. 3.5 becomes "3.50".
        holder.setText(R.id.outcard_item_money, String.format("%.2f", card.getCharge()));
        holder.setText(R.id.outcard_item_time, card.getQuery_time());

        // Both buttons carry the card as a tag, and each handler reads it back from the clicked
        // view.
        holder.getView(R.id.outcard_item_button1).setTag(card);
        holder.getView(R.id.outcard_item_button2).setTag(card);
        holder.getView(R.id.outcard_item_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardListData carddata = (CardListData) v.getTag();
                Bundle bundle = new Bundle();
                // The recharge page is started with the keys cardNo, type and money; the cast
                // requires the host to be an OutCardActivity.
                bundle.putString("cardNo", carddata.getCard_no());
                bundle.putString("type", "comm");
                bundle.putDouble("money", carddata.getCharge());
                ((OutCardActivity) activity).startPage(RechargeCardOneActivity.class, bundle);

            }
        });
        holder.getView(R.id.outcard_item_button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardListData carddata = (CardListData) v.getTag();
                Bundle bundle = new Bundle();
                // Same keys and values as the recharge bundle, sent to the transaction-history
                // page instead.
                bundle.putString("cardNo", carddata.getCard_no());
                bundle.putString("type", "comm");
                bundle.putDouble("money", carddata.getCharge());
                ((OutCardActivity) activity).startPage(CradTransactionHistoryOneActivity.class, bundle);
            }
        });


    }
}
