/*
 * Adds view reuse to PagerAdapter. Pages removed in destroyItem go into a RecycleBin keyed by
 * position and view type, and instantiateItem offers a view from the bin to getView before adding
 * the result to the container. Subclasses implement getView and may override the two view type
 * methods.
 */
package com.prisavo.beibuwan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prisavo.beibuwan.widget.RecycleBin;

/**
 * 复用的PagerAdapter添加的回收机制
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {

        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // getViewTypeCount runs inside the constructor, so an override must not rely on subclass
        // fields, which are not yet set at that point.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        recycleBin.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object that instantiateItem returns.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object item;
        View view = null;

        int viewType = getItemViewType(position);


        // A view type of -1 opts the page out of reuse, so getView receives null and the view is
        // not put back in the bin afterwards.
        if (viewType != -1) {

            view = recycleBin.get(position, viewType);
        }

        view = getView(position, view, container);

        container.addView(view);
        item = view;
        return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {

        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);


        if (viewType != -1) {

            recycleBin.put(view, position, viewType);
        }

    }

    public abstract View getView(int position, View view, ViewGroup container);

    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {

        return 1;
    }
}
