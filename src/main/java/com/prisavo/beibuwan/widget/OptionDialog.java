/*
 * Plain Dialog with only the default constructor; its callback interface declares no methods.
 */
package com.prisavo.beibuwan.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 选项对话框。
 */
public class OptionDialog extends Dialog {

    /** 选项回调。 */
    public interface Callback2 {
    }

    public OptionDialog(Context context) {
        super(context);
    }
}
