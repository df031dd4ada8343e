package com.prisavo.beibuwan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 删除 / 取消等操作的二次确认：左边为取消按钮（文字由调用方给出），右边为“确定”。
 */
public class DeleteConfirmDialog extends Dialog {

    public abstract static class DeleteConfirmListener {
        public abstract void onConfirm();

        public void onCancel() {
        }

        public void onDismissed() {
        }
    }

    public DeleteConfirmDialog(Context context, String message, String cancelText,
                               final DeleteConfirmListener listener) {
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
                DialogViews.button(context, "确定", new View.OnClickListener() {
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
