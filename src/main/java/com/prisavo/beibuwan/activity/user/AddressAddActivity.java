/*
 * Screen for adding a delivery address. The user fills in a receiver and a phone number, picks an
 * area through AreaPickerDialog, and types a detail line. On save, the field checks run first, and
 * only when they all pass is the add request sent with the session token. pickedArea is the state
 * shared between the picker callback and submitAddress, so a pick has to happen before a submit.
 * On success the screen shows a long toast and closes itself. Views and click methods are wired
 * through AddressAddActivity_ViewBinding.
 */
package com.prisavo.beibuwan.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.AreaPickerDialog;
import com.pingan.sdklibrary.net.net.RxSchedulers;

/**
 * 收货地址添加界面
 */
public class AddressAddActivity extends BaseActivity {
    @BindView(R.id.address_receiver)
    protected EditText adr_receiver;//收货人
    @BindView(R.id.address_telephone)
    protected EditText adr_telephone;//联系电话
    @BindView(R.id.address_pickd)
    protected TextView adr_pickd;
    @BindView(R.id.address_detail)
    protected EditText adr_address;//详细地址
    @BindView(R.id.address_pick)
    protected LinearLayout adr_pick;
    /**
     * Province, city and optional county names joined by commas. For example, names A, B and C
     * become A,B,C. It stays null until the picker reports a choice.
     */
    private String pickedArea; //地址选择保存的地址

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @OnClick(R.id.bt_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.address_pick)
    public void onClickAddressPick() {
        onAddressPicker(adr_pick);
    }

    @OnClick(R.id.out_fragment_addressadd_save)
    public void onClickAddressAdd() {
        // Checks run in order and only the first failing field gets an error. The phone length
        // check comes last, so an empty phone gets the empty-field error. A 10-character number
        // such as 1380013800 fails the length check. Only the length is checked, not whether every
        // character is a digit.
        if (adr_receiver.getText().toString().isEmpty()) {
            adr_receiver.setError("收货人不能为空!");

        } else if (adr_telephone.getText().toString().isEmpty()) {
            adr_telephone.setError("联系电话不能为空!");

        } else if (adr_pickd.getText().toString().isEmpty()) {
            adr_pickd.setError("详细地址不能为空!");

        } else if (adr_address.getText().toString().isEmpty()) {
            adr_address.setError("详细地址不能为空!");
        } else if (adr_telephone.getText().toString().length() != 11) {
            adr_telephone.setError("输入不合法");
        } else {
            submitAddress();
        }
    }

    /*
    提交数据
     */
    protected void submitAddress() {
        String addressreceiver = adr_receiver.getText().toString();
        String addresstelephone = adr_telephone.getText().toString();
        String addressdetail = adr_address.getText().toString();

        // Precondition: pickedArea must be non-null, because the StringBuffer constructor throws
        // NullPointerException on null. Only the picker callback fills both pickedArea and
        // adr_pickd.
        StringBuffer stringBuffer = new StringBuffer(pickedArea);
        Log.d("123", "sendAddressInfo: " + stringBuffer.toString());
        // Sends the token, the action add, the receiver, the phone, the comma-joined area and the
        // detail text. bindToLifecycle ties the subscription to this activity's lifecycle.
        ApiClient.getService().modifyAddress(BaseApplication.getInstance().getToken(), "add",
                addressreceiver, addresstelephone, stringBuffer.toString(), addressdetail)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(activity) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        ToastUtil2.showLong(AddressAddActivity.this, "添加成功");
                        finish();

                    }

                    // Does nothing here, so a failed request adds no feedback in this class.
                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String message) {
                        // Empty server messages are skipped, so no blank toast appears.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil2.showShort(activity, message);
                        }
                    }
                });
    }

    //选择地址的对话框;
    public void onAddressPicker(View view) {

        AreaPickerDialog areaPickerDialog=new AreaPickerDialog(AddressAddActivity.this);


        areaPickerDialog.setCyclic(false);//循环设置
        areaPickerDialog.setShowDivider(false);//显示分割线
        areaPickerDialog.setOnAreaPickListener(new AreaPickerDialog.AreaPickListener() {
            @Override
            public void onPicked(Province province, City city, County area) {
                // The county can be null. In that case only two names are used, for example A,B.
                // The visible text joins the names with no separator, while pickedArea uses
                // commas.
                if (area == null) {
                    adr_pickd.setText(province.getAreaName() + city.getAreaName());
                    pickedArea = province.getAreaName() + "," + city.getAreaName();
                } else {
                    adr_pickd.setText(province.getAreaName() + city.getAreaName() + area.getAreaName());
                    pickedArea = province.getAreaName() + "," + city.getAreaName() + "," + area.getAreaName();
                }
            }

            @Override
            public void onFailed() {
                // When the dialog cannot load its area data, only a short toast is shown and
                // neither field changes.
                Toast.makeText(getApplicationContext(),"数据初始化失败",Toast.LENGTH_SHORT).show();
            }
        });
        // Hands three fixed area names to the dialog. Choices come back only through the listener
        // set above.
        areaPickerDialog.execute("广西","南宁","青秀");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addressadd;
    }

}
