/*
 * Connects RechargeCardOutFragment to its layout. The constructor looks up each bound id in the
 * given root view, stores it in the fragment field and attaches click listeners that call the
 * fragment's handlers. unbind later nulls those fields and detaches the listeners. Construction
 * must come first. unbind may be called once, because it clears target and a second call throws.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.ClipViewPager;

public class RechargeCardOutFragment_ViewBinding implements Unbinder {
  private RechargeCardOutFragment target;

  /**
   * Views that carry click listeners are kept here so unbind can detach the listeners after the
   * fragment's fields have been cleared.
   */
  private View viewMoneyHint;
  private View viewBuy1;
  private View viewBuy2;
  private View viewBuy3;
  private View viewBuy4;
  private View viewBuy5;
  private View viewBuy6;
  private View viewOk;

  @UiThread
  public RechargeCardOutFragment_ViewBinding(final RechargeCardOutFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // stated type. The quoted text names the field in that error.
    target.viewpager_ll_ = Utils.findRequiredViewAsType(source, R.id.rachargecardout_viewpager_ll, "field 'viewpager_ll_'", LinearLayout.class);
    target.noCardLL_ = Utils.findRequiredViewAsType(source, R.id.rachargecardout_nocard_ll, "field 'noCardLL_'", LinearLayout.class);
    target.viewPager_ = Utils.findRequiredViewAsType(source, R.id.rachargecardout_viewPager, "field 'viewPager_'", ClipViewPager.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.rachargecardout_selCardNum, "field 'num'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.rachargecardout_money, "field 'money'", TextView.class);
    // The tile view is both a field and a click target, so it is found once, cast separately, and
    // kept in viewBuy1 for unbinding. The other five tiles repeat this pattern.
    view = Utils.findRequiredView(source, R.id.rachargecardout_buy1, "field 'buy_ll1' and method 'onClickRecharge1'");
    target.buy_ll1 = Utils.castView(view, R.id.rachargecardout_buy1, "field 'buy_ll1'", LinearLayout.class);
    viewBuy1 = view;
    // A debouncing listener ignores a click that follows another debounced click before the main
    // thread's next pass. This stops double taps from toggling a tile twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecharge1();
      }
    });
    target.denomination1 = Utils.findRequiredViewAsType(source, R.id.rachargecardout_buy1_denomination, "field 'denomination1'", TextView.class);
    target.buymoney1 = Utils.findRequiredViewAsType(source, R.id.rachargecardout_buy1_buymoney, "field 'buymoney1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rachargecardout_buy2, "field 'buy_ll2' and method 'onClickRecharge2'");
    target.buy_ll2 = Utils.castView(view, R.id.rachargecardout_buy2, "field 'buy_ll2'", LinearLayout.class);
    viewBuy2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecharge2();
      }
    });
    target.denomination2 = Utils.findRequiredViewAsType(source, R.id.rachargecardout_buy2_denomination, "field 'denomination2'", TextView.class);
    target.buymoney2 = Utils.findRequiredViewAsType(source, R.id.rachargecardout_buy2_buymoney, "field 'buymoney2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rachargecardout_buy3, "field 'buy_ll3' and method 'onClickRecharge3'");
    target.buy_ll3 = Utils.castView(view, R.id.rachargecardout_buy3, "field 'buy_ll3'", LinearLayout.class);
    viewBuy3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecharge3();
      }
    });
    target.denomination3 = Utils.findRequiredViewAsType(source, R.id.rachargecardout_buy3_denomination, "field 'denomination3'", TextView.class);
    target.buymoney3 = Utils.findRequiredViewAsType(source, R.id.rachargecardout_buy3_buymoney, "field 'buymoney3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rachargecardout_buy4, "field 'buy_ll4' and method 'onClickRecharge4'");
    target.buy_ll4 = Utils.castView(view, R.id.rachargecardout_buy4, "field 'buy_ll4'", LinearLayout.class);
    viewBuy4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecharge4();
      }
    });
    target.denomination4 = Utils.findRequiredViewAsType(source, R.id.rachargecardout_buy4_denomination, "field 'denomination4'", TextView.class);
    target.buymoney4 = Utils.findRequiredViewAsType(source, R.id.rachargecardout_buy4_buymoney, "field 'buymoney4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rachargecardout_buy5, "field 'buy_ll5' and method 'onClickRecharge5'");
    target.buy_ll5 = Utils.castView(view, R.id.rachargecardout_buy5, "field 'buy_ll5'", LinearLayout.class);
    viewBuy5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecharge5();
      }
    });
    target.denomination5 = Utils.findRequiredViewAsType(source, R.id.rachargecardout_buy5_denomination, "field 'denomination5'", TextView.class);
    target.buymoney5 = Utils.findRequiredViewAsType(source, R.id.rachargecardout_buy5_buymoney, "field 'buymoney5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rachargecardout_buy6, "field 'buy_ll6' and method 'onClickRecharge6'");
    target.buy_ll6 = Utils.castView(view, R.id.rachargecardout_buy6, "field 'buy_ll6'", LinearLayout.class);
    viewBuy6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecharge6();
      }
    });
    target.denomination6 = Utils.findRequiredViewAsType(source, R.id.rachargecardout_buy6_denomination, "field 'denomination6'", TextView.class);
    target.buymoney6 = Utils.findRequiredViewAsType(source, R.id.rachargecardout_buy6_buymoney, "field 'buymoney6'", TextView.class);
    // The hint view is only a click target with no field in the fragment, so it is kept only in
    // viewMoneyHint.
    view = Utils.findRequiredView(source, R.id.rechargecard_money_hint, "method 'onClickHint'");
    viewMoneyHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHint();
      }
    });
    // The confirm button is also only a click target. Its handler applies a fast-click filter of
    // its own as well.
    view = Utils.findRequiredView(source, R.id.rachargecardout_ok, "method 'onClickOK'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOK();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeCardOutFragment target = this.target;
    // target is cleared before the fields are, so a repeated unbind fails here instead of touching
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the destroyed view tree.
    target.viewpager_ll_ = null;
    target.noCardLL_ = null;
    target.viewPager_ = null;
    target.num = null;
    target.money = null;
    target.buy_ll1 = null;
    target.denomination1 = null;
    target.buymoney1 = null;
    target.buy_ll2 = null;
    target.denomination2 = null;
    target.buymoney2 = null;
    target.buy_ll3 = null;
    target.denomination3 = null;
    target.buymoney3 = null;
    target.buy_ll4 = null;
    target.denomination4 = null;
    target.buymoney4 = null;
    target.buy_ll5 = null;
    target.denomination5 = null;
    target.buymoney5 = null;
    target.buy_ll6 = null;
    target.denomination6 = null;
    target.buymoney6 = null;

    // Removing each listener breaks the link from the view back to this binding and its target,
    // and the stored view is then dropped.
    viewBuy1.setOnClickListener(null);
    viewBuy1 = null;
    viewBuy2.setOnClickListener(null);
    viewBuy2 = null;
    viewBuy3.setOnClickListener(null);
    viewBuy3 = null;
    viewBuy4.setOnClickListener(null);
    viewBuy4 = null;
    viewBuy5.setOnClickListener(null);
    viewBuy5 = null;
    viewBuy6.setOnClickListener(null);
    viewBuy6 = null;
    viewMoneyHint.setOnClickListener(null);
    viewMoneyHint = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
