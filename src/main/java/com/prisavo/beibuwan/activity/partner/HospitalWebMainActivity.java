/*
 * Hosts hospital web pages in a JsBridge BridgeWebView. initViews reads the title and three URLs
 * from the intent extras, then configures the view and loads the main URL; that order matters
 * because initWebView loads hospitalUrl. Three tab buttons reload one of the three URLs. Bridge
 * handlers registered by name let the page open native screens, and every one of them finishes
 * this activity. Back steps through web history before closing. The unbind button clears the saved
 * patient through PartnerHelper. A splash view covers the page while each page loads.
 */
package com.prisavo.beibuwan.activity.partner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.RechargeCardStatusActivity;
import com.prisavo.beibuwan.activity.carticket.CarTicketOrderDetailsActivity;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.activity.order.PaySuccessActivity;
import com.prisavo.beibuwan.activity.user.MyPurseActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.dialog.DeleteConfirmDialog;
import com.prisavo.beibuwan.helper.LogUtil2;

public class HospitalWebMainActivity extends BaseActivity {
    @BindView(R.id.banner_title)
    protected TextView titleTextView;
    @BindView(R.id.test_webView)
    protected BridgeWebView mWebView;
    @BindView(R.id.splashview)
    protected View mSplashView;

    /**
     * The initializer is always replaced in readIntentExtras by the "url" extra, which becomes
     * null if that extra is absent.
     */
    private String hospitalUrl = "http://mall.example:8781/malls/view/web/index.html";
    private boolean fromOrder = false;
    private String appointUrl = null;
    private String patientUrl = null;

    @Override
    public void initViews() {
        super.initViews();

        // Must run before initWebView, which loads hospitalUrl and expects the title and URLs to
        // be in place.
        readIntentExtras();
        initWebView();
    }

    @OnClick(R.id.webview_back)
    protected void OnClickBack(){
        if(mWebView!=null && mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            finish();
        }
    }

    @OnClick(R.id.webview_close)
    protected void OnClickClose(){
        finish();
    }

