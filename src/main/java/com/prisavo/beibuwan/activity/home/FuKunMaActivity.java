/*
 * Screen with an image view and a back button that finishes the activity. Its data loading waits
 * until the window first gains focus instead of running at creation.
 */
package com.prisavo.beibuwan.activity.home;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;

public class FuKunMaActivity extends BaseActivity {

    @BindView(R.id.erweima_image)
    protected ImageView imageView;

    @Override
    public int getLayoutId() {
        return R.layout.fukuanma_activity;
    }

    /**
     * Cleared after the first load, so later focus gains on this instance skip initData.
     */
    private boolean firstFocus = true;

    @OnClick({R.id.bt_back})
    public void OnClickBack(){
        finish();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Load data only once, the first time the window gains focus
        if(hasFocus && firstFocus){
            firstFocus = false;
            initData();
        }
    }

    private void initData() {
    }
}
