/*
 * Runs one card operation over Bluetooth. It picks an IoT or legacy driver from the "bluetype"
 * extra and waits for the card to be read. It then binds the card, writes a recharge, or opens the
 * transaction-history or recharge page, according to the "type" extra. TextPayload events arrive
 * on the main thread while the activity is started: codes 11, 12 and 13 move the flow from card
 * read to write request to write completion, and codes 1 and 2 abort it. All steps share one
 * CardInfo, which the driver receives at construction and the server calls fill in for the write.
 * A write refused with state 700 switches to a repair path: it reads the card's recharge record
 * and reconciles it with the server's copy before writing continues. Every failure leaves through
 * onClickBack, which for writes passes the order and an error code to BluetoothWriteActivity.
 */
package com.prisavo.beibuwan.activity.card;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.prisavo.beibuwan.bean.YKTCardData;
import com.prisavo.beibuwan.bean.YKTWriteStateData;
import com.prisavo.beibuwan.event.TextPayload;
import com.prisavo.beibuwan.helper.BleServiceHelper;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothReadInfoActivity extends BaseActivity {
    /**
     * Created before the driver so the driver and this activity work on the same instance; after
     * event 11 its card number, balance and counters are read here.
     */
    private CardInfo cardState;
    /**
     * Operation from the "type" extra: 1 binds, 2 writes a recharge, 3 opens transaction history,
     * 4 opens the recharge page; any other value does nothing after the read.
     */
    private int actionType;
    /**
     * 1 selects IotBluetoothDriver and 2 selects LegacyBluetoothDriver; only the matching driver
     * field is set, so each driver call branches on this value.
     */
    private int bluetoothType;
    private BluetoothDevice device;
    /**
     * Card number the caller expects; for writes it must match the card actually read, with spaces
     * ignored.
     */
    private String cardNo;
    private String orderNo;
    /**
     * Recharge amount in yuan from the extras, converted to whole cents before writing.
     */
    private double money;
    /**
     * Balance in yuan, set from the card's cent balance when event 11 arrives; it stays zero until
     * then.
     */
    private double balance;
    private IotBluetoothDriver iotDriver;
    private LegacyBluetoothDriver legacyDriver;
    private CardRepairData repairData;
    /**
     * Code passed to BluetoothWriteActivity: 1 for request failures or event code 2, 2 when the
     * card's counter or balance disagrees with the server's record, 3 when the repair request
     * returns state 701, and 0 otherwise.
     */
    private int errType = 0;
    /**
     * Set when the write request returns state 700, so that the next event 13 means the recharge
     * record was read and must be reconciled rather than confirmed.
     */
    private boolean repairPending = false;

    @OnClick(R.id.bluetoothreadinfo_back)
    public void onClickBack() {
        // 关闭进度
        hideProgress();
        // Only write attempts return to BluetoothWriteActivity with the order, amount and error
        // code; the other actions just close.
        if (actionType == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("cardNo", cardNo);
            bundle.putDouble("money", money);
            bundle.putString("orderNo", orderNo);
            bundle.putInt("errType", errType);
            bundle.putString("name", "卡充值");
            startPage(BluetoothWriteActivity.class, bundle);
        }
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        cardState = new CardInfo();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                actionType = bundle.getInt("type");
                bluetoothType = bundle.getInt("bluetype");
                device = bundle.getParcelable("device");
                cardNo = bundle.getString("cardNo");
                money = bundle.getDouble("money");
                orderNo = bundle.getString("orderNo");
            }
        }
        if (actionType == 2) {
            showProgress("写卡中，不要移动卡哦……");
        } else {
            showProgress("读卡中，不要移动卡哦……");
        }
        // Only the legacy driver gets a connect call here; the IoT driver is driven through
        // resume() in onResume.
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
     * Runs after the card read (event 11) and uses the number read from the card; the number from
     * the extras is used only for the write check.
     */
    public void dispatchCardAction() {
        switch (actionType) {
            //绑卡
            case 1:
                requestBindCard(cardState.cardNo);
                break;
            //写卡
            case 2:
                // Spaces are stripped on both sides, so "1234 5678" matches "12345678"; a mismatch
                // aborts before any server call.
                if (cardState.cardNo.replace(" ", "").equals(cardNo.replace(" ", ""))) {
                    prepareWriteData();
                } else {
                    ToastUtil2.showLong(BluetoothReadInfoActivity.this, "卡号不对，请检查");
                    onClickBack();
                }
                break;
            //查流水
            case 3:
                queryCardInfo(cardState.cardNo);
                break;
            //充值
            case 4:
                queryCardInfo(cardState.cardNo);
                break;
        }
    }

    /**
     * 检查充值的状态
     */
    private void checkRechargeStatus() {
        // Reconciles the card with the server's record of the refused write. The online
        // transaction counter, held as hex on both sides, shows how many loads landed since the
        // server's snapshot.
        cardState.referenceNo = repairData.getRe_turn().getReferenceNo();
        cardState.rechargeTime = repairData.getRe_turn().getRechargeTime();

        long onlineCount;
        long writeCount;
        onlineCount = Long.parseLong(repairData.getPost().getCardOnlineTransCount(), 16);
        writeCount = Long.parseLong(cardState.onlineTransCount, 16) - onlineCount;
        // A difference of 0 (for example server 0000000a and card 0000000a) means the load never
        // reached the card. The write flag is set to 1 and the repaired order is reported; on
        // state 200 the driver then continues writing.
        if (writeCount == 0) {
            //tag：把write的标记改为1，修复一下。
            cardState.setWriteFlag(1);
            reportWriteOrder();
        } else if (writeCount == 1) {
            long subtract;
            long modifyMoney;
            subtract = Long.parseLong(cardState.balance) - Long.parseLong(repairData.getPost().getCardBalance());
            modifyMoney = Long.parseLong(repairData.getPost().getRechargeAmount());
            if (subtract == modifyMoney) {
                //修改的金额没错
                if (orderNo.equals(repairData.getOrder_no())) {
                    commitWriteStatus();
                } else {
                    cardState.setWriteFlag(0);
                    reportWriteOrder();
                }
            } else {
                errType = 2;
                onClickBack();
            }
        } else {
            // Any other difference, including a negative one, counts as inconsistent and returns
            // with errType 2, as an amount mismatch does.
            errType = 2;
            onClickBack();
        }
    }

    /**
     * First write step: fetches the terminal number for the card read, computes the load amount
     * and starts the driver's load setup. Event 12 then leads to writeCardData.
     */
    private void prepareWriteData() {
        if (!checkLogin()) return;
        ApiClient.getService().getServiceSupplier(
                BaseApplication.getInstance().getToken(),
                cardState.cardNo)
                .compose(this.bindToLifecycle()
                )
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ServSupData>(getSelf(), false) {
                    @Override
                    public void onSuccess(ApiResponse<ServSupData> response) {
                        ServSupData data = response.getData();
                        if (data != null) {
                            // Rounding to whole cents avoids double error: 0.29 * 100 is
                            // 28.999999999999996, which rounds to 29 instead of truncating to 28.
                            cardState.rechargeAmount = String.valueOf(Math.round(money * 100));
                            // The amount is also kept as lowercase hex left-padded with zeros to 8
                            // digits. For example, 12.5 yuan gives 1250 cents, hex 4e2, stored as
                            // 000004e2; longer hex is neither padded nor cut.
                            String cardMoney = Long.toHexString(Math.round(money * 100));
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
                        BleServiceHelper.log("读卡失败");
                        ToastUtil2.showLong(BluetoothReadInfoActivity.this,
                                StringUtil.isNotEmpty(message) ? message : "网络异常，请重试");
                        errType = 1;
                        onClickBack();
                    }

                    @Override
                    public void onRequestFailed() {
                        errType = 1;
                        onClickBack();
                    }
                });
    }

    /**
     * 绑卡上传
     */
    private void requestBindCard(String cardNo) {
        // Sends the card number and the balance read from the card. Success opens the
        // binding-result page; a message is shown (or a no-record notice) and the screen closes.
        if (!checkLogin()) return;
        ApiClient.getService().bindCardSimple(
                BaseApplication.getInstance().getToken(),
                cardNo,
                String.valueOf(balance))
                .compose(this.bindToLifecycle()
                )
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // 跳转到绑卡结果界面
                        startPage(BindingCardStatusActivity.class);
                        finish();
                    }

                    @Override
                    public void onMessage(String message) {
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(BluetoothReadInfoActivity.this, message);
                        } else {
                            ToastUtil2.showLong(getSelf(), "无此卡记录！");
                        }
                        finish();
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    /**
     * 充值/查询流水时的卡状态校验
     *
     * @param cardNo 卡号
     */
    private void queryCardInfo(String cardNo) {
        // One request serves both history and recharge. On data, the number returned by the
        // server, not the one read, is passed on with the balance; without data a notice is shown
        // and the screen stays open.
        if (!checkLogin()) return;
        ApiClient.getService().getYktCardInfo(
                BaseApplication.getInstance().getToken(),
                cardNo,
                String.valueOf(balance))
                .compose(this.bindToLifecycle()
                )
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<YKTCardData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<YKTCardData> response) {
                        YKTCardData data = response.getData();
                        if (data != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("cardNo", data.getCardNo());
                            bundle.putDouble("money", balance);
                            switch (actionType) {
                                case 3:
                                    //跳转流水查询界面
                                    startPage(CradTransactionHistoryOneActivity.class, bundle);
                                    break;
                                case 4:
                                    //跳转充值界面
                                    startPage(RechargeCardOneActivity.class, bundle);
                                    break;
                            }

                            finish();
                        } else {
                            ToastUtil2.showLong(getSelf(),
                                    StringUtil.isNotEmpty(response.getMsg()) ? response.getMsg() : "请求错误");
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(getSelf(), message);
                        } else {
                            ToastUtil2.showLong(getSelf(), "无此卡记录！");
                        }
                        finish();
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }


    /**
     * Second write step, run on event 12: builds the write request from the shared state and asks
     * the server to authorise the load for this order.
     */
    private void writeCardData() {
        if (!checkLogin()) return;
        // writeRequest is serialised right after, so it has to be built first.
        cardState.prepare();
        cardState.buildWriteRequest();
        ApiClient.getService().applyYktCardWrite(
                BaseApplication.getInstance().getToken(),
                cardNo,
                orderNo,
                cardState.writeRequest.toString())
                .compose(this.<ApiResponse<YKTWriteStateData>>bindToLifecycle()
                )
                .compose(RxSchedulers.<ApiResponse<YKTWriteStateData>>compose())
                .subscribe(new LoadingObserver<YKTWriteStateData>(getSelf(), false) {
                    @Override
                    public void onSuccess(ApiResponse<YKTWriteStateData> response) {
                        // State 700 means the server refused the load and put the record of an
                        // earlier write in failData. That record is parsed with Gson; a parse
                        // error is only logged and falls through to the failure notice.
                        if (response.getState() == 700) {
                            Gson gson = new Gson();
                            CardRepairData data = null;
                            try {
                                data = gson.fromJson(response.getFailData(), CardRepairData.class);
                            } catch (JsonSyntaxException e) {
                                Log.e("aa", "failData: " + e.getMessage());
                            }
                            if (data != null) {
                                // Set before the record read, so the following event 13 goes to
                                // checkRechargeStatus instead of commitWriteStatus.
                                repairPending = true;
                                repairData = data;
                                if (bluetoothType == 1) {
                                    iotDriver.readRechargeRecord();
                                } else {
                                    legacyDriver.readRechargeRecord();
                                }
                                return;
                            }
                            ToastUtil2.showLong(BluetoothReadInfoActivity.this, "写卡失败，请重试");
                            onClickBack();
                        } else {
                            YKTWriteStateData data = response.getData();
                            if (data != null) {
                                // The data is reserialised with fastjson so CardInfo can parse it
                                // from a string; if parsing fails, nothing is written to the card.
                                String jsonStr = JSON.toJSONString(data);
                                if (cardState.parseWriteData(jsonStr)) {
                                    if (bluetoothType == 1) {
                                        iotDriver.writeLoad();
                                    } else {
                                        legacyDriver.writeLoad();
                                    }
                                    return;
                                }
                            }
                            ToastUtil2.showLong(BluetoothReadInfoActivity.this, "写卡失败，请重试");
                            onClickBack();
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(BluetoothReadInfoActivity.this, message);
                        } else {
                            ToastUtil2.showLong(BluetoothReadInfoActivity.this, "网络异常，请重试");
                        }
                        errType = 1;
                        onClickBack();
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    /**
     * Final write step: reports the write result with flag 0 and opens the status page only when
     * the response code is 00000. Any other outcome returns with a retry notice.
     */
    private void commitWriteStatus() {
        if (!checkLogin()) return;
        cardState.setWriteFlag(0);
        ApiClient.getService().confirmYktCardWrite(
                BaseApplication.getInstance().getToken(),
                cardNo,
                orderNo,
                cardState.writeResult.toString())
                .compose(this.<ApiResponse<YKTWriteStateData>>bindToLifecycle()
                )
                .compose(RxSchedulers.<ApiResponse<YKTWriteStateData>>compose())
                .subscribe(new LoadingObserver<YKTWriteStateData>(getSelf(), false) {
                    @Override
                    public void onSuccess(ApiResponse<YKTWriteStateData> response) {
                        YKTWriteStateData data = response.getData();
                        if (data != null && data.getResponseCode().equals("00000")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo", orderNo);
                            startPage(WriteCardStatusActivity.class, bundle);
                            finish();
                        } else {
                            ToastUtil2.showLong(BluetoothReadInfoActivity.this, "写卡失败，请重试");
                            onClickBack();
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(BluetoothReadInfoActivity.this, message);
                        } else {
                            ToastUtil2.showLong(BluetoothReadInfoActivity.this, "网络异常，请重试");
                        }
                        errType = 1;
                        onClickBack();
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    /**
     * Reports the card's result against the repaired order from repairData, not the current order.
     * State 701 aborts with errType 3, state 200 tells the driver to continue writing, and other
     * states do nothing.
     */
    private void reportWriteOrder() {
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
                                if (bluetoothType == 1) {
                                    iotDriver.continueWrite();
                                } else if (bluetoothType == 2) {
                                    legacyDriver.continueWrite();
                                }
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

    /**
     * Event codes: 1 shows the event's message and aborts, 2 aborts with errType 1, 11 is a
     * finished card read, 12 starts the write request, 13 completes a write or a record read.
     * Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSomethingElse(TextPayload textPayload) {
        switch (textPayload.code) {
            case 1:
                ToastUtil2.showLong(BluetoothReadInfoActivity.this, textPayload.message);
                onClickBack();
                break;
            case 2:
                errType = 1;
                onClickBack();
                break;
            case 11:
                // The card balance is a decimal string in cents, so "6250" becomes 62.5.
                balance = Double.valueOf(cardState.balance) / 100;
                dispatchCardAction();
                break;
            case 12:
                writeCardData();
                break;
            case 13:
                if (repairPending) {
                    //说明为修复
                    repairPending = false;
                    checkRechargeStatus();
                } else {
                    commitWriteStatus();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // Registered only between onStart and onStop, so events posted while the screen is stopped
        // are not delivered here.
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
        // A back press takes the same path as the back button, including the hand-off to
        // BluetoothWriteActivity for writes.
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
