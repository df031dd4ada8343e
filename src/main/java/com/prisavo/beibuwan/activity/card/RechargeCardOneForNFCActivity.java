/*
 * Lets a user pick one of six recharge amounts, read a transit card's number and balance over NFC,
 * and then submit a recharge order. An intent carrying an NFC tag is read through CardReader: the
 * launching intent goes through initNfc and later intents through onNewIntent. The read callback
 * fills cardNo, money and cardRecognized. Tapping a tile toggles selectedIndex and selectedMoney.
 * onClickOK needs both a selection and a recognized card, then runs checkLoginAndPay,
 * fetchUserInfo when needed, checkCard and createOrder, and each step starts the next only on
 * success. The order result leads to the pay screen, a repair choice dialog or a state dialog.
 */
package com.prisavo.beibuwan.activity.card;

import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.card.reader.CardInfo;
import com.card.reader.CardReader;
import com.card.reader.callback.ReadCallback;
import com.google.gson.Gson;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.activity.order.SelectPayTypeActivity;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.CardOrderEditData;
import com.prisavo.beibuwan.bean.CardRepairData;
import com.prisavo.beibuwan.bean.UserData;
import com.prisavo.beibuwan.bean.YKTCardData;
import com.prisavo.beibuwan.helper.CardImageHelper;
import com.prisavo.beibuwan.helper.CommHintHelper;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.NfcForegroundHelper;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.helper.click.ClickFilter;
import com.prisavo.beibuwan.widget.ScaleImageView;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;

public class RechargeCardOneForNFCActivity extends BaseActivity {

    /**
     * The six tile containers; index i in buyLayouts matches tile i+1 and the i-th entry of
     * getAmountLevels().
     */
    @BindView(R.id.rechargecard_one_buy1)
    protected LinearLayout buy_ll1;
    @BindView(R.id.rechargecard_one_buy2)
    protected LinearLayout buy_ll2;
    @BindView(R.id.rechargecard_one_buy3)
    protected LinearLayout buy_ll3;
    @BindView(R.id.rechargecard_one_buy4)
    protected LinearLayout buy_ll4;
    @BindView(R.id.rechargecard_one_buy5)
    protected LinearLayout buy_ll5;
    @BindView(R.id.rechargecard_one_buy6)
    protected LinearLayout buy_ll6;

    /**
     * Each shows the whole-number face value of its amount level.
     */
    @BindView(R.id.rechargecard_one_buy1_denomination)
    protected TextView denomination1;
    @BindView(R.id.rechargecard_one_buy2_denomination)
    protected TextView denomination2;
    @BindView(R.id.rechargecard_one_buy3_denomination)
    protected TextView denomination3;
    @BindView(R.id.rechargecard_one_buy4_denomination)
    protected TextView denomination4;
    @BindView(R.id.rechargecard_one_buy5_denomination)
    protected TextView denomination5;
    @BindView(R.id.rechargecard_one_buy6_denomination)
    protected TextView denomination6;

    /**
     * Each shows the price line of its amount level with two decimals.
     */
    @BindView(R.id.rechargecard_one_buy1_buymoney)
    protected TextView buymoney1;
    @BindView(R.id.rechargecard_one_buy2_buymoney)
    protected TextView buymoney2;
    @BindView(R.id.rechargecard_one_buy3_buymoney)
    protected TextView buymoney3;
    @BindView(R.id.rechargecard_one_buy4_buymoney)
    protected TextView buymoney4;
    @BindView(R.id.rechargecard_one_buy5_buymoney)
    protected TextView buymoney5;
    @BindView(R.id.rechargecard_one_buy6_buymoney)
    protected TextView buymoney6;

    @BindView(R.id.rechargecard_one_iamge)
    protected ScaleImageView imageView;

    @BindView(R.id.rechargecard_one_card)
    protected TextView card;
    @BindView(R.id.rechargecard_one_money)
    protected TextView moneyTb;

