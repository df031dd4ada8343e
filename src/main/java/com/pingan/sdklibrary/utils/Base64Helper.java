/*
 * Downloads the whole resource at a URL into memory and returns it as Base64 text without line
 * breaks.
 */
package com.pingan.sdklibrary.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Base64Helper {

    /**
     * 下载网络图片并转成 Base64 字符串
     */
    public static String getBase64ByImgUrl(String imgUrl) throws IOException {
        try (InputStream in = new URL(imgUrl).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }
}
