/*
 * Fills the four view fields of GoodsOnSaleNewAdapter.MyViewHolder from an inflated row, and
 * clears them again in unbind. Each field is looked up by id and type with Butter Knife's
 * Utils.findRequiredViewAsType. The constructor runs when MyViewHolder calls ButterKnife.bind.
 * Because unbind nulls its target, it can succeed only once.
 */
package com.prisavo.beibuwan.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class GoodsOnSaleNewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private GoodsOnSaleNewAdapter.MyViewHolder target;

  @UiThread
  public GoodsOnSaleNewAdapter$MyViewHolder_ViewBinding(GoodsOnSaleNewAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class. The
    // quoted field name is used in that error message.
    target.goodsBaseItemLeftImage = Utils.findRequiredViewAsType(source, R.id.goods_base_item_left_image, "field 'goodsBaseItemLeftImage'", ImageView.class);
    target.goodsBaseItemLeftPrice = Utils.findRequiredViewAsType(source, R.id.goods_base_item_left_price, "field 'goodsBaseItemLeftPrice'", TextView.class);
    target.goodsBaseItemLeftName = Utils.findRequiredViewAsType(source, R.id.goods_base_item_left_name, "field 'goodsBaseItemLeftName'", TextView.class);
    target.goodsBaseItemLeft = Utils.findRequiredViewAsType(source, R.id.goods_base_item_left, "field 'goodsBaseItemLeft'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsOnSaleNewAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsBaseItemLeftImage = null;
    target.goodsBaseItemLeftPrice = null;
    target.goodsBaseItemLeftName = null;
    target.goodsBaseItemLeft = null;
  }
}
