package com.prisavo.beibuwan.dialog;

import android.content.Context;

/**
 * 删除 / 取消等操作的二次确认：左边为取消按钮（文字由调用方给出），右边为“确定”。
 */
public class DeleteConfirmDialog extends ConfirmDialog {

    public abstract static class DeleteConfirmListener implements ConfirmListener {
        public abstract void onConfirm();

        public void onCancel() {
        }

        public void onDismissed() {
        }
    }

    public DeleteConfirmDialog(Context context, String message, String cancelText,
                               final DeleteConfirmListener listener) {
        super(context, message, cancelText, "确定", listener);
    }
}
