package com.prisavo.beibuwan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 带取消 / 确定两个按钮的确认框。
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();

        void onDismissed();
    }

    public ConfirmDialog(Context context, String message, String cancelText, String confirmText,
                         final ConfirmListener listener) {
        super(context);
        LinearLayout content = DialogViews.column(context);
        content.addView(DialogViews.text(context, message, 16));
        content.addView(DialogViews.row(context,
                DialogViews.button(context, cancelText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        listener.onCancel();
                    }
                }),
                DialogViews.button(context, confirmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        listener.onConfirm();
                    }
                })));
        DialogViews.setContent(this, content);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed();
            }
        });
    }
}
