/*
 * Sends NFC tags that support IsoDep to one activity while it is in the foreground, through a
 * PendingIntent that reopens the same activity. The owning activity calls enableForegroundDispatch
 * (or enable) while resumed and disableForegroundDispatch (or disable) before it pauses, as
 * Android requires. checkNfc is separate and only tells the user when NFC is missing or switched
 * off. Each method that uses the adapter checks it for null first.
 */
package com.prisavo.beibuwan.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.provider.Settings;

/**
 * 前台 NFC 分发：卡片（IsoDep）靠近时交给当前页面的 onNewIntent。设备没有 NFC 时 adapter 为 null。
 */
public class NfcForegroundHelper {

    private final Activity activity;
    private final NfcAdapter adapter;
    private final PendingIntent pendingIntent;
    /**
     * Each inner array lists techs that a tag must all support, so this single {IsoDep} entry
     * matches any tag that offers IsoDep.
     */
    private final String[][] techLists = new String[][]{{IsoDep.class.getName()}};

    public NfcForegroundHelper(Activity activity) {
        this.activity = activity;
        adapter = NfcAdapter.getDefaultAdapter(activity);
        // SINGLE_TOP reuses the running activity instance, so the tag arrives in onNewIntent
        // instead of starting a new copy.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From API 31 a PendingIntent must state its mutability. Mutable lets the system add the
        // tag extras to the intent.
        pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
    }

    /**
     * 不支持 NFC 时提示；NFC 未打开时引导到系统设置。
     */
    public void checkNfc(final Activity context) {
        if (adapter == null) {
            ToastUtil2.showLong(context, "该设备不支持NFC功能");
        } else if (!adapter.isEnabled()) {
            new AlertDialog.Builder(context)
                    .setMessage("NFC功能未打开，是否前往设置打开？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                        }
                    })
                    .show();
        }
    }

    public void enableForegroundDispatch() {
        if (adapter != null) {
            // With null intent filters, only tags that match techLists are delivered.
            adapter.enableForegroundDispatch(activity, pendingIntent, null, techLists);
        }
    }

    public void disableForegroundDispatch() {
        if (adapter != null) {
            adapter.disableForegroundDispatch(activity);
        }
    }

    /**
     * enable and disable are aliases of the two dispatch methods.
     */
    public void enable() {
        enableForegroundDispatch();
    }

    public void disable() {
        disableForegroundDispatch();
    }
}
