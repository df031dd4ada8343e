/*
 * Connects RealNameAuthenticationActivity to its layout. The constructor finds the card image, the
 * two input fields and the title and assigns them to the activity. It also attaches debouncing
 * click listeners for the camera image, the back button and the confirm button. unbind clears
 * those fields and listeners, and the clickable views are kept so that unbind can detach them.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class RealNameAuthenticationActivity_ViewBinding implements Unbinder {
  private RealNameAuthenticationActivity target;

  private View viewCamera;

  private View viewBack;

  private View viewOk;

  @UiThread
  public RealNameAuthenticationActivity_ViewBinding(final RealNameAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    // The camera image is both a field and a click target, so it is looked up once and then
    // checked as an ImageView; a missing id or wrong type fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.realnameauthentication_camera, "field 'idCard' and method 'onClickCamera'");
    target.idCard = Utils.castView(view, R.id.realnameauthentication_camera, "field 'idCard'", ImageView.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCamera();
      }
    });
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.realnameauthentication_name, "field 'nameEditText'", EditText.class);
    target.idcardEditText = Utils.findRequiredViewAsType(source, R.id.realnameauthentication_idcard, "field 'idcardEditText'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.realnameauthentication_onclick, "method 'onClickOK'");
    viewOk = view;
    // Debouncing stops a rapid double tap on confirm from running validation and opening the
    // confirmation dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickOK();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameAuthenticationActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the views of its old layout.
    target.idCard = null;
    target.nameEditText = null;
    target.idcardEditText = null;
    target.tvTitle = null;

    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
