/*
 * Result screen shown after a card is bound. It fills a shared result layout with success texts
 * and offers two exits: viewing the user's cards or binding another one.
 */
package com.prisavo.beibuwan.activity.card;

import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;

public class BindingCardStatusActivity extends BaseActivity {

    @BindView(R.id.resultstatus_title_name)
    protected TextView titleName_;
    @BindView(R.id.resultstatus_status)
    protected TextView stauts_;
    @BindView(R.id.resultstatus_button)
    protected Button button_;
    @BindView(R.id.resultstatus_next)
    protected TextView next_;

    @Override
    protected void initViews() {
        super.initViews();
        // The layout is generic, so all four texts are set here.
        this.titleName_.setText("绑卡成功");
        this.stauts_.setText("恭喜你，绑卡成功");
        this.button_.setText("查看我的卡");
        this.next_.setText("继续绑卡");
    }

    @OnClick(R.id.resultstatus_button)
    public void onClickButton() {
        startPage(OutCardActivity.class);
        finish();
    }

    @OnClick(R.id.resultstatus_next)
    public void onClickNext() {
        startPage(ReadCardActivity.class);
        finish();
    }

    /**
     * Back behaves like the continue-binding link and opens the reader screen instead of returning
     * to the previous one.
     */
    @Override
    public void onBackPressed() {
        onClickNext();
    }

    @Override
    public int getLayoutId() {
        return R.layout.resultstatus_activity;
    }
}
