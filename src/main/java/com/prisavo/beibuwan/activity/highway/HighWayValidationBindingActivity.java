/*
 * Shows a car's photo and plate, read from a nested bundle in the launch intent, and offers a
 * personal or a company verification path. initViews decodes the photo from Base64 and picks the
 * plate background from a colour code. The personal path needs real-name authentication first.
 * Once authenticated, it announces "itemVB" on the EventBus, returns result 110 and closes. The
 * company path forwards the same intent bundle to the company verification screen.
 */
package com.prisavo.beibuwan.activity.highway;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.user.RealNameAuthenticationActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.helper.Base64Util;
import org.greenrobot.eventbus.EventBus;

public class HighWayValidationBindingActivity extends BaseActivity {

    @BindView(R.id.highway_img_car_photo)
    protected ImageView imgCarPhoto;

    @BindView(R.id.highway_tv_carplate)
    protected TextView tvCarplate;
    
    /**
     * Inner "item2bundle" entry holding the car's photo, plate number and plate colour code.
     */
    private Bundle itemBundle;
    /**
     * Kept as a field so OnClickCompany can pass it on; stays null if the intent had no "bundle"
     * entry.
     */
    private Bundle intentBundle;
    
    @Override
    protected void initViews() {
        super.initViews();


        // The launching intent must carry extras. Only the inner "bundle" entry may be missing,
        // and in that case the views keep their layout defaults.
        intentBundle=getIntent().getExtras().getBundle("bundle");
        if(intentBundle!=null) {
            itemBundle = intentBundle.getBundle("item2bundle");

            // When the outer bundle is present, itemBundle must also be present, with
            // "carPhotoResult" as Base64 image text.
            Bitmap plateNumberBitmap = Base64Util.base64ToBitmap(itemBundle.getString("carPhotoResult"));
            imgCarPhoto.setImageBitmap(plateNumberBitmap);
            tvCarplate.setText(itemBundle.getString("plateNum"));

            // "plateNumColor" must be present, because a switch on a null String throws. Codes
            // "0000" to "0005" pick blue, yellow, black, white, green and yellow-green
            // backgrounds. Any other code keeps the layout's background.
            switch (itemBundle.getString("plateNumColor")){
                case "0000":
                    tvCarplate.setBackgroundResource(R.mipmap.plate_number_blue_sel);
                    break;
                case "0001":
                    tvCarplate.setBackgroundResource(R.mipmap.plate_number_yellow_sel);
                    break;
                case "0002":
                    tvCarplate.setBackgroundResource(R.mipmap.plate_number_black_sel);
                    break;
                case "0003":
                    // White is the only background that also changes the text colour, to black.
                    tvCarplate.setTextColor(getResources().getColor(R.color.text_black));
                    tvCarplate.setBackgroundResource(R.mipmap.plate_number_white_sel);
                    break;
                case "0004":
                    tvCarplate.setBackgroundResource(R.mipmap.plate_number_green_sel);
                    break;
                case "0005":
                    tvCarplate.setBackgroundResource(R.mipmap.plate_number_yellowgreen_sel);
                    break;
                default:
                    break;
            }

        }
    }

    @OnClick(R.id.highway_ll_back)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.highway_ll_personal)
    public void OnClickPersonal() {
        // When the user is not authenticated, they are sent to real-name authentication, and this
        // screen stays open for their return.
        if (BaseApplication.getInstance().isAuthed()) {
            EventBus.getDefault().post("itemVB");
            // Result code 110 goes to whichever activity started this one for a result.
            setResult(110);
            finish();
        } else {
            startPage(RealNameAuthenticationActivity.class);
        }
    }

    @OnClick(R.id.highway_ll_company)
    public void OnClickCompany() {
        // Forwards the whole intent bundle, which may be null, so the company screen receives the
        // same car data.
        startPage(HighWayCompanyVerificationActivity.class,intentBundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way_validation_binding;
    }
}
