/*
 * Binds a FindFragment's fields to views found under the source view: the constructor looks up and
 * assigns each required view, and unbind sets those fields back to null. Construction must come
 * first, and unbind works only once per binding, because a second call finds no target and throws.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.ScaleImageView;

public class FindFragment_ViewBinding implements Unbinder {
    private FindFragment target;

    @UiThread
    public FindFragment_ViewBinding(FindFragment target, View source) {
        this.target = target;

        // The field name says home while the layout id says find. Each lookup throws, naming the
        // field, if the id is missing or the view has another type.
        target.swiperefreshlayout_home_fragmen_main = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_find_fragmen_main, "field 'swiperefreshlayout_home_fragmen_main'", SwipeRefreshLayout.class);
        target.banner1 = Utils.findRequiredViewAsType(source, R.id.find_banner1, "field 'banner1'", ScaleImageView.class);
        target.find_highway = Utils.findRequiredViewAsType(source, R.id.find_highway, "field 'find_highway'", LinearLayout.class);
        target.find_train = Utils.findRequiredViewAsType(source, R.id.find_train, "field 'find_train'", LinearLayout.class);
        target.mExerciseListView = Utils.findRequiredViewAsType(source, R.id.find_exercise_list, "field 'mExerciseListView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swiperefreshlayout_home_fragmen_main = null;
        target.banner1 = null;
        target.find_highway = null;
        target.find_train = null;
        target.mExerciseListView = null;
    }
}
