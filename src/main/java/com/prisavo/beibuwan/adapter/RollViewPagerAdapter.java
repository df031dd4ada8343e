/*
 * Feeds an auto-looping banner with one full-size ImageView per image URL. When the list is empty
 * it shows a single built-in banner image instead.
 */
package com.prisavo.beibuwan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.List;

public class RollViewPagerAdapter extends LoopPagerAdapter

{


    private Context context;
    private List<String> images;

    public RollViewPagerAdapter(RollPagerView viewPagerContainer, Context context, List<String> images) {

        super(viewPagerContainer);
        this.context=context;
        this.images=images;
    }

    @Override

    public View getView(ViewGroup container, final int position) {


        ImageView imageView=new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no images the count below is 1, so position is 0 and the placeholder is used
        // instead of indexing the empty list.
        if (images.size()==0){

            imageView.setImageResource(R.mipmap.banner);
        }else {

            ImageLoader.loadImage(imageView,images.get(position));
        }
        return imageView;
    }

    @Override
    public int getRealCount() {
        // For example, 0 images give 1 page and 3 images give 3 pages.
        return images.size()==0? 1 : images.size();
    }
}
