/*
 * Recharges one card. It shows the card's number, balance and image, builds six amount tiles from
 * the application's amount levels, and on confirm creates a recharge order on the server.
 * selectLevel and setLevelSelected keep at most one tile highlighted through selectedIndex, which
 * onClickOK reads to pick the amount. The order response decides the next step: state 200 opens
 * payment and closes this screen, 700 parses repair data and offers NFC or Bluetooth repair, and
 * 701 shows an order hint.
 */
package com.prisavo.beibuwan.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.order.SelectPayTypeActivity;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.CardOrderEditData;
import com.prisavo.beibuwan.bean.CardRepairData;
import com.prisavo.beibuwan.helper.CardImageHelper;
import com.prisavo.beibuwan.helper.ClickUtils.ClickFilter;
import com.prisavo.beibuwan.helper.CommHintHelper;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

/**
 * 单卡充值：extras "cardNo", "money" (balance, double) and "type" ("comm" = balance from the server,
 * shown as 参考余额). Six amount tiles (the second preselected), then a recharge order and payment.
 */
public class RechargeCardOneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tile order matters, because tile i shows and sends getAmountLevels().get(i). The level list
     * therefore needs at least six entries.
     */
    private static final int[] LEVEL_IDS = {R.id.rechargecardone_level1, R.id.rechargecardone_level2,
            R.id.rechargecardone_level3, R.id.rechargecardone_level4, R.id.rechargecardone_level5,
            R.id.rechargecardone_level6};

    private TextView[] levels = new TextView[LEVEL_IDS.length];
    /**
     * -1 means no tile is selected. Any other value indexes both levels and the amount list.
     */
    private int selectedIndex = -1;
    private String cardNo;

    @Override
    public int getLayoutId() {
        return R.layout.rechargecardone_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle extras = getIntent().getExtras();
        // Precondition: the launching intent carries extras with a non-null "cardNo", because the
        // card number is later used in replace calls.
        cardNo = extras.getString("cardNo");
        ((TextView) findViewById(R.id.rechargecardone_card)).setText(cardNo);
        ((TextView) findViewById(R.id.rechargecardone_money)).setText(String.format("%.2f", extras.getDouble("money")));
        ImageLoader.loadImage((ImageView) findViewById(R.id.rechargecardone_image), CardImageHelper.getCardImage(cardNo));
        // "comm" switches the label to the reference-balance text and shows a hint icon that opens
        // the money hint when tapped.
        if ("comm".equals(extras.getString("type"))) {
            ((TextView) findViewById(R.id.rechargecardone_money_label)).setText(R.string.rechargecardone_activity_reference);
            findViewById(R.id.rechargecardone_money_hint).setVisibility(View.VISIBLE);
            findViewById(R.id.rechargecardone_money_hint).setOnClickListener(this);
        }
        for (int i = 0; i < levels.length; i++) {
            double level = BaseApplication.getInstance().getAmountLevels().get(i);
            levels[i] = (TextView) findViewById(LEVEL_IDS[i]);
            // The face value is the truncated integer and the price is the two-decimal value. For
            // example, a level of 50.0 shows "50元" and then "售价：50.00元". Tag i lets onClick
            // recover the tile's index.
            levels[i].setText((int) level + "元\n售价：" + String.format("%.2f", level) + "元");
            levels[i].setTag(i);
            levels[i].setOnClickListener(this);
        }
        // Preselects the second tile (index 1). Nothing is selected yet, so this selects rather
        // than toggles.
        selectLevel(1);
        findViewById(R.id.rechargecardone_back).setOnClickListener(this);
        findViewById(R.id.rechargecardone_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rechargecardone_back:
                finish();
                break;
            case R.id.rechargecardone_money_hint:
                CommHintHelper.showMoneyHint(this);
                break;
            case R.id.rechargecardone_ok:
                onClickOK();
                break;
            default:
                // Only the level tiles reach default, and each carries its Integer index as its
                // tag.
                selectLevel((Integer) v.getTag());
                break;
        }
    }

    /**
     * Tapping the selected tile clears the selection; tapping another moves it.
     */
    private void selectLevel(int index) {
        if (selectedIndex != -1) {
            setLevelSelected(selectedIndex, false);
        }
        // Example: with tile 2 selected, tapping 2 clears the selection to -1; tapping 4 instead
        // unhighlights 2 and highlights 4.
        selectedIndex = selectedIndex == index ? -1 : index;
        if (selectedIndex != -1) {
            setLevelSelected(selectedIndex, true);
        }
    }

    private void setLevelSelected(int index, boolean selected) {
        levels[index].setBackgroundResource(selected ? R.drawable.bg_square_solid_white_stroke_red
                : R.drawable.bg_square_solid_white_stroke_gray);
        levels[index].setTextColor(getResources().getColor(selected ? R.color.text_red : R.color.text_gray));
    }

    private void onClickOK() {
        // Ignores repeated taps on the confirm button within the ClickFilter window.
        if (ClickFilter.isFastClick(R.id.rechargecardone_ok)) {
            return;
        }
        if (selectedIndex == -1) {
            ToastUtil2.showLong(this, "请先选择充值的金额");
            return;
        }
        // Stops here when checkLogin fails, because the order request sends the session token.
        if (!checkLogin()) {
            return;
        }
        // Final so the callback can pass the same amount to the payment screen.
        final double money = BaseApplication.getInstance().getAmountLevels().get(selectedIndex);
        // Spaces are stripped from the card number before sending. The amount is sent as
        // String.valueOf of the double, so 50.0 becomes "50.0".
        ApiClient.getService().createRechargeOrder(BaseApplication.getInstance().getToken(), cardNo.replace(" ", ""), String.valueOf(money))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<CardOrderEditData>>compose())
                .subscribe(new LoadingObserver<CardOrderEditData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<CardOrderEditData> response) {
                        if (response.getState() == 200) {
                            // The payment screen gets the order number, amount, spaceless card
                            // number, type 2 and a title.
                            Intent intent = new Intent(getSelf(), SelectPayTypeActivity.class);
                            intent.putExtra("orderNo", response.getData().getOrder_no());
                            intent.putExtra("money", money);
                            intent.putExtra("cardNo", cardNo.replace(" ", ""));
                            intent.putExtra("type", 2);
                            intent.putExtra("name", "卡充值");
                            startActivity(intent);
                            // Finishing means back from payment does not return to this screen.
                            finish();
                        } else if (response.getState() == 700) {
                            // State 700 carries repair info in its fail data. If parsing yields
                            // null, nothing is shown.
                            CardRepairData data = new Gson().fromJson(response.getFailData(), CardRepairData.class);
                            if (data != null) {
                                showRepairDialog(data);
                            }
                        } else if (response.getState() == 701) {
                            CommHintHelper.showOrderHint(getSelf());
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        showErrorToast(message);
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    /**
     * 上次充值结果未知：NFC 修复或蓝牙修复 (type 6)。
     */
    private void showRepairDialog(CardRepairData data) {
        // Both buttons share one bundle, and only the Bluetooth path adds type 6. Each button
        // dismisses the dialog through CommHintHelper's static reference before leaving.
        final Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putString("cardNo", cardNo);
        CommHintHelper.showRepairDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommHintHelper.dialog.dismiss();
                startPage(NFCRepairActivity.class, bundle);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommHintHelper.dialog.dismiss();
                bundle.putInt("type", 6);
                startPage(BluetoothWriteActivity.class, bundle);
            }
        });
    }
}
