// Stand-in for Tencent Bugly (com.tencent.bugly.beta): hot-fix settings; no Tinker patching happens here.
package com.tencent.bugly.beta;

public class Beta {

    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canNotifyUserRestart;
    public static boolean canAutoPatch;

    public static void installTinker() {
    }
}
