/*
 * Connects the home fragment to its inflated layout and later disconnects it. The constructor
 * looks up each view by id in `source`, assigns the typed views to the fragment's fields, and
 * attaches a debouncing click listener to each clickable view. Each listener forwards to a
 * no-argument handler on the fragment. The clickable views are also kept in this object's own
 * fields, so that `unbind()` can detach their listeners. `unbind()` works only once per binding:
 * it clears the fragment's fields, removes every listener and drops the stored views, so neither
 * side keeps the other reachable. Two views, the marquee flipper and its indicator, both route to
 * `onClickBannerContainer`.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.HomeGrid;
import com.prisavo.beibuwan.widget.ScaleImageView;
import com.jude.rollviewpager.RollPagerView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; `unbind()` sets it to null, which marks this binding as already
   * cleared.
   */
  private HomeFragment target;

  /**
   * Each `view…` field below holds a view that received a click listener in the constructor, so
   * that `unbind()` can remove that listener later.
   */
  private View viewMarquee;

  private View viewCoreCard;

  private View viewCoreTicket;

  private View viewCoreHighway;

  private View viewCoreBuscode;

  private View viewBike;

  private View viewScenic;

  private View viewHealth;

  private View viewLife;

  private View viewEpass;

  private View viewOffice;

  private View viewUnion;

  private View viewMore;

  private View viewGoodsMall;

  private View viewMarqueeIndicator;

  private View viewLifeMore;

  private View viewElectricity;

  private View viewWater;

  private View viewGas;

  /**
   * Must run on the UI thread. Every lookup is required: if an id is missing from `source`, the
   * lookup throws, and the quoted description names the field or method that could not be bound.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.swiperefreshlayout_home_fragmen_main = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_home_fragmen_main, "field 'swiperefreshlayout_home_fragmen_main'", SwipeRefreshLayout.class);
    target.rollPagerView = Utils.findRequiredViewAsType(source, R.id.rollpagerview_home_fragmen_main, "field 'rollPagerView'", RollPagerView.class);
    // The flipper is both a field and a click target, so it is found once as a plain `View` and
    // then cast for the field. The same reference is stored for listener removal.
    view = Utils.findRequiredView(source, R.id.marquee_view_home_fragmen_main, "field 'mViewFlipper' and method 'onClickBannerContainer'");
    target.mViewFlipper = Utils.castView(view, R.id.marquee_view_home_fragmen_main, "field 'mViewFlipper'", ViewFlipper.class);
    viewMarquee = view;
    // The debouncing listener ignores rapid repeat clicks before it calls the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBannerContainer();
      }
    });
    target.home_onsale_list = Utils.findRequiredViewAsType(source, R.id.home_onsale_list, "field 'home_onsale_list'", RecyclerView.class);
    target.home_baimingdan_gonggao = Utils.findRequiredViewAsType(source, R.id.home_baimingdan_gonggao, "field 'home_baimingdan_gonggao'", ScaleImageView.class);
    target.honme_baimingdan_ll = Utils.findRequiredViewAsType(source, R.id.honme_baimingdan_ll, "field 'honme_baimingdan_ll'", LinearLayout.class);
    target.gridVeiw = Utils.findRequiredViewAsType(source, R.id.gridVeiw, "field 'gridVeiw'", HomeGrid.class);
    // Views that are only click targets get no field on the fragment; they are kept only in this
    // object for `unbind()`.
    view = Utils.findRequiredView(source, R.id.home_core_card, "method 'onClickCardBusiness'");
    viewCoreCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCardBusiness();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_core_ticket, "method 'onClickCarTicket'");
    viewCoreTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCarTicket();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_core_highway, "method 'onClickHighWay'");
    viewCoreHighway = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHighWay();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_core_buscode, "method 'onClickBuscode'");
    viewCoreBuscode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBuscode();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_business_bike, "method 'onClickBike'");
    viewBike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBike();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_business_scenic, "method 'onClickTravel'");
    viewScenic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTravel();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_business_health, "method 'onClickHealth'");
    viewHealth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHealth();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_business_life, "method 'onClickLife'");
    viewLife = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLife();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_business_epass, "method 'onClickEpass'");
    viewEpass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEpass();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_business_office, "method 'onClickCommunity'");
    viewOffice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommunity();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_business_union, "method 'onClickUnion'");
    viewUnion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUnion();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_business_more, "method 'onClickMore'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_goods_mall, "method 'onClickKaZhouBian'");
    viewGoodsMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKaZhouBian();
      }
    });
    // The indicator shares the flipper's handler, so a tap on either one opens the banner
    // container action.
    view = Utils.findRequiredView(source, R.id.marquee_view_indicator, "method 'onClickBannerContainer'");
    viewMarqueeIndicator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBannerContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.life_more, "method 'onClickMoreLife'");
    viewLifeMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreLife();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_electricity, "method 'onClickElectricity'");
    viewElectricity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickElectricity();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_water, "method 'onClickWater'");
    viewWater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWater();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_gas, "method 'onClickGas'");
    viewGas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGas();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds `target` already null and throws, so the bindings are released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // `target` is cleared before the fields are reset; a later call then fails the check above
    // rather than working on a released fragment.
    this.target = null;

    target.swiperefreshlayout_home_fragmen_main = null;
    target.rollPagerView = null;
    target.mViewFlipper = null;
    target.home_onsale_list = null;
    target.home_baimingdan_gonggao = null;
    target.honme_baimingdan_ll = null;
    target.gridVeiw = null;

    // The listeners are anonymous classes that capture the fragment. Removing them stops the views
    // from keeping the fragment alive after unbinding.
    viewMarquee.setOnClickListener(null);
    viewMarquee = null;
    viewCoreCard.setOnClickListener(null);
    viewCoreCard = null;
    viewCoreTicket.setOnClickListener(null);
    viewCoreTicket = null;
    viewCoreHighway.setOnClickListener(null);
    viewCoreHighway = null;
    viewCoreBuscode.setOnClickListener(null);
    viewCoreBuscode = null;
    viewBike.setOnClickListener(null);
    viewBike = null;
    viewScenic.setOnClickListener(null);
    viewScenic = null;
    viewHealth.setOnClickListener(null);
    viewHealth = null;
    viewLife.setOnClickListener(null);
    viewLife = null;
    viewEpass.setOnClickListener(null);
    viewEpass = null;
    viewOffice.setOnClickListener(null);
    viewOffice = null;
    viewUnion.setOnClickListener(null);
    viewUnion = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewGoodsMall.setOnClickListener(null);
    viewGoodsMall = null;
    viewMarqueeIndicator.setOnClickListener(null);
    viewMarqueeIndicator = null;
    viewLifeMore.setOnClickListener(null);
    viewLifeMore = null;
    viewElectricity.setOnClickListener(null);
    viewElectricity = null;
    viewWater.setOnClickListener(null);
    viewWater = null;
    viewGas.setOnClickListener(null);
    viewGas = null;
  }
}
