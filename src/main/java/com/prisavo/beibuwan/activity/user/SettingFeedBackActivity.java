/*
 * Collects feedback text and sends it with submitProposal. Input is trimmed and must be longer
 * than three characters and pass StringUtil.isCommonCharacter before any request goes out. A
 * successful submit shows thanks and closes the screen, and a server message shows a retry toast.
 * dispatchTouchEvent hides the soft keyboard when a press starts outside the focused EditText.
 */
package com.prisavo.beibuwan.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

public class SettingFeedBackActivity extends BaseActivity {


    /**
     * Bound by the generated view binding before initViews runs, and cleared again on unbind.
     */
    @BindView(R.id.feedback_activity_editText)
    protected EditText editText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_feedback;
    }

    @OnClick(R.id.feedback_activity_back)
    public void onClickBack() {//返回

        finish();
    }

    @OnClick(R.id.feedback_activity_edit)
    public void onClickEdit() {//发送

        // Trimmed so leading or trailing spaces do not count toward the length rule.
        final String reply = editText.getText().toString().trim();
        // For example, "abc" has length 3 and is rejected, while "abcd" goes on to the character
        // check.
        if (reply.length() <= 3) {
            ToastUtil2.showShort(this, "多说点吧");
        } else {
            // Only text that StringUtil.isCommonCharacter accepts is sent; otherwise a toast is
            // shown and no request is made.
            if (StringUtil.isCommonCharacter(reply)) {
                ApiClient.getService().submitProposal(reply).
                        compose(this.<ApiResponse<String>>bindToLifecycle()).
                        compose(RxSchedulers.<ApiResponse<String>>compose()).
                        subscribe(new LoadingObserver<String>(activity) {
                            @Override
                            public void onSuccess( ApiResponse apiResponse) {

                                ToastUtil2.showLong(SettingFeedBackActivity.this, "感谢您的宝贵意见");
                                // The screen closes only after a successful submit, so the text
                                // stays for a retry on failure.
                                finish();
                            }

                            @Override
                            public void onMessage(String msg) {

                                ToastUtil2.showShort(SettingFeedBackActivity.this, "提交失败，请重试");
                            }
                            @Override
                            public void onRequestFailed() {

                            }
                        });
            } else {
                ToastUtil2.showShort(SettingFeedBackActivity.this, "您提交的意见里包含非法字符");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, so the keyboard is hidden at most once per
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // With nothing focused, or with focus on a non-EditText view, isOutsideEditText
            // returns false and v is never dereferenced.
            if (isOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The press is still passed on normally after the keyboard check.
            return super.dispatchTouchEvent(ev);
        }
        // 其余事件先交给窗口分发，未消费时再由本界面处理
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Tests whether the touch point lies outside the on-screen box of an EditText, using its
     * window location plus its width and height. The comparisons are strict, so a point on an edge
     * counts as outside. For example, left 100 and width 200 give right 300, and x equal to 300
     * returns true.
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {

            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);

            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        } else {
            return false;
        }
    }
}
