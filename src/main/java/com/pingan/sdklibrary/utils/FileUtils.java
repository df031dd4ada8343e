/*
 * Thin helpers over java.io.File and the app's external files folder.
 */
package com.pingan.sdklibrary.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    public static boolean isExist(File file) {
        return file.exists();
    }

    public static void deleteFile(String path) {
        // The boolean result is dropped, so a missing file or a failed delete passes silently.
        new File(path).delete();
    }

    /**
     * 应用外部私有目录下 dirName 目录的路径
     */
    public static String getDestinationInExternalFilesDir(Context context, String dirName) {
        // getExternalFilesDir also creates the folder when it does not yet exist.
        return context.getExternalFilesDir(dirName).getAbsolutePath();
    }
}
