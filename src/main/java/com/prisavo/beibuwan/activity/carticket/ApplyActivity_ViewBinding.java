/*
 * Binds an ApplyActivity's views. The constructor fills twelve view fields from the root and
 * attaches debouncing click listeners for submit, description, add passenger and back, each
 * forwarding to the matching activity method. unbind nulls the fields, detaches the four
 * listeners, and throws on a second call. The activity's own cb_insurance listener is set in
 * initViews, not here.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class ApplyActivity_ViewBinding implements Unbinder {
  private ApplyActivity target;

  /**
   * These four views are kept only so unbind can detach their listeners; only bt_sub is also
   * exposed as an activity field.
   */
  private View backView;

  private View subView;

  private View descriptionView;

  private View addView;

  @UiThread
  public ApplyActivity_ViewBinding(final ApplyActivity target, View source) {
    this.target = target;

    View view;
    // Every field lookup is required, so a missing or wrongly typed view fails here, before
    // initViews touches the fields.
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_departtime = Utils.findRequiredViewAsType(source, R.id.tv_departtime, "field 'tv_departtime'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.tv_datetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
    target.tv_unitprice = Utils.findRequiredViewAsType(source, R.id.tv_unitprice, "field 'tv_unitprice'", TextView.class);
    // A single lookup backs both the bt_sub field and the subOrder click handler.
    view = Utils.findRequiredView(source, R.id.bt_sub, "field 'bt_sub' and method 'subOrder'");
    target.bt_sub = Utils.castView(view, R.id.bt_sub, "field 'bt_sub'", TextView.class);
    subView = view;
    // This debounce works alongside the ClickFilter check inside subOrder; both have to let a tap
    // through before an order is sent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subOrder();
      }
    });
    // Bound after the click wiring, but still before the activity's initViews reads and sets it.
    target.cb_insurance = Utils.findRequiredViewAsType(source, R.id.cb_insurance, "field 'cb_insurance'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_description, "method 'description'");
    descriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.description();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'add'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.customized_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyActivity target = this.target;
    // The nulled target marks a finished unbind, so repeating it throws instead of running into
    // the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_list = null;
    target.et_name = null;
    target.et_mobile = null;
    target.tv_price = null;
    target.tv_departtime = null;
    target.tv_start = null;
    target.tv_week = null;
    target.tv_end = null;
    target.tv_datetime = null;
    target.tv_unitprice = null;
    target.bt_sub = null;
    target.cb_insurance = null;

    // Listener removal matters because each anonymous listener captures the activity.
    subView.setOnClickListener(null);
    subView = null;
    descriptionView.setOnClickListener(null);
    descriptionView = null;
    addView.setOnClickListener(null);
    addView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
