/*
 * Edits the user's nickname. onClickEdit trims the input and rejects empty text or text outside
 * letters, digits and Chinese characters with a toast. Otherwise it sends the nickname with the
 * session token. On success it shows the server message, updates the locally held user data and
 * closes the screen. Failures reported through onMessage are shown as a toast, and the screen
 * stays open.
 */
package com.prisavo.beibuwan.activity.user;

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
import com.pingan.sdklibrary.utils.StringUtil;

//设置昵称
public class NickNameActivity extends BaseActivity {
    @BindView(R.id.nickname_activity_editText)
    protected EditText editText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    @OnClick(R.id.nickname_activity_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.nickname_activity_edit)
    public void onClickEdit() {
        // Trimmed first, so input made only of spaces counts as empty.
        final String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            // Each validation failure only shows a toast, and no request is sent.
            ToastUtil2.showShort(this, "不能为空哦!");
        } else if (!StringUtil.isLetterDigitOrChinese(text)) {
            ToastUtil2.showShort(this, "昵称只支持数字字母和中文!");
        } else {
            ApiClient.getService().modifyNickName(BaseApplication.getInstance().getToken(), text)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<String>(this.activity) {
                        @Override
                        public void onSuccess(ApiResponse ar) {
                            ToastUtil2.showLong(NickNameActivity.this, ar.getMsg());
                            // The locally held user data is changed only after the server accepts
                            // the new name, so other screens see it without a refetch.
                            BaseApplication.getInstance().getUserData().setNick_name(text);
                            finish();
                        }

                        @Override
                        public void onRequestFailed() {

                        }

                        @Override
                        public void onMessage(String message) {
                            // The screen stays open on failure so the user can retry.
                            ToastUtil2.showShort(NickNameActivity.this, message);
                        }
                    });
        }
    }

}
