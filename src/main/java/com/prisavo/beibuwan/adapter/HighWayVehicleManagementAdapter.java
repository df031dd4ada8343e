/*
 * Binds each CarData row of a vehicle list: it loads the car photo through Glide, fills the plate
 * number and color/type text, styles the plate by its color value, and wires two buttons. The
 * unbind button hands the row's car to the hosting HighWayVehicleManagementActivity. The detail
 * button starts HighWayCarDetailActivity with the car in a Bundle. The photo view's tag holds the
 * requested URL, so a late Glide callback can tell whether the recycled row still wants that
 * image.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.highway.HighWayCarDetailActivity;
import com.prisavo.beibuwan.activity.highway.HighWayVehicleManagementActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.CarData;
import com.prisavo.beibuwan.helper.BitmapUtils;

import java.io.Serializable;
import java.util.List;

public class HighWayVehicleManagementAdapter extends BaseAdapter<CarData> {

    public HighWayVehicleManagementAdapter(Activity activity, List<CarData> data) {
        super(activity, data);
    }

    /**
     * getItemLayoutId ignores viewType, so every row uses one layout and there is a single view
     * type.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.highway_item_vehicle_management;
    }

    @Override
    public void convert(final BaseViewHolder holder, final int position) {
        // A null entry leaves the whole row as the recycled view last showed it: no photo request
        // is made, and no text or listeners are set.
        final CarData data = getData().get(position);
        if (data != null) {
            final String photoUrl = "http://img.example:8781/malls/" + data.getCar_photo();
            // The view is tagged with its URL before the request starts, which is what lets
            // showBitmap drop results meant for an earlier binding of this recycled holder.
            holder.getImageView(R.id.highway_img_car_photo).setTag(R.id.highway_img_car_photo, photoUrl);
            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the bitmap
            // arrives unscaled before BitmapUtils.processBitmap sees it.
            Glide.with(activity).load(photoUrl).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE,Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    showBitmap(resource, glideAnimation);
                }
                public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Example: a holder is bound to car A, scrolled away and rebound to car B; A's
                    // photo arrives late, finds B's URL in the tag and returns here, so B never
                    // shows A's image.
                    if (!photoUrl.equals(holder.getImageView(R.id.highway_img_car_photo).getTag(R.id.highway_img_car_photo))) {
                        return;
                    }
                    final int width = bitmap.getWidth();
                    final int height = bitmap.getHeight();
                    Log.d("","width "+width);
                    Log.d("","height "+height);
                    holder.getImageView(R.id.highway_img_car_photo).setImageBitmap(BitmapUtils.processBitmap(bitmap));
                }
            });
            TextView carPlateTxt = (TextView) holder.findView(R.id.highway_tv_carplate);
            carPlateTxt.setText(data.getNumber());
            // Color and type are joined with a pipe; a null field shows as the text null.
            holder.setText(R.id.highway_tv_car_color_type, data.getCar_color()+"|"+data.getCar_type());
            // The click reads the list again at the bind-time position, so it acts on whatever
            // item sits at that index when tapped. The cast requires this adapter to be created by
            // HighWayVehicleManagementActivity; any other host throws ClassCastException on the
            // first tap.
            holder.getView(R.id.highway_tv_unbind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HighWayVehicleManagementActivity)activity).unbindCar(getData().get(position));
                }
            });
            holder.getView(R.id.highway_tv_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HighWayCarDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires CarData to implement Serializable, or the tap throws
                    // ClassCastException.
                    bundle.putSerializable("car", (Serializable) getData().get(position));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                }
            });

            // plate color arrives either as a code or as a color name
            switch (String.valueOf(data.getNumber_color())){
                // The switch has no default, so an unknown color keeps the text color and
                // background this view had before. A null number_color matches no case.
                case "0000":
                // Paired labels fall through to one branch, so the code and the name for the same
                // plate give identical styling.
                case "蓝色":
                    carPlateTxt.setTextColor(activity.getResources().getColor(R.color.text_white));
                    carPlateTxt.setBackgroundResource(R.mipmap.plate_number_blue_sel);
                    break;
                case "0001":
                case "黄色":
                    carPlateTxt.setTextColor(activity.getResources().getColor(R.color.text_white));
                    carPlateTxt.setBackgroundResource(R.mipmap.plate_number_yellow_sel);
                    break;
                case "0002":
                case "黑色":
                    carPlateTxt.setTextColor(activity.getResources().getColor(R.color.text_white));
                    carPlateTxt.setBackgroundResource(R.mipmap.plate_number_black_sel);
                    break;

                case "0003":
                case "白色":
                    // This is the one branch with black text; every other matched color sets
                    // white.
                    carPlateTxt.setTextColor(activity.getResources().getColor(R.color.text_black));
                    carPlateTxt.setBackgroundResource(R.mipmap.plate_number_white_sel);
                    break;
                case "0004":
                case "绿色":
                    carPlateTxt.setTextColor(activity.getResources().getColor(R.color.text_white));
                    carPlateTxt.setBackgroundResource(R.mipmap.plate_number_green_sel);
                    break;
                case "0005":
                case "黄绿双拼色":
                    carPlateTxt.setTextColor(activity.getResources().getColor(R.color.text_white));
                    carPlateTxt.setBackgroundResource(R.mipmap.plate_number_yellowgreen_sel);
                    break;

            }

        }


    }
}
