/*
 * First step of the payment-password flow, where the user chooses the new password. It titles the
 * screen from the incoming "type" extra and takes a six-digit entry from the grid password view.
 * Short entries and the two sequences 123456 and 654321 are rejected. An accepted entry is
 * forwarded with the launch extras to the step-two screen. When that chain reports RESULT_OK, this
 * screen reports RESULT_OK to its own caller and closes, so the whole flow closes together.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 设置或编辑密码
 */


public class EditPaymentPasswordStepOneActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tic_titlebar)
    RelativeLayout ticTitlebar;
    @BindView(R.id.pay_password)
    GridPasswordView payPassword;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Holds the launching intent's extras. OnClickNext adds "newPass" to this same Bundle, so the
     * next screen receives every original key, including "type", plus the new entry.
     */
    private Bundle extras;


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_payment_password_step_one;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Only codes 01, 02 and 03 change the title. With any other code, or with no extras, the
        // layout's default title is kept.
        extras = getIntent().getExtras();
        if (extras != null) {
            String type = extras.getString("type");
            if (type.equals("01")) {
                tvTitle.setText("设置密码");
            } else if (type.equals("02")) {
                tvTitle.setText("修改密码");
            } else if (type.equals("03")) {
                tvTitle.setText("忘记密码");
            }
        }
    }

    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.btn_next)
    public void OnClickNext() {
        // The length check comes before the pattern check. This keeps the "too simple" message for
        // full six-digit entries only.
        if (payPassword.getPassWord().length() != 6) {
            ToastUtil2.showShort(this, "请输入完整的支付密码!");
            return;
        }
        if ("123456".equals(payPassword.getPassWord()) || "654321".equals(payPassword.getPassWord())) {
            ToastUtil2.showShort(this, "支付密码过于简单！");
            return;
        }
        Intent intent = new Intent(activity, EditPaymentPasswordStepTwoActivity.class);
        // The entry goes into the shared extras under "newPass". The later steps read this key to
        // find the password to encrypt.
        extras.putString("newPass", payPassword.getPassWord());
        intent.putExtras(extras);
        startActivityForResult(intent, 40000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used in OnClickNext, paired with RESULT_OK, closes this screen. A
        // cancelled or failed later step leaves the user here to re-enter the password.
        if(requestCode==40000&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
