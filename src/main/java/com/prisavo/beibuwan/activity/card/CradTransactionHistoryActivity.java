/*
 * Lists the cards held by the application singleton. A tap opens the per-card history screen with
 * the card's number, the type marker "comm" and the card's charge value as "money".
 */
package com.prisavo.beibuwan.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.BindCardListAdapter;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.CardListData;

/**
 * 交易明细：lists the bound cards; a tap opens that card's history in CradTransactionHistoryOneActivity.
 */
public class CradTransactionHistoryActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.cradtransactionhistory_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.cradtransactionhistory_activity_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.cradtransactionhistory_activity_list);
        // The adapter and the click handler both read getCards() from the application, so a list
        // position maps to the same card. This holds only while that list is not changed while the
        // screen is shown.
        listView.setAdapter(new BindCardListAdapter(this, BaseApplication.getInstance().getCards()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardListData card = BaseApplication.getInstance().getCards().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("cardNo", card.getCard_no());
                // Uses the same extras shape ("cardNo", "type" of "comm", "money" as a double)
                // that RechargeCardOneActivity reads.
                bundle.putString("type", "comm");
                bundle.putDouble("money", card.getCharge());
                startPage(CradTransactionHistoryOneActivity.class, bundle);
            }
        });
    }
}
