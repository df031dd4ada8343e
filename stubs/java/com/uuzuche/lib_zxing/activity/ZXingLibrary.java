// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity): library setup, nothing to prepare without a camera.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
