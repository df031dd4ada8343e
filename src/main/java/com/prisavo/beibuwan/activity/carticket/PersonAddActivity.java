/*
 * Form for adding or editing a passenger's name, ID card number and mobile number. The type extra
 * picks the mode: 1 adds, 2 or 3 edit an entry identified by service_no with its fields prefilled,
 * and 3 also shows the insurance section. Saving validates the input and then calls addPerson or
 * editPerson with the app token. On success the activity returns RESULT_OK with the type and a
 * UserPersonData built from the form, and then finishes.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.UserPersonData;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

public class PersonAddActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    protected TextView tv_title;
    @BindView(R.id.ll_insurance)
    protected LinearLayout ll_insurance;
    @BindView(R.id.et_name)
    protected EditText et_name;
    @BindView(R.id.et_idcard)
    protected EditText et_idcard;
    @BindView(R.id.et_mobile)
    protected EditText et_mobile;

    /**
     * 1 means add and 2 or 3 mean edit; submit sends no request for any other value.
     */
    private int type = 1;
    /**
     * Set only from the bundle in edit modes; in add mode it stays null and is returned as null in
     * the result.
     */
    private String serviceNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_add;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt gives 0 when a non-null bundle has no "type" key, and 0 matches none of the
            // mode branches.
            type = bundle.getInt("type");
            if (type == 2 || type == 3) {
                tv_title.setText("修改乘车人");
                serviceNo = bundle.getString("service_no");
                et_name.setText(bundle.getString("name"));
                et_idcard.setText(bundle.getString("idcard"));
                et_mobile.setText(bundle.getString("mobile"));
                if (type == 3) {
                    ll_insurance.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @OnClick(R.id.bt_save)
    public void clickSave() {
        submit();
    }

    public void submit() {
        if (!validateInput()) {
            return;
        }

        String name = et_name.getText().toString();
        String idcard = et_idcard.getText().toString();
        String mobile = et_mobile.getText().toString();

        // A single observer serves both add and edit. On success it shows the server's message and
        // rebuilds the person from the current field text, so the result matches what was
        // submitted.
        LoadingObserver<String> observer = new LoadingObserver<String>(getSelf()) {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                ToastUtil2.showShort(getApplicationContext(), response.getMsg());
                UserPersonData person = new UserPersonData();
                person.setService_no(serviceNo);
                person.setName(et_name.getText().toString());
                person.setIdcard(et_idcard.getText().toString());
                person.setMobile(et_mobile.getText().toString());
                Intent data = new Intent();
                data.putExtra("type", type);
                data.putExtra("person", person);
                // The caller gets back the mode and the edited person; PersonManagerActivity only
                // checks RESULT_OK and reloads its list.
                setResult(RESULT_OK, data);

                finish();
            }

            @Override
            public void onRequestFailed() {

            }

            @Override
            public void onMessage(String str) {
                // Server messages are shown as an error toast, while onRequestFailed does nothing.
                showErrorToast(str);
            }
        };
        // A type outside 1–3 falls through both branches, so no request is made and the screen
        // stays open.
        if (type == 1) {
            ApiClient.getService().addPerson(BaseApplication.getInstance().getToken(), name, idcard, mobile)
                    .compose(RxSchedulers.compose())
                    .subscribe(observer);
        } else if (type == 2 || type == 3) {
            ApiClient.getService().editPerson(BaseApplication.getInstance().getToken(), serviceNo, name, idcard, mobile)
                    .compose(RxSchedulers.compose())
                    .subscribe(observer);
        }

    }

    /**
     * Checks name, then ID, then mobile, and stops at the first failure with a toast and focus on
     * that field. Only emptiness and length are checked: the ID must be exactly 18 characters and
     * the mobile exactly 11, so a 10-digit mobile such as "1380000000" fails, while 11 letters
     * would pass.
     */
    public boolean validateInput() {
        String name = et_name.getText().toString();
        String idcard = et_idcard.getText().toString();
        String mobile = et_mobile.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showShort(this, "请填写真实姓名");
            et_name.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(idcard) || idcard.length() != 18) {
            ToastUtil2.showShort(this, "请填写正确的身份证号码");
            et_idcard.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastUtil2.showShort(this, "请填写正确的手机号");
            et_mobile.requestFocus();
            return false;
        }

        return true;
    }

    @OnClick(R.id.customized_back)
    public void onClickBack() {
        finish();
    }

}
