package com.pingan.sdklibrary.rn.communication;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * JS 侧微信接口：注册应用、检查是否安装微信
 */
public class WeChatModule extends ReactContextBaseJavaModule {
    private IWXAPI api;

    public WeChatModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RCTWeChat";
    }

    @ReactMethod
    public void registerApp(String appId, Callback callback) {
        api = WXAPIFactory.createWXAPI(getReactApplicationContext(), appId, true);
        callback.invoke(null, api.registerApp(appId));
    }

    @ReactMethod
    public void isWXAppInstalled(Callback callback) {
        callback.invoke(null, api != null && api.isWXAppInstalled());
    }
}