    @OnClick(R.id.banner_unbind)
    protected void OnClickUnbind(){
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(this.getSelf(), "是否解绑当前就诊人账号？", "取消", new DeleteConfirmDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                PartnerHelper.clearUserInfo(HospitalWebMainActivity.this);
                finish();
            }

            @Override
            public void onDismissed() {

            }
        });
        dialog.show();
    }

    @OnClick(R.id.web_tab_hospital)
    protected void OnClickHospital(){
        // Each tab is skipped when its URL was not supplied. Each click loads the page again and
        // adds a history entry, which back will then step through.
        if(mWebView!=null && hospitalUrl!=null){
            mWebView.loadUrl(hospitalUrl);
        }
    }

    @OnClick(R.id.web_tab_appoint)
    protected void OnClickAppoint(){
        if(mWebView!=null && appointUrl!=null){
            mWebView.loadUrl(appointUrl);
        }
    }

    @OnClick(R.id.web_tab_patient)
    protected void OnClickPatient(){
        if(mWebView!=null && patientUrl!=null){
            mWebView.loadUrl(patientUrl);
        }
    }

    /**
     * Keys match those put by HospitalBindingAcitity.openHospitalWeb. "order" is not put there, so
     * fromOrder stays false on that path. An empty title keeps the layout's own text.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        hospitalUrl = extras.getString("url");
        appointUrl = extras.getString("appointUrl");
        patientUrl = extras.getString("patientUrl");
        String title = extras.getString("title");
        fromOrder = extras.getBoolean("order", false);
        if(!TextUtils.isEmpty(title)){
            titleTextView.setText(title);
        }
        LogUtil2.logUrl(hospitalUrl);
    }

    private void initWebView() {
        // Returning true consumes long presses, so the WebView's default long-press handling, such
        // as text selection, never starts.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles back only on key down and only while history exists, so one press steps
                // back one page. Otherwise it returns false so the press reaches onBackPressed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    LogUtil2.logPageUrl(pageName, mWebView.getUrl());
                    mWebView.goBack();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The client must be a BridgeWebViewClient and call through to super, since JsBridge
        // relies on it to pass page messages to the handlers below.
        mWebView.setWebViewClient(new WebPageClient(mWebView));
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setDatabaseEnabled(true);
        // Geolocation data is stored in the app-private "database" directory.
        mWebSettings.setGeolocationDatabasePath(this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setDomStorageEnabled(true);

        // A plain WebChromeClient is set so that page-side browser features such as JavaScript
        // dialogs are handled by WebView's defaults.
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.loadUrl(hospitalUrl);
        // Every handler below ends by finishing this activity and never calls the
        // CallBackFunction, so the page gets no reply.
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
                Bundle extras = new Bundle();
                extras.putString("page", "order_page");
                startPage(MainActivity.class, extras);
                finish();
            }
        });
        // When parsing gives null, it falls back to MainActivity's order page; otherwise
        // "order_no" is passed to PaySuccessActivity.
        mWebView.registerHandler("goods_zfcg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e(pageName, "goods_zfcg==" + data);
                JSONObject json = JSON.parseObject(data);
                Bundle extra = new Bundle();
                if (json == null) {
                    extra.putString("page", "order_page");
                    startPage(MainActivity.class, extra);
                    finish();
                    return;
                }
                extra.putString("orderNo", json.getString("order_no"));
                startPage(PaySuccessActivity.class, extra);
                finish();
            }
        });
        mWebView.registerHandler("czcg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e(pageName, "czcg==" + data);
                JSONObject json = JSON.parseObject(data);
                Bundle extra = new Bundle();
                // An empty object also falls back to the order page. For example,
                // {"order_no":"A1","card_no":"C2","charge_order":"50.00"} opens
                // RechargeCardStatusActivity with orderNo "A1", cardNo "C2" and money 50.0.
                if (json == null || json.isEmpty()) {
                    extra.putString("page", "order_page");
                    startPage(MainActivity.class, extra);
                    finish();
                } else {
                    extra.putString("orderNo", json.getString("order_no"));
                    extra.putString("cardNo", json.getString("card_no"));
                    extra.putDouble("money", Double.parseDouble(json.getString("charge_order")));
                    startPage(RechargeCardStatusActivity.class, extra);
                    finish();
                }
            }
        });
        mWebView.registerHandler("car_zfcg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e(pageName, "car_zfcg==" + data);
                JSONObject json = JSON.parseObject(data);
                Bundle extra = new Bundle();
                // As in czcg, a null or empty object falls back to the order page; otherwise only
                // "order_no" is passed on.
                if (json == null || json.isEmpty()) {
                    extra.putString("page", "order_page");
                    startPage(MainActivity.class, extra);
                    finish();
                } else {
                    extra.putString("orderNo", json.getString("order_no"));
                    startPage(CarTicketOrderDetailsActivity.class, extra);
                    finish();
                }
            }
        });
        mWebView.registerHandler("cmbc_czcg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e(pageName, "cmbc_czcg==" + data);
                // The payload is only logged; navigation does not depend on it.
                startPage(MyPurseActivity.class);
                finish();
            }
        });
        mWebView.registerHandler("carticket", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e(pageName, "carticket==" + data);
                // The parsed object is not used: MainActivity always receives page "carticket".
                JSONObject json = JSON.parseObject(data);
                Bundle extra = new Bundle();
                extra.putString("page", "carticket");
                startPage(MainActivity.class, extra);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        OnClickBack();
    }

    /**
     * Shows mSplashView from page start to page finish. The null checks cover callbacks that
     * arrive after unbind has cleared the field.
     */
    class WebPageClient extends BridgeWebViewClient {
        public WebPageClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mSplashView != null) {
                mSplashView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mSplashView != null) {
                mSplashView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_fragment_main_hospital;
    }
}
