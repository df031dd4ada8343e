/*
 * Wraps a DSBridge DWebView in a vertical LinearLayout with a horizontal progress bar above it.
 * The bar follows the load progress reported to the WebChromeClient and hides itself once loading
 * reaches 100. The other methods forward straight to the inner web view or its WebSettings, and
 * getWeb exposes the DWebView for anything not forwarded. The progress client is installed in the
 * constructor, so setting another chrome client through getWeb would stop the bar from updating.
 */
package com.pingan.sdklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * 顶部带加载进度条的 DSBridge WebView
 */
public class PaWebView extends LinearLayout {
    private final ProgressBar mProgressBar;
    private final DWebView mWebView;

    public PaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The horizontal style gives a determinate bar, and a max of 100 matches the 0 to 100
        // range that onProgressChanged reports.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWebView = new DWebView(context);
        // A height of 0 with weight 1 makes the web view fill all the height left under the bar.
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar is set to GONE, so it takes no space and the page gets the full
                // height. A later load that reports less than 100 shows the bar again.
                mProgressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public DWebView getWeb() {
        return mWebView;
    }

    /**
     * 进度条高度，单位 dp
     */
    public void setBarHeight(int height) {
        // Converts dp to pixels with the screen density and truncates the result. For example, 3
        // dp at density 2.75 gives 8.25, which is stored as 8 px. getLayoutParams is non-null
        // because the bar was added with LayoutParams in the constructor, and requestLayout
        // applies the new height.
        mProgressBar.getLayoutParams().height = (int) (height * getResources().getDisplayMetrics().density);
        mProgressBar.requestLayout();
    }

    public String getUserAgentString() {
        return mWebView.getSettings().getUserAgentString();
    }

    public void setUserAgentString(String userAgent) {
        mWebView.getSettings().setUserAgentString(userAgent);
    }

    public void setUseWideViewPort(boolean use) {
        mWebView.getSettings().setUseWideViewPort(use);
    }

    public void setSupportZoom(boolean support) {
        mWebView.getSettings().setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mWebView.getSettings().setBuiltInZoomControls(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mWebView.getSettings().setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        mWebView.getSettings().setDomStorageEnabled(enabled);
    }

    public void setAllowFileAccess(boolean allow) {
        mWebView.getSettings().setAllowFileAccess(allow);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setCacheMode(int mode) {
        mWebView.getSettings().setCacheMode(mode);
    }

    /**
     * Exposes the object's bridge methods to page JavaScript under the given namespace.
     */
    public void addJavascriptObject(Object object, String namespace) {
        mWebView.addJavascriptObject(object, namespace);
    }

    /**
     * Calls a handler that the page registered in JavaScript. The return value reaches handler
     * asynchronously.
     */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        mWebView.callHandler(method, args, handler);
    }

    public void setJavascriptCloseWindowListener(DWebView.JavascriptCloseWindowListener listener) {
        mWebView.setJavascriptCloseWindowListener(listener);
    }

    public void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }
}
