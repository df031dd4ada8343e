/*
 * Registers the app ID with the WeChat Open SDK at startup and logs whether registration
 * succeeded. That log goes through LogUtil2, so it shows only when LogUtil2's debug flag is on.
 */
package com.prisavo.beibuwan.helper;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 第三方服务初始化：向微信注册应用，供微信支付与登录使用。
 */
public class ThirdPartyHelper {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static void init(Context context, boolean debug) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        LogUtil2.log("ThirdPartyHelper", "wechat registerApp: " + api.registerApp(WX_APP_ID));
    }
}
