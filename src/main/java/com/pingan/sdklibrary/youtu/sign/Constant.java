/*
 * Holds the OCR endpoint path that is appended to the upload host.
 */
package com.pingan.sdklibrary.youtu.sign;

/**
 * 优图 OCR 接口名
 */
public class Constant {
    public static final String Driverlicenseocr = "ocrapi/driverlicenseocr";
}
