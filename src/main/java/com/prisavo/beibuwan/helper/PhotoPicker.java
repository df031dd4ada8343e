/*
 * Opens the gallery or the camera for a picture. The target activity and the camera output Uri are
 * held in static fields, so init must run before either open method. The caller's onActivityResult
 * reads getCameraUri after request code 1 returns.
 */
package com.prisavo.beibuwan.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * 头像来源：相册（请求码 0）或拍照（请求码 1，照片写到 getCameraUri()）。
 */
public class PhotoPicker {

    private static Activity activity;
    private static Uri cameraUri;

    public static void init(Activity target) {
        activity = target;
    }

    public static Uri getCameraUri() {
        return cameraUri;
    }

    public static void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 0);
    }

    public static void openCamera() {
        // The same file name is reused, so each shot replaces the last one; the file is deleted
        // and recreated empty first.
        File output = new File(activity.getExternalCacheDir(), "avatar.jpg");
        try {
            if (output.exists()) {
                output.delete();
            }
            output.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            cameraUri = FileProvider.getUriForFile(activity, "com.prisavo.beibuwan.provider", output);
        } else {
            cameraUri = Uri.fromFile(output);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Lets the camera app write into the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1);
    }
}
