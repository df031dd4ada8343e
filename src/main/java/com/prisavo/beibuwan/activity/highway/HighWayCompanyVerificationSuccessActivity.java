/*
 * Shows the outcome of a company verification: initViews decodes the Base64 "carPhotoResult" extra
 * into the car image and shows "plateNum" as the plate text, and both the back and the confirm
 * view only close the screen.
 */
package com.prisavo.beibuwan.activity.highway;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.helper.Base64Util;

public class HighWayCompanyVerificationSuccessActivity extends BaseActivity {

    @BindView(R.id.highway_tv_carplate)
    protected TextView highway_tv_carplate;
    @BindView(R.id.highway_img_car_photo)
    protected ImageView highway_img_car_photo;

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = this.getIntent().getExtras();
        // With no extras nothing is filled in; with extras but a missing key, Bundle.getString
        // yields null for that value.
        if(bundle != null){
            Bitmap bmp = Base64Util.base64ToBitmap(bundle.getString("carPhotoResult"));
            highway_img_car_photo.setImageBitmap(bmp);
            highway_tv_carplate.setText(bundle.getString("plateNum"));

        }
    }
    @OnClick({R.id.highway_ll_back,R.id.high_way_commit})
    public void onClickBack(){
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way_company_verification_success;
    }
}
