/*
 * Writes a paid recharge onto a tapped card. After the card is read and matched to the expected
 * number, the server gives a terminal number, prepareLoad runs and writeCard applies with the card
 * data. A normal reply is parsed into cardWriteData and written by completeLoad. finishWrite then
 * confirms to the server and opens WriteCardStatusActivity on "00000". A state 700 reply instead
 * carries a CardRepairData: verifyWriteState compares the card with it and either confirms
 * directly or goes through reportRecharge, which on state 200 rereads the card and restarts from
 * fetchTerminalInfo. The writing flag blocks new taps while this chain runs.
 */
package com.prisavo.beibuwan.activity.card;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.CardRepairData;
import com.prisavo.beibuwan.bean.ServSupData;
import com.prisavo.beibuwan.bean.YKTWriteStateData;
import com.prisavo.beibuwan.helper.CommHintHelper;
import com.prisavo.beibuwan.helper.NfcForegroundHelper;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.nfc.CardInfo;
import com.prisavo.beibuwan.nfc.card.CardReader;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.StringUtil;

public class NFCWriteActivity extends BaseActivity {

    @BindView(R.id.cardnumber)
    protected TextView cardno;

    /**
     * cardNo, money and orderNo come from the extras of the same names; orderNo is sent with both
     * the apply and confirm calls.
     */
    private String cardNo = "";
    private double money = 0.0;
    private String orderNo = "";

    private NfcForegroundHelper nfcHelper;
    private Tag tag;

    private CardInfo cardWriteData;
    private CardReader nfcCardWriter;

    /**
     * Stays null until a state 700 reply. verifyWriteState and reportRecharge read it, and both
     * are reached only after it is set.
     */
    private CardRepairData repairData;

    /**
     * Makes onNewIntent ignore a second tag dispatch while a read attempt or its server requests
     * are still running.
     */
    private boolean writing = false;
    /**
     * Set to true once a state 700 reply has supplied repairData.
     */
    private boolean repairNeeded = false;

    @Override
    public int getLayoutId() {
        return R.layout.nfcwrite_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initData();
        // Runs after initData, because the recharge amount below is derived from the money extra.
        initNfc();
    }

    @OnClick(R.id.rechargecard_one_back)
    protected void OnClickBack() {
        finish();
    }

