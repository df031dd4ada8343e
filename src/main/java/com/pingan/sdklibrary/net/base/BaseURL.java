/*
 * Default base addresses for the SDK home pages, the scenic-area front end and the mall
 * application.
 */
package com.pingan.sdklibrary.net.base;

public class BaseURL {
    /**
     * 默认首页Sdk域名
     */
    public static final String DEFAULT_SDK_URL = "http://sdk.example/app-web/";

    /**
     * 默认景区域名
     */
    public static final String DEFAULT_SCENIC_URL =  "http://shop.example:8781/scenic-front/";

    /**
     * 默认应用域名
     */
    public static final String DEFAULT_APP_URL = "http://shop.example:8781/malls/";
}
