/*
 * Builds the order confirmation screen for buying one product. readIntentExtras pulls the goods,
 * specs, group, delivery options and quantity limit from the launching bundle, and loadAddress
 * starts fetching the default address. initOrderViews then fills in the goods, address and
 * delivery rows and computes the first total. The quantity buttons and the address and delivery
 * pickers all change shared fields (buyNum, freight, treeNo, address), and each recomputes
 * totalPrice as unitPrice * buyNum + freight. The addressReady and distributionReady flags gate
 * submission; submitOrder posts the order and, on a non-empty order number, passes totalPrice to
 * SelectPayTypeActivity and closes this screen.
 */
package com.prisavo.beibuwan.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.user.MyAddressActivity;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.AddressData;
import com.prisavo.beibuwan.bean.GoodsDetailsGroupData;
import com.prisavo.beibuwan.bean.GoodsInfoBean;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.helper.click.ClickFilter;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.text.DecimalFormat;
import java.util.List;

public class BuyOrderActivity extends BaseActivity {

    private static final String TAG = "BuyOrderActivity";

    @BindView(R.id.layout_order_youhui)
    protected LinearLayout layout_order_youhui;
    @BindView(R.id.tv_select_order_youhui)
    protected TextView tv_select_order_youhui;

    @BindView(R.id.layout_distribution_mode)
    protected LinearLayout layout_distribution_mode;
    @BindView(R.id.iv_select_distribution)
    protected ImageView iv_select_distribution;
    @BindView(R.id.tv_distribution_mode)
    protected TextView tv_distribution_mode;

    @BindView(R.id.buyorder_user_text)
    protected EditText buyorder_user_text;

    @BindView(R.id.layout_select_addr)
    protected LinearLayout layoutSelectAddress;
    @BindView(R.id.buyorder_addr_user)
    protected TextView buyorder_addr_user;
    @BindView(R.id.buyorder_addr_text)
    protected TextView buyorder_addr_text;

    @BindView(R.id.buyorder_goods_image)
    protected ImageView buyorder_goods_image;
    @BindView(R.id.buyorder_goods_name)
    protected TextView buyorder_goods_name;
    @BindView(R.id.buyorder_goods_money)
    protected TextView buyorder_goods_money;
    @BindView(R.id.buyorder_goods_type)
    protected TextView buyorder_goods_type;
    @BindView(R.id.buyorder_goods_num)
    protected TextView buyorder_goods_num;
    @BindView(R.id.buyorder_goods_num_change)
    protected TextView buyorder_goods_num_change;
    @BindView(R.id.buyorder_goods_num_addRelative)
    protected RelativeLayout addLayout;
    @BindView(R.id.buyorder_goods_num_minusRelative)
    protected RelativeLayout minusLayout;
    @BindView(R.id.tv_buy_total_num)
    protected TextView tv_buy_total_num;
    @BindView(R.id.tv_buy_total_price)
    protected TextView tv_buy_total_price;
    @BindView(R.id.btn_submit_order)
    protected Button btn_submit_order;

    @BindView(R.id.buyorder_back)
    protected LinearLayout layoutBack;

    /**
     * Goods being bought; initOrderViews and showGoodsInfo dereference it without a null check, so
     * the launching bundle must supply it.
     */
    private GoodsInfoBean.GoodsEntity goodsEntity;
    /**
     * Delivery options from the bundle; null or empty means nothing can be picked, and unless the
     * goods ship free, distributionReady stays false.
     */
    private List<GoodsInfoBean.DakEntity> dakEntityList;
    private double unitPrice;       //商品单价
    private double totalPrice;      //商品总价
    private double freight;         //邮寄费费用
    private int buyNum;             //商品数量
    private String treeNo;          //服务网点
    /**
     * Upper bound for buyNum, checked by the plus button; readIntentExtras starts it at 1.
     */
    private int maxNumber;
    /**
     * Index into dakEntityList of the current delivery option; starts at 0 and is replaced by the
     * result for request 102.
     */
    private int checkPosition;
    /**
     * Optional group entry; when present, its price and id_name override the goods sell price and
     * type label, and its group id is sent with the order.
     */
    private GoodsDetailsGroupData goodsGroup;
    /**
     * Position of the chosen address, passed to MyAddressActivity; -1 means none chosen yet.
     */
    private int addressPosition;
    /**
     * Image URL resolved by showGoodsInfo and sent with the order, so the order carries the
     * picture that was displayed.
     */
    private String goodsImageUrl;
    private GoodsInfoBean.DakEntity selectedDak;    //选中的
    private AddressData address;

