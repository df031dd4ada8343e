/*
 * Screen where the user types a reason and asks for a refund on one order. initViews reads the
 * order number from the launching intent's extras into orderNo. The OK button first checks that
 * the reason box is not empty, then, if checkLogin passes, sends the token, orderNo and the reason
 * text to applyOrderRefund. The request is tied to the activity lifecycle: on success it shows a
 * toast and closes the screen, and a server message is shown as an error toast.
 */
package com.prisavo.beibuwan.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

public class GoodRefundActivity extends BaseActivity {
    /**
     * Stays null when the intent has no extras or no "order_no" key, and the refund request is
     * still sent with whatever value it holds.
     */
    private String orderNo = null;
    @BindView(R.id.goodrefund_text)
    protected EditText editText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goodrefund;
    }

    @Override
    protected void initViews() {
        super.initViews();
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                orderNo = bundle.getString("order_no");
            }
        }
    }

    @OnClick(R.id.goodrefund_back)
    public void onClickBack() {
        this.finish();
    }

    @OnClick(R.id.goodrefund_ok)
    public void onClickOK() {
        if(validateInput()) {
            submitRefund();
        }
    }

    /**
     * Rejects only an empty string, so a reason made up only of spaces passes.
     */
    private boolean validateInput() {
        if(editText.getText().toString().isEmpty()){
            ToastUtil2.showLong(GoodRefundActivity.this, "请填写您的申请退款理由");
            return false;
        }
        return true;
    }

    //申请退款
    private void submitRefund() {
        if (checkLogin()) {
            // The reason is read from the EditText again at request time, so it is the same text
            // that validateInput has just checked.
            ApiClient.getService().applyOrderRefund(BaseApplication.getInstance().getToken(),
                    orderNo, editText.getText().toString())
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<String>>compose())
                    .subscribe(new LoadingObserver<String>(this.getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<String> response) {
                            ToastUtil2.showLong(GoodRefundActivity.this, "申请退款成功");
                            GoodRefundActivity.this.finish();
                        }

                        @Override
                        public void onMessage(String msg) {
                            GoodRefundActivity.this.showErrorToast(msg);
                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });
        }
    }
}
