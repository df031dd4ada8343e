/*
 * String keys used when passing mini program bundle details between components.
 */
package com.pingan.sdklibrary.utils;

/**
 * 小程序 jsBundle 启动参数名（也用作缓存键）
 */
public class JsBundleUtils {
    public static final String APPLET_BUNDLE_NAME = "applet_bundle";
    public static final String JS_BUNDEL_FILE_PATH = "js_bundle_file_path";
    public static final String JS_MODULE_NAME = "js_module_name";
}