    private List<GoodsInfoBean.SpecEntity> specEntityList;

    /**
     * Both flags must be true before onSubmitClick calls submitOrder; showAddress sets the first,
     * and initOrderViews sets the second.
     */
    private boolean addressReady = false;
    private boolean distributionReady = false;

    /**
     * Launches the screen with the caller's bundle, whose keys readIntentExtras reads; Android
     * requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity context.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BuyOrderActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.buyorder_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // readIntentExtras must run first because initOrderViews reads goodsEntity, buyNum and the
        // lists it fills; loadAddress only starts a request, and its result calls showAddress
        // again when it arrives.
        readIntentExtras();
        loadAddress();
        initOrderViews();
    }

    private void initOrderViews() {
        layout_order_youhui.setVisibility(View.GONE);
        addLayout.setOnClickListener(quantityClickListener);
        minusLayout.setOnClickListener(quantityClickListener);
        showAddress();
        showGoodsInfo();
        String goodsDetStatus;

        if (TextUtils.isEmpty(goodsEntity.getDak_type())) {
            goodsDetStatus = "";
        } else {
            goodsDetStatus = goodsEntity.getDak_type();
        }
        // Delivery state is reset so the total below includes freight only when showDistribution
        // sets it.
        treeNo = "";
        freight = 0;
        // Free-shipping goods (dak_type equal to the literal "包邮") need no pick: the row shows a
        // zero fee, the arrow is hidden and no click listener is attached.
        if (goodsDetStatus.equals("包邮")) {
            distributionReady = true;
            goodsDetStatus += " " + getResources().getString(R.string.buyorder_goods_money_hint) + "0";
            tv_distribution_mode.setText(goodsDetStatus);
            iv_select_distribution.setVisibility(View.GONE);
        } else {
            // With no options, the row shows the raw dak_type and submission stays blocked;
            // otherwise the option at checkPosition (0 on entry) is applied, setting freight and
            // treeNo.
            if (dakEntityList == null || dakEntityList.size() == 0) {
                distributionReady = false;
                tv_distribution_mode.setText(goodsDetStatus);
            } else {
                distributionReady = true;
                showDistribution(dakEntityList.get(checkPosition));
            }
            iv_select_distribution.setVisibility(View.VISIBLE);
            layout_distribution_mode.setOnClickListener(distributionClickListener);
        }
        tv_buy_total_num.setText("数量X" + String.valueOf(buyNum));
        // Example: unitPrice 12.5, buyNum 3 and freight 8 give 45.5, shown as "45.50" after the
        // currency hint.
        totalPrice = unitPrice * buyNum + freight;
        String price = formatPrice(totalPrice);
        tv_buy_total_price.setText(getResources().getString(R.string.buyorder_goods_money_hint) + price);
    }

    /**
     * The pattern gives at least one integer digit and exactly two decimals, e.g. 0.5 -> "0.50"
     * and 45.5 -> "45.50"; DecimalFormat rounds half-even by default.
     */
    private String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(price);
    }

    /**
     * Applies one delivery option: code_value is parsed as the freight (non-numeric text throws
     * NumberFormatException) and tree_no becomes treeNo for the order. Callers must recompute the
     * total themselves.
     */
    private void showDistribution(GoodsInfoBean.DakEntity dakEntity) {
        selectedDak = dakEntity;
        String price = selectedDak.getCode_value();
        treeNo = selectedDak.getTree_no();
        freight = Double.valueOf(price);
        price = selectedDak.getCode_name() + ":" + getResources().getString(R.string.buyorder_goods_money_hint) + price;
        tv_distribution_mode.setText(price);
    }


    /**
     * 加载商品详情
     */
    private void showGoodsInfo() {
        String typeName = "无"; //类型，默认为无
        // The group price takes precedence over the goods sell price; unitPrice must be set here
        // before initOrderViews computes the total.
        if (goodsGroup != null) {
            unitPrice = goodsGroup.getPrice();
            typeName = goodsGroup.getId_name();
        } else {
            unitPrice = goodsEntity.getSell_price();
        }
        buyorder_goods_type.setText(typeName);

        //图片与名称
        String imageUrl;
        String goodsName;
        Log.d(TAG, "showGoodsInfo: " + goodsEntity.getPageimg());
        imageUrl = TextUtils.isEmpty(goodsEntity.getPageimg()) ? "" : goodsEntity.getPageimg();
        goodsName = TextUtils.isEmpty(goodsEntity.getGoods_name()) ? "" : goodsEntity.getGoods_name();

        //查找规格中的颜色规格
        String specName;

        // Uses the first image of the first colour spec that has entries, falling back to the page
        // image when that entry has none; with no colour spec, the page image (or an empty string)
        // stays.
        if (null != specEntityList && specEntityList.size() > 0) {
            for (int i = 0; i < specEntityList.size(); i++) {
                specName = specEntityList.get(i).getSpec_info_name();//规格名称
                Log.d(TAG, "showGoodsInfo: " + specName);
                if (specName.equals("颜色") && specEntityList.get(i).getList().size() > 0) {
                    imageUrl = TextUtils.isEmpty(specEntityList.get(i).getList().get(0).getImage_path()) ? goodsEntity.getPageimg() :
                            specEntityList.get(i).getList().get(0).getImage_path();
                    break;
                }
            }
        }
        goodsImageUrl = imageUrl;
        ImageLoader.loadImage(buyorder_goods_image, goodsImageUrl);
        buyorder_goods_name.setText(goodsName);
        // Shows the raw double, so 12.5 appears as "12.5", unlike the formatted total.
        buyorder_goods_money.setText(unitPrice + "");
        // Both quantity labels start at buyNum; buyorder_goods_num_change is also where the
        // quantity listener reads the count back from.
        buyorder_goods_num.setText(String.valueOf(buyNum));
        buyorder_goods_num_change.setText(String.valueOf(buyNum));
    }


    /**
     * 获取商品数量选择器点击监听事件
     */
    private View.OnClickListener quantityClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each branch re-reads the count from buyorder_goods_num_change instead of trusting
            // buyNum, then updates both labels and the total using the current freight.
            switch (v.getId()) {
                case R.id.buyorder_goods_num_minusRelative:   //减少点击事件
                    buyNum = Integer.valueOf((String) buyorder_goods_num_change.getText());
                    // The count stops at 1: at 2 a tap gives 1, and at 1 only a toast is shown.
                    if (buyNum == 1) {
                        ToastUtil2.showShort(BuyOrderActivity.this, "不能再减了哦");
                    } else {
                        buyNum--;
                        buyorder_goods_num.setText(String.valueOf(buyNum));
                        buyorder_goods_num_change.setText(String.valueOf(buyNum));
                        tv_buy_total_num.setText("数量X" + String.valueOf(buyNum));
                        totalPrice = unitPrice * buyNum + freight;
                        String price = formatPrice(totalPrice);
                        tv_buy_total_price.setText(getResources().getString(R.string.buyorder_goods_money_hint) + price);
                    }
                    break;
                case R.id.buyorder_goods_num_addRelative:     //增加点击事件
                    buyNum = Integer.valueOf((String) buyorder_goods_num_change.getText());
                    // Increment stops when the count equals maxNumber: with maxNumber 5, a tap
                    // turns 4 into 5, and the next tap only shows a toast.
                    if (buyNum == maxNumber) {
                        ToastUtil2.showShort(BuyOrderActivity.this, "不能再加了哦");
                    } else {
                        buyNum++;
                        buyorder_goods_num.setText(String.valueOf(buyNum));
                        buyorder_goods_num_change.setText(String.valueOf(buyNum));
                        tv_buy_total_num.setText("数量X" + String.valueOf(buyNum));
                        totalPrice = unitPrice * buyNum + freight;
                        String price = formatPrice(totalPrice);
                        tv_buy_total_price.setText(getResources().getString(R.string.buyorder_goods_money_hint) + price);
                    }
                    break;
            }
        }
    };

    View.OnClickListener distributionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the delivery picker with request code 102 and the current index, so the choice
            // comes back through onActivityResult; with no options, only a toast appears.
            if (dakEntityList == null || dakEntityList.size() == 0) {
                ToastUtil2.showShort(BuyOrderActivity.this, "无邮寄方式可选择");
                return;
            }
            SelectDistributionActivity.start(BuyOrderActivity.this, 102, checkPosition, dakEntityList);
        }
    };


    /**
     * 接收传递参数
     */
    private void readIntentExtras() {
        // These defaults apply whether or not a bundle arrives; buyNum comes as a string extra and
        // is parsed, so non-numeric text throws NumberFormatException.
        checkPosition = 0;
        addressPosition = -1;
        Bundle bundle = getIntent().getExtras();
        buyNum = 1;
        maxNumber = 1;
        if (null != bundle) {
            if (!TextUtils.isEmpty(bundle.getString("buyNum"))) {
                buyNum = Integer.valueOf(bundle.getString("buyNum"));
            }
            dakEntityList = (List<GoodsInfoBean.DakEntity>) bundle.getSerializable("dakEntityList");
            goodsEntity = (GoodsInfoBean.GoodsEntity) bundle.getSerializable("goodsEntity");
            specEntityList = (List<GoodsInfoBean.SpecEntity>) bundle.getSerializable("selectSpecCopyList");
            goodsGroup = (GoodsDetailsGroupData) bundle.getSerializable("goodsDetailsGroupData");
            // Bundle.getInt returns 0 when the key is absent, which replaces the default of 1 set
            // above.
            maxNumber = bundle.getInt("mMaxNumber");
        }
    }

    /**
     * 获取地址信息
     */
    private void loadAddress() {
        // Requests the default address with the session token, tied to this activity through
        // bindToLifecycle; failures and messages are ignored, and a null payload leaves address
        // unset, so submission stays blocked.
        ApiClient.getService().getDefaultAddress(BaseApplication.getInstance().getToken())
                .compose(this.<ApiResponse<AddressData>>bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<AddressData>>compose())
                .subscribe(new LoadingObserver<AddressData>(this.getSelf()) {
                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onSuccess(ApiResponse<AddressData> body) {
                        if (body.getData() != null) {
                            address = body.getData();
                            showAddress();
                        } else {
                            addressPosition = -1;
                        }
                    }

                    @Override
                    public void onMessage(String msg) {

                    }
                });
    }

    /**
     * 显示地址信息
     */
    private void showAddress() {
        if (address != null) {
            addressReady = true;
            // dak_no is split on commas and rejoined without a separator ("A,B,C" becomes "ABC"),
            // then prefixed to dak_addr; when dak_name is empty both labels are blank, although
            // addressReady is still set.
            String[] daks = address.getDak_no().split(",");
            String dak = "";
            for (int i = 0; i < daks.length; i++) {
                dak += daks[i];
            }
            String username = TextUtils.isEmpty(address.getDak_name()) ? "" : address.getDak_name();
            String addr = TextUtils.isEmpty(address.getDak_name()) ? "" : dak + address.getDak_addr();
            buyorder_addr_user.setText(username);
            buyorder_addr_text.setText(addr);
        } else {
            addressReady = false;
        }
    }

    /**
     * 返回键点击事件
     */
    @OnClick(R.id.buyorder_back)
    protected void onBackClick() {
        finish();
    }

    /**
     * 地址 选择 点击事件
     */
    @OnClick(R.id.layout_select_addr)
    protected void onAddressClick() {
        // Request code 101 and the last addressPosition go to the address list; onActivityResult
        // handles the choice.
        MyAddressActivity.startForResult(this, 101, addressPosition);
    }


    @OnClick(R.id.btn_submit_order)
    protected void onSubmitClick() {
        // A tap is dropped when ClickFilter reports a fast repeat click for this button's id.
        if (ClickFilter.isFastClick(btn_submit_order.getId()))
            return;

        if (addressReady && distributionReady)
            submitOrder();
        else
            ToastUtil2.showShort(this, "请确认信息是否填写完全");
    }

    private void submitOrder() {
        if (address == null) {
            ToastUtil2.showLong(this, "请检查地址信息是否填写");
            return;
        }
        // This guard fails only when distributionReady is false and treeNo is empty together.
        if (!distributionReady && TextUtils.isEmpty(treeNo)) {
            ToastUtil2.showShort(this, "请检查邮费信息是否填写");
            return;
        }
        if (goodsEntity == null) {
            ToastUtil2.showShort(this, "商品信息为空，请返回上页重新选择");
            return;
        }
        String name = address.getDak_name();
        String phone = address.getDak_phone();
        // The address text is built the same way as in showAddress, so the posted address matches
        // what was shown.
        String daks[] = address.getDak_no().split(",");
        String dak = "";
        for (int i = 0; i < daks.length; i++) {
            dak += daks[i];
        }
        String addr = TextUtils.isEmpty(address.getDak_name()) ? "" : dak + address.getDak_addr();
        String remarks = buyorder_user_text.getText().toString().trim();
        String goodsNo = goodsEntity.getGoods_no();
        // Sent as an empty string when there is no group or its id is empty.
        String goodsGroupId = "";
        if (goodsGroup != null) {
            goodsGroupId = TextUtils.isEmpty(goodsGroup.getGroup_id()) ? "" : goodsGroup.getGroup_id();
        }

        // Posts the order with the session token; buyNum, goodsImageUrl and treeNo are the values
        // currently shown on screen.
        ApiClient.getService().placeGoodsOrder(BaseApplication.getInstance().getToken(),
                name,
                phone,
                addr,
                remarks,
                goodsNo,
                buyNum,
                goodsGroupId,
                "",
                goodsImageUrl,
                treeNo)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(getSelf()) {

                    @Override
                    public void onSuccess(ApiResponse<String> body) {
                        // Only a non-empty order number moves on: any server message is toasted,
                        // SelectPayTypeActivity gets the order number, totalPrice and a remark,
                        // and this screen finishes. An empty order number returns silently; a null
                        // payload toasts the server message.
                        if (body.getData() != null) {
                            String orderNo = body.getData();
                            String msg = body.getMsg();

                            if (TextUtils.isEmpty(orderNo))
                                return;

                            if (!TextUtils.isEmpty(msg))
                                ToastUtil2.showShort(BuyOrderActivity.this, msg);
                            LogUtil2.print("dev_tag", "orderNo = " + orderNo);
                            Intent intent = new Intent(BuyOrderActivity.this, SelectPayTypeActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("type", 5);
                            intent.putExtra("from", "buy_order");
                            intent.putExtra("money", totalPrice);
                            intent.putExtra("name", goodsEntity.getGoods_name());
                            intent.putExtra("remark", "商城购物-[" + goodsEntity.getGoods_name() + "]");
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil2.showShort(BuyOrderActivity.this, body.getMsg());
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                    }

                    @Override
                    public void onMessage(String msg) {
                        // Server messages go through showErrorToast; plain request failures show
                        // nothing here.
                        showErrorToast(msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // cancelled selections come back without data
        if (data == null) {
            return;
        }
        // Any result that carries data is applied, whatever resultCode is.
        switch (requestCode) {
            case 101:
                // A missing "data" extra gives null here, and showAddress then clears
                // addressReady.
                address = (AddressData) data.getSerializableExtra("data");
                addressPosition = data.getIntExtra("addressPosition", -1);
                showAddress();
                break;
            case 102:
                // Applies the returned option and recomputes the total, since freight may have
                // changed; checkPosition is kept so the next picker launch receives it.
                checkPosition = data.getIntExtra("checkPosition", 0);
                selectedDak = (GoodsInfoBean.DakEntity) data.getSerializableExtra("dakEntity");
                showDistribution(selectedDak);
                totalPrice = unitPrice * buyNum + freight;
                String price = formatPrice(totalPrice);
                tv_buy_total_price.setText(getResources().getString(R.string.buyorder_goods_money_hint) + price);
                break;
            default:
                break;
        }
    }

}
