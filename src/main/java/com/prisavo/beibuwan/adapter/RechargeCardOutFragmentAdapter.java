/*
 * Supplies pager pages for a list of cards, each showing the card image and number. It builds on
 * RecyclingPagerAdapter, which passes in an earlier page view when one can be reused.
 */
package com.prisavo.beibuwan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.bean.CardListData;
import com.prisavo.beibuwan.helper.ImageLoader;

import java.util.List;

public class RechargeCardOutFragmentAdapter extends RecyclingPagerAdapter

{



    private List<CardListData> cards;
    private Context context;

    public RechargeCardOutFragmentAdapter(Context context, List<CardListData> cards) {

        this.context=context;
        this.cards=cards;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {



        View view;
        if (convertView == null) {
            // A fresh page is inflated with the activity's inflater and no parent, so the context
            // must be a BaseActivity.
            view = ((BaseActivity)context).getLayoutInflater().inflate(R.layout.rechargecard_fargment_item, null);
        }else{

            view=convertView;
        }
        // The tag is reset to the current position on every bind, including for reused views.
        view.setTag(position);
        ImageView image=(ImageView) view.findViewById(R.id.rechargecard_fargment_item_image);
        TextView textView=(TextView) view.findViewById(R.id.rechargecard_fargment_item_card);

        ImageLoader.loadImage(image, cards.get(position).getPic_url());
        textView.setText(cards.get(position).getCard_no());

        return view;
    }

    @Override
    public int getCount() {

        return cards.size();
    }
}
