/*
 * Shows a web page in a jsbridge WebView and maps the page's bridge calls to native screens. For
 * signed-in users on the mall host, it also sends a token header. initViews reads the Intent
 * extras, resolving a relative url against the mall base address; setupWebView then configures the
 * view, loads the page and registers the handlers. Network images stay blocked until
 * WebBridgeClient sees the page finish. Back steps through WebView history first; with none left
 * it finishes, first opening MainActivity's order page when the order extra was true, while the
 * close button finishes at once.
 */
package com.prisavo.beibuwan.activity.home;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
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
import com.prisavo.beibuwan.activity.order.PaySuccessActivity;
import com.prisavo.beibuwan.activity.user.MyPurseActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.widget.SplashView;

import java.util.HashMap;
import java.util.Map;

public class WebMainActivity extends BaseActivity {
	@BindView(R.id.test_webView) 	protected BridgeWebView mWebView;
	@BindView(R.id.splashview) protected SplashView mSplashView;

	@BindView(R.id.banner_title) protected TextView titleTextView;

	private String pageUrl ="http://shop.example:8781/malls/view/web/index.html";
	/**
	 * Set from the order extra; decides whether leaving by back first reopens MainActivity's order
	 * tab.
	 */
	private boolean fromOrder = false;

	@OnClick(R.id.webview_back)
	protected  void OnClickBack() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			if(fromOrder) {
				Bundle bundle = new Bundle();
				bundle.putString("page", "order_page");
				startPage(MainActivity.class, bundle);
			}
			finish();
		}

	}

	@OnClick(R.id.webview_close)
	protected  void OnClickClose() {
		finish();
	}
	@Override
	public int getLayoutId() {
		return R.layout.web_fragment_main_wait;
	}

	@Override
	public void initViews() {
		super.initViews();

		readIntentExtras();
		setupWebView();
	}

	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		pageUrl = bundle.getString("url");
		String title = bundle.getString("title");
		fromOrder = bundle.getBoolean("order", false);
		if(!TextUtils.isEmpty(title)) {
			titleTextView.setText(title);
		}

		// relative paths are resolved against the mall base address
		if(!pageUrl.contains("http")){
			// The check is a plain substring match, so any url containing http anywhere is kept as
			// is, while a value like goods/list.html becomes the base address followed by
			// goods/list.html.
			pageUrl = "http://shop.example:8781/malls/"+pageUrl;
		}
		LogUtil2.logTagged("url", pageUrl);
	}
	private void setupWebView() {
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction()== KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
					LogUtil2.logTagged(pageName, mWebView.getUrl());
					mWebView.goBack();
					return true;
				}
				return false;
			}
		});

		mWebView.setWebViewClient(new WebBridgeClient(mWebView));

		WebSettings settings = mWebView.getSettings();
		settings.setDatabaseEnabled(true);
		settings.setGeolocationDatabasePath(this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
		settings.setGeolocationEnabled(true);
		// Images are held back until WebBridgeClient.onPageFinished lifts the block, so text
		// renders before images download.
		settings.setBlockNetworkImage(true);
		// setMixedContentMode exists only from Lollipop on; compatibility mode lets an https page
		// load some http resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		settings.setDomStorageEnabled(true);

		// 设置setWebChromeClient对象
		mWebView.setWebChromeClient(new WebChromeClient() {});
         // The token header goes only to urls whose host matches the mall host and only with this
         // loadUrl call; a signed-out user or another host loads without extra headers.
         if (BaseApplication.getInstance().isLoggedIn() && isMallUrl(pageUrl)) {
			 Map<String, String> extraHeaders = new HashMap<>();
			 extraHeaders.put("token", BaseApplication.getInstance().getToken());
			 mWebView.loadUrl(pageUrl, extraHeaders);
		 }else {
			 mWebView.loadUrl(pageUrl);
		 }

		// Handler names must match what the page calls through the bridge; each one ends by
		// finishing this activity.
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
				startPage(MainActivity.class, bundle);
				finish();
			}
		});

		mWebView.registerHandler("goods_zfcg", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Log.e(pageName, "goods_zfcg==" + data);
				// A null or empty object routes to the order tab; otherwise {"order_no":"A1"}
				// opens PaySuccessActivity with orderNo A1.
				JSONObject jsonObject = JSON.parseObject(data);

				Bundle bundle = new Bundle();
				if(jsonObject == null || jsonObject.isEmpty()){
					bundle.putString("page","order_page");
					startPage(MainActivity.class, bundle);
					finish();
					return;
				}
				bundle.putString("orderNo", jsonObject.getString("order_no"));
				startPage(PaySuccessActivity.class, bundle);
				finish();
			}
		});

		mWebView.registerHandler("czcg", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Log.e(pageName, "czcg==" + data);
				// On a non-empty payload, charge_order is parsed to a double, so "50.00" reaches
				// RechargeCardStatusActivity as money 50.0 together with orderNo and cardNo.
				JSONObject jsonObject = JSON.parseObject(data);

				Bundle bundle = new Bundle();
				if(jsonObject == null || jsonObject.isEmpty()){
					bundle.putString("page","order_page");
					startPage(MainActivity.class, bundle);
					finish();

				}else {
					bundle.putString("orderNo", jsonObject.getString("order_no"));
					bundle.putString("cardNo", jsonObject.getString("card_no"));
					bundle.putDouble("money", Double.parseDouble(jsonObject.getString("charge_order")));
					startPage(RechargeCardStatusActivity.class, bundle);
					finish();
				}
			}
		});

		//交易成功之后的参数
		mWebView.registerHandler("car_zfcg", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Log.e(pageName, "car_zfcg==" + data);
				// An empty payload falls back to the order tab; otherwise order_no opens the
				// ticket order details.
				JSONObject jsonObject = JSON.parseObject(data);

				Bundle bundle = new Bundle();
				if(jsonObject == null || jsonObject.isEmpty()){
					bundle.putString("page","order_page");
					startPage(MainActivity.class, bundle);
					finish();
				}else{
					bundle.putString("orderNo", jsonObject.getString("order_no"));
					startPage(CarTicketOrderDetailsActivity.class, bundle);
					finish();
				}
			}
		});


		mWebView.registerHandler("cmbc_czcg", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Log.e(pageName, "cmbc_czcg==" + data);
				// Opens MyPurseActivity without reading the payload.
				startPage(MyPurseActivity.class);
				finish();
			}
		});

		mWebView.registerHandler("carticket", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Log.e(pageName, "carticket==" + data);
				JSONObject jsonObject = JSON.parseObject(data);

				Bundle bundle = new Bundle();
				// Opens MainActivity's carticket page whatever the payload holds.
				bundle.putString("page", "carticket");
				startPage(MainActivity.class, bundle);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		OnClickBack();
	}

	/**
	 * Compares hosts only, ignoring case, scheme, port and path, so a mall-host url on another
	 * port still matches; a url without a parsable host yields null and gives false.
	 */
	private boolean isMallUrl(String url) {
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse("http://shop.example:8781/malls/").getHost());
	}

	/**
	 * Keeps the bridge dispatch of BridgeWebViewClient and adds only the image unblocking.
	 */
	class WebBridgeClient extends BridgeWebViewClient {
		public WebBridgeClient(BridgeWebView webView) {
			super(webView);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Lifting the block here lets images held back during loading start downloading once
			// the page has finished; later navigations run with images unblocked.
			mWebView.getSettings().setBlockNetworkImage(false);
		}
	}
}
