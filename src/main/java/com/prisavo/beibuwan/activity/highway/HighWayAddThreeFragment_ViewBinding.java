/*
 * Connects HighWayAddThreeFragment to its layout with Butterknife: the constructor finds each view
 * by id, assigns it to the fragment's field, and attaches click listeners that call OnClickBack
 * and OnClickReturn. unbind undoes all of it and may run only once per binding.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class HighWayAddThreeFragment_ViewBinding implements Unbinder {
  private HighWayAddThreeFragment target;

  private View btnBackView;

  private View btnReturnView;

  @UiThread
  public HighWayAddThreeFragment_ViewBinding(final HighWayAddThreeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or of the wrong type; the quoted text
    // names the field in that error.
    target.imgCarPhoto = Utils.findRequiredViewAsType(source, R.id.highway_th_img_car_photo, "field 'imgCarPhoto'", ImageView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.highway_img_type, "field 'imgType'", ImageView.class);
    target.tvCarplate = Utils.findRequiredViewAsType(source, R.id.highway_th_tv_carplate, "field 'tvCarplate'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.highway_tv_msg, "field 'tvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.highway_th_btn_back, "field 'btnBack' and method 'OnClickBack'");
    target.btnBack = Utils.castView(view, R.id.highway_th_btn_back, "field 'btnBack'", Button.class);
    // The button views are kept so unbind can remove their listeners after the fragment fields are
    // cleared.
    btnBackView = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap does
    // not finish or start activities twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.highway_th_btn_return, "field 'btnReturn' and method 'OnClickReturn'");
    target.btnReturn = Utils.castView(view, R.id.highway_th_btn_return, "field 'btnReturn'", Button.class);
    btnReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickReturn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HighWayAddThreeFragment target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing fields and listeners drops the references between fragment and views so neither
    // keeps the other alive after the view is gone.
    target.imgCarPhoto = null;
    target.imgType = null;
    target.tvCarplate = null;
    target.tvMsg = null;
    target.btnBack = null;
    target.btnReturn = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
  }
}
