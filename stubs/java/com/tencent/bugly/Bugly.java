// Stand-in for Tencent Bugly (com.tencent.bugly): crash reporting and upgrades are off here.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }
}
