/*
 * Binds CarServiceActivity's ten view fields and routes clicks on six of them to onViewClicked,
 * which branches on the clicked view's id. Views that serve as both a field and a click source are
 * looked up once with findRequiredView and then cast. They are also kept in private fields so
 * unbind can remove their listeners. unbind nulls every activity field, detaches the listeners and
 * may run only once.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class CarServiceActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private CarServiceActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still detach the listener after those
   * fields are nulled.
   */
  private View imgBackView;

  private View layoutJiayouView;

  private View layoutFadanView;

  private View layoutWeizhangView;

  private View layoutPingguView;

  private View layoutNianjianView;

  @UiThread
  public CarServiceActivity_ViewBinding(final CarServiceActivity target, View source) {
    this.target = target;

    View view;
    // Looked up untyped first so the same view serves both the click listener and the typed field;
    // castView throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view through so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    // Fields with no click handler need only the single typed lookup.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // Same lookup-then-cast pattern as the back image, here expecting a LinearLayout.
    view = Utils.findRequiredView(source, R.id.layout_jiayou, "field 'layoutJiayou' and method 'onViewClicked'");
    target.layoutJiayou = Utils.castView(view, R.id.layout_jiayou, "field 'layoutJiayou'", LinearLayout.class);
    layoutJiayouView = view;
    // Debounced like the others, so a quick double tap opens the page once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fadan, "field 'layoutFadan' and method 'onViewClicked'");
    target.layoutFadan = Utils.castView(view, R.id.layout_fadan, "field 'layoutFadan'", LinearLayout.class);
    layoutFadanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weizhang, "field 'layoutWeizhang' and method 'onViewClicked'");
    target.layoutWeizhang = Utils.castView(view, R.id.layout_weizhang, "field 'layoutWeizhang'", LinearLayout.class);
    layoutWeizhangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pinggu, "field 'layoutPinggu' and method 'onViewClicked'");
    target.layoutPinggu = Utils.castView(view, R.id.layout_pinggu, "field 'layoutPinggu'", LinearLayout.class);
    layoutPingguView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last of the six click sources; all of them route to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.layout_nianjian, "field 'layoutNianjian' and method 'onViewClicked'");
    target.layoutNianjian = Utils.castView(view, R.id.layout_nianjian, "field 'layoutNianjian'", LinearLayout.class);
    layoutNianjianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarServiceActivity target = this.target;
    // Throws on a second unbind instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten fields, including those with no click handler, are nulled so the activity keeps no
    // view references.
    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.imgRight = null;
    target.toolbar = null;
    target.layoutJiayou = null;
    target.layoutFadan = null;
    target.layoutWeizhang = null;
    target.layoutPinggu = null;
    target.layoutNianjian = null;

    // Listeners are cleared through the retained views because the activity's fields were already
    // nulled above.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    layoutJiayouView.setOnClickListener(null);
    layoutJiayouView = null;
    layoutFadanView.setOnClickListener(null);
    layoutFadanView = null;
    layoutWeizhangView.setOnClickListener(null);
    layoutWeizhangView = null;
    layoutPingguView.setOnClickListener(null);
    layoutPingguView = null;
    layoutNianjianView.setOnClickListener(null);
    layoutNianjianView = null;
  }
}
