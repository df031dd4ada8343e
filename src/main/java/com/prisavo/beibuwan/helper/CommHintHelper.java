/*
 * Shows the card-business notices and two-button choices as AlertDialogs titled "温馨提示". Each call
 * stores its dialog in the static dialog field. Choice buttons get their View.OnClickListener
 * after show, which replaces the built-in handler that would close the dialog, so those listeners
 * must call CommHintHelper.dialog.dismiss() themselves. A null second listener leaves that button
 * closing the dialog as usual.
 */
package com.prisavo.beibuwan.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 卡业务的提示与选择对话框。带 View.OnClickListener 的按钮不会自动关闭对话框，由调用方 dialog.dismiss()。
 */
public class CommHintHelper {

    /**
     * This field holds only the most recently shown dialog, because each call overwrites it.
     * Callers dismiss through it.
     */
    public static AlertDialog dialog;

    private static void hint(Context context, String message) {
        // A null positive listener means "我知道了" just closes the dialog.
        dialog = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(message)
                .setPositiveButton("我知道了", null).show();
    }

    private static void choice(Context context, String message, String text1, View.OnClickListener listener1,
                               String text2, View.OnClickListener listener2) {
        // The buttons are created with null listeners so that they exist. getButton only returns
        // them after show has been called.
        dialog = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(message)
                .setPositiveButton(text1, null).setNegativeButton(text2, null).show();
        // Setting the listener on the view itself stops the dialog from closing on its own when
        // this button is tapped.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(listener1);
        // Without a second listener, the negative button keeps closing the dialog.
        if (listener2 != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(listener2);
        }
    }

    /** 退款申请确认。 */
    public static void show(Context context, View.OnClickListener confirmListener) {
        // Cancel gets no listener, so it only closes the dialog. Confirm must dismiss the dialog
        // itself.
        choice(context, "确定申请退款吗？提交后将由客服审核处理。", "确定", confirmListener, "取消", null);
    }

    /** 有未完成的充值：选择 NFC 修复或蓝牙修复。 */
    public static void showChoiceDialog(Context context, View.OnClickListener nfcListener, View.OnClickListener bluetoothListener) {
        choice(context, "该卡有一笔未完成写卡的充值，请先修复后再充值。", "NFC修复", nfcListener, "蓝牙修复", bluetoothListener);
    }

    public static void showRepairDialog(Context context, View.OnClickListener nfcListener, View.OnClickListener bluetoothListener) {
        showChoiceDialog(context, nfcListener, bluetoothListener);
    }

    /** 参考余额说明。 */
    public static void showHint(Context context) {
        hint(context, "参考余额为该卡最近一次交易后的余额，仅供参考，实际余额以刷卡设备显示为准。");
    }

    public static void showMoneyHint(Context context) {
        hint(context, "显示的余额为最近一次查询或充值时的卡内余额，仅供参考。");
    }

    /** 蓝牙写卡失败：网络或设备异常。 */
    public static void showNetworkOrDeviceErrorHint(Context context) {
        hint(context, "写卡过程中网络或设备异常，请重新连接蓝牙设备后再试。");
    }

    /** 蓝牙写卡失败：卡内记录与充值记录不符。 */
    public static void showRecordMismatchHint(Context context) {
        hint(context, "卡内记录与充值记录不一致，请联系客服处理。");
    }

    /** 已有处理中的充值订单。 */
    public static void showOrderHint(Context context) {
        hint(context, "该卡有一笔充值订单正在处理中，请稍后再试。");
    }

    public static void showStateDialog(Context context) {
        showOrderHint(context);
    }

    public static void showRepairFailHint(Context context) {
        hint(context, "卡片状态与充值记录不一致，修复失败，请联系客服处理。");
    }

    public static void showRepairRejectedHint(Context context) {
        hint(context, "修复申请未通过审核，请联系客服处理。");
    }

    public static void showWriteFailHint(Context context) {
        hint(context, "写卡失败，请将卡片贴紧手机感应区后重试。");
    }
}
