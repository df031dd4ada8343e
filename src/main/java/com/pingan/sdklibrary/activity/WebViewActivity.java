/*
 * Shows a web page or mini program in an embedded WebView and links its script to native code
 * through a dsbridge object. onCreate reads an AppletModel (url, token, user agent) or a plain
 * web_url from the intent, then sets up the toolbar, the WebView and an RxBus listener. Script
 * calls and page callbacks send toolbar changes to mHandler as message codes. goBackStep is shared
 * by the bridge, the page client and onBackPressed, and decides how back navigation behaves. For
 * mini programs only, a visit report is sent on creation, and the time between resume and pause is
 * sent as online seconds.
 */
package com.pingan.sdklibrary.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.sdklibrary.R;
import com.pingan.sdklibrary.model.AgentModel;
import com.pingan.sdklibrary.model.MsgEvent;
import com.pingan.sdklibrary.net.net.BaseObserver;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.rn.model.AppletModel;
import com.pingan.sdklibrary.utils.ApiFactory;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.RxBus;
import com.pingan.sdklibrary.utils.StatusBarUtil;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.view.PaWebView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class WebViewActivity extends RxAppCompatActivity implements View.OnClickListener {
    private final String TAG = WebViewActivity.class.getSimpleName();
    /**
     * Message codes for mHandler: PAGE_FINISH shows mTitle, SET_RIGHT_BUTTON shows the right
     * button with mBtnText, and HIDDE_RIGHT_BUTTON hides it.
     */
    private static final int PAGE_FINISH = 1;
    private static final int SET_RIGHT_BUTTON = 2;
    private static final int HIDDE_RIGHT_BUTTON = 3;
    private PaWebView mPaWebView;
    private String url;
    private String mTitle;
    private TextView baseTopText;
    public String mBtnText;
    private Button baseTopButtLeft;
    private Button baseTopTextRight;
    public String mJsMethod;
    public String mBtType;
    /**
     * The completion handler from the latest userIsInvalid or setTopRightText call. Each call
     * replaces the one before it, and an RxBus event of type 1 completes it.
     */
    public CompletionHandler mDsHandler;
    private String mToken;
    /**
     * Volatile because onPageStarted writes it and getToken reads it from the bridge.
     */
    private volatile String mPageUrl;
    /**
     * Whole seconds of the last resume-to-pause interval. tempTime holds the resume timestamp, and
     * 0 means no interval is open.
     */
    private long sumeTime;
    private long tempTime;
    private String userAgent;
    private AppletModel mAppletModel;
    private Context mContext;

    /**
     * -1 means a plain one-step back and 10000 means back closes the activity. Any other value is
     * passed to goBackOrForward, so -2 goes two history entries back.
     */
    private int goBackStep = -1;//回退页面标识
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case PAGE_FINISH:
                        // The title is shown only when it is non-empty and StringUtil.isChinese
                        // accepts it. Any other title clears the header text.
                        if (StringUtil.isNotEmpty(mTitle) && StringUtil.isChinese(mTitle)) {
                            baseTopText.setText(mTitle);
                        } else {
                            baseTopText.setText("");
                        }
                        break;
                    case SET_RIGHT_BUTTON:
                        baseTopTextRight.setVisibility(View.VISIBLE);
                        baseTopTextRight.setText(mBtnText);
                        break;
                    case HIDDE_RIGHT_BUTTON:
                        baseTopTextRight.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar flags are set on the window before super.onCreate and setContentView run.
        StatusBarUtil.setStatusBarLightMode(getWindow());
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_webview);
        initToolbar();
        mContext = this;
        mAppletModel = (AppletModel) getIntent().getSerializableExtra("mini_app_info");
        // The mini_app_info extra takes precedence, and web_url is read only when it is absent.
        // The token and user agent exist only for mini programs.
        if (mAppletModel != null) {
            url = mAppletModel.getRequestUrl();
            mToken = mAppletModel.getToken();
            userAgent = mAppletModel.getUserAgent();
            //上报小程序访问统计
            updateVisitData();
        } else
            url = getIntent().getStringExtra("web_url");
        // A launch without a usable url closes the activity.
        if (StringUtil.isEmpty(url)) {
            finish();
        }
        initWebView();
        addRxBusEventListener();
    }

    private void addRxBusEventListener() {
        // toObservable gets the activity itself, and results go to the main thread. A type 1 event
        // returns its msg to the script call waiting in mDsHandler.
        RxBus.getInstance()
                .toObservable(this, MsgEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MsgEvent>() {
                    @Override
                    public void accept(MsgEvent msgEvent) throws Exception {
                        if (msgEvent.getType() == 1) {
                            if (mDsHandler != null) {
                                mDsHandler.complete(msgEvent.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Toolbar相关处理
     */
    private void initToolbar() {
        baseTopText = (TextView) findViewById(R.id.baseTopText);
        baseTopButtLeft = (Button) findViewById(R.id.baseTopButtLeft);
        baseTopTextRight = (Button) findViewById(R.id.baseTopTextRight);
        baseTopButtLeft .setOnClickListener(this);
        baseTopTextRight.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mPaWebView = (PaWebView) findViewById(R.id.lib_web);
        // A custom agent is appended to the default one with a space between them, so the default
        // agent string is kept.
        if (StringUtil.isNotEmpty(userAgent)) {
            String currentUA = mPaWebView.getUserAgentString();
            mPaWebView.setUserAgentString(currentUA + " " + userAgent);
        }
        mPaWebView.setBarHeight(4);
        mPaWebView.setClickable(false);
        mPaWebView.setUseWideViewPort(true);
        mPaWebView.setSupportZoom(true);
        mPaWebView.setBuiltInZoomControls(false);
        mPaWebView.setJavaScriptEnabled(true);
        mPaWebView.setDomStorageEnabled(true);
        mPaWebView.setAllowFileAccess(true);
        mPaWebView.setJavaScriptCanOpenWindowsAutomatically(true);
        // With LOAD_NO_CACHE, every load goes to the network.
        mPaWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JsApi is registered with no namespace, so page script calls its methods by their plain
        // names.
        mPaWebView.addJavascriptObject(new JsApi(), null);
        mPaWebView.loadUrl(url);
        mPaWebView.setWebViewClient(webViewClient);
        mPaWebView.setJavascriptCloseWindowListener(new DWebView.JavascriptCloseWindowListener() {
            @Override
            public boolean onClose() {
                Log.d("jsbridge", "window.close is called in Javascript");
                return true;
            }
        });
    }

    /**
     * Methods callable from page script. A WebView runs JavascriptInterface methods off the UI
     * thread, so setTopRightText posts its view change through mHandler.
     */
    public class JsApi {
        @JavascriptInterface
        public Object closeWindow(Object msg) throws JSONException {
            finish();
            return null;
        }
        @JavascriptInterface
        public String  getToken(Object msg) throws JSONException {
            if (!isSameOrigin(mPageUrl)) {
                return null;
            }
            return mToken;
        }

        @JavascriptInterface
        public String goBackPage(Object msg) throws JSONException {
            goBackStep = (int) msg;
            return null;
        }

        @JavascriptInterface
        public void userIsInvalid(Object msg, CompletionHandler handler) {
            mDsHandler = handler;
            sendBroadcast(new Intent("com.pa.citycard.user.invalid.web.action"));
        }
        @JavascriptInterface
        public void setTopRightText(Object msg, CompletionHandler handler) {
            mDsHandler = handler;
            try {
                JSONObject jsonObject = new JSONObject(msg.toString());
                mBtnText = jsonObject.optString("text");
                mJsMethod = jsonObject.optString("jsMethod");
                mHandler.sendEmptyMessage(SET_RIGHT_BUTTON);
            } catch (JSONException ex) {
                LogUtil.e(ex.getMessage());
            }
        }
    }

    /**
     * Hands the url to whatever app handles ACTION_VIEW for it.
     */
    public void openOutNetActivity(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private boolean isSameOrigin(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getPort() == page.getPort();
    }
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时中止加载
            handler.cancel();
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String uri) {
            // A new in-page navigation clears a custom back step, except 10000, and hides the
            // right button. Returning false lets the WebView load the url itself.
            if (goBackStep != 10000)
                goBackStep = -1;
            mHandler.sendEmptyMessage(HIDDE_RIGHT_BUTTON);
            return false;//true则不加载uri
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded at load start, so getToken checks the page being loaded rather than the
            // previous one.
            mPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The title is read once loading finishes, then shown on the handler's thread.
            mTitle = view.getTitle();
            mHandler.sendEmptyMessage(PAGE_FINISH);
            super.onPageFinished(view, url);
        }
    };

    @Override
    public void onBackPressed() {
        // With no history left, back closes the activity. Otherwise goBackStep picks the move. For
        // example, -3 with only two earlier entries fails canGoBackOrForward and falls back to a
        // single goBack.
        if (mPaWebView.getWeb().canGoBack()) {
            if (goBackStep == -1) {
                mPaWebView.getWeb().goBack();//返回上一页面
            } else if (goBackStep == 10000) {
                finish();
            } else {
                if (mPaWebView.getWeb().canGoBackOrForward(goBackStep))
                    mPaWebView.getWeb().goBackOrForward(goBackStep);
                else {
                    mPaWebView.getWeb().goBack();//返回上一页面
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause without a matching resume timestamp sends nothing.
        long currentTime = System.currentTimeMillis();
        if (tempTime != 0) {
            // Integer division truncates, so 95400 ms gives 95 seconds.
            sumeTime = (currentTime - tempTime) / 1000;
            updateOnLineData();
            // Clearing tempTime stops a second pause from reporting the same interval again.
            tempTime = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tempTime = System.currentTimeMillis();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending bridge handler so later RxBus events have nothing to complete.
        if (mDsHandler != null) {
            mDsHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The left toolbar button acts like system back, with the same goBackStep rules.
        if (i == baseTopButtLeft.getId()) {
            onBackPressed();

        } else if (i == baseTopTextRight.getId()) {
            // Calls the page function named by setTopRightText with no arguments and ignores its
            // return value.
            mPaWebView.callHandler(mJsMethod, new String[]{}, new OnReturnValue<String>() {
                @Override
                public void onValue(String res) {
                }
            });
        }
    }

    /**
     * Sends a VISIT report with zero online seconds for mini programs only. The model is turned
     * into signed JSON by GsonUtils.getSignString and posted as UTF-8 JSON. Every callback is
     * empty, so a failed upload is silently dropped.
     */
    private void updateVisitData() {
        if (mAppletModel == null)
            return;
        AgentModel agentModel = new AgentModel();
        agentModel.setProgram_id(mAppletModel.getProgramCode());
        agentModel.setProgram_name(mAppletModel.getProgramName());
        agentModel.setMerchant_code(mAppletModel.getMerchantCode());
        agentModel.setMerchant_name(mAppletModel.getMerchantName());
        if (StringUtil.isNotEmpty(mAppletModel.getToken())) {
            agentModel.setUser_token(mAppletModel.getToken());
        }
        agentModel.setSystem("ANDROID");
        agentModel.setVersion(mAppletModel.getVersionCode());
        agentModel.setType("VISIT");
        agentModel.setOnline_seconds(0);
        String json = GsonUtils.getSignString(agentModel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiFactory.getAppApi().uploadAgentData(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>(mContext, false) {
                    @Override
                    public void onSucess(String data) {

                    }
                    @Override
                    public void onError() {

                    }
                    @Override
                    public void onFail(String msg) {

                    }
                    @Override
                    public void onAutoLogin() {

                    }
                });
    }

    /**
     * Builds the same report as updateVisitData, but with type ONLINE and sumeTime as its seconds.
     * It is called from onPause after sumeTime is set.
     */
    private void updateOnLineData() {
        if (mAppletModel == null)
            return;
        AgentModel agentModel = new AgentModel();
        agentModel.setProgram_id(mAppletModel.getProgramCode());
        agentModel.setProgram_name(mAppletModel.getProgramName());
        agentModel.setMerchant_code(mAppletModel.getMerchantCode());
        agentModel.setMerchant_name(mAppletModel.getMerchantName());
        if (StringUtil.isNotEmpty(mAppletModel.getToken())) {
            agentModel.setUser_token(mAppletModel.getToken());
        }
        agentModel.setSystem("ANDROID");
        agentModel.setVersion(mAppletModel.getVersionCode());
        agentModel.setType("ONLINE");
        agentModel.setOnline_seconds(sumeTime);
        String json = GsonUtils.getSignString(agentModel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // This request is not bound to the lifecycle, so an upload started during the final pause
        // is not cut off when the activity is destroyed.
        ApiFactory.getAppApi().uploadAgentData(body)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>(mContext, false) {
                    @Override
                    public void onSucess(String data) {

                    }
                    @Override
                    public void onError() {

                    }
                    @Override
                    public void onFail(String msg) {

                    }
                    @Override
                    public void onAutoLogin() {

                    }
                });
    }


}
