/*
 * Connects the fragment's annotated view fields to views found by id under a given root. It also
 * routes clicks on the current-goods row to onClickCurrentGoods. The constructor does all the
 * lookups at once; Utils.findRequiredView throws IllegalStateException when an id is missing,
 * naming the field in its message. unbind reverses every assignment and drops the click listener.
 */
package com.prisavo.beibuwan.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.NineGridTestLayout;
import com.jude.rollviewpager.RollPagerView;

public class GoodsInfoFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, cleared by unbind. A null value marks the binding as already released.
   */
  private GoodsInfoFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View viewCurrentGoods;

  @UiThread
  public GoodsInfoFragment_ViewBinding(final GoodsInfoFragment target, View source) {
    this.target = target;

    View view;
    target.rollPagerView = Utils.findRequiredViewAsType(source, R.id.goods_fragment_RollPagerView, "field 'rollPagerView'", RollPagerView.class);
    target.goods_name = Utils.findRequiredViewAsType(source, R.id.goods_fragment_name, "field 'goods_name'", TextView.class);
    target.goods_new_price = Utils.findRequiredViewAsType(source, R.id.goods_fragment_new_price, "field 'goods_new_price'", TextView.class);
    target.goods_old_price = Utils.findRequiredViewAsType(source, R.id.goods_fragment_old_price, "field 'goods_old_price'", TextView.class);
    target.goods_postage = Utils.findRequiredViewAsType(source, R.id.goods_fragment_postage, "field 'goods_postage'", TextView.class);
    target.goods_seltype = Utils.findRequiredViewAsType(source, R.id.goods_fragment_tv_current_goods, "field 'goods_seltype'", TextView.class);
    // This view serves both a field and a click method, so it is looked up once and then cast
    // separately, and the description string names both.
    view = Utils.findRequiredView(source, R.id.goods_fragment_ll_current_goods, "field 'll_goods_currnet' and method 'onClickCurrentGoods'");
    target.ll_goods_currnet = Utils.castView(view, R.id.goods_fragment_ll_current_goods, "field 'll_goods_currnet'", LinearLayout.class);
    viewCurrentGoods = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two spec
    // popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCurrentGoods();
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.goods_info_webView, "field 'mWebView'", BridgeWebView.class);
    target.ll_empty_comment = Utils.findRequiredViewAsType(source, R.id.ll_empty_comment, "field 'll_empty_comment'", LinearLayout.class);
    target.ll_empty_comment1 = Utils.findRequiredViewAsType(source, R.id.ll_empty_comment1, "field 'll_empty_comment1'", LinearLayout.class);
    target.user_img_avator = Utils.findRequiredViewAsType(source, R.id.user_img_avator, "field 'user_img_avator'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.nineGridTestLayout = Utils.findRequiredViewAsType(source, R.id.mNineGridTestLayout, "field 'nineGridTestLayout'", NineGridTestLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling the target first makes a second unbind call throw instead of clearing
    // fields twice.
    GoodsInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field keeps the fragment from holding views after the layout is released.
    target.rollPagerView = null;
    target.goods_name = null;
    target.goods_new_price = null;
    target.goods_old_price = null;
    target.goods_postage = null;
    target.goods_seltype = null;
    target.ll_goods_currnet = null;
    target.mWebView = null;
    target.ll_empty_comment = null;
    target.ll_empty_comment1 = null;
    target.user_img_avator = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_text = null;
    target.tv_type = null;
    target.nineGridTestLayout = null;

    // Removing the listener stops the row from keeping a reference to the fragment through the
    // anonymous listener.
    viewCurrentGoods.setOnClickListener(null);
    viewCurrentGoods = null;
  }
}
