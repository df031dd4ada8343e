/*
 * Binds the grid cells. The final list position becomes the add tile, and tapping it only shows a
 * toast through showShortIfDebug. Every earlier position loads its string as an image and shows a
 * delete button that removes that entry.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.prisavo.beibuwan.helper.ToastUtil2;

import java.util.List;

/**
 * Image grid for an evaluation; the last position shows the add tile, the others a photo
 * with a delete button.
 */
public class EvaluateImageAdapter extends BaseAdapter<String> {

    public EvaluateImageAdapter(Activity activity, List<String> data) {
        super(activity, data);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_evaluate_image_layout;
    }

    @Override
    public void convert(final BaseViewHolder holder, final int position) {
        ImageView imgDelele = holder.getImageView(R.id.img_delete);
        ImageView imgView = holder.getImageView(R.id.imgShow);
        // The list's last element is never loaded as an image; it only reserves the add tile's
        // slot, so the list holds one more element than there are photos.
        if (position == getData().size() - 1) {
            imgView.setImageResource(R.mipmap.image_add_sel);
            // Hidden here and shown again in the other branch because cells are recycled between
            // the two cases.
            imgDelele.setVisibility(View.GONE);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil2.showShortIfDebug(holder.getContext(), "功能完善中");
                }
            });
        } else {
            ImageLoader.loadImage(imgView, getData().get(position).toString());
            //删除
            imgDelele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the row's current adapter position.
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION) {
                        removeItem(at);
                    }
                }
            });
            imgDelele.setVisibility(View.VISIBLE);
        }
    }
}
