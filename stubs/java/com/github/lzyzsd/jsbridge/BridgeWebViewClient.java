// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): the WebViewClient the bridge pages use.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
