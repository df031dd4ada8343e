/*
 * Result screen shown after a card top-up is paid. It reads the order number, card number and
 * amount from the launching intent, shows a message telling the user to write the top-up to the
 * card, and offers next steps. The NFC and Bluetooth write screens get the same three values. The
 * home, orders and back actions open the main screen with a page key. The branch action passes no
 * data.
 */
package com.prisavo.beibuwan.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.home.BranchActivity;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.base.BaseActivity;

public class RechargeCardStatusActivity extends BaseActivity {
    @BindView(R.id.rechardcardresultstatus_hint)
    protected TextView hint;
    private String orderNo; //交易编号
    private String cardNo; //充值卡号
    private double money; //充值金额

    @Override
    protected void initViews() {
        super.initViews();

        Intent intent = getIntent();
        // Missing extras leave orderNo and cardNo null and money at 0.0. getDouble also returns
        // 0.0 when the key is absent.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                orderNo = bundle.getString("orderNo");
                cardNo = bundle.getString("cardNo");
                money = bundle.getDouble("money");
            }
        }

        showHintText();
    }

    private void showHintText() {
        // The amount is concatenated as a double, so 50 with card "1234" reads
        // "50.0元已充值至您的卡1234账号，写卡后才可以使用，请尽快完成写卡".
        hint.setText(money + "元已充值至您的卡" + cardNo + "账号，写卡后才可以使用，请尽快完成写卡");
    }

    @OnClick(R.id.rechardcardresultstatus_home)
    public void onClickHome() {
        Bundle bundle = new Bundle();
        bundle.putString("page","main_page");
        startPage(MainActivity.class, bundle);
    }

    @OnClick(R.id.rechardcardresultstatus_next)
    public void onClickNext() {
        Bundle bundle = new Bundle();
        bundle.putString("page","order_page");
        startPage(MainActivity.class, bundle);
    }

    @OnClick(R.id.rechardcardresultstatus_nfc)
    public void onClickNFC() {
        // The write screens receive the same three keys this screen read, so the top-up can be
        // written to that card.
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("cardNo", cardNo);
        bundle.putDouble("money", money);
        startPage(NFCWriteActivity.class, bundle);
    }

    @OnClick(R.id.rechardcardresultstatus_bluetooth)
    public void onClickBluetooth() {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("cardNo", cardNo);
        bundle.putDouble("money", money);
        startPage(BluetoothWriteActivity.class, bundle);
    }

    @OnClick(R.id.rechardcardresultstatus_localhost)
    public void onCliclocalhost() {
        startPage(BranchActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rechardcardresultstatus_activity;
    }

    /**
     * Back does not simply close this screen. It opens the main screen with the order page key, as
     * the next button does.
     */
    @Override
    public void onBackPressed() {
        onClickNext();
    }
}