    @BindView(R.id.rechargecard_money_hint_hint1)
    protected ImageView rechargecard_money_hint_hint1; //提示信息图片
    @BindView(R.id.rechargecard_money_hint_hint2)
    protected TextView rechargecard_money_hint_hint2; //提示信息文字
    @BindView(R.id.rechargecard_money_hint_hint3)
    protected LinearLayout rechargecard_money_hint_hint3; //提示信息容器
    @BindView(R.id.rechargecard_money_hint)
    protected LinearLayout rechargecard_money_hint;

    /**
     * Index 0 to 5 of the chosen tile, or -1 when none is chosen; onClickOK stops with a hint
     * while it is -1.
     */
    protected int selectedIndex = -1;
    /**
     * Amount sent to createRechargeOrder and passed on as the "money" extra. Deselecting leaves
     * the last value here, but onClickOK never reaches it then because selectedIndex is -1.
     */
    protected double selectedMoney = -1;
    /**
     * Card number as read from the card; createOrder strips spaces before sending, while checkCard
     * and the repair bundle use it as is.
     */
    private String cardNo = "";
    /**
     * Balance text in yuan, derived from the card's raw balance in the read callback.
     */
    private String money = "";
    /**
     * Set true by a successful read and false by a failed one; onClickOK requires it.
     */
    private boolean cardRecognized = false;


    /**
     * Built in refreshViews so setItemSelected can style a tile by index; they must exist before
     * any tile handler runs.
     */
    private LinearLayout[] buyLayouts;
    private TextView[] denominationViews;
    private TextView[] buyMoneyViews;

    /**
     * Enabled in onResume and disabled in onPause, so it is active only between those two calls.
     */
    private NfcForegroundHelper nfcHelper;

    @Override
    protected void initViews() {
        // initNfc runs before refreshViews, so a tag in the launching intent starts being read
        // before the tiles are filled in.
        super.initViews();
        initNfc();
        refreshViews();
    }

    private void initNfc() {
        nfcHelper = new NfcForegroundHelper(this);
        // Handles the intent that started the activity the same way as later ones, so a card tap
        // that launched this screen is read at once.
        onNewIntent(getIntent());
    }

    private void refreshViews() {
        // The arrays are built here, before onClickRecharge2 below, because setItemSelected
        // indexes them.
        buyLayouts = new LinearLayout[]{buy_ll1, buy_ll2, buy_ll3, buy_ll4, buy_ll5, buy_ll6};
        denominationViews = new TextView[]{denomination1, denomination2, denomination3, denomination4, denomination5, denomination6};
        buyMoneyViews = new TextView[]{buymoney1, buymoney2, buymoney3, buymoney4, buymoney5, buymoney6};
        // Expects getAmountLevels() to hold at least six entries; a shorter list makes get(i)
        // throw.
        for (int i = 0; i < buyMoneyViews.length; i++) {
            // The int cast truncates, so a level of 50.0 shows "50" and 49.9 would show "49".
            int denomination = (int) BaseApplication.getInstance().getAmountLevels().get(i).doubleValue();
            denominationViews[i].setText(String.valueOf(denomination));
            // Formats the same level with two decimals, e.g. 50.0 gives "售价：50.00元".
            buyMoneyViews[i].setText("售价：" + String.format("%.2f", BaseApplication.getInstance().getAmountLevels().get(i)) + "元");
        }
        card.setText(cardNo);
        moneyTb.setText(money);
        //读取到卡。需要刷新界面
        if (cardRecognized) {
            ImageLoader.loadImage(imageView, CardImageHelper.getCardImage(cardNo));
        }
        // Preselects the second tile, setting selectedIndex to 1 and selectedMoney from
        // getAmountLevel2(). selectedIndex starts at -1, so this selects rather than toggles;
        // calling refreshViews again while tile 2 is selected would deselect it.
        onClickRecharge2();
        moneyTb.setText(money);
    }

