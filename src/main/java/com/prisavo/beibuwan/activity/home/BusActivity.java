/*
 * Shows a bus code screen with a back button, and calls onFirstFocus, which does nothing, the
 * first time the window gains focus.
 */
package com.prisavo.beibuwan.activity.home;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;

/**
 * 公交码
 */

public class BusActivity extends BaseActivity {

    @BindView(R.id.erweima_image)
    protected ImageView imageView;  //二维码图片
    private boolean firstFocus = true;

    @OnClick(R.id.bt_back)
    public void OnClickBack() {
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && firstFocus) {
            // The flag is cleared before the call, so later focus changes skip it.
            firstFocus = false;
            onFirstFocus();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bus_activity;
    }

    private void onFirstFocus()        {      }

}
