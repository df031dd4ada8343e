/*
 * Draws car cards for the highway screen, using BaseQuickAdapter with the highwaycaritem layout.
 * Each item is cast to CarData and handed to bindCarCard. A car whose plate number is "ojbk" gets
 * an add-car placeholder card. Any other car gets its plate, an auto-pay switch, an optional
 * real-name state and a photo loaded with Glide. Taps are reported through a CarActionListener
 * that must be set with setListener before real cars are bound. Page opens go through mContext
 * cast to HighWayActivity, with request code 4. Because cards are recycled, every bind resets
 * visibility and the listeners and cancels an earlier image load.
 */
package com.prisavo.beibuwan.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.highway.HighWayActivity;
import com.prisavo.beibuwan.activity.highway.HighWayAddCarActivity;
import com.prisavo.beibuwan.activity.highway.HighWayCarDetailActivity;
import com.prisavo.beibuwan.bean.CarData;
import com.prisavo.beibuwan.bean.CarDataWithAuthorized;
import com.prisavo.beibuwan.helper.BitmapUtils;

import java.util.List;

/**
 * The type Add Car adapter.
 *
 * @desc 车辆列表（添加车辆适配器）.
 */


public class HighWayCarAdapter extends BaseQuickAdapter {


    /**
     * The host supplies these callbacks. An auth state of "3" from getAuthState turns on the
     * real-name display for CarDataWithAuthorized cars.
     */
    public interface CarActionListener {
        // 开启或关闭自动支付.
        void onSwitchClick(View v, int position);
        // 获取绑定用户的状态.
        String getAuthState();
        // 实名认证.
        void authorize(int position);
    }

