// Stand-in for Tencent MTA analytics (com.tencent.stat): page visits are not reported anywhere.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
