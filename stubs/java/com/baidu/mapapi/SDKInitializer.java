// Stand-in for Baidu map SDK (com.baidu.mapapi): there is no native map engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
    }
}