    /**
     * Each tile handler toggles. Tapping the selected tile clears the selection, and tapping
     * another one unhighlights the old tile before highlighting the new one. The six handlers
     * differ only in index and in which getAmountLevelN() they read.
     */
    @OnClick(R.id.rechargecard_one_buy1)
    public void onClickRecharge1() {
        if (selectedIndex == 0) {
            setItemSelected(selectedIndex, false);
            selectedIndex = -1;
        } else {
            // Unhighlight before reassigning selectedIndex, otherwise the old tile would stay red;
            // when nothing was selected this call does nothing.
            setItemSelected(selectedIndex, false);
            selectedIndex = 0;
            selectedMoney = BaseApplication.getInstance().getAmountLevel1();
            setItemSelected(selectedIndex, true);
        }

    }

    @OnClick(R.id.rechargecard_one_buy2)
    public void onClickRecharge2() {
        if (selectedIndex == 1) {
            setItemSelected(selectedIndex, false);
            // selectedMoney keeps its value here; only selectedIndex marks the cleared state.
            selectedIndex = -1;
        } else {
            setItemSelected(selectedIndex, false);
            selectedIndex = 1;
            selectedMoney = BaseApplication.getInstance().getAmountLevel2();
            setItemSelected(selectedIndex, true);
        }
    }

    @OnClick(R.id.rechargecard_one_buy3)
    public void onClickRecharge3() {
        if (selectedIndex == 2) {
            setItemSelected(selectedIndex, false);
            selectedIndex = -1;
        } else {
            setItemSelected(selectedIndex, false);
            selectedIndex = 2;
            selectedMoney = BaseApplication.getInstance().getAmountLevel3();
            setItemSelected(selectedIndex, true);
        }
    }

    @OnClick(R.id.rechargecard_one_buy4)
    public void onClickRecharge4() {
        if (selectedIndex == 3) {
            setItemSelected(selectedIndex, false);
            selectedIndex = -1;
        } else {
            setItemSelected(selectedIndex, false);
            selectedIndex = 3;
            selectedMoney = BaseApplication.getInstance().getAmountLevel4();
            setItemSelected(selectedIndex, true);
        }
    }

    @OnClick(R.id.rechargecard_one_buy5)
    public void onClickRecharge5() {
        if (selectedIndex == 4) {
            setItemSelected(selectedIndex, false);
            selectedIndex = -1;
        } else {
            setItemSelected(selectedIndex, false);
            selectedIndex = 4;
            selectedMoney = BaseApplication.getInstance().getAmountLevel5();
            setItemSelected(selectedIndex, true);
        }
    }

    @OnClick(R.id.rechargecard_one_buy6)
    public void onClickRecharge6() {
        if (selectedIndex == 5) {
            setItemSelected(selectedIndex, false);
            selectedIndex = -1;
        } else {
            setItemSelected(selectedIndex, false);
            selectedIndex = 5;
            selectedMoney = BaseApplication.getInstance().getAmountLevel6();
            setItemSelected(selectedIndex, true);
        }
    }

    @OnClick(R.id.rechargecard_one_ok)
    public void onClickOK() {
        // Taps that ClickFilter reports as repeats for this button id do nothing.
        if (!ClickFilter.isFastClick(R.id.rechargecard_one_ok)) {
            // The amount check comes first, so with neither an amount nor a card the user sees
            // only the amount hint.
            if (selectedIndex == -1) {
                ToastUtil2.showLong(this, "请先选择充值的金额");
                return;
            }
            if (cardRecognized) {
                checkLoginAndPay();
            } else {
                ToastUtil2.showLong(this, "未识别卡号，请重新读卡。");
            }
        }
    }

