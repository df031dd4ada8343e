// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): a WebView that keeps the registered handlers by name.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    public final Map<String, BridgeHandler> messageHandlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the handler, unlike JsBridge, whose page script can then call it by name.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }
}
