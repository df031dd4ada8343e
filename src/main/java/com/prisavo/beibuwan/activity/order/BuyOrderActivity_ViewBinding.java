/*
 * Connects BuyOrderActivity's annotated fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id, casts it to the field's widget type and assigns
 * it on the target. It also wires the address row, back row and submit button to onAddressClick,
 * onBackClick and onSubmitClick through debouncing listeners, keeping those three views so unbind
 * can detach them. unbind clears every bound field and may run only once. The quantity buttons are
 * bound only as fields; their listeners are set by the activity itself.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class BuyOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private BuyOrderActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View layoutSelectAddressView;
  private View layoutBackView;
  private View submitOrderView;

  @UiThread
  public BuyOrderActivity_ViewBinding(BuyOrderActivity target, View source) {
    this.target = target;
    View view;
    // Each clickable view is found once, cast into its field, stored, then given a listener;
    // DebouncingOnClickListener suppresses rapid repeat clicks before delegating.
    view = Utils.findRequiredView(source, R.id.layout_select_addr, "field 'layoutSelectAddress' and method 'onAddressClick'");
    target.layoutSelectAddress = Utils.castView(view, R.id.layout_select_addr, "field 'layoutSelectAddress'", LinearLayout.class);
    layoutSelectAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyorder_back, "field 'layoutBack' and method 'onBackClick'");
    target.layoutBack = Utils.castView(view, R.id.buyorder_back, "field 'layoutBack'", LinearLayout.class);
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // Plain fields use findRequiredViewAsType, which finds and casts in one step and throws if the
    // view is missing or of another type.
    target.layout_order_youhui = Utils.findRequiredViewAsType(source, R.id.layout_order_youhui, "field 'layout_order_youhui'", LinearLayout.class);
    target.tv_select_order_youhui = Utils.findRequiredViewAsType(source, R.id.tv_select_order_youhui, "field 'tv_select_order_youhui'", TextView.class);
    target.layout_distribution_mode = Utils.findRequiredViewAsType(source, R.id.layout_distribution_mode, "field 'layout_distribution_mode'", LinearLayout.class);
    target.iv_select_distribution = Utils.findRequiredViewAsType(source, R.id.iv_select_distribution, "field 'iv_select_distribution'", ImageView.class);
    target.tv_distribution_mode = Utils.findRequiredViewAsType(source, R.id.tv_distribution_mode, "field 'tv_distribution_mode'", TextView.class);
    target.buyorder_user_text = Utils.findRequiredViewAsType(source, R.id.buyorder_user_text, "field 'buyorder_user_text'", EditText.class);
    target.buyorder_addr_user = Utils.findRequiredViewAsType(source, R.id.buyorder_addr_user, "field 'buyorder_addr_user'", TextView.class);
    target.buyorder_addr_text = Utils.findRequiredViewAsType(source, R.id.buyorder_addr_text, "field 'buyorder_addr_text'", TextView.class);
    target.buyorder_goods_image = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_image, "field 'buyorder_goods_image'", ImageView.class);
    target.buyorder_goods_name = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_name, "field 'buyorder_goods_name'", TextView.class);
    target.buyorder_goods_money = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_money, "field 'buyorder_goods_money'", TextView.class);
    target.buyorder_goods_type = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_type, "field 'buyorder_goods_type'", TextView.class);
    target.buyorder_goods_num = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_num, "field 'buyorder_goods_num'", TextView.class);
    target.buyorder_goods_num_change = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_num_change, "field 'buyorder_goods_num_change'", TextView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_num_addRelative, "field 'addLayout'", RelativeLayout.class);
    target.minusLayout = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_num_minusRelative, "field 'minusLayout'", RelativeLayout.class);
    target.tv_buy_total_num = Utils.findRequiredViewAsType(source, R.id.tv_buy_total_num, "field 'tv_buy_total_num'", TextView.class);
    target.tv_buy_total_price = Utils.findRequiredViewAsType(source, R.id.tv_buy_total_price, "field 'tv_buy_total_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_order, "field 'btn_submit_order' and method 'onSubmitClick'");
    target.btn_submit_order = Utils.castView(view, R.id.btn_submit_order, "field 'btn_submit_order'", Button.class);
    submitOrderView = view;
    // The submit listener calls onSubmitClick, which adds its own ClickFilter check on top of this
    // debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyOrderActivity target = this.target;
    // Clearing target first makes a second unbind fail fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to the views.
    target.layoutSelectAddress = null;
    target.layoutBack = null;
    target.layout_order_youhui = null;
    target.tv_select_order_youhui = null;
    target.layout_distribution_mode = null;
    target.iv_select_distribution = null;
    target.tv_distribution_mode = null;
    target.buyorder_user_text = null;
    target.buyorder_addr_user = null;
    target.buyorder_addr_text = null;
    target.buyorder_goods_image = null;
    target.buyorder_goods_name = null;
    target.buyorder_goods_money = null;
    target.buyorder_goods_type = null;
    target.buyorder_goods_num = null;
    target.buyorder_goods_num_change = null;
    target.addLayout = null;
    target.minusLayout = null;
    target.tv_buy_total_num = null;
    target.tv_buy_total_price = null;
    target.btn_submit_order = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity through the
    // constructor's target parameter.
    layoutSelectAddressView.setOnClickListener(null);
    layoutSelectAddressView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
  }
}
