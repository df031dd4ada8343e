/*
 * Application base that stores itself in a static field once created.
 */
package com.pingan.sdklibrary.base;

import android.app.Application;

/**
 * SDK 基础 Application，宿主 Application 需继承此类
 */
public class BaseSDKApplication extends Application {
    /**
     * Stays null until onCreate has run.
     */
    public static BaseSDKApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
