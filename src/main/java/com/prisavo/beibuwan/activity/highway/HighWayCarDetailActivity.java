/*
 * Shows one bound vehicle read from the launching intent: plate, plate color, car color, type, an
 * on/off auto-pay label and a photo loaded with Glide, with a back control that finishes the
 * activity.
 */
package com.prisavo.beibuwan.activity.highway;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.bean.CarData;

/**
 * 车辆详情：显示 extra "car"（CarData）。
 */
public class HighWayCarDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way_car_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.high_way_car_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The intent must carry a CarData under "car", since every following line dereferences it.
        CarData car = (CarData) getIntent().getSerializableExtra("car");
        ((TextView) findViewById(R.id.high_way_car_detail_plate)).setText(car.getNumber());
        ((TextView) findViewById(R.id.high_way_car_detail_plate_color)).setText(car.getNumber_color());
        ((TextView) findViewById(R.id.high_way_car_detail_color)).setText(car.getCar_color());
        ((TextView) findViewById(R.id.high_way_car_detail_type)).setText(car.getCar_type());
        // Auto-pay counts as on for "1", "已开启" or "开启"; any other value, null included, shows the
        // off string.
        String autoPay = car.getAuto_pay();
        ((TextView) findViewById(R.id.high_way_car_detail_auto_pay)).setText("1".equals(autoPay) || "已开启".equals(autoPay) || "开启".equals(autoPay)
                ? R.string.high_way_car_detail_auto_pay_on : R.string.high_way_car_detail_auto_pay_off);
        // The address is a fixed prefix joined with car_photo, so a null photo gives the prefix
        // followed by "null".
        Glide.with(this).load("http://img.example:8781/malls/" + car.getCar_photo())
                .into((ImageView) findViewById(R.id.high_way_car_detail_photo));
    }
}
