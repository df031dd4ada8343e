/*
 * Lets a signed-in user change their password. The back button closes the screen. The edit button
 * reads the three text fields and validates them. On a problem it marks the offending field and
 * focuses it; otherwise it sends the old and new password with the session token from
 * BaseApplication. A successful reply shows a toast and finishes, and a server message is shown as
 * a toast. PasswordChangeActivity_ViewBinding wires the buttons to onClickBack and onClickEdit.
 */
package com.prisavo.beibuwan.activity.user;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.UserData;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

/**
 * 修改密码
 */
public class PasswordChangeActivity extends BaseActivity {

    // 当前账号的密码
    @BindView(R.id.passwordchange_activity_old)
    protected EditText oldPwdEditText;

    // 新密码
    @BindView(R.id.passwordchange_activity_new)
    protected EditText newPwdEditText;

    // 再次输入新密码
    @BindView(R.id.passwordchange_activity_newagain)
    protected EditText newPwdAgainEditText;
    /**
     * These are refreshed from the text fields on every onClickEdit, and only oldPassword and
     * newPassword are sent to the server.
     */
    private String oldPassword; // 原密码
    private String newPassword; // 新密码
    private String newPasswordAgain; // 再次输入新密码

    @Override
    protected void initViews() {
        super.initViews();

    }

    /**
     * 返回
     */
    @OnClick(R.id.passwordchange_activity_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.passwordchange_activity_edit)
    public void onClickEdit() {
        // The checks below run in order, and a later one overwrites focusView and any error on the
        // new-password field, so the last failing check decides where focus lands. For example,
        // with all three fields empty the old field is flagged first, then the length check (0 <
        // 6) moves focus to the new field, and the match check passes because both are empty.
        boolean cancel = false; // 是否取消提交
        View focusView = null; // 获取焦点的组件
        oldPassword = oldPwdEditText.getText().toString();
        newPassword = newPwdEditText.getText().toString();
        newPasswordAgain = newPwdAgainEditText.getText().toString();
        if (oldPassword.isEmpty()) {
            oldPwdEditText.setError("请输入密码");
            focusView = oldPwdEditText;
            cancel = true;
        } else if (newPassword.isEmpty()) {
            newPwdEditText.setError("请输入密码");
            focusView = newPwdEditText;
            cancel = true;
        } else if (newPasswordAgain.isEmpty()) {
            newPwdAgainEditText.setError("请输入密码");
            focusView = newPwdAgainEditText;
            cancel = true;
        }

        if (newPassword.length() < 6) {
            newPwdEditText.setError("新密码不能小于6位");
            focusView = newPwdEditText;
            cancel = true;
        }

        // The mismatch error replaces a too-short error on the same field: new "abc" with repeat
        // "abd" ends up showing only the mismatch message.
        if (!newPassword.equals(newPasswordAgain)) {
            newPwdEditText.setError("两次输入密码不一致");
            focusView = newPwdEditText;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // bindToLifecycle ties the request to this activity's lifecycle, so the callbacks stop
            // once it is torn down; the repeated password is only checked locally and never sent.
            ApiClient.getService().setPassword(BaseApplication.getInstance().getToken(), oldPassword, newPassword)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<UserData>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<UserData> response) {
                            ToastUtil2.showShort(PasswordChangeActivity.this, "密码修改成功");
                            PasswordChangeActivity.this.finish();
                        }

                        @Override
                        public void onMessage(String s) {
                            ToastUtil2.showShort(PasswordChangeActivity.this, s);
                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_passwordchange;
    }
}
