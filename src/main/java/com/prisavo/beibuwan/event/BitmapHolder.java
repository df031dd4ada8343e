package com.prisavo.beibuwan.event;

import android.graphics.Bitmap;

/** EventBus event: a picture taken by the camera. */
public class BitmapHolder {
    public Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
