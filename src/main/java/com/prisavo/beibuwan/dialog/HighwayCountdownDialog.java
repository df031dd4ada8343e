package com.prisavo.beibuwan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisavo.beibuwan.helper.ImageLoader;

/**
 * 高速入口通知（推送）：车牌、入口与车辆照片，10 秒后自动关闭。
 */
public class HighwayCountdownDialog extends Dialog {

    private static final int SECONDS = 10;
    private final Button closeButton;
    private final CountDownTimer timer;

    public HighwayCountdownDialog(Context context, String plateNumber, String entry, String carPhoto, String tag) {
        super(context);
        LinearLayout content = DialogViews.column(context);
        content.addView(DialogViews.title(context, TextUtils.isEmpty(tag) ? "高速入口通知" : tag));
        content.addView(DialogViews.text(context, "车牌号：" + plateNumber, 16));
        content.addView(DialogViews.text(context, "入口：" + entry, 16));
        if (!TextUtils.isEmpty(carPhoto)) {
            ImageView photo = new ImageView(context);
            content.addView(photo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DialogViews.dp(context, 150)));
            ImageLoader.loadImage(photo, carPhoto);
        }
        closeButton = DialogViews.button(context, "知道了（" + SECONDS + "s）", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(DialogViews.row(context, closeButton));
        DialogViews.setContent(this, content);
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                closeButton.setText("知道了（" + (millisUntilFinished + 999) / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        timer.start();
    }

    @Override
    protected void onStop() {
        timer.cancel();
        super.onStop();
    }
}
