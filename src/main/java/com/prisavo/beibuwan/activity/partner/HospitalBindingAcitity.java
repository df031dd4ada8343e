/*
 * Lets the user enter a patient name, phone number and ID card number, checks them, and opens
 * HospitalWebMainActivity with hospital page URLs built from them. On start, initViews fills the
 * form from the values PartnerHelper returns; depending on two flags it then opens the web screen
 * at once, asks first, or only pre-fills the form. openHospitalWeb is the single exit toward the
 * web screen, whether reached from that restore step or from the bind button. It sets the
 * auto-enable flag and saves the four values through PartnerHelper. Leaving with back clears the
 * auto-enable flag instead. Touching outside a focused input hides the soft keyboard.
 */
package com.prisavo.beibuwan.activity.partner;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.dialog.ConfirmDialog;
import com.prisavo.beibuwan.helper.IdCardUtils;

/**
 * 医院登录界面
 */

public class HospitalBindingAcitity extends BaseActivity {
    @BindView(R.id.hospital_bind_user)
    protected EditText mUserEditText;
    @BindView(R.id.hospital_bind_phone)
    protected EditText mPhoneEditText;
    @BindView(R.id.hospital_bind_idcard)
    protected EditText mIdCardEditText;

    @Override
    protected void initViews() {
        super.initViews();
        restoreCachedInfo();
    }
    /**
     * Pre-fills the form only when all four values are non-empty; if any one is missing nothing is
     * filled and no dialog is shown. With both flags set the web screen opens immediately, so this
     * activity finishes during initViews. With only auto-enable set, a dialog asks first. Confirm
     * sets auto-login, so later visits skip the prompt. Cancel clears auto-enable, so later visits
     * only pre-fill. With auto-enable clear, the fields are just filled in.
     */
    private void restoreCachedInfo(){
        final String account = PartnerHelper.getAccount(this);
        final String patient = PartnerHelper.getPatient(this);
        final String phone = PartnerHelper.getPhone(this);
        final String idcard = PartnerHelper.getIdcard(this);
        final boolean autoLogin = PartnerHelper.isAutoLogin(this);
        final boolean autoEn = PartnerHelper.isAutoEnable(this);
        if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(patient) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(idcard)){
            mUserEditText.setText(patient);
            mPhoneEditText.setText(phone);
            mIdCardEditText.setText(idcard);

            if(autoEn && autoLogin){
                openHospitalWeb(account, patient, phone, idcard);
            }else if(autoEn){
                ConfirmDialog dialog = new ConfirmDialog(this.getSelf(), "是否自动绑定上次的就诊人账号？", "取消", "确定", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        PartnerHelper.setAutoLogin(HospitalBindingAcitity.this, true);
                        openHospitalWeb(account, patient, phone, idcard);
                    }

                    @Override
                    public void onCancel() {
                        PartnerHelper.setAutoEnable(HospitalBindingAcitity.this, false);
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
                dialog.show();
            }
        }
    }
    /**
     * Clearing auto-enable here means the next visit pre-fills the form but neither prompts nor
     * opens the web screen on its own. onBackPressed routes here too.
     */
    @OnClick(R.id.register_back)
    public void onClickBack() {
        PartnerHelper.setAutoEnable(this, false);
        finish();
    }

    @OnClick(R.id.hospital_bind_btn)
    public void onClickLogin(){
        String pname = mUserEditText.getText().toString();
        String phone = mPhoneEditText.getText().toString();
        String idcard = mIdCardEditText.getText().toString();
        // The account id is derived from the phone number alone and is built before validation,
        // e.g. phone "12345678901" gives "beibuwan_12345678901".
        String account = "beibuwan_"+phone;

        // Checks run in field order and stop at the first failure, so only one error is shown at a
        // time.
        if(pname.isEmpty()){
            mUserEditText.setError(getString(R.string.hospital_binding_hint_user));
            return;
        }
        if(phone.isEmpty()){
            mPhoneEditText.setError(getString(R.string.hospital_binding_hint_phone));
            return;
        }else if(phone.length()<11){
            mPhoneEditText.setError("请输入正确的手机号码");
            return;
        }
        if(idcard.isEmpty()){
            mIdCardEditText.setError(getString(R.string.hospital_binding_hint_idcard));
            return;
        }else if(idcard.length() < 18){
            mIdCardEditText.setError("请输入正确的身份证号码");
            return;
        }else if(!IdCardUtils.isValid(idcard)){
            mIdCardEditText.setError("身份证格式不正确");
            return;
        }

        openHospitalWeb(account, pname, phone, idcard);
    }

    /**
     * The URL builders take their arguments as (idcard, phone, pname, uid), not in this method's
     * parameter order, so keep that order when editing the calls. The four extra keys must match
     * those read by HospitalWebMainActivity.readIntentExtras. The values are saved and auto-enable
     * is set before navigating, so the next visit can restore them. finish removes this screen
     * from the back stack.
     */
    private void openHospitalWeb(String uid, String pname, String phone, String idcard) {
        Bundle extras = new Bundle();

        String hospitalUrlNNWJ = PartnerHelper.buildReservationUrl(idcard, phone, pname, uid);
        String appointUrlNNWJ = PartnerHelper.buildUserAppointUrl(idcard, phone, pname, uid);
        String patientUrlNNWJ = PartnerHelper.buildMemberListUrl(idcard, phone, pname, uid);
        extras.putString("title", getString(R.string.find_item_health));
        extras.putString("url", hospitalUrlNNWJ);
        extras.putString("appointUrl", appointUrlNNWJ);
        extras.putString("patientUrl", patientUrlNNWJ);
        PartnerHelper.setAutoEnable(this, true);
        PartnerHelper.saveUserInfo(HospitalBindingAcitity.this, uid, pname, phone, idcard);
        startPage(HospitalWebMainActivity.class, extras);
        finish();
    }

    @Override
    public void onBackPressed() {
        onClickBack();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected, so the keyboard is hidden once per touch, before the
        // event goes on to the views as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen rectangle. For example, an EditText at left 40, top 200, 600 wide and 120 high
     * spans x 40..640 and y 200..320. A touch at (300, 250) returns false, and one at (300, 400)
     * returns true. The comparisons are strict, so a touch exactly on an edge counts as outside. A
     * null or non-EditText focus returns false.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = (left + v.getWidth());
            // v为当前获取焦点的EditText。如果点击的区域在EditText之内，事件交给EditText处理。
            // 如果点击区域在EditText之外，看成HIDE
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hospital_bind_nnwj;
    }
}
