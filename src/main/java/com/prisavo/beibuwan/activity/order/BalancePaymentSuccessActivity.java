/*
 * Shows the payment receipt from the bundle that BalancePaymentActivity passes in, and sets the
 * pay_notify_flag preference to "1" on entry. Both the back and the commit button close the
 * screen; for any type other than 8 they first open MainActivity with page "order_page".
 */
package com.prisavo.beibuwan.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.pingan.sdklibrary.utils.PreferenceUtils;

public class BalancePaymentSuccessActivity extends BaseActivity {

    private Bundle intentExtras;
    private int type;
    @BindView(R.id.tv_receivables)
    protected TextView tv_receivables;
    @BindView(R.id.tv_goods_name)
    protected TextView tv_goods_name;
    @BindView(R.id.tv_order_no)
    protected TextView tv_order_no;
    @BindView(R.id.tv_time)
    protected TextView tv_time;
    @BindView(R.id.tv_money)
    protected TextView tv_money;

    @Override
    protected void initViews() {
        super.initViews();
        // Written before the extras check, so the flag is set even when the screen opens without
        // extras.
        PreferenceUtils.setPrefString(activity, "pay_notify_flag", "1");//支付成功标志
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            // Only submitOrder puts type in the bundle; the payByBalance bundle has none, so
            // getInt returns 0 and the buttons open MainActivity.
            type = intentExtras.getInt("type");
            tv_order_no.setText( intentExtras.getString("orderNo"));
            tv_goods_name.setText( intentExtras.getString("productName"));
            tv_receivables.setText( intentExtras.getString("receivables"));
            tv_time.setText( intentExtras.getString("payTime"));
            tv_money.setText( intentExtras.getString("orderPrice"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_balance_payment_success;
    }

    @OnClick({R.id.ll_back})
    public void OnClickBack() {
        // Both handlers share this rule; type-8 flows just return to the previous screen.
        if (type != 8) {
            Bundle bundle = new Bundle();
            bundle.putString("page", "order_page");
            startPage(MainActivity.class, bundle);
        }
        finish();
    }

    @OnClick({R.id.tv_commit})
    public void OnClickCommit() {
        if (type != 8) {
            Bundle bundle = new Bundle();
            bundle.putString("page", "order_page");
            startPage(MainActivity.class, bundle);
        }
        finish();
    }
}
