/*
 * Lets the user enter a top-up amount and passes it on to pick a payment method. AmountInputFilter
 * limits what can be typed into the amount field. On commit the text is checked for emptiness and
 * a near-zero value, then passed as the double "money" to SelectPursePayTypeActivity. A touch
 * outside the focused field hides the soft keyboard.
 */
package com.prisavo.beibuwan.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.helper.AmountInputFilter;

/**
 * 充值
 */
public class MyPurseChargeActivity extends BaseActivity {

    @BindView(R.id.out_purse_charge_edittext)
    protected EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();
        //设置小数点
        InputFilter[] filterArray = new InputFilter[]{new AmountInputFilter()};
        // Replaces any filters set in the layout with AmountInputFilter alone.
        editText.setFilters(filterArray);
    }

    @OnClick(R.id.out_purse_charge_back)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.out_purse_charge_edit)
    public void OnClickCommit() {
        String amountStr = editText.getText().toString();
        if (TextUtils.isEmpty(amountStr)) {
            editText.setError("请输入金额");
            return;
        }
        // Parsing depends on AmountInputFilter having kept the text numeric.
        double amount = Double.valueOf(amountStr);
        // Values between -0.0001 and 0.00001 count as zero; for example, "0.00" gives 0.0 and is
        // rejected, while "0.01" passes.
        if (amount >= -0.0001 && amount <= 0.00001) {
            editText.setError("金额不能为零");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putDouble("money", amount);
        startPage(SelectPursePayTypeActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_purse_charge;
    }

    /**
     * 隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when needed and the event goes through the normal
        // activity dispatch. Other actions go to the window first and fall back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly inside
     * none of its bounds. A touch exactly on an edge counts as outside.
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            boolean isClickEditText = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isClickEditText;
        }
        // When the focus is null or not an EditText, the keyboard is left alone.
        return false;
    }
}
