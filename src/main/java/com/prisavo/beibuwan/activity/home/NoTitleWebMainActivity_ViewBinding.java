/*
 * Assigns NoTitleWebMainActivity's web view and splash view fields from the layout and nulls them
 * on unbind. There are no click bindings, and a second unbind throws IllegalStateException.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.SplashView;

public class NoTitleWebMainActivity_ViewBinding implements Unbinder {
  private NoTitleWebMainActivity target;

  @UiThread
  public NoTitleWebMainActivity_ViewBinding(NoTitleWebMainActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the field, when the id is missing or the view has another
    // type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.test_webView, "field 'mWebView'", BridgeWebView.class);
    target.mSplashView = Utils.findRequiredViewAsType(source, R.id.splashview, "field 'mSplashView'", SplashView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoTitleWebMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mSplashView = null;
  }
}
