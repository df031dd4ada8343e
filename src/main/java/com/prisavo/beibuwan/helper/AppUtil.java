/*
 * Reads the app's version and debuggable flag, and shows the new-version prompt for an activity.
 * The debug flag is static and stays false until initDebugFlag runs. The prompt's update button
 * opens the app's market page. A forced update removes the negative button and the ability to
 * cancel, so the dialog can only leave through updating. When the update is not forced, the
 * negative button's text depends on whether the check was manual.
 */
package com.prisavo.beibuwan.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.prisavo.beibuwan.bean.AppInfoData;

/**
 * 版本信息、调试标志与升级提示。
 */
public class AppUtil {

    /**
     * This flag is shared by the whole process and reads false until initDebugFlag has run.
     */
    private static boolean debug = false;
    private final Activity activity;

    public AppUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 可调试（debuggable）的安装包视为调试版本。
     */
    public static void initDebugFlag(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name means the package could not be found.
            return "";
        }
    }

    /**
     * 提示有新版本，确认后打开应用市场。强制更新时不能取消；manual 为用户在设置里手动检查。
     */
    public void checkUpdate(AppInfoData info, boolean force, boolean manual) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本（" + info.getCode() + "）")
                .setMessage(force ? "当前版本已停止使用，请更新到最新版本。" : "有新版本可以更新，是否现在更新？")
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName()));
                        // This flag lets the market app start in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
        if (!force) {
            // A null listener means the negative button only closes the dialog.
            builder.setNegativeButton(manual ? "取消" : "以后再说", null);
        }
        builder.show();
    }
}
