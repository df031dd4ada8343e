/*
 * Shows a small popup of two text items built in code; each item closes the popup and then calls
 * the matching OrderMoreListener method. Every listener method defaults to doing nothing, so
 * callers override only what they need. Any dismissal, whether from an item, an outside tap or the
 * back key, also reaches onDismiss.
 */
package com.prisavo.beibuwan.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 订单详情右上角“更多”菜单：申请退款、联系客服。
 */
public class OrderMorePopup extends PopupWindow {

    /**
     * 菜单回调：退款项回调 onRefundClick，客服项回调 onCallClick。
     */
    public abstract static class OrderMoreListener {
        public void onRefundClick() {
        }

        public void onCallClick() {
        }

        /**
         * Called on every dismissal, including the one each item triggers before its own callback.
         */
        public void onDismiss() {
        }
    }

    public OrderMorePopup(Activity activity, final OrderMoreListener listener) {
        // Wrap-content both ways, so the popup is as wide as its longest item.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(item(activity, "申请退款", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRefundClick();
            }
        }));
        content.addView(item(activity, "联系客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCallClick();
            }
        }));
        setContentView(content);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    private static TextView item(Activity activity, String text, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        // Item padding is 12 dp top and bottom and 24 dp left and right, converted with the
        // display density.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setText(text);
        item.setTextColor(Color.DKGRAY);
        item.setOnClickListener(listener);
        return item;
    }
}
