/*
 * Reconciles a tapped card with the server's repair record for an earlier recharge and reports the
 * outcome. The card number and a CardRepairData arrive as intent extras. initNfc then builds one
 * CardInfo that CardReader fills as it reads. onNewIntent reads the card and checks its number,
 * fetchTerminalInfo gets a terminal number and reads balance info, verifyCardBalance compares the
 * card's counter and balance with the record, and repairCard sends the result. Each step starts
 * the next from its success path, so the writing flag stays set from the accepted tap until one of
 * these steps ends the chain.
 */
package com.prisavo.beibuwan.activity.card;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.CardRepairData;
import com.prisavo.beibuwan.bean.ServSupData;
import com.prisavo.beibuwan.helper.CommHintHelper;
import com.prisavo.beibuwan.helper.NfcForegroundHelper;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.nfc.CardInfo;
import com.prisavo.beibuwan.nfc.card.CardReader;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

public class NFCRepairActivity extends BaseActivity {

    @BindView(R.id.nfcrepair_title)
    protected TextView title;
    @BindView(R.id.cardnumber)
    protected TextView cardno;

    /**
     * Filled from the "cardNo" extra and compared, with spaces removed, against the number the
     * reader stores in cardWriteData.cardNo.
     */
    private String cardNo = "";

    private NfcForegroundHelper nfcHelper;
    private Tag tag;

    /**
     * Shared with nfcCardWriter: the reader stores cardNo, onlineTransCount and balance here. This
     * activity adds rechargeAmount, terminalNo, referenceNo and rechargeTime before resultData is
     * built.
     */
    private CardInfo cardWriteData;
    /**
     * Taken from the "data" extra; it supplies the server-side transaction counter, balance,
     * recharge amount, reference number, recharge time and order number.
     */
    private CardRepairData repairData;
    private CardReader nfcCardWriter;

    /**
     * Makes onNewIntent ignore a second tag dispatch while a read attempt or its server requests
     * are still running.
     */
    private boolean writing = false;


    @Override
    public int getLayoutId() {
        return R.layout.nfcwrite_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("NFC修复");
        // initData must run before initNfc, because initNfc reads repairData, which only initData
        // fills.
        initData();
        initNfc();
    }

    @OnClick(R.id.rechargecard_one_back)
    protected void OnClickBack() {
        finish();
    }

    /**
     * If the intent or its extras are missing, cardNo keeps its initial empty value and repairData
     * stays null.
     */
    private void initData(){
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                cardNo = bundle.getString("cardNo");
                repairData = (CardRepairData) bundle.getSerializable("data");

                cardno.setText(TextUtils.isEmpty(cardNo) ? "未获取到卡号" : "卡号:" + cardNo);
            }
        }
    }

    private void initNfc() {

        nfcHelper = new NfcForegroundHelper(this);

        cardWriteData = new CardInfo();
        // The recharge amount is copied from the record before initApplyData runs.
        cardWriteData.rechargeAmount = repairData.getPost().getRechargeAmount();
        cardWriteData.initApplyData();
        // The reader is given the same CardInfo instance, so whatever it reads lands in
        // cardWriteData.
        nfcCardWriter = new CardReader(cardWriteData);

        // Passing the launching intent through onNewIntent handles a tag that opened this screen
        // straight away; an intent without a tag extra does nothing there.
        onNewIntent(getIntent());
        nfcHelper.checkNfc(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcHelper != null) {
            // Foreground dispatch runs only between onResume and onPause, so tags reach
            // onNewIntent only while this screen is in front.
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
        // readCard returns 0 on success; any other value ends the attempt with a retry toast.
        // Spaces are stripped from both numbers, so "1234 5678" matches "12345678".
        tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null && !writing) {
            // Set before the read, so a repeated dispatch during the read or the server calls is
            // ignored.
            writing = true;
            showProgress("写卡中，请等待……");
            int result = nfcCardWriter.readCard(tag);
            if (result == 0) {
                //判断读卡前输入的卡号和实际读到的卡号一致
                if (cardNo.replace(" ", "").equals(cardWriteData.cardNo.replace(" ", ""))) {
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
     * Both counters are hex strings parsed in base 16. For example, record "000A" (10) and card
     * "000B" (11) give offset 1. With offset 0, resultData is built with 1. With offset 1, the
     * balance rise must equal the recharge amount: card 6000 minus record 1000 is 5000, which
     * matches "5000", so resultData is built with 0. Any other offset, including a negative one,
     * shows the repair-fail hint.
     */
    private void verifyCardBalance(){
        // These are set before either buildResultData call below.
        cardWriteData.referenceNo = repairData.getRe_turn().getReferenceNo();
        cardWriteData.rechargeTime = repairData.getRe_turn().getRechargeTime();
        long curBind = Long.parseLong(repairData.getPost().getCardOnlineTransCount(), 16);
        long nfcBind = Long.parseLong(cardWriteData.onlineTransCount, 16);
        long offset = nfcBind - curBind;

        if(offset == 0){
            cardWriteData.buildResultData(1);
            repairCard();
        }else if(offset == 1){
            long moneyOffset = Long.parseLong(cardWriteData.balance) - Long.parseLong(repairData.getPost().getCardBalance());
            if(moneyOffset == Long.parseLong(repairData.getPost().getRechargeAmount())){
                cardWriteData.buildResultData(0);
                repairCard();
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
                                if (nfcCardWriter.prepareLoad()
                                        && nfcCardWriter.readBalanceInfo()) {
                                    verifyCardBalance();
                                } else {
                                    hideProgress();
                                    writing = false;
                                    ToastUtil2.showLong(NFCRepairActivity.this, "读卡失败，请重试");
                                }
                            } else {
                                hideProgress();
                                writing = false;
                                ToastUtil2.showLong(NFCRepairActivity.this, "读卡失败，请重试");
                            }
                        }

                        @Override
                        public void onMessage(String msg) {
                            hideProgress();
                            writing = false;
                            ToastUtil2.showLong(NFCRepairActivity.this, "读卡失败，请重试");
                        }

                        @Override
                        public void onRequestFailed() {
                            // Ends the chain without a toast, so the flag is the only state reset
                            // here.
                            hideProgress();
                            writing = false;
                        }
                    });
        } else {
            hideProgress();
            writing = false;
        }
    }

    /**
     * 通知服务端修复
     */
    private void repairCard(){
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
                                    CommHintHelper.showRepairRejectedHint(NFCRepairActivity.this);
                                }else if(response.getState() == 200){
                                    ToastUtil2.showLong(NFCRepairActivity.this, "修复完成");
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onMessage(String msg) {
                            if(StringUtil.isNotEmpty(msg)){
                                ToastUtil2.showLong(NFCRepairActivity.this, msg);
                            }else {
                                ToastUtil2.showLong(NFCRepairActivity.this, "网络异常，请重试");
                            }
                            CommHintHelper.showWriteFailHint(NFCRepairActivity.this);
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
