/*
 * Binds the cards listed in the host OutCardActivity to rows that show the card image, name and
 * number, with a recharge button and a button for editing the card's remark. onCreateViewHolder
 * picks one of three layouts by view type, and convert fills each data row. Recharge opens a page
 * through the activity. The remark button passes the row's name view and card number to the
 * listener set with setListener, so the caller can update the shown name in place.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.OutCardActivity;
import com.prisavo.beibuwan.activity.card.RechargeCardOneActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.CardListData;
import com.prisavo.beibuwan.helper.ImageLoader;

import java.util.List;

public class OutCardOtherAdapter extends BaseAdapter

{



    /**
     * Callback for the remark button; it receives the row's name TextView so the name can be
     * changed without rebinding the list.
     */
    public interface OnCardNoClickListener {

        void onCardNoClick(TextView textview, String cardNo);
    }

    private OnCardNoClickListener listener;

    public OutCardOtherAdapter(Activity context, List data) {

        super(context, data);
    }

    public void setListener(OnCardNoClickListener listener) {

        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater inflater = LayoutInflater.from(activity);


        // View types are compared with the ordinals of the base adapter's ViewType enum; any other
        // value yields a null holder.
        if (viewType == ViewType.DATA.ordinal()) {
            View root = inflater.inflate(getItemLayoutId(viewType), parent, false);
            return new BaseViewHolder(root);
        } else if (viewType == ViewType.NO_DATA.ordinal()) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycardforother_nodata, parent, false);
            return new BaseViewHolder(root);
        } else if (viewType == ViewType.FOOT.ordinal()) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot, parent, false);
            // The footer holder is both stored in the inherited footHolder field and returned.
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

        final TextView cardNameView = (TextView) holder.getView(R.id.outcard_item_cardname);
        // Only a null nickname falls back to the card name; an empty nickname is shown as is.
        holder.setText(R.id.outcard_item_cardname, card.getCard_nick() == null ? card.getCard_name() : card.getCard_nick());
        holder.setText(R.id.outcard_item_cardno, "卡号：" + card.getCard_no());
        // The balance block, which OutCardOutAdapter fills in, is hidden for these rows.
        holder.getView(R.id.outcard_item_money_ll).setVisibility(View.GONE);
        holder.setText(R.id.outcard_item_button2, "修改备注");

        // The card is stored as the button's tag so the click handler reads back the card this
        // view was last bound to.
        holder.getView(R.id.outcard_item_button1).setTag(card);
        holder.getView(R.id.outcard_item_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardListData carddata = (CardListData) v.getTag();
                // The bundle carries the card number, its charge under "money" and the type
                // "comm"; the host must be an OutCardActivity for the cast before startPage.
                Bundle bundle = new Bundle();
                bundle.putString("cardNo", carddata.getCard_no());
                bundle.putDouble("money", carddata.getCharge());
                bundle.putString("type", "comm");

                ((OutCardActivity) activity).startPage(RechargeCardOneActivity.class, bundle);
            }
        });
        holder.getView(R.id.outcard_item_button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no listener is set; card here is the one captured during
                // this bind.
                if (listener != null) listener.onCardNoClick(cardNameView, card.getCard_no());
            }
        });


    }
}
