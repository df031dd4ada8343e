/*
 * Binds HighWayAddTwoFragment's layout by id. Three photo image views and the OK button get
 * debounced click handlers that call the fragment's methods, and two text fields are bound without
 * handlers. The clickable views are kept here so unbind() can detach their listeners after nulling
 * the fragment's view fields. unbind() works once and throws if called again.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class HighWayAddTwoFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind call is detected.
   */
  private HighWayAddTwoFragment target;

  private View viewFrontPhoto;

  private View viewSecondPhoto;

  private View viewCarPhoto;

  /**
   * Holds the OK button, which has a click binding but no fragment field, so unbind can still
   * detach it.
   */
  private View view2131296744;

  @UiThread
  public HighWayAddTwoFragment_ViewBinding(final HighWayAddTwoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description text only feeds that
    // error message.
    view = Utils.findRequiredView(source, R.id.highway_two_img_front_photo, "field 'imgFrontPphoto' and method 'OnClickFrontPhoto'");
    target.imgFrontPphoto = Utils.castView(view, R.id.highway_two_img_front_photo, "field 'imgFrontPphoto'", ImageView.class);
    viewFrontPhoto = view;
    // The debouncing listener drops repeat taps that arrive before the previous click is
    // processed, so a double tap runs the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFrontPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.highway_two_img_second_photo, "field 'imgSecondPhoto' and method 'OnClickSecondPhoto'");
    target.imgSecondPhoto = Utils.castView(view, R.id.highway_two_img_second_photo, "field 'imgSecondPhoto'", ImageView.class);
    viewSecondPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSecondPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.highway_two_img_car_photo, "field 'imgCarPhoto' and method 'OnClickCarPhoto'");
    target.imgCarPhoto = Utils.castView(view, R.id.highway_two_img_car_photo, "field 'imgCarPhoto'", ImageView.class);
    viewCarPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCarPhoto();
      }
    });
    // Text fields get no listener, so their views are not kept in this class.
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.highway_two_et_car_number, "field 'tvCarNumber'", EditText.class);
    target.tvCarUser = Utils.findRequiredViewAsType(source, R.id.highway_two_et_car_user, "field 'tvCarUser'", EditText.class);
    view = Utils.findRequiredView(source, R.id.highway_two_btn_ok, "method 'OnClickCarOk'");
    view2131296744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCarOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HighWayAddTwoFragment target = this.target;
    // A second call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFrontPphoto = null;
    target.imgSecondPhoto = null;
    target.imgCarPhoto = null;
    target.tvCarNumber = null;
    target.tvCarUser = null;

    // Removing the listeners drops the anonymous handlers' references to the fragment.
    viewFrontPhoto.setOnClickListener(null);
    viewFrontPhoto = null;
    viewSecondPhoto.setOnClickListener(null);
    viewSecondPhoto = null;
    viewCarPhoto.setOnClickListener(null);
    viewCarPhoto = null;
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
  }
}
