/*
 * Connects CardBusinessActivity to its inflated layout. The constructor looks up three views by id
 * into the activity's fields and attaches click listeners that call the five click methods, and
 * unbind undoes all of it. findRequiredView and findRequiredViewAsType throw when an id is missing
 * from the layout or has the wrong type, so the layout must contain every id used here. The
 * clickable views are kept in fields so that unbind can detach their listeners.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.jude.rollviewpager.RollPagerView;

public class CardBusinessActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call throw.
   */
  private CardBusinessActivity target;

  private View viewTitleBack;

  private View viewHandlingCard;

  private View viewRecharge;

  private View viewTransaction;

  private View viewWangdian;

  @UiThread
  public CardBusinessActivity_ViewBinding(final CardBusinessActivity target, View source) {
    this.target = target;

    View view;
    // The description strings are used only in the error message when a lookup fails.
    target.swiperefreshlayout_home_fragmen_main = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_home_fragmen_main, "field 'swiperefreshlayout_home_fragmen_main'", SwipeRefreshLayout.class);
    target.rollPagerView = Utils.findRequiredViewAsType(source, R.id.rollpagerview_home_fragmen_main, "field 'rollPagerView'", RollPagerView.class);
    target.home_onsale_list = Utils.findRequiredViewAsType(source, R.id.home_onsale_list, "field 'home_onsale_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'OnClickBack'");
    viewTitleBack = view;
    // After a click, DebouncingOnClickListener ignores further clicks until a runnable it posts to
    // the view has run. This stops a quick double tap from opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_handlingcard_button1, "method 'onClick_handlingCard'");
    viewHandlingCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_handlingCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_recharge_button1, "method 'onClick_recharge'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_recharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_transaction_button1, "method 'onClick_transaction'");
    viewTransaction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_transaction();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_wangdian_button1, "method 'onClick_wangdian'");
    viewWangdian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_wangdian();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so the field can be cleared first. A repeated call then
    // finds null and throws.
    CardBusinessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer holds the old views.
    target.swiperefreshlayout_home_fragmen_main = null;
    target.rollPagerView = null;
    target.home_onsale_list = null;

    // Each listener is detached before its reference is dropped, so the views no longer point back
    // to the activity.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewHandlingCard.setOnClickListener(null);
    viewHandlingCard = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewTransaction.setOnClickListener(null);
    viewTransaction = null;
    viewWangdian.setOnClickListener(null);
    viewWangdian = null;
  }
}
