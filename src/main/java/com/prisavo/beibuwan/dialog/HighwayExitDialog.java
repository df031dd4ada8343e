/*
 * Builds a pop-up for a highway exit-charge result. It stacks text rows in one column through
 * DialogViews helpers: a success or failure title, plate, entry, exit, payment method and amount.
 * A discount row and a 150 dp car photo are added only when present, and a 确定 button closes the
 * dialog.
 */
package com.prisavo.beibuwan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisavo.beibuwan.helper.ImageLoader;

/**
 * 高速通行消息（推送）：出口扣费结果。payState 为 "0" 表示支付成功；paymentType 1 扫码付，2 车牌付。
 */
public class HighwayExitDialog extends Dialog {

    public HighwayExitDialog(Context context, String plateNumber, String carPhoto, String entry, String exitPosition,
                             String payState, int paymentType, String payment, double discountFee) {
        super(context);
        LinearLayout content = DialogViews.column(context);
        // Only the exact string "0" gives the success title; null or any other value shows
        // failure.
        content.addView(DialogViews.title(context, "0".equals(payState) ? "高速通行扣费成功" : "高速通行扣费失败"));
        content.addView(DialogViews.text(context, "车牌号：" + plateNumber, 16));
        // The entry "NO_ets" is replaced by the no-entry text instead of being shown raw.
        content.addView(DialogViews.text(context, "入口：" + ("NO_ets".equals(entry) ? "无入口信息" : entry), 16));
        content.addView(DialogViews.text(context, "出口：" + exitPosition, 16));
        // Any paymentType other than 2, including 0 or unknown codes, shows 扫码付.
        content.addView(DialogViews.text(context, "支付方式：" + (paymentType == 2 ? "车牌付" : "扫码付"), 16));
        // payment is printed as received, unformatted.
        content.addView(DialogViews.text(context, "扣费金额：￥" + payment, 16));
        if (discountFee > 0) {
            // The discount is formatted to two decimals, so 1.5 shows as "￥1.50".
            content.addView(DialogViews.text(context, String.format("优惠金额：￥%.2f", discountFee), 16));
        }
        // A null or empty carPhoto adds no image row.
        if (!TextUtils.isEmpty(carPhoto)) {
            ImageView photo = new ImageView(context);
            content.addView(photo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DialogViews.dp(context, 150)));
            ImageLoader.loadImage(photo, carPhoto);
        }
        content.addView(DialogViews.row(context, DialogViews.button(context, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        })));
        DialogViews.setContent(this, content);
    }
}
