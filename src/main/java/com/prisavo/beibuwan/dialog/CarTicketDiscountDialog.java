package com.prisavo.beibuwan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 首次购票优惠提示。
 */
public class CarTicketDiscountDialog extends Dialog {

    public CarTicketDiscountDialog(Context context, String discount) {
        super(context);
        LinearLayout content = DialogViews.column(context);
        content.addView(DialogViews.title(context, "首次购票优惠"));
        content.addView(DialogViews.text(context, "恭喜您获得首次购票优惠，本单已优惠 ￥" + discount + " 元。", 16));
        content.addView(DialogViews.row(context, DialogViews.button(context, "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        })));
        DialogViews.setContent(this, content);
    }
}
