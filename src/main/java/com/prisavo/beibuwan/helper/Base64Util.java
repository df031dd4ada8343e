/*
 * Converts bytes to and from Base64 and bitmaps to and from Base64 JPEG strings. The bitmap
 * conversions are built on the byte methods. Encoding never inserts line breaks. The alias methods
 * forward to the same two conversions.
 */
package com.prisavo.beibuwan.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Base64 编解码（不换行），以及位图与 Base64 字符串（JPEG）之间的转换。
 */
public class Base64Util {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line, with no breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        // DEFAULT decoding also accepts input that contains line breaks.
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * @return JPEG 编码后的 Base64；bitmap 为 null 时返回 null
     */
    public static String encode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is re-encoded as JPEG at quality 90, so any alpha channel is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return encode(out.toByteArray());
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return encode(bitmap);
    }

    public static String bitmapToString(Bitmap bitmap) {
        return encode(bitmap);
    }

    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = decode(base64);
        // decodeByteArray returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap stringToBitmap(String str) {
        return base64ToBitmap(str);
    }
}
