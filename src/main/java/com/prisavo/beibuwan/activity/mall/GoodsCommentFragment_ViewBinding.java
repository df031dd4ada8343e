/*
 * Binds the three views declared in GoodsCommentFragment from its inflated layout. Unbinding
 * releases them.
 */
package com.prisavo.beibuwan.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class GoodsCommentFragment_ViewBinding implements Unbinder {
  private GoodsCommentFragment target;

  @UiThread
  public GoodsCommentFragment_ViewBinding(GoodsCommentFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has the wrong type. The quoted text names
    // the field in that error.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCommentFragment target = this.target;
    // A second unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.tv_comment_count = null;
  }
}
