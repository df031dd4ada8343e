/*
 * Repairs a card whose earlier recharge write the server flagged, using the CardRepairData from
 * the "data" extra. When the chosen driver has read the card (event 11), it fetches the terminal
 * number and sets up a load for the recorded amount. Event 12 then reads the card's recharge
 * record, and event 13 reconciles the card's counter and balance with the record and reports the
 * result through repairCard. Success finishes with a notice. Every failure, and the back press,
 * returns to BluetoothWriteActivity as type 6 with the record and an error code.
 */
package com.prisavo.beibuwan.activity.card;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.bluetooth.CardInfo;
import com.prisavo.beibuwan.bluetooth.driver.IotBluetoothDriver;
import com.prisavo.beibuwan.bluetooth.driver.LegacyBluetoothDriver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.CardRepairData;
import com.prisavo.beibuwan.bean.ServSupData;
import com.prisavo.beibuwan.event.TextPayload;
import com.prisavo.beibuwan.helper.BleServiceHelper;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothRepairActivity extends BaseActivity {
    private CardInfo cardState;
    private IotBluetoothDriver iotDriver;
    private LegacyBluetoothDriver legacyDriver;
    private int bluetoothType;
    private BluetoothDevice device;
    private String cardNo;
    /**
     * 1 for request failures or event code 2, 2 for a counter or balance mismatch, 3 for repair
     * state 701.
     */
    private int errType = 0;
    @BindView(R.id.bluetoothrepair_title)
    protected TextView title;
    private CardRepairData repairData;

    /**
     * Uses the back-button id and the layout of the read screen.
     */
    @OnClick(R.id.bluetoothreadinfo_back)
    public void onClickBack() {
        // 关闭进度
        hideProgress();
        // Every exit through here goes to BluetoothWriteActivity and passes the repair record and
        // card number back.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 6);
        bundle.putSerializable("data", repairData);
        bundle.putString("cardNo", cardNo);
        bundle.putInt("errType", errType);
        startPage(BluetoothWriteActivity.class, bundle);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("蓝牙修复");
        cardState = new CardInfo();
        // prepare runs once here, before any driver exists, not before each write request as on
        // the read screen.
        cardState.prepare();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bluetoothType = bundle.getInt("bluetype");
                cardNo = bundle.getString("cardNo");
                repairData = (CardRepairData) bundle.getSerializable("data");
                device = bundle.getParcelable("device");
            }
        }
        if (bluetoothType == 1) {
            Log.e("aa", "onCreate:进入物联的界面 ");
            iotDriver = new IotBluetoothDriver(this, device, cardState);
        }
        if (bluetoothType == 2) {
            legacyDriver = new LegacyBluetoothDriver(this, device, cardState);
            legacyDriver.connect();
        }
    }

    /**
     * Same counter check as on the read screen, except that a single landed load with the right
     * amount is always reported with flag 0, with no order comparison.
     */
    private void checkRechargeStatus() {
        cardState.referenceNo = repairData.getRe_turn().getReferenceNo();
        cardState.rechargeTime = repairData.getRe_turn().getRechargeTime();

        long onlineCount;
        long writeCount;
        onlineCount = Long.parseLong(repairData.getPost().getCardOnlineTransCount(), 16);
        writeCount = Long.parseLong(cardState.onlineTransCount, 16) - onlineCount;
        // For example, server counter 0000000a and card 0000000a: nothing landed, so flag 1 is
        // reported.
        if (writeCount == 0) {
            //TAG：把write的标记改为1，修复一下。
            cardState.setWriteFlag(1);
            reportRepairOrder();
        } else if (writeCount == 1) {
            long subtract;
            long modifyMoney;
            // Balances and amount are decimal strings in cents: card 6250 minus recorded 5000 must
            // equal amount 1250.
            subtract = Long.parseLong(cardState.balance) - Long.parseLong(repairData.getPost().getCardBalance());
            modifyMoney = Long.parseLong(repairData.getPost().getRechargeAmount());
            if (subtract == modifyMoney) {
                //修改的金额没错
                cardState.setWriteFlag(0);
                reportRepairOrder();
            } else {
                errType = 2;
                onClickBack();
            }
        } else {
            errType = 2;
            onClickBack();
        }
    }


    private void prepareWriteData() {
        if (!checkLogin()) return;
        ApiClient.getService().getServiceSupplier(
                BaseApplication.getInstance().getToken(),
                cardState.cardNo)
                .compose(this.bindToLifecycle()
                )
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ServSupData>(getSelf(), "修复中，不要移动卡哦……") {
                    @Override
                    public void onSuccess(ApiResponse<ServSupData> response) {
                        ServSupData data = response.getData();
                        if (data != null) {
                            // The amount comes from the record and is already in cents, so no yuan
                            // conversion happens. The hex form is still padded to 8 digits: 1250
                            // gives 000004e2.
                            cardState.rechargeAmount = repairData.getPost().getRechargeAmount();
                            String cardMoney = Long.toHexString(Long.parseLong(cardState.rechargeAmount));
                            int i = 8 - cardMoney.length();
                            for (int j = 0; j < i; j++) {
                                cardMoney = "0" + cardMoney;
                            }
                            cardState.terminalNo = data.getTerminal_no();
                            cardState.rechargeAmountHex = cardMoney;
                            if (bluetoothType == 1) {
                                iotDriver.initLoad();
                            } else {
                                legacyDriver.initLoad();
                            }
                        } else {
                            BleServiceHelper.log("读卡失败");
                            errType = 1;
                            onClickBack();
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        // On a server message this path logs and returns without a notice.
                        BleServiceHelper.log("读卡失败");
                        errType = 1;
                        onClickBack();
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    /**
     * State 200 completes the repair and finishes without going to BluetoothWriteActivity. States
     * other than 701 and 200 leave the screen open.
     */
    private void reportRepairOrder() {
        if (!checkLogin()) return;
        ApiClient.getService().repairCard(
                BaseApplication.getInstance().getToken(),
                cardNo,
                repairData.getOrder_no(),
                cardState.writeResult.toString())
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        if (response != null) {
                            if (response.getState() == 701) {
                                errType = 3;
                                onClickBack();
                                return;
                            }
                            if (response.getState() == 200) {
                                ToastUtil2.showLong(activity, "修复完成");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(activity, message);
                        } else {
                            ToastUtil2.showLong(activity, "网络异常，请重试");
                        }
                        errType = 1;
                        onClickBack();
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSomethingElse(TextPayload textPayload) {
        // There is no pending flag here: 11 leads to the load setup, 12 to reading the recharge
        // record, and every 13 to reconciliation.
        switch (textPayload.code) {
            case 1:
                ToastUtil2.showLong(BluetoothRepairActivity.this, textPayload.message);
                onClickBack();
                break;
            case 2:
                errType = 1;
                onClickBack();
                break;
            case 11:
                prepareWriteData();
                break;
            case 12:
                if (bluetoothType == 1) {
                    iotDriver.readRechargeRecord();
                } else {
                    legacyDriver.readRechargeRecord();
                }
                break;
            case 13:
                //说明为修复
                checkRechargeStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // Events reach this screen only while it is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    public int getLayoutId() {
        return R.layout.bluetoothreadinfo_activity;
    }

    @Override
    public void onBackPressed() {
        onClickBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bluetoothType == 1) {
            iotDriver.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the driver that initViews created.
        if (bluetoothType == 1) {
            iotDriver.release();
        } else {
            legacyDriver.release();
        }
        super.onDestroy();
    }
}
