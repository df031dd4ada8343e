/*
 * Binds the single web view field of GoodsDetailFragment from its inflated layout. Unbinding
 * clears it and drops the fragment reference.
 */
package com.prisavo.beibuwan.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.prisavo.beibuwan.R;

public class GoodsDetailFragment_ViewBinding implements Unbinder {
  private GoodsDetailFragment target;

  @UiThread
  public GoodsDetailFragment_ViewBinding(GoodsDetailFragment target, View source) {
    this.target = target;

    // Fails if the view id is missing or is not a BridgeWebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.goods_detail_webView, "field 'mWebView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailFragment target = this.target;
    // Calling unbind twice throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
