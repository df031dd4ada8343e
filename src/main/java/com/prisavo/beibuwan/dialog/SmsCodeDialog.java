/*
 * Runs the SMS verification step as a dialog that cannot be cancelled by back or an outside tap,
 * so every exit goes through one of its buttons. "获取验证码" disables itself, starts a 60-second
 * countdown that relabels it, and posts code 3. "取消" posts -1, and "确定" posts 2 with the trimmed
 * code when it is not empty. All events go through BleServiceHelper.postEvent. The countdown is
 * cancelled when the dialog stops.
 */
package com.prisavo.beibuwan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prisavo.beibuwan.helper.BleServiceHelper;
import com.prisavo.beibuwan.helper.ToastUtil2;

/**
 * 钱包首次使用时的短信验证。通过 CodePayload 事件通知页面：“获取验证码” 发 3（请求短信），
 * “确定” 发 2 并带上验证码，“取消” 发 -1（关闭页面）。
 */
public class SmsCodeDialog extends Dialog {

    /**
     * This field is read inside its own click listener and by the timer, so it must be assigned
     * before either can run.
     */
    private final Button sendButton;
    /**
     * The timer is assigned after the send button's listener is created. That is fine because a
     * click can only come after the constructor has finished.
     */
    private final CountDownTimer timer;

    public SmsCodeDialog(final Context context) {
        super(context);
        // With cancel disabled, closing only happens through the cancel or confirm buttons, and
        // each of them posts an event first.
        setCancelable(false);
        LinearLayout content = DialogViews.column(context);
        content.addView(DialogViews.title(context, "短信验证"));
        content.addView(DialogViews.text(context, "首次使用需验证手机号，验证码将发送到您绑定的手机。", 14));
        final EditText codeEdit = new EditText(context);
        codeEdit.setHint("请输入短信验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        sendButton = DialogViews.button(context, "获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request is posted so it cannot be tapped again
                // during the countdown. Only onFinish enables it again.
                sendButton.setEnabled(false);
                timer.start();
                BleServiceHelper.postEvent(3, "获取短信");
            }
        });
        LinearLayout codeRow = DialogViews.row(context, codeEdit, sendButton);
        codeRow.setPadding(0, 0, 0, 0);
        content.addView(codeRow);
        content.addView(DialogViews.row(context,
                DialogViews.button(context, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The -1 event is posted before dismiss so the page can close itself as
                        // well.
                        BleServiceHelper.postEvent(-1, "取消");
                        dismiss();
                    }
                }),
                DialogViews.button(context, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code is trimmed, so an input of only spaces counts as empty and is
                        // rejected.
                        String code = codeEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil2.showShort(context, "请输入短信验证码");
                            return;
                        }
                        BleServiceHelper.postEvent(2, code);
                        dismiss();
                    }
                })));
        DialogViews.setContent(this, content);
        // The countdown runs 60 s with a tick every 1 s.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,500 ms gives (59500+999)/1000 = 60, so the label
                // reads "60s后重新获取" instead of 59.
                sendButton.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                sendButton.setEnabled(true);
                sendButton.setText("获取验证码");
            }
        };
    }

    @Override
    protected void onStop() {
        // Cancelling stops the ticks, so the button is no longer relabelled after the dialog has
        // stopped.
        timer.cancel();
        super.onStop();
    }
}
