/*
 * Implements UnicornImageLoader with Glide: loads a URI into a Bitmap of the requested size and
 * waits for the result.
 */
package com.prisavo.beibuwan.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 七鱼客服 SDK 的图片加载器，用 Glide 同步取图。
 */
public class UnicornCallbackHelper implements UnicornImageLoader {

    private final Context context;

    public UnicornCallbackHelper(Context context) {
        // Keeps the application context so the loader does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public Bitmap loadImageSync(String uri, int width, int height) {
        try {
            // get() blocks until the load finishes, so this must run off the main thread. Any
            // failure returns null.
            return Glide.with(context).load(uri).asBitmap().into(width, height).get();
        } catch (Exception e) {
            return null;
        }
    }
}
