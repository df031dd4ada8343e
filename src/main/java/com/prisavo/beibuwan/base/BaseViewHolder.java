/*
 * ViewHolder that caches child views by id in a SparseArray, so findViewById runs only once for
 * each id a holder finds. The typed getters and setters all go through findView and cast the
 * cached view to the type they need.
 */
package com.prisavo.beibuwan.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavo.beibuwan.helper.ImageLoader;

public class BaseViewHolder extends RecyclerView.ViewHolder {


    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    //with cache 使用缓存效率高
    private SparseArray<View> views = new SparseArray<>();

    /**
     * An id with no matching child stores null, and SparseArray.get treats that the same as a
     * miss, so the lookup repeats on every call for that id.
     */
    public <T extends View> T findView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }


    public Context getContext() {
        return itemView.getContext();
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    /**
     * Throws if the id belongs to a view that is not a TextView, because getTextView casts it.
     */
    public void setText(int id, String text) {
        getTextView(id).setText(text);
    }

    public void setIntText(int id, int value) {
        getTextView(id).setText(String.valueOf(value));
    }

    public void loadImage(int id, String url) {
        ImageLoader.loadImage(getImageView(id), url);
    }

   public void setImageResource(int id, int resId) {
        getImageView(id).setImageResource(resId);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public View getView(int id) {
        return findView(id);
    }
}