    /**
     * This listener is read on switch taps and real-name taps, and while binding a
     * CarDataWithAuthorized car.
     */
    private CarActionListener listener;
    /**
     * All placeholder cards share this listener. It waits 200 ms with postDelayed, then opens
     * HighWayAddCarActivity for a result with request code 4.
     */
    private View.OnClickListener addCarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((HighWayActivity) mContext).startPageForResult(HighWayAddCarActivity.class, 4);
                }
            }, 200);
        }
    };


    /**
     * Every element must be a CarData, since convert casts each item to that type.
     */
    public HighWayCarAdapter(@Nullable List data) {
        super(R.layout.highwaycaritem, data);
    }

    public void setListener(CarActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // An item that is not a CarData fails here with a ClassCastException.
        bindCarCard(baseViewHolder, (CarData) o);

    }


    /**
     * 绑定卡片上的数据.
     * @param holder 当前viewHolder
     * @param car 车辆信息
     */
    protected void bindCarCard(final BaseViewHolder holder, final CarData car) {

        final View carContainer = holder.getView(R.id.car_container);
        final View contentContainer = holder.getView(R.id.content_container);
        final ImageView carImage = holder.getView(R.id.car);
        // 取消该卡片上尚未完成的车辆图片加载.
        if (carImage.getTag() instanceof Target) {
            // The last Glide target is kept in the image tag. Clearing it stops an earlier load
            // from putting another car's photo onto this recycled card.
            Glide.clear((Target<?>) carImage.getTag());
        }
        final View carPlateContainer = holder.getView(R.id.carplate_container);
        final View relativeLayout = holder.getView(R.id.relativeLayout);
        final View carAuthPanel = holder.getView(R.id.car_auth_panel);
        // The auth panel and the bound badge start hidden on every bind, so a recycled card does
        // not keep them from the car it showed before.
        carAuthPanel.setVisibility(View.GONE);
        final TextView carPlate = holder.getView(R.id.carplate);
        final TextView autoPayText = holder.getView(R.id.autopay);
        final Switch autoPaySwitch = holder.getView(R.id.highway_switch);
        final View carAdd = holder.getView(R.id.car_add);
        final View carPlateAuthStatus = holder.getView(R.id.carplate_auth_status);
        carPlateAuthStatus.setVisibility(View.GONE);
        // No可判断car状态，判断没有添加过任何车辆，车辆名称等于ojbk.
        // 设置点击加车监听事件.
        if (car.getNumber().equals("ojbk")) {
            // On the placeholder, INVISIBLE keeps the car image's space while the plate, the
            // switch row and the auth panel are removed and the add marker is shown.
            carImage.setVisibility(View.INVISIBLE);
            carPlateContainer.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
            carAuthPanel.setVisibility(View.GONE);
            carAdd.setVisibility(View.VISIBLE);
            contentContainer.setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray));
            // The placeholder card opens the add-car page. Real cars replace this listener with
            // the detail-page listener below.
            carContainer.setOnClickListener(addCarClickListener);

            // 否则显示真实车辆信息.
        } else {
            contentContainer.setBackgroundColor(mContext.getResources().getColor(R.color.bg_white));
            carAdd.setVisibility(View.GONE);
            carImage.setVisibility(View.VISIBLE);
            carPlateContainer.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);
            // setAutoPayState re-enables the switch first, undoing any disabling left over from an
            // earlier bind of this card.
            setAutoPayState(car.getAuto_pay(), autoPaySwitch, autoPayText);

            /** 设置点击开启或关闭自动支付.*/
            autoPaySwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, so the reported position stays
                    // current after items are inserted or moved.
                    listener.onSwitchClick(v, holder.getLayoutPosition());
                }
            });
            // 设置车牌信息.
            carPlate.setText(car.getNumber());
            // 当没有实名认证时，添加实名认证信息.
            if (car instanceof CarDataWithAuthorized) {
                // Real-name status is shown only when the host reports "3". Otherwise neither the
                // badge nor the panel appears.
                if ("3".equals(listener.getAuthState())) {
                    String status = ((CarDataWithAuthorized) car).getUserState();
                    // "NORMAL" shows the bound badge. Any other status, including null, shows the
                    // authorize button and forces auto-pay off.
                    if ("NORMAL".equals(status)) {
                        // 已绑定.
                        carPlateAuthStatus.setVisibility(View.VISIBLE);
                    } else {
                        // 未绑定，仅显示实名认证按钮.
                        carAuthPanel.setVisibility(View.VISIBLE);
                        carAuthPanel.findViewById(R.id.car_auth_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 调用实名认证.
                                listener.authorize(holder.getLayoutPosition());
                            }
                        });
                        // 关闭"自动支付".
                        autoPaySwitch.setEnabled(false);
                        // This overrides the state just applied by setAutoPayState, so an
                        // unverified car shows auto-pay off and the switch cannot be toggled.
                        autoPaySwitch.setChecked(false);
                        autoPayText.setText("未开启自动支付");
                        autoPayText.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    }

                }
            }


            /** 车辆图片. */
            String imgUrl = "http://images.example:8781/malls/";
            // SIZE_ORIGINAL asks for the full-size bitmap. The returned target is stored in the
            // tag so the next bind of this card can cancel it.
            carImage.setTag(Glide.with(mContext)
                    .load(imgUrl + car.getCar_photo())
                    .asBitmap()
                    .into(
                            new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    showCarImage(resource, glideAnimation);
                                }

                                // 显示车辆图片.
                                public void showCarImage(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // The width and height are only logged.
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    Log.d("", "width " + width);
                                    Log.d("", "height " + height);
                                    // The bitmap passes through BitmapUtils.transform before it is
                                    // shown.
                                    carImage.setImageBitmap(BitmapUtils.transform(resource));
                                }
                            }

                    ));

            // After a 200 ms delay, tapping a real car opens HighWayCarDetailActivity for a result
            // with request code 4. The CarData goes in the bundle under "car", which requires
            // CarData to be Serializable.
            carContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    carContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, HighWayCarDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("car", car);
                            intent.putExtras(bundle);
                            ((HighWayActivity) mContext).startPageForResult(HighWayCarDetailActivity.class, bundle, 4);
                        }
                    }, 200);
                }
            });

        }


    }

    /** 设置自动开启或关闭自动支付. */
    private void setAutoPayState(String payState, Switch autoPaySwitch, TextView autoPayText) {
        autoPaySwitch.setEnabled(true);
        // Three values count as on: "1", "已开启" and "开启". For example, "0" or null shows the switch
        // off with gray text.
        if ("1".equals(payState) || "已开启".equals(payState) || "开启".equals(payState)) {
            autoPaySwitch.setChecked(true);
            autoPayText.setText("已开启自动支付");
            autoPayText.setTextColor(mContext.getResources().getColor(R.color.bg_red));
        } else {
            autoPaySwitch.setChecked(false);
            autoPayText.setText("未开启自动支付");
            autoPayText.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
    }


}
