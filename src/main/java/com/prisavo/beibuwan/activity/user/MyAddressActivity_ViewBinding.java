/*
 * Attaches MyAddressActivity to its layout. The constructor fills the list, empty-state, title and
 * right-hand text fields and installs debounced click listeners for adding an address and going
 * back. unbind nulls those fields and removes both listeners. The tv_right view is looked up once
 * and serves both as the tvRight field and as the click target for onClickAdd.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class MyAddressActivity_ViewBinding implements Unbinder {
  private MyAddressActivity target;

  /**
   * A separate handle on the tv_right view, so unbind can detach its listener after target.tvRight
   * is cleared.
   */
  private View tvRightView;

  /**
   * img_back has no field on the activity, so this is the only reference unbind has to it.
   */
  private View backView;

  @UiThread
  public MyAddressActivity_ViewBinding(MyAddressActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field if the layout lacks the id
    // or the view has another type.
    target.addressListView = Utils.findRequiredViewAsType(source, R.id.listView_address, "field 'addressListView'", ListView.class);
    target.address_shortof = Utils.findRequiredViewAsType(source, R.id.address_shortof, "field 'address_shortof'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClickAdd'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClickBack'");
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
    MyAddressActivity target = this.target;
    // Throws on a second call because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressListView = null;
    target.address_shortof = null;
    target.tvTitle = null;
    target.tvRight = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
