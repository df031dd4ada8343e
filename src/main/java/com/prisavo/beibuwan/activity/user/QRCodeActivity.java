/*
 * Shows a camera-based QR scanner from the lib_zxing library on this screen and returns the
 * decoded text to the calling activity. initViews builds a CaptureFragment with the my_camera
 * layout, places it in fl_my_container and hands it analyzeCallback. The callback packs the
 * outcome into a result intent and finishes.
 */
package com.prisavo.beibuwan.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 扫描二维码页面
 */
public class QRCodeActivity extends BaseActivity {
    private CaptureFragment captureFragment; // 扫描二维码控件

    @Override
    protected void initViews() {
        super.initViews();
        initScanner();
    }


    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }



    /**
     * 初始化扫描二维码控件
     */
    private void initScanner() {
        // 获得二维码控件实例
        captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // analyzeCallback is set by a field initializer, so it already holds its value when
        // initViews runs.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace rather than add keeps a single scanner fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // result_type 1 marks a decoded code and carries the text in result_string; the
            // failure path uses 2 with an empty string. Both report RESULT_OK, so callers must
            // read result_type rather than the result code.
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            QRCodeActivity.this.finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            QRCodeActivity.this.finish();
        }
    };

}
