/*
 * Captures a photo of an identity card and sends it for recognition. Tapping the shutter button
 * asks the camera view to take a picture, and the activity expects the image back as a
 * BitmapHolder event on EventBus, which it can receive only between onStart and onStop. The
 * handler compresses and Base64-encodes the bitmap, then posts it with the session token. If the
 * reply carries a parsed result, it opens RealNameAuthenticationActivity with that result and
 * closes itself; otherwise it shows the server message or a fallback toast.
 */
package com.prisavo.beibuwan.activity.user;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.event.BitmapHolder;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.BitmapUtils;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.CameraSurfaceView;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.youtu.sign.IdentifyResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IDCardCameraActivity extends BaseActivity {

    @BindView(R.id.idcardcamera_activity_cameraSurfaceView)
    protected CameraSurfaceView mCameraSurfaceView;

    @Override
    protected void initViews() {
        super.initViews();
    }

    @OnClick(R.id.idcardcamera_activity_takePic)
    public void onClickTakePic() {
        // Nothing is returned here; this activity receives images only as BitmapHolder events in
        // handleSomethingElse.
        mCameraSurfaceView.takePicture();
    }

    @Subscribe
    public void handleSomethingElse(final BitmapHolder holder) {
        // The bitmap passes through compressBitmap with 400 and 300 before Base64 encoding. The
        // encoded string is final so the observer below can attach the same string to the parsed
        // result as its front image.
        final String imgToStr = Base64Util.encode(BitmapUtils.compressBitmap(holder.bitmap, 400.0F, 300.0F));
        ApiClient.getService().recognizeIdCardFront(BaseApplication.getInstance().getToken(), imgToStr).compose( this.<ApiResponse<String>>bindToLifecycle()).compose( RxSchedulers. <ApiResponse<String> >compose())
                .subscribe(new LoadingObserver<String>(activity, "识别中……") {
                    @Override
                    public void onSuccess(ApiResponse<String> result) {
                        // A null data field counts as a failed recognition even though the call
                        // itself returned. When present, data is a JSON string that GsonUtils
                        // turns into an IdentifyResult.
                        if (result.getData() != null) {
                            ToastUtil2.showLong(IDCardCameraActivity.this, "识别成功");
                            IdentifyResult identifyResult = (IdentifyResult) GsonUtils.stringToObject(result.getData(), IdentifyResult.class);
                            identifyResult.setFrontimage(imgToStr);
                            Bundle bundle = new Bundle();
                            // The result is passed as a Serializable under the key "data", so
                            // RealNameAuthenticationActivity must read that key. finish() then
                            // removes the camera screen so Back does not return to it.
                            bundle.putSerializable("data", identifyResult);
                            startPage(RealNameAuthenticationActivity.class, bundle);
                            finish();
                        } else {
                            // Prefers the server's message and falls back to a fixed failure toast
                            // when that message is empty.
                            if(StringUtil.isNotEmpty(result.getMsg())){
                                ToastUtil2.showLong(IDCardCameraActivity.this, result.getMsg());
                            }else
                                ToastUtil2.showLong(IDCardCameraActivity.this, "识别失败");
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        // Uses the same fallback as onSuccess: the server message if it has one,
                        // otherwise the generic failure toast.
                        if(StringUtil.isNotEmpty(message)){
                            ToastUtil2.showLong(IDCardCameraActivity.this, message);
                        }else {
                            ToastUtil2.showLong(IDCardCameraActivity.this, "识别失败");
                        }

                    }

                    // Left empty, so a failed request produces no feedback from this screen.
                    @Override
                    public void onRequestFailed() {

                    }

                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers only the visible period, so a BitmapHolder posted while the activity
        // is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop mirrors registering after super.onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.idcardcamera_activity;
    }

}
