package com.prisavo.beibuwan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 修改卡片备注。
 */
public class EditRemarkDialog extends Dialog {

    public interface RemarkListener {
        void onRemarkConfirmed(String remark);

        void onDismissed();
    }

    public EditRemarkDialog(Context context, String remark, final RemarkListener listener) {
        super(context);
        LinearLayout content = DialogViews.column(context);
        content.addView(DialogViews.title(context, "修改备注"));
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("请输入备注");
        editText.setText(remark);
        editText.setSelection(editText.getText().length());
        content.addView(editText);
        content.addView(DialogViews.row(context,
                DialogViews.button(context, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }),
                DialogViews.button(context, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        listener.onRemarkConfirmed(editText.getText().toString().trim());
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
