/*
 * Reads a transit card from an NFC IsoDep tag and acts on it according to the host
 * ReadCardActivity's mode. onCardDetected starts a CardReader read. Its success callback converts
 * the balance from fen into yuan in amount and hands the card number to dispatchByMode. That binds
 * the card for mode 1, or fetches card info for modes 3 and 4 and opens the history or recharge
 * screen. The busy flag lets only one such request run at a time: it is set before dispatching and
 * cleared by the callbacks of bindCard and readYktCard.
 */
package com.prisavo.beibuwan.activity.card;

import android.nfc.tech.IsoDep;
import android.os.Bundle;

import com.nfccard.reader.CardInfo;
import com.nfccard.reader.CardReader;
import com.nfccard.reader.callback.ReadCallback;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bean.YKTCardData;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

public class NFCReadCardFragment extends BaseFragment {

    /**
     * True from an accepted read until the server answers or checkLogin fails; reads that arrive
     * meanwhile are logged but ignored.
     */
    private boolean busy = false;
    /**
     * Balance in yuan from the last accepted read. It is sent as a string with both requests and
     * passed on as the "money" extra.
     */
    private double amount;

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_nfc;
    }

    @Override
    protected void loadData() {
    }

    public void onCardDetected(IsoDep isoDep) {
        // A new reader is made for each detected tag; its results arrive in readCallback.
        CardReader cardReader = new CardReader();
        cardReader.read(isoDep,readCallback);
    }

    ReadCallback readCallback =new ReadCallback<CardInfo>()
    {
        @Override
        public void onSuccess(CardInfo cardInfo) {

            LogUtil2.log(pageName,cardInfo.getCardNo());
            LogUtil2.log(pageName,cardInfo.getBalance());

            // A read is accepted only when no request is pending.
            if (!busy){
                busy = true;
                // 金额单位由分换算为元
                amount = (Double.valueOf(cardInfo.getBalance())/100.00);
                dispatchByMode(cardInfo.getCardNo());
            }
        }

        @Override
        public void onError(int code) {
            // Every error code gives the same toast and leaves busy unchanged.
            ToastUtil2.showLong(getContext(), "未识别到卡");
        }
    };

    /**
     * 根据 Activity 的 mode 分发处理流程
     * 1=绑卡, 3=交易记录查询, 4=充值
     */
    public void dispatchByMode(String cardNo) {
        // Modes 3 and 4 share readYktCard, which branches on mode again when the response arrives.
        int mode = ((ReadCardActivity) getActivity()).mode;
        switch (mode) {
            case 1:
                bindCard(cardNo);
                break;
            case 3:
                readYktCard(cardNo);
                break;
            case 4:
                readYktCard(cardNo);
                break;
        }
    }

    /**
     * 一卡通绑卡逻辑
     */
    private void bindCard(String cardNo){
        // Without a login nothing is sent, and busy is released at once.
        if (((ReadCardActivity)getActivity()).checkLogin()) {
            ApiClient.getService().bindCardSimple(BaseApplication.getInstance().getToken(),cardNo,String.valueOf(amount)).compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<String>(getActivity()) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            // Only state 200 counts as bound: the status page opens and the reader
                            // screen finishes. Any other state shows the server message or a
                            // fallback toast.
                            if (response.getState() == 200){
                                ((ReadCardActivity)getActivity()).startPage(BindingCardStatusActivity.class);
                                getActivity().finish();
                            }else {
                                ToastUtil2.showLong(getActivity(), StringUtil.isNotEmpty(response.getMsg()) ? response.getMsg() : "绑卡失败");
                            }
                            busy = false;
                        }

                        @Override
                        public void onRequestFailed() {
                            busy = false;
                        }

                        @Override
                        public void onMessage(String msg) {
                            // The server message is shown when present; otherwise a fixed
                            // no-record toast appears.
                            if (StringUtil.isNotEmpty(msg)){
                                ToastUtil2.showLong(getActivity(),msg);
                            }else{
                                ToastUtil2.showLong(getActivity(),"无此卡记录！");
                            }
                            busy = false;
                        }
                    });
        } else {
            busy = false;
        }
    }

    /**
     * 读取一卡通卡信息
     */
    private void readYktCard(String cardNo){
        if (((ReadCardActivity)getActivity()).checkLogin()) {
            ApiClient.getService().getYktCardInfo(BaseApplication.getInstance().getToken(), cardNo,String.valueOf(amount)).compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<YKTCardData>(getActivity(), "识别中") {
                        @Override
                        public void onRequestFailed() {
                            busy = false;
                        }

                        @Override
                        public void onSuccess(ApiResponse<YKTCardData> response) {
                            if (response.getData() != null) {
                                YKTCardData cardData = response.getData();
                                if (cardData != null) {
                                    // 根据 mode 分发跳转
                                    Bundle bundle = new Bundle();
                                    // The card number is taken from the server response, not from
                                    // the read. Together with amount it fills the "cardNo" and
                                    // "money" extras that CradTransactionHistoryOneActivity reads.
                                    // No "type" is put, so that screen takes its non-"comm"
                                    // branch.
                                    bundle.putString("cardNo", cardData.getCardNo());
                                    bundle.putDouble("money", amount);

                                    // Mode is read again here, so the destination follows the
                                    // host's mode at the time of the response.
                                    switch (((ReadCardActivity)getActivity()).mode){
                                        case 3:
                                            ((ReadCardActivity)getActivity()).startPage(CradTransactionHistoryOneActivity.class,bundle);
                                            getActivity().finish();
                                            break;
                                        case 4:
                                            ((ReadCardActivity)getActivity()).startPage(RechargeCardOneActivity.class,bundle);
                                            getActivity().finish();
                                            break;
                                    }
                                } else {
                                    if (StringUtil.isNotEmpty(response.getMsg())) {
                                        ToastUtil2.showLong(getActivity(), response.getMsg());
                                    }
                                }
                            } else {
                                if (StringUtil.isNotEmpty(response.getMsg())) {
                                    ToastUtil2.showLong(getActivity(), response.getMsg());
                                }
                            }

                            // Released after any success response, whether or not a screen was
                            // opened.
                            busy=false;
                        }

                        @Override
                        public void onMessage(String msg) {
                            if (StringUtil.isNotEmpty(msg)){
                                ToastUtil2.showLong(getActivity(),msg);
                            }else{
                                ToastUtil2.showLong(getActivity(),"无此卡记录！");
                            }
                            busy = false;
                        }
                    });
        } else {
            busy = false;
        }
    }
}
