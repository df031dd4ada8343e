/*
 * Binds WebMainActivity's three view fields and its back and close buttons to the views under a
 * layout root, and undoes that binding. The constructor finds each required view and keeps both
 * button views so unbind can remove their click listeners. unbind nulls the target's fields and
 * may be called only once, because it clears target.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.SplashView;

public class WebMainActivity_ViewBinding implements Unbinder {
  private WebMainActivity target;

  private View backView;

  private View closeView;

  @UiThread
  public WebMainActivity_ViewBinding(final WebMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the layout lacks the id or the view has
    // a different type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.test_webView, "field 'mWebView'", BridgeWebView.class);
    target.mSplashView = Utils.findRequiredViewAsType(source, R.id.splashview, "field 'mSplashView'", SplashView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.webview_back, "method 'OnClickBack'");
    backView = view;
    // Debounced, so a second tap arriving before the first is handled is dropped and OnClickBack
    // does not pop WebView history twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.webview_close, "method 'OnClickClose'");
    closeView = view;
    // The close button gets the same debouncing, routed to OnClickClose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebMainActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mSplashView = null;
    target.titleTextView = null;

    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
