/*
 * Connects MetroDetailActivity's annotated view fields and its back-button handler to views in its
 * layout, and undoes that on unbind. The constructor looks up each id under the source view, casts
 * it to the field's type and writes it into the activity. A missing id fails there with the field
 * name in the message. unbind clears those references and the click listener, and may run only
 * once.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class MetroDetailActivity_ViewBinding implements Unbinder {
  private MetroDetailActivity target;

  /**
   * Kept so unbind can detach the click listener set on the back button.
   */
  private View backView;

  @UiThread
  public MetroDetailActivity_ViewBinding(final MetroDetailActivity target, View source) {
    this.target = target;

    View view;
    target.metrodetailname = Utils.findRequiredViewAsType(source, R.id.metrodetail_name, "field 'metrodetailname'", TextView.class);
    target.metrodetailprice = Utils.findRequiredViewAsType(source, R.id.metrodetail_price, "field 'metrodetailprice'", TextView.class);
    target.metrodetaistart1 = Utils.findRequiredViewAsType(source, R.id.metrodetail_start1, "field 'metrodetaistart1'", TextView.class);
    target.metrodetaistart2 = Utils.findRequiredViewAsType(source, R.id.metrodetail_start2, "field 'metrodetaistart2'", TextView.class);
    target.metrodetailtime1 = Utils.findRequiredViewAsType(source, R.id.metrodetail_time1, "field 'metrodetailtime1'", TextView.class);
    target.metrodetailtime2 = Utils.findRequiredViewAsType(source, R.id.metrodetail_time2, "field 'metrodetailtime2'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.metrodetail_recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.metrodetail_back, "method 'OnClickBack'");
    backView = view;
    // DebouncingOnClickListener ignores repeat clicks delivered in the same main-thread pass, so a
    // rapid double tap calls OnClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MetroDetailActivity target = this.target;
    // A second unbind finds target already null and throws, which enforces single use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.metrodetailname = null;
    target.metrodetailprice = null;
    target.metrodetaistart1 = null;
    target.metrodetaistart2 = null;
    target.metrodetailtime1 = null;
    target.metrodetailtime2 = null;
    target.recyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
