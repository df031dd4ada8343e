/*
 * Subclass of the JsBridge client that hands the web view to the library constructor, adding
 * nothing.
 */
package com.prisavo.beibuwan.activity.home;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 本应用网页共用的 JsBridge WebViewClient。
 */
public class BridgeWebViewClient extends com.github.lzyzsd.jsbridge.BridgeWebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
