/*
 * Binds PaySuccessActivity's two buttons to their fields and click handlers, and unbind undoes
 * this once. Each view is looked up as required, so the constructor must run after the layout
 * exists.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  private View reviewOrderView;

  private View backMainPageView;

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // The review button is both a field and the click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_review_order, "field 'tv_review_order' and method 'reviewOnclick'");
    target.tv_review_order = Utils.castView(view, R.id.tv_review_order, "field 'tv_review_order'", Button.class);
    reviewOrderView = view;
    // The debouncing listener drops a rapid second tap, so the order detail request is not sent
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reviewOnclick();
      }
    });
    // The same pattern applies to the back-to-main-page text view.
    view = Utils.findRequiredView(source, R.id.tv_back_mian_page, "field 'tv_back_mian_page' and method 'backMainPageOnclick'");
    target.tv_back_mian_page = Utils.castView(view, R.id.tv_back_mian_page, "field 'tv_back_mian_page'", TextView.class);
    backMainPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backMainPageOnclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_review_order = null;
    target.tv_back_mian_page = null;

    reviewOrderView.setOnClickListener(null);
    reviewOrderView = null;
    backMainPageView.setOnClickListener(null);
    backMainPageView = null;
  }
}
