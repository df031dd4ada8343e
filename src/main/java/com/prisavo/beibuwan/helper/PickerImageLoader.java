/*
 * Lets the image picker library show thumbnails through Glide, center-cropping each local path
 * into its ImageView.
 */
package com.prisavo.beibuwan.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaiky.imagespickers.ImageLoader;

/**
 * 图片选择器显示缩略图（本地路径）用的加载器。
 */
public class PickerImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
