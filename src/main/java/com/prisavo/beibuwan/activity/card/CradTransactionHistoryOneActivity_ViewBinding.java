/*
 * Connects CradTransactionHistoryOneActivity to its layout. The constructor looks up each view by
 * id in source, casts it and stores it in the activity's protected fields. It also attaches click
 * listeners to the title row and the back button that call OnClickTitle and onClickBack. unbind
 * undoes this once, clearing the fields and the listeners.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.ScaleImageView;

public class CradTransactionHistoryOneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private CradTransactionHistoryOneActivity target;

  /**
   * The title and back views are kept so unbind can detach the listeners set on them.
   */
  private View viewTitle;

  private View viewBack;

  @UiThread
  public CradTransactionHistoryOneActivity_ViewBinding(final CradTransactionHistoryOneActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.cradtransactionhistory_one_iamge, "field 'imageView'", ScaleImageView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.cradtransactionhistory_one_card, "field 'card'", TextView.class);
    target.moneyTb = Utils.findRequiredViewAsType(source, R.id.cradtransactionhistory_one_money, "field 'moneyTb'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.cradtransactionhistory_one_swiperefreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.cradtransactionhistory_one_listview, "field 'mRecycleView'", RecyclerView.class);
    target.cradtransactionhistory_money_hint_hint1 = Utils.findRequiredViewAsType(source, R.id.cradtransactionhistory_money_hint_hint1, "field 'cradtransactionhistory_money_hint_hint1'", ImageView.class);
    target.cradtransactionhistory_money_hint_hint2 = Utils.findRequiredViewAsType(source, R.id.cradtransactionhistory_money_hint_hint2, "field 'cradtransactionhistory_money_hint_hint2'", TextView.class);
    target.cradtransactionhistory_money_hint_hint3 = Utils.findRequiredViewAsType(source, R.id.cradtransactionhistory_money_hint_hint3, "field 'cradtransactionhistory_money_hint_hint3'", LinearLayout.class);
    target.cradtransactionhistory_money_hint = Utils.findRequiredViewAsType(source, R.id.cradtransactionhistory_money_hint, "field 'cradtransactionhistory_money_hint'", LinearLayout.class);
    // The title row is both a bound field and a click target, so it is found once and then cast
    // into llTitle.
    view = Utils.findRequiredView(source, R.id.card_ll_title, "field 'llTitle' and method 'OnClickTitle'");
    target.llTitle = Utils.castView(view, R.id.card_ll_title, "field 'llTitle'", LinearLayout.class);
    viewTitle = view;
    // DebouncingOnClickListener ignores a click made right after another one, so a quick double
    // tap opens the popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTitle();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.cradtransactionhistory_one_title_name, "field 'tvTitleName'", TextView.class);
    // The back button has no field; only its listener is wired.
    view = Utils.findRequiredView(source, R.id.cradtransactionhistory_one_back, "method 'onClickBack'");
    viewBack = view;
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
    CradTransactionHistoryOneActivity target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.card = null;
    target.moneyTb = null;
    target.mRefreshLayout = null;
    target.mRecycleView = null;
    target.cradtransactionhistory_money_hint_hint1 = null;
    target.cradtransactionhistory_money_hint_hint2 = null;
    target.cradtransactionhistory_money_hint_hint3 = null;
    target.cradtransactionhistory_money_hint = null;
    target.llTitle = null;
    target.tvTitleName = null;

    // Listeners are removed so the released views no longer call into the activity.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