    /**
     * Switches tile i between the red selected style and the gray normal style. An i of -1 is
     * ignored, so callers can pass selectedIndex without checking it.
     */
    private void setItemSelected(int i, boolean selected) {
        if (i == -1) {
            return;
        }
        if (selected) {
            buyLayouts[i].setBackgroundResource(R.drawable.bg_square_solid_white_stroke_red);
            denominationViews[i].setTextColor(getResources().getColor(R.color.text_red));
            buyMoneyViews[i].setTextColor(getResources().getColor(R.color.text_red));
        } else {
            buyLayouts[i].setBackgroundResource(R.drawable.bg_square_solid_white_stroke_gray);
            denominationViews[i].setTextColor(getResources().getColor(R.color.text_gray));
            buyMoneyViews[i].setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    /**
     * The result arrives in nfcCallback, which hides the progress shown by onNewIntent.
     */
    public void readCard(IsoDep isoDep) {
        CardReader reader = new CardReader();
        reader.read(isoDep, nfcCallback);
    }

    ReadCallback nfcCallback = new ReadCallback<CardInfo>() {
        @Override
        public void onSuccess(CardInfo cardInfo) {
            hideProgress();
            LogUtil2.log(pageName, cardInfo.getCardNo());
            LogUtil2.log(pageName, cardInfo.getBalance());
            cardRecognized = true;
            // The raw balance is in cents: 1250 gives 12.5, shown as "12.5" because String.valueOf
            // keeps no fixed decimals.
            money = String.valueOf(Double.valueOf(cardInfo.getBalance()) / 100);//格式化金额
            cardNo = cardInfo.getCardNo();
            card.setText(cardNo);
            moneyTb.setText(money);
            ImageLoader.loadImage(imageView, CardImageHelper.getCardImage(cardNo));
        }

        @Override
        public void onFailure(int i) {
            hideProgress();
            ToastUtil2.showLong(RechargeCardOneForNFCActivity.this, "未识别到卡");
            card.setText("未识别到卡，请刷卡重试。");
            cardRecognized = false;
        }
    };

    @OnClick(R.id.rechargecard_one_back)
    public void onClickBack() {
        // Opens MainActivity with page "main_page" and finishes this screen, instead of only
        // finishing it.
        Bundle bundle = new Bundle();
        bundle.putString("page", "main_page");
        startPage(MainActivity.class, bundle);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.rechargecard_one_activity;
    }

    /**
     * 检查是否已经登录，如果登录过期，重新获取一下userData
     */
    private void checkLoginAndPay() {
        // When not logged in, this falls back to the token saved in default shared preferences. An
        // empty or missing token sends the user to NewLoginActivity, and the order flow stops
        // there.
        if (!BaseApplication.getInstance().isLoggedIn()) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getSelf());
            String token = sp.getString("token", "");
            if (token.equals("")) {
                startPage(NewLoginActivity.class);
            } else {
                fetchUserInfo(token);
            }
        } else {
            checkCard();
        }
    }

    /**
     * On success it stores the user data in BaseApplication and as JSON under "sdk_user_info",
     * then continues with checkCard. A message response logs it and opens the login screen
     * instead.
     */
    private void fetchUserInfo(final String token) {
        ApiClient.getService().getUserInfo(token)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<UserData>>compose())
                .subscribe(new LoadingObserver<UserData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<UserData> response) {
                        //重新取值后保存一下
                        BaseApplication.getInstance().setUserData(response.getData());
                        PreferenceUtils.setPrefString(getSelf(), "sdk_user_info", GsonUtils.objectToString(response.getData()));
                        checkCard();
                    }

