/*
 * Connects BannerActivity to its layout: the constructor looks up the web view and title in source
 * and stores them in the activity's fields, then sends debounced clicks on the back button to
 * OnClickBack. unbind clears those fields and the listener, and it may run only once.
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

public class BannerActivity_ViewBinding implements Unbinder {
  private BannerActivity target;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View backView;

  @UiThread
  public BannerActivity_ViewBinding(final BannerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.banner_webView, "field 'mWebView'", BridgeWebView.class);
    target.bannerTitle = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'bannerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.banner_back, "method 'OnClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.bannerTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
