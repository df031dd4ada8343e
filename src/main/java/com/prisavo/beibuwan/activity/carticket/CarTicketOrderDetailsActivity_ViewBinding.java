/*
 * Wires CarTicketOrderDetailsActivity to its layout through ButterKnife: the constructor looks up
 * twenty-three views by id and stores them in the activity's fields. It then attaches debounced
 * click listeners to four views, which forward to onClickBack, onClickShade, onClickButton and
 * onClickCancel. The constructor must run after the activity's content view exists. unbind must be
 * called once when the activity is torn down; it drops every field reference and detaches the
 * listeners kept in clickViews.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

/**
 * Binds CarTicketOrderDetailsActivity's views and its four clicks; every id is required in
 * carticketorderdetails_activity.
 */
public class CarTicketOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  private CarTicketOrderDetailsActivity target;

  /**
   * The four views that received click listeners, kept so unbind can detach them; the index order
   * matches the order in which the constructor binds them.
   */
  private View[] clickViews;

  /**
   * Each findRequiredViewAsType call throws an IllegalStateException naming the field if the id is
   * absent from source or the view is not of the given class. A layout edit that drops or retypes
   * one of these views therefore fails here at bind time, not later as a null field.
   */
  @UiThread
  public CarTicketOrderDetailsActivity_ViewBinding(final CarTicketOrderDetailsActivity target, View source) {
    this.target = target;
    target.btn_carticketorderdetails_status_show = Utils.findRequiredViewAsType(source, R.id.btn_carticketorderdetails_status_show, "field 'btn_carticketorderdetails_status_show'", Button.class);
    target.tv_carticketorderdetails_status = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_status, "field 'tv_carticketorderdetails_status'", TextView.class);
    target.tv_carticketorderdetails_status_info = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_status_info, "field 'tv_carticketorderdetails_status_info'", TextView.class);
    target.tv_carticketorderdetails_start = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_start, "field 'tv_carticketorderdetails_start'", TextView.class);
    target.tv_carticketorderdetails_end = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_end, "field 'tv_carticketorderdetails_end'", TextView.class);
    target.tv_carticketorderdetails_baoxiao = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_baoxiao, "field 'tv_carticketorderdetails_baoxiao'", TextView.class);
    target.tv_carticketorderdetails_num = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_num, "field 'tv_carticketorderdetails_num'", TextView.class);
    target.tv_carticketorderdetails_monet = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_monet, "field 'tv_carticketorderdetails_monet'", TextView.class);
    target.tv_carticketorderdetails_count_money = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_count_money, "field 'tv_carticketorderdetails_count_money'", TextView.class);
    target.tv_carticketorderdetails_pay_show = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_pay_show, "field 'tv_carticketorderdetails_pay_show'", TextView.class);
    target.tv_carticketorderdetails_no_show = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_no_show, "field 'tv_carticketorderdetails_no_show'", TextView.class);
    target.tv_carticketorderdetails_time_show = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_time_show, "field 'tv_carticketorderdetails_time_show'", TextView.class);
    target.tv_carticketorderdetails_time_show2 = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_time_show2, "field 'tv_carticketorderdetails_time_show2'", TextView.class);
    target.tv_carticketorderdetails_contacts = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_contacts, "field 'tv_carticketorderdetails_contacts'", TextView.class);
    target.tv_carticketorderdetails_contacts_phone = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_contacts_phone, "field 'tv_carticketorderdetails_contacts_phone'", TextView.class);
    target.ll_carticketorderdetails_people = Utils.findRequiredViewAsType(source, R.id.ll_carticketorderdetails_people, "field 'll_carticketorderdetails_people'", LinearLayout.class);
    target.tv_carticketorderdetails_time_car = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_time_car, "field 'tv_carticketorderdetails_time_car'", TextView.class);
    target.ll_carticketorderdetails_status_time = Utils.findRequiredViewAsType(source, R.id.ll_carticketorderdetails_status_time, "field 'll_carticketorderdetails_status_time'", LinearLayout.class);
    target.tv_carticketorderdetails_status_time = Utils.findRequiredViewAsType(source, R.id.tv_carticketorderdetails_status_time, "field 'tv_carticketorderdetails_status_time'", TextView.class);
    target.carticketorderdetails_delete = Utils.findRequiredViewAsType(source, R.id.carticketorderdetails_delete, "field 'carticketorderdetails_delete'", LinearLayout.class);
    // The shade ImageView is stored as a field here and also gets the onClickShade listener below,
    // so changing its id affects both bindings.
    target.carticketorderdetails_shade = Utils.findRequiredViewAsType(source, R.id.carticketorderdetails_shade, "field 'carticketorderdetails_shade'", ImageView.class);
    target.carticketorderdetails_youhui = Utils.findRequiredViewAsType(source, R.id.carticketorderdetails_youhui, "field 'carticketorderdetails_youhui'", TextView.class);
    target.carticketorderdetails_first = Utils.findRequiredViewAsType(source, R.id.carticketorderdetails_first, "field 'carticketorderdetails_first'", TextView.class);
    // The array size must equal the number of listeners set below, because unbind iterates over
    // every slot and an unfilled slot would fail there.
    clickViews = new View[4];
    clickViews[0] = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // runs, so a fast double tap calls onClickBack once.
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.carticketorderdetails_shade, "method 'onClickShade'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShade();
      }
    });
    // The status button bound as a field above also receives the onClickButton handler here.
    clickViews[2] = Utils.findRequiredView(source, R.id.btn_carticketorderdetails_status_show, "method 'onClickButton'");
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton();
      }
    });
    // The cancel action is attached to the LinearLayout bound above as
    // carticketorderdetails_delete, not to a button.
    clickViews[3] = Utils.findRequiredView(source, R.id.carticketorderdetails_delete, "method 'onClickCancel'");
    clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  /**
   * Clears target first so that a repeated call throws instead of touching a released activity. It
   * then nulls each view field so the activity no longer holds them, and removes the listeners,
   * whose anonymous classes capture target.
   */
  @Override
  @CallSuper
  public void unbind() {
    CarTicketOrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_carticketorderdetails_status_show = null;
    target.tv_carticketorderdetails_status = null;
    target.tv_carticketorderdetails_status_info = null;
    target.tv_carticketorderdetails_start = null;
    target.tv_carticketorderdetails_end = null;
    target.tv_carticketorderdetails_baoxiao = null;
    target.tv_carticketorderdetails_num = null;
    target.tv_carticketorderdetails_monet = null;
    target.tv_carticketorderdetails_count_money = null;
    target.tv_carticketorderdetails_pay_show = null;
    target.tv_carticketorderdetails_no_show = null;
    target.tv_carticketorderdetails_time_show = null;
    target.tv_carticketorderdetails_time_show2 = null;
    target.tv_carticketorderdetails_contacts = null;
    target.tv_carticketorderdetails_contacts_phone = null;
    target.ll_carticketorderdetails_people = null;
    target.tv_carticketorderdetails_time_car = null;
    target.ll_carticketorderdetails_status_time = null;
    target.tv_carticketorderdetails_status_time = null;
    target.carticketorderdetails_delete = null;
    target.carticketorderdetails_shade = null;
    target.carticketorderdetails_youhui = null;
    target.carticketorderdetails_first = null;
    // Iterates the array filled in the constructor; each of the four entries must be non-null at
    // this point.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
