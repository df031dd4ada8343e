/*
 * Adapts a list of bound cards for a list view, with one row per card showing a card image looked
 * up from the card number and the number itself as text. The constructor keeps the caller's list
 * reference rather than a copy, so getCount and getView always read that same list.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.bean.CardListData;
import com.prisavo.beibuwan.helper.CardImageHelper;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.prisavo.beibuwan.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class BindCardListAdapter extends BaseAdapter {

    private Activity activity;
    private List<CardListData> cards = new ArrayList<>();

    public BindCardListAdapter(Activity activity, List<CardListData> cardsData) {
        this.activity = activity;
        this.cards = cardsData;
    }


    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Reuses a recycled row when one is given. No holder is cached, so both child views are
        // looked up on every bind.
        if (convertView == null) {

            view = activity.getLayoutInflater().inflate(R.layout.autobingingcard_item, null);
        } else {
            view = convertView;
        }
//图片加载
        String savecardno = cards.get(position).getCard_no();

        final ScaleImageView si_card = (ScaleImageView) view.findViewById(R.id.autobingingcard_item_image);
        // Spaces are stripped only for the image lookup, while the text view below shows the
        // number as stored, e.g. "1234 5678" is looked up as "12345678".
        ImageLoader.loadImage(si_card, CardImageHelper.getCardImage(savecardno.replace(" ", "")));

        TextView tv_card = (TextView) view.findViewById(R.id.autobingingcard_item_card);
        tv_card.setText(savecardno);


        return view;
    }
}
