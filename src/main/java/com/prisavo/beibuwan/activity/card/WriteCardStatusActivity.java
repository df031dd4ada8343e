/*
 * Shows the success screen after a card write. initViews reads an order number from the launching
 * intent and sets fixed title, status and button texts. The main button opens OutCardActivity,
 * while the secondary link and the back key both return to MainActivity with a page extra. Every
 * exit also finishes this screen.
 */
package com.prisavo.beibuwan.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.base.BaseActivity;

public class WriteCardStatusActivity extends BaseActivity {

    /**
     * Finishing after starting the next page keeps this result screen off the back stack.
     */
    @OnClick(R.id.resultstatus_button)
    public void onClickButton() {
        startPage(OutCardActivity.class);
        finish();
    }

    @BindView(R.id.resultstatus_title_name)
    protected TextView titleName_;
    @BindView(R.id.resultstatus_status)
    protected TextView stauts_;
    @BindView(R.id.resultstatus_button)
    protected Button button_;
    @BindView(R.id.resultstatus_next)
    protected TextView next_;

    @OnClick(R.id.resultstatus_next)
    public void onClickNext() {
        // MainActivity receives "page" = "main_page" in its extras.
        Bundle bundle = new Bundle();
        bundle.putString("page","main_page");
        startPage(MainActivity.class,bundle);
        finish();
    }

    /**
     * Back is routed to the same exit as the "next" link rather than simply closing, so it lands
     * on MainActivity in the same state.
     */
    @Override
    public void onBackPressed() {
        onClickNext();
    }


    /**
     * Stays "" when the intent has no extras; the order number is only logged here.
     */
    private String orderNo = "";

    @Override
    protected void initViews() {
        super.initViews();
        // readOrderNo runs first so the field is set before any text is shown.
        readOrderNo();
        titleName_.setText("写卡成功");
        stauts_.setText("恭喜你，写卡成功");
        button_.setText("查看我的卡");
    }

    @Override
    public int getLayoutId() {
        return R.layout.resultstatus_activity;
    }

    private void readOrderNo(){
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                // getString returns null when the bundle exists but has no "orderNo" key, so
                // orderNo can end up null, not "".
                orderNo = bundle.getString("orderNo");
                Log.d("123","write: "+orderNo);
            }
        }
    }
}