                    @Override
                    public void onMessage(String response) {
                        if (StringUtil.isNotEmpty(response)) {
                            LogUtil2.log(pageName, response);
                        } else {
                            LogUtil2.log(pageName, "网络异常，请重新登录");
                        }
                        startPage(NewLoginActivity.class);
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    /**
     * Only proceeds when checkLogin() returns true. A successful lookup of cardNo goes on to
     * createOrder. A message response is shown as a toast, with "无此卡记录！" when the message is
     * empty.
     */
    private void checkCard() {
        if (checkLogin()) {
            ApiClient.getService().getYktCardInfo(BaseApplication.getInstance().getToken(), cardNo, null)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<YKTCardData>>compose())
                    .subscribe(new LoadingObserver<YKTCardData>(getSelf(), "提交订单中……") {
                        @Override
                        public void onSuccess(ApiResponse<YKTCardData> response) {
                            //提交订单
                            createOrder();
                            ImageLoader.loadImage(imageView, CardImageHelper.getCardImage(cardNo));
                        }

                        @Override
                        public void onMessage(String response) {
                            if (StringUtil.isNotEmpty(response)) {
                                ToastUtil2.showLong(getSelf(), response);
                            } else {
                                ToastUtil2.showLong(getSelf(), "无此卡记录！");
                            }
                        }

                        @Override
                        public void onRequestFailed() {
                        }
                    });
        }
    }

    private void createOrder() {
        if (checkLogin()) {
            // Spaces are removed from cardNo, and selectedMoney is sent as its String.valueOf
            // text, e.g. 50.0 becomes "50.0".
            ApiClient.getService().createRechargeOrder(BaseApplication.getInstance().getToken(), cardNo.replace(" ", ""), String.valueOf(selectedMoney))
                    .compose(RxSchedulers.<ApiResponse<CardOrderEditData>>compose())
                    .subscribe(new LoadingObserver<CardOrderEditData>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<CardOrderEditData> response) {
                            // State 200 opens SelectPayTypeActivity with the order number, amount,
                            // stripped card number and type 2, then finishes. 700 offers a repair
                            // choice, 701 shows a state dialog, and any other state does nothing
                            // here.
                            if (response.getState() == 200) {

                                CardOrderEditData cardOrderVO = response.getData();
                                String orderId_CMD = cardOrderVO.getOrder_no();

                                Intent i = new Intent(RechargeCardOneForNFCActivity.this, SelectPayTypeActivity.class);
                                i.putExtra("orderNo", orderId_CMD);
                                i.putExtra("money", selectedMoney);
                                i.putExtra("cardNo", cardNo.replace(" ", ""));
                                i.putExtra("type", 2);
                                startActivity(i);
                                finish();
                            } else if (response.getState() == 700) {
                                // The fail data is parsed as CardRepairData, and the dialog only
                                // appears when parsing yields a non-null object.
                                CardRepairData data = new Gson().fromJson(response.getFailData(), CardRepairData.class);
                                final Bundle bundle = new Bundle();
                                bundle.putSerializable("data", data);
                                bundle.putString("cardNo", cardNo);
                                if (data != null) {
                                    // The first choice opens NFCRepairActivity with the bundle;
                                    // the second adds type 6 and opens BluetoothWriteActivity.
                                    // Both use the same bundle, whose cardNo keeps its spaces.
                                    CommHintHelper.showChoiceDialog(RechargeCardOneForNFCActivity.this, new View.OnClickListener() {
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
                            } else if (response.getState() == 701) {
                                CommHintHelper.showStateDialog(RechargeCardOneForNFCActivity.this);
                            }
                        }

                        @Override
                        public void onMessage(String response) {
                            showErrorToast(response);
                        }

                        @Override
                        public void onRequestFailed() {
                        }
                    });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only intents carrying an NFC tag start a read. IsoDep.get returns null for a tag without
        // ISO-DEP support, and that value goes on to readCard.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            // Either branch of nfcCallback hides this progress.
            showProgress("读卡中……");
            readCard(IsoDep.get(tag));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // nfcHelper is created in initViews; the null check covers a pause before that has
        // happened.
        if (nfcHelper != null) {
            nfcHelper.disable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (nfcHelper != null) {
            nfcHelper.enable();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through onClickBack, so both ways out lead to the same place.
        onClickBack();
    }
}
