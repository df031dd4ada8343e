/*
 * Loads an image URL into an ImageView with Glide, tying the request to the given context.
 */
package com.prisavo.beibuwan.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUrlLoader {

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
