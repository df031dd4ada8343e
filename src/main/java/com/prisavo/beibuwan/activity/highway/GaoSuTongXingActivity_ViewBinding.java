/*
 * Binds GaoSuTongXingActivity to its layout with ButterKnife: three views are stored in the
 * activity's fields, and four views get debounced click listeners that forward to OnClickBack,
 * Recharge, tradeDetail and onClickUpdate. The constructor requires every id to be present in
 * source. unbind must be called exactly once, after which the activity holds none of these views.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

/**
 * Each clickable view is kept in its own field, so unbind can detach exactly the listeners the
 * constructor set.
 */
public class GaoSuTongXingActivity_ViewBinding implements Unbinder {
  private GaoSuTongXingActivity target;

  private View viewBack;

  private View viewRecharge;

  private View viewTradeDetail;

  private View viewUpdate;

  @UiThread
  public GaoSuTongXingActivity_ViewBinding(final GaoSuTongXingActivity target, View source) {
    this.target = target;

    // Temporary reused for each clickable view before it is saved into its named field.
    View view;
    target.highway_cb_hide = Utils.findRequiredViewAsType(source, R.id.highway_cb_hide, "field 'highway_cb_hide'", CheckBox.class);
    target.gaosutongxing_money = Utils.findRequiredViewAsType(source, R.id.gaosutongxing_money, "field 'gaosutongxing_money'", TextView.class);
    // The field named imageView is bound to the view whose id is erweima_image, so the field name
    // and the id differ.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.erweima_image, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ecard_btn_back, "method 'OnClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.Recharge, "method 'Recharge'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Recharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.tradeDetail, "method 'tradeDetail'");
    viewTradeDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tradeDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.erweima_update_layout, "method 'onClickUpdate'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GaoSuTongXingActivity target = this.target;
    // A second unbind throws here because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.highway_cb_hide = null;
    target.gaosutongxing_money = null;
    target.imageView = null;

    // Removing each listener breaks the reference from the view to its anonymous listener, which
    // captures target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewTradeDetail.setOnClickListener(null);
    viewTradeDetail = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
  }
}
