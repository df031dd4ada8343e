/*
 * Hosts a full-screen BridgeWebView page and lets the page's JavaScript drive navigation.
 * initViews resolves the URL from the intent first. It then configures the web view, loads the
 * page and registers three named bridge handlers. One closes the screen, one returns to
 * MainActivity's order page, and one opens a recharge status page or falls back to the order page.
 * The back key steps through web history before closing the activity.
 */
package com.prisavo.beibuwan.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.prisavo.beibuwan.activity.home.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.RechargeCardStatusActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.widget.SplashView;

/**
 * 主页面
 */
public class NoTitleWebMainActivity extends BaseActivity {

    @BindView(R.id.test_webView)
    protected BridgeWebView mWebView;
    @BindView(R.id.splashview)
    protected SplashView mSplashView;
    /**
     * Overwritten by loadPageUrl before anything loads, since initViews calls it ahead of
     * initWebView.
     */
    private String pageUrl = "http://mall.example:8781/malls/view/web/index.html";

    @Override
    public void initViews() {
        super.initViews();
        loadPageUrl();
        initWebView();
    }

    private void loadPageUrl() {
        // The launching intent must carry a "url" string extra. A value without "http" is treated
        // as a path and prefixed with the fixed server base; for example, "view/web/index.html"
        // becomes base plus path. A value containing "http" anywhere is used as is.
        pageUrl = getIntent().getExtras().getString("url");
        if (!pageUrl.contains("http")) {
            pageUrl = "http://mall.example:8781/malls/" + pageUrl;
        }
    }

    private void initWebView() {
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes long presses, so the web view shows no long-press
                // selection or menu.
                return true;
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down BACK with web history is consumed; returning false lets the
                // activity handle the key, which closes the screen.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();//返回上个页面
                            return true;
                        }
                    }
                }

                return false;
            }
        });

        mWebView.setWebViewClient(new PageWebViewClient(mWebView));
        WebSettings settings = mWebView.getSettings();
        settings.setDatabaseEnabled(true);
        // Geolocation data is kept in the app-private directory "database".
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(pageUrl);

        mWebView.registerHandler("back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e(pageName, "back");
                finish();
            }

        });

        mWebView.registerHandler("order", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Bundle bundle = new Bundle();
                bundle.putString("page", "order_page");
                // The "page" extra tells MainActivity which page to show; finish drops this web
                // screen from the back stack.
                startPage(MainActivity.class, bundle);
                finish();
            }

        });

        mWebView.registerHandler("czcg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e(pageName, "czcg==" + data);
                com.alibaba.fastjson.JSONObject jsonObject1 = JSON.parseObject(data);
                Bundle bundle = new Bundle();
                // Data is a JSON string. Without a charge_order value the user goes to the order
                // page instead of the status page.
                if (jsonObject1 == null || jsonObject1.getString("charge_order") == null) {
                    bundle.putString("page", "order_page");
                    startPage(MainActivity.class, bundle);
                    finish();
                    return;
                }
                bundle.putString("cardNo", jsonObject1.getString("card_no"));
                // charge_order must be a numeric string; for example, "50.00" becomes 50.0 and is
                // passed as money with card_no.
                bundle.putDouble("money", Double.parseDouble(jsonObject1.getString("charge_order")));
                startPage(RechargeCardStatusActivity.class, bundle);
                finish();
            }

        });


    }


    @Override
    public int getLayoutId() {
        return R.layout.web_fragment_main_notitle;
    }

    class PageWebViewClient extends BridgeWebViewClient {


        public PageWebViewClient(BridgeWebView webView) {
            super(webView);
        }

    }

}
