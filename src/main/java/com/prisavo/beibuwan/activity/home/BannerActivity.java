/*
 * Shows a web page inside a bridge-enabled WebView, with a title bar and a back button. initViews
 * reads the target address from the launching intent and then configures and loads the WebView;
 * readUrl must run first because setupWebView loads whatever is in url. Script on the page can
 * call three named bridge handlers: "back" closes the screen, "order" opens MainActivity on its
 * order page, and "czcg" opens RechargeCardStatusActivity with the card number and amount from its
 * JSON, falling back to the order page when the amount is absent.
 */
package com.prisavo.beibuwan.activity.home;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.prisavo.beibuwan.activity.home.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.RechargeCardStatusActivity;
import com.prisavo.beibuwan.base.BaseActivity;

public class BannerActivity extends BaseActivity {
    @BindView(R.id.banner_title)
    protected TextView bannerTitle;
    @BindView(R.id.banner_webView)
    protected BridgeWebView mWebView;
    /**
     * Empty until readUrl replaces it from the intent; setupWebView loads this value.
     */
    private String url = "";

    @OnClick(R.id.banner_back)
    protected void OnClickBack(){
        finish();
    }


    @Override
    public void initViews() {
        super.initViews();
        readUrl();
        setupWebView();

    }

    private void readUrl() {
        // The launching intent must carry a non-null "url" string extra, since the next check
        // calls contains on it.
        url = this.getIntent().getExtras().getString("url");
        // The test is a plain substring match, so "goods/list.html" becomes the fixed mall base
        // address followed by "goods/list.html", while anything that already holds "http" or
        // "https" is loaded as given.
        if(!url.contains("http")){
            url = "http://shop.example:8781/malls/"+url;
        }
    }


    private void setupWebView() {

        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is used, and only while the page has history;
                // returning false otherwise lets the activity's normal back handling close the
                // screen.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        mWebView.setWebViewClient(new BannerWebViewClient(mWebView));
        // Each load skips the cache and goes to the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.loadUrl(url);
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
                Bundle bd = new Bundle();
                bd.putString("page", "order_page");
                startPage(MainActivity.class, bd);
                finish();
            }
        });
        mWebView.registerHandler("czcg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e(pageName, "czcg=="+data);
                // A null parse result or a missing charge_order sends the user to the order page
                // instead of the status page.
                JSONObject j = JSON.parseObject(data);
                Bundle bd = new Bundle();
                if (j == null || j.getString("charge_order") == null) {
                    bd.putString("page", "order_page");
                    startPage(MainActivity.class, bd);
                    finish();
                    return;
                }
                bd.putString("cardNo", j.getString("card_no"));
                // charge_order arrives as a string, so "50.00" becomes 50.0; a non-numeric value
                // throws NumberFormatException here.
                bd.putDouble("money", Double.parseDouble(j.getString("charge_order")));
                startPage(RechargeCardStatusActivity.class, bd);
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_banner;
    }

    /**
     * Adds nothing to BridgeWebViewClient; it only binds the client to the given WebView.
     */
    class BannerWebViewClient extends BridgeWebViewClient {
        public BannerWebViewClient(BridgeWebView webView) {
            super(webView);
        }
    }
}
