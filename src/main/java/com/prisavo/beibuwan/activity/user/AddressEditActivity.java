/*
 * Screen for editing or deleting an address whose values arrive as intent extras. initViews sets
 * the title and the delete label, then loadIntentExtras fills the fields and records the original
 * area and the addressId. Save runs the same field checks as the add screen and sends a modify
 * request for addressId. That request uses a fresh pick if one was made and otherwise the original
 * area. Delete first asks for confirmation, then sends a delete request. Either success shows a
 * toast and closes the screen.
 */
package com.prisavo.beibuwan.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import com.pingan.sdklibrary.utils.StringUtil;

/**
 * 地址编辑界面
 */
public class AddressEditActivity extends BaseActivity {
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
     * Comma-joined names from a pick made on this screen, or null if none was made. On submit it
     * takes precedence over area.
     */
    private String pickedArea;
    /**
     * Area text from the extras. It is sent unchanged on save when no new pick was made.
     */
    private String area;//原地址
    /**
     * Id from the addressno extra. deleteAddress refuses an empty value, and the modify request
     * sends it as is.
     */
    private String addressId;// 用于提交参数

    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(R.id.tv_right)
    TextView tvRight;//删除按钮
    /**
     * Read from extras with a default of true, so an absent flag keeps the delete button shown.
     */
    private boolean showDeleteButton;//是否显示删除按钮

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText("编辑地址");
        tvRight.setText("删除");
        // The button is made visible first, so loadIntentExtras can only hide it. With no extras
        // at all it stays visible.
        tvRight.setVisibility(View.VISIBLE);
        loadIntentExtras();

    }

    private void loadIntentExtras() {
        final Bundle extras = getIntent().getExtras();

        // Without extras the fields stay empty, area stays null, and addressId stays null. Delete
        // then only shows a toast.
        if (extras != null) {
            adr_receiver.setText(extras.getString("name", ""));
            adr_telephone.setText(extras.getString("telephone",""));
            adr_address.setText(extras.getString("address",""));
            adr_pickd.setText(extras.getString("Addrdistrict",""));
            area =extras.getString("address,","");
            addressId = extras.getString("addressno","");
            // Visibility follows the flag in both directions, so a false value hides the button
            // that initViews just showed.
            showDeleteButton = extras.getBoolean("isShowDeleteButton", true);
            if (!showDeleteButton){
                tvRight.setVisibility(View.GONE);
            }else{
                tvRight.setVisibility(View.VISIBLE);
            }

        }

    }

    @OnClick(R.id.img_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.address_pick)
    public void onClickAddressPick() {
        onAddressPicker(adr_pick);
    }


    @OnClick(R.id.tv_right)
    public void onClickAddressDelete() {
        // Only the positive button triggers deleteAddress. The negative handler is empty and just
        // lets the dialog close.
        AlertDialog.Builder builder = new AlertDialog.Builder(AddressEditActivity.this);
        builder.setTitle("删除常用地址");
        builder.setMessage("您确定删除该常用地址吗");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteAddress();//删除地址


            }
        });
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.show();
    }

    // 删除地址
    private void deleteAddress() {
        // Without an id no request is made, and the user gets a toast instead.
        if (!TextUtils.isEmpty(addressId)) {
            ApiClient.getService().deleteAddress(BaseApplication.getInstance().getToken(), addressId)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<String>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            ToastUtil2.showLong(AddressEditActivity.this, "删除成功");
                            finish();
                        }

                        @Override
                        public void onRequestFailed() {

                        }

                        @Override
                        public void onMessage(String message) {
                            // Ignores the server text and always shows the fixed retry message.
                            ToastUtil2.showShort(AddressEditActivity.this, "删除失败,请重试");
                        }
                    });
        } else {
            ToastUtil2.showShort(this, "选择地址为空删除失败,请重试");
        }
    }

    // 修改地址
    @OnClick(R.id.out_fragment_addressedit_save)
    public void onClickAddressEdit() {
        // The same ordered checks as the add screen: only the first failing field is marked, and
        // the phone must be exactly 11 characters.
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


    /**
     * 提交数据
     */
    protected void submitAddress() {
        String addressreceiver = adr_receiver.getText().toString();
        String addresstelephone = adr_telephone.getText().toString();
        String addressdetail = adr_address.getText().toString();

        // A new pick overwrites area, so this submit and any later one use it. For example, an
        // original A,B with a pick of C,D,E sends C,D,E.
        if (!TextUtils.isEmpty(pickedArea)) {
            area = pickedArea;

        }

        // Arguments go in this order: token, addressId, the action modify, receiver, phone, area,
        // detail.
        ApiClient.getService().modifyAddressById(BaseApplication.getInstance().getToken(), addressId
                , "modify", addressreceiver, addresstelephone, area, addressdetail).compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(getSelf()) {

                    @Override
                    public void onSuccess(ApiResponse response) {
                        ToastUtil2.showLong(AddressEditActivity.this, "编辑成功");
                        finish();

                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String message) {
                        // Shows the server text when it is non-empty, and otherwise a fixed
                        // network-failure message.
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(getSelf(), message);
                        } else {
                            ToastUtil2.showLong(getSelf(), "网络异常，编辑失败");
                        }
                    }
                });


    }


    //选择地址的对话框;
    public void onAddressPicker(View view) {
        AreaPickerDialog areaPickerDialog=new AreaPickerDialog(AddressEditActivity.this);
        areaPickerDialog.setCyclic(false);
        areaPickerDialog.setShowDivider(false);
        areaPickerDialog.setOnAreaPickListener(new AreaPickerDialog.AreaPickListener() {
            @Override
            public void onPicked(Province province, City city, County area) {
                // A null county gives a two-name result such as A,B. The display text again omits
                // the commas.
                if (area == null) {
                    adr_pickd.setText(province.getAreaName() + city.getAreaName());
                    pickedArea = province.getAreaName() + "," + city.getAreaName();
                } else {
                    adr_pickd.setText(province.getAreaName() + city.getAreaName() + area.getAreaName());
                    pickedArea = province.getAreaName() + "," + city.getAreaName()+ "," + area.getAreaName();
                }
            }

            @Override
            public void onFailed() {
                Toast.makeText(getApplicationContext(),"数据初始化失败",Toast.LENGTH_SHORT).show();
            }
        });
        // Picks are delivered only through the listener above and never change area until a
        // submit.
        areaPickerDialog.execute("广西","南宁","青秀");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_addressedit;
    }

}
