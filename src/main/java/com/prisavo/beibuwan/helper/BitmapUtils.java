package com.prisavo.beibuwan.helper;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes, scales, compresses, grayscales and crops bitmaps. resize shrinks an image to fit a box
 * and keeps its aspect ratio, and compressBitmap uses it before JPEG encoding at quality 80.
 * processCarPhoto cuts the largest centered 4:3 area out of the image. The alias methods forward
 * to resize or processCarPhoto.
 */
public class BitmapUtils {

    /**
     * 解码 uri 指向的图片，并关闭为此打开的输入流（关闭出错时忽略）。
     */
    public static Bitmap decode(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        // openInputStream can return null, so close is guarded. decodeStream gives null for a null
        // stream or for data that is not an image.
        InputStream in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 等比缩小到 maxWidth x maxHeight 以内，本来就不大于该尺寸时原样返回。
     */
    public static Bitmap resize(Bitmap bitmap, float maxWidth, float maxHeight) {
        // The smaller ratio is chosen so both sides fit. For example, 4000x3000 into a 1000x1000
        // box gives min(0.25, 0.333) = 0.25, which produces 1000x750.
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            // The same instance comes back when no shrinking is needed, so callers must not assume
            // a new bitmap.
            return bitmap;
        }
        // The max(1, …) keeps a very thin image from rounding to a zero dimension.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
        return resize(bitmap, maxWidth, maxHeight);
    }

    /**
     * 缩小后按 JPEG(质量 80) 压缩。
     */
    public static byte[] compressBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        resize(bitmap, maxWidth, maxHeight).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * 转成灰度图，供证件识别。
     */
    public static Bitmap prepareForRecognition(Bitmap bitmap) {
        // Drawing into a new ARGB_8888 bitmap leaves the source untouched.
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all color and keeps luminance.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    /**
     * 车辆照片：居中裁成 4:3 横图。
     */
    public static Bitmap processCarPhoto(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For 4000x2000, cropWidth is min(4000, 2666) = 2666 and cropHeight is min(2000, 1999) =
        // 1999, because integer division drops fractions. The crop starts at (667, 0). A 1000x1000
        // image gives 1000x750 starting at (0, 125).
        int cropWidth = Math.min(width, height * 4 / 3);
        int cropHeight = Math.min(height, cropWidth * 3 / 4);
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    public static Bitmap processBitmap(Bitmap bitmap) {
        return processCarPhoto(bitmap);
    }

    public static Bitmap transform(Bitmap bitmap) {
        return processCarPhoto(bitmap);
    }
}
