// Stand-in for Qiyu customer service SDK (com.qiyukf.unicorn.api): keeps the options it is started with and the last chat asked for; there is no chat service here, so no chat opens.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    public static YSFOptions options;
    public static ConsultSource lastSource;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Unicorn.options = options;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastSource = source;
    }
}