    private void initData(){
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                cardNo = bundle.getString("cardNo");
                money = bundle.getDouble("money");
                orderNo = bundle.getString("orderNo");
                Log.d("123", "initData: "+orderNo);
                cardno.setText(TextUtils.isEmpty(cardNo) ? "未获取到卡号" : "卡号:" + cardNo);
            }
        }
    }

    private void initNfc() {

        nfcHelper = new NfcForegroundHelper(this);

        cardWriteData = new CardInfo();
        // money is in yuan and rechargeAmount in fen, e.g. 50.0 becomes "5000". The value is
        // rounded to the nearest fen.
        cardWriteData.rechargeAmount = String.valueOf(Math.round(money * 100));

        // The reader shares cardWriteData, so card reads fill the same object that later builds
        // the apply and result data.
        nfcCardWriter = new CardReader(cardWriteData);

        // Handles a tag that launched the screen; an intent without a tag extra does nothing.
        onNewIntent(getIntent());
        nfcHelper.checkNfc(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcHelper != null) {
            // Tags reach onNewIntent only between onResume and onPause.
            nfcHelper.disableForegroundDispatch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcHelper != null) {
            nfcHelper.enableForegroundDispatch();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // A null cardNo counts as a mismatch and shows the wrong-card toast. Spaces are removed
        // from both numbers before they are compared.
        tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null && !writing) {
            // Set before the read, so further dispatches are ignored until a step of the chain
            // clears it.
            writing = true;
            showProgress("写卡中，请等待……");
            int result = nfcCardWriter.readCard(tag);
            if (result == 0) {
                //判断读卡前输入的卡号和实际读到的卡号一致
                if (cardNo != null && cardNo.replace(" ", "").equals(cardWriteData.cardNo.replace(" ", ""))) {
                    fetchTerminalInfo();
                } else {
                    hideProgress();
                    writing = false;
                    ToastUtil2.showLong(this, "该卡号不是原充值的卡号，请检查卡……");
                }
            } else {
                hideProgress();
                writing = false;
                ToastUtil2.showLong(this, "读卡失败，请重试");
            }
        }
    }

    /**
     * The counters are parsed as hex: record "000A" and card "000B" give offset 1. Offset 0 builds
     * resultData with 1 and reports it. For offset 1 the balance rise must equal the record's
     * amount, e.g. 6000 − 1000 = 5000 against "5000". If the record's order number equals this
     * screen's orderNo, it confirms through finishWrite; otherwise it reports the record's order
     * with resultData built with 0. Anything else shows the repair-fail hint.
     */
    private void verifyWriteState(){
        cardWriteData.referenceNo = repairData.getRe_turn().getReferenceNo();
        cardWriteData.rechargeTime = repairData.getRe_turn().getRechargeTime();
        long curBind = Long.parseLong(repairData.getPost().getCardOnlineTransCount(), 16);
        long nfcBind = Long.parseLong(cardWriteData.onlineTransCount, 16);
        long offset = nfcBind - curBind;

        if(offset == 0){
            cardWriteData.buildResultData(1);
            reportRecharge();
        }else if(offset == 1){
            long moneyOffset = Long.parseLong(cardWriteData.balance) - Long.parseLong(repairData.getPost().getCardBalance());
            if(moneyOffset == Long.parseLong(repairData.getPost().getRechargeAmount())){
                if(orderNo.equals(repairData.getOrder_no())){
                    finishWrite();
                }else{
                    cardWriteData.buildResultData(0);
                    reportRecharge();
                }
            }else{
                CommHintHelper.showRepairFailHint(this);
                hideProgress();
                writing = false;
            }
        }else{
            CommHintHelper.showRepairFailHint(this);
            hideProgress();
            writing = false;
        }
    }

    /**
     * 获取终端信息
     */
    private void fetchTerminalInfo() {
        if (checkLogin()) {
            ApiClient.getService()
                    .getServiceSupplier(BaseApplication.getInstance().getToken(), cardWriteData.cardNo)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<ServSupData>>compose())
                    .subscribe(new LoadingObserver<ServSupData>(getSelf(), false) {
                        @Override
                        public void onSuccess(ApiResponse<ServSupData> response) {
                            ServSupData data = response.getData();
                            if (data != null) {
                                cardWriteData.terminalNo = data.getTerminal_no();
                                // writeCard is started only after prepareLoad succeeds, so the
                                // apply request is built from a prepared card.
                                if (nfcCardWriter.prepareLoad()) {
                                    writeCard();
                                } else {
                                    hideProgress();
                                    writing = false;
                                    ToastUtil2.showLong(NFCWriteActivity.this, "读卡失败，请重试");
                                }
                            } else {
                                hideProgress();
                                writing = false;
                                ToastUtil2.showLong(NFCWriteActivity.this, "读卡失败，请重试");
                            }
                        }

                        @Override
                        public void onMessage(String msg) {
                            writing = false;
                            ToastUtil2.showLong(NFCWriteActivity.this, "读卡失败，请重试");
                        }

                        @Override
                        public void onRequestFailed() {
                            writing = false;
                        }
                    });
        } else {
            writing = false;
        }
    }

    /**
     * 申请写卡，若服务端返回待修复数据则先核对卡片状态
     */
    private void writeCard() {
        if (checkLogin()) {
            cardWriteData.initApplyData();
            cardWriteData.fillApplyData();
            LogUtil.e("cardNo:" + cardNo);
            LogUtil.e("orderNo:" + orderNo);
            LogUtil.e("cardJsonData:" + cardWriteData.applyData.toString());

            ApiClient.getService()
                    .applyYktCardWrite(BaseApplication.getInstance().getToken(), cardNo, orderNo, cardWriteData.applyData.toString())
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<YKTWriteStateData>>compose())
                    .subscribe(new LoadingObserver<YKTWriteStateData>(getSelf(), false) {
                        @Override
                        public void onSuccess(ApiResponse<YKTWriteStateData> response) {
                            // A state 700 reply's failData is parsed with Gson into a
                            // CardRepairData. Balance info must be read before verifyWriteState
                            // compares counters and balances.
                            if(response.getState() == 700){
                                CardRepairData data = new Gson().fromJson(response.getFailData(), CardRepairData.class);
                                if(data != null) {
                                    repairNeeded = true;
                                    repairData = data;

                                    if (nfcCardWriter.readBalanceInfo()) {
                                        verifyWriteState();
                                    } else {
                                        hideProgress();
                                        writing = false;
                                        CommHintHelper.showWriteFailHint(NFCWriteActivity.this);
                                    }
                                } else {
                                    hideProgress();
                                    writing = false;
                                    ToastUtil2.showLong(NFCWriteActivity.this, "写卡失败，请重试");
                                }
                            }else {
                                // Any other state: the payload is serialized with fastjson and
                                // handed to parseWriteData. Only when it returns true does
                                // completeLoad write the card. The return skips the generic
                                // failure toast below; a null payload or a failed parse falls
                                // through to that toast.
                                YKTWriteStateData data = response.getData();
                                LogUtil.e("返回参数:" + GsonUtils.objectToString(data));
                                if (data != null) {
                                    String healthResult = JSON.toJSONString(data);
                                    //数据合法性
                                    if (cardWriteData.parseWriteData(healthResult)) {
                                        if (nfcCardWriter.completeLoad()) {
                                            //通知服务器写入结果
                                            finishWrite();
                                        } else {
                                            hideProgress();
                                            writing = false;
                                            CommHintHelper.showWriteFailHint(NFCWriteActivity.this);
                                        }
                                        return;
                                    }
                                }
                                hideProgress();
                                writing = false;
                                ToastUtil2.showLong(NFCWriteActivity.this, "写卡失败，请重试");
                            }
                        }

                        @Override
                        public void onMessage(String msg) {
                            // Only the flag is reset here; the server message, or a network
                            // fallback when it is empty, is shown as a toast.
                            writing = false;
                            if(StringUtil.isNotEmpty(msg)){
                                ToastUtil2.showLong(activity, msg);
                            }else {
                                ToastUtil2.showLong(activity, "网络异常，请重试");
                            }
                        }

                        @Override
                        public void onRequestFailed() {
                            writing = false;
                        }
                    });
        } else {
            writing = false;
        }
    }


    /**
     * 通知服务端写卡结果，成功后打开写卡状态页面
     */
    private void finishWrite() {
        if (checkLogin()) {
            if (nfcCardWriter.readBalanceInfo()) {
                cardWriteData.buildResultData(0);
                ApiClient.getService()
                        .confirmYktCardWrite(BaseApplication.getInstance().getToken(), cardNo, orderNo, cardWriteData.resultData.toString())
                        .compose(bindToLifecycle())
                        .compose(RxSchedulers.<ApiResponse<YKTWriteStateData>>compose())
                        .subscribe(new LoadingObserver<YKTWriteStateData>(getSelf(), false) {
                            @Override
                            public void onSuccess(ApiResponse<YKTWriteStateData> response) {
                                writing = false;
                                YKTWriteStateData data = response.getData();
                                if (data != null) {
                                    if (data.getResponseCode().equals("00000")) {
                                        hideProgress();

                                        Bundle bundle = new Bundle();
                                        bundle.putString("orderNo", orderNo);
                                        startPage(WriteCardStatusActivity.class, bundle);
                                    } else {
                                        hideProgress();
                                        ToastUtil2.showLong(NFCWriteActivity.this, "写卡失败，请重试");
                                    }
                                } else {
                                    hideProgress();
                                    ToastUtil2.showLong(NFCWriteActivity.this, "写卡失败，请重试");
                                }
                            }

                            @Override
                            public void onMessage(String msg) {
                                writing = false;
                                if(StringUtil.isNotEmpty(msg)){
                                    ToastUtil2.showLong(activity, msg);
                                }else {
                                    ToastUtil2.showLong(activity, "网络异常，请重试");
                                }
                            }

                            @Override
                            public void onRequestFailed() {
                                writing = false;
                            }
                        });
            } else {
                // A failed balance read ends the chain before any confirm request is sent.
                hideProgress();
                writing = false;
                CommHintHelper.showWriteFailHint(this);
            }
        } else {
            writing = false;
        }
    }


    /**
     * 通知服务器上报充值信息
     */
    private void reportRecharge() {
        if (checkLogin()) {
            ApiClient.getService()
                    .repairCard(BaseApplication.getInstance().getToken(), cardNo, repairData.getOrder_no(), cardWriteData.resultData.toString())
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<String>>compose())
                    .subscribe(new LoadingObserver<String>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<String> response) {
                            writing = false;
                            if (response != null) {
                                if(response.getState() == 701){
                                    CommHintHelper.showRepairRejectedHint(NFCWriteActivity.this);
                                }else if(response.getState() == 200){
                                    if (nfcCardWriter.readCardInfo()) {
                                        //判断读卡前输入的卡号和实际读到的卡号一致
                                        if (cardNo.replace(" ", "").equals(cardWriteData.cardNo.replace(" ", ""))) {
                                            // onSuccess cleared the flag at its start, so it is
                                            // set again before the chain restarts; otherwise a new
                                            // tap could start a second chain.
                                            writing = true;
                                            fetchTerminalInfo();
                                        } else {
                                            hideProgress();
                                            ToastUtil2.showLong(NFCWriteActivity.this, "该卡号不是原充值的卡号，请检查卡……");
                                        }
                                    } else {
                                        hideProgress();
                                        ToastUtil2.showLong(NFCWriteActivity.this, "读卡失败，请重试");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onMessage(String msg) {
                            if(StringUtil.isNotEmpty(msg)){
                                ToastUtil2.showLong(activity, msg);
                            }else {
                                ToastUtil2.showLong(activity, "网络异常，请重试");
                            }
                            // The failure hint follows the toast, so a server or network message
                            // appears together with the write-fail prompt.
                            CommHintHelper.showWriteFailHint(NFCWriteActivity.this);
                            writing = false;
                        }

                        @Override
                        public void onRequestFailed() {
                            writing = false;
                        }
                    });
        } else {
            writing = false;
        }
    }
}
