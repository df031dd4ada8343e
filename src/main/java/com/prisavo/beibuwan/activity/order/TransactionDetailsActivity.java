/*
 * Shows one wallet transaction received as the Serializable "td" extra, filling in the amount,
 * type, time, transaction number, balance after the transaction and remarks. The fund direction
 * decides the amount's sign, its colour and the heading. If the extra is missing, the views keep
 * whatever the layout defines.
 */
package com.prisavo.beibuwan.activity.order;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.bean.PageData;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *  @des: 交易详情
 */

public class TransactionDetailsActivity extends BaseActivity {


    /**  金额*/
    @BindView(R.id.transaction_details_tv_money)
    protected    TextView    tvMoney;
    /**  交易类型*/
    @BindView(R.id.transaction_details_tv_type)
    protected    TextView    tvType;
    /**  交易时间*/
    @BindView(R.id.transaction_details_tv_time)
    protected    TextView    tvTime;
    /**  交易单号*/
    @BindView(R.id.transaction_details_tv_number)
    protected    TextView    tvNumber;
    /**  交易后余额*/
    @BindView(R.id.transaction_details_tv_balance)
    protected    TextView    tvBalance;
    /**  备注*/
    @BindView(R.id.transaction_details_tv_remarks)
    protected    TextView    tvRemarks;
    @BindView(R.id.tv_title)
    protected    TextView    tv_title;

    private   PageData             mPageData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_details;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initData();
    }

    private void initData() {
        mPageData = (PageData) getIntent().getSerializableExtra("td");
        if (mPageData != null) {
            // Only "ADD" gets a "+" prefix and the incoming heading; any other direction value is
            // shown as outgoing with "-".
            if (mPageData.getFundDirection().equals("ADD")){
                tvMoney.setText("+" + mPageData.getAmount());
                tvMoney.setTextColor(0xFF7CCD7C);
                tv_title.setText("到账金额");
            }else {
                tvMoney.setText("-" + mPageData.getAmount());
                tvMoney.setTextColor(0xFFFF0000);
                tv_title.setText("出账金额");
            }

            tvType.setText(mPageData.getTrxTypeDesc());
            // completeTime must be a string of epoch milliseconds, or parseLong throws
            // NumberFormatException. The time is formatted in the device's default time zone and
            // locale.
            tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(mPageData.getCompleteTime()))));
            tvNumber.setText(mPageData.getBankTrxNo());
            // The balance string is parsed and shown with two decimals, for example "12.5" becomes
            // "12.50". The default locale decides the decimal separator.
            tvBalance.setText(String.format("%.2f",Double.valueOf(mPageData.getBalance())));
            tvRemarks.setText(mPageData.getProductName());
        }
    }


    @OnClick(R.id.transaction_details_back)
    public void OnClickBack() {
        finish();
    }

}
