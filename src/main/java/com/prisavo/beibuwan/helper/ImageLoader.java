/*
 * Loads remote or local images into ImageView widgets through Glide, either as they are, with a
 * preset scale type, or resized and optionally cropped to a circle. The circle path adds
 * CircleTransform to the Glide request. Glide passes it the decoded bitmap and shows the square
 * bitmap it returns, whose corners stay transparent.
 */
package com.prisavo.beibuwan.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片加载。
 */
public class ImageLoader {

    public static void loadImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public static void loadImageWithScaleType(ImageView view, String url, ImageView.ScaleType scaleType) {
        // Set before the load because Glide reads the view's scale type when into() starts the
        // request, and uses it to choose its default crop or fit.
        view.setScaleType(scaleType);
        Glide.with(view.getContext()).load(url).into(view);
    }

    /**
     * 按 width x height 加载，circle 为 true 时裁成圆形（头像）。
     */
    public static void loadCircleImage(ImageView view, Object url, boolean circle, int width, int height) {
        // override fixes the decode size at width x height pixels, whatever the view's own size
        // is.
        DrawableRequestBuilder<Object> request = Glide.with(view.getContext()).load(url).override(width, height);
        if (circle) {
            request = request.bitmapTransform(new CircleTransform(view.getContext()));
        }
        request.into(view);
    }

    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // The circle's diameter is the shorter side. For a 300x200 source, size is 200 and the
            // square is cut from x = 50, y = 0, so the middle of the image is kept.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // The radius is half the side, so the circle touches all four edges of the square and
            // never samples outside it.
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so every circle-cropped result shares it.
            return "CircleTransform";
        }
    }
}
