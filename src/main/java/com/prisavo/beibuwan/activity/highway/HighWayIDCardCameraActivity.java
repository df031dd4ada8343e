/*
 * Captures a document photo with CameraSurfaceView and sends it for recognition, passing a
 * successful result to BleServiceHelper.deliverResult. The take-picture button shows a progress
 * message and starts the capture, and handleSomethingElse receives a BitmapHolder event, which
 * only happens between onStart and onStop while the activity is registered with EventBus. The
 * bitmap is encoded to Base64 and uploaded; the progress message is hidden in both upload
 * callbacks, and the activity finishes only when the parsed reply has error code 0.
 */
package com.prisavo.beibuwan.activity.highway;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.event.BitmapHolder;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.BleServiceHelper;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.CameraSurfaceView;
import com.pingan.sdklibrary.youtu.TecentHttpUtil;
import com.pingan.sdklibrary.youtu.sign.Constant;
import com.pingan.sdklibrary.youtu.sign.DiverlicenseocrResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HighWayIDCardCameraActivity extends BaseActivity {

    @BindView(R.id.highway_idcardcamera_activity_cameraSurfaceView)
    protected CameraSurfaceView mCameraSurfaceView;

    @Override
    protected void initViews() {
        super.initViews();

    }

    @OnClick(R.id.highway_idcardcamera_activity_takePic)
    public void onClickTakePic() {
        // This progress is hidden only in the upload callbacks, so it stays up until a
        // BitmapHolder arrives and its upload completes or fails.
        showProgress("识别中……");
        mCameraSurfaceView.takePicture();
    }



    /**
     * MAIN thread mode delivers the event on the UI thread, so the Base64 encoding of the full
     * bitmap runs there before the upload starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSomethingElse(final BitmapHolder holder) {
        String originalImage = Base64Util.bitmapToBase64(holder.bitmap);
        // Uploads the Base64 image with Constant.Driverlicenseocr and "0" as given; Succ receives
        // the raw JSON reply as a string.
        TecentHttpUtil.uploadIdCard(Constant.Driverlicenseocr, originalImage, "0", new TecentHttpUtil.SimpleCallBack() {
            @Override
            public void Succ(String result) {
                // 解析json格式的认证结果
                DiverlicenseocrResult idCardResult = new Gson().fromJson(result, DiverlicenseocrResult.class);
                // hideProgress runs before the null check, so the spinner is cleared even when
                // Gson yields null, for example for an empty reply, in which case nothing else
                // happens.
                hideProgress();
                if (idCardResult != null) {
                    // A non-zero code always shows the server's errormsg first, then a second
                    // toast chosen by code; for example -5109 shows errormsg followed by "照片模糊",
                    // and an unlisted code falls to the default retry message.
                    if (idCardResult.getErrorcode() != 0) {
                        ToastUtil2.showLong(HighWayIDCardCameraActivity.this,idCardResult.getErrormsg());
                        switch (idCardResult.getErrorcode()) {
                            case -7005:
                                ToastUtil2.showLong(HighWayIDCardCameraActivity.this,"确保扫描证件图像清晰");
                                break;
                            case -7006:
                                ToastUtil2.showLong(HighWayIDCardCameraActivity.this,"请避开灯光直射在证件表面");
                                break;
                            case -9002:
                            case -9011:
                            case -9016:
                            case -5103:
                                ToastUtil2.showLong(HighWayIDCardCameraActivity.this,"识别失败");
                                break;
                            case -5109:
                                ToastUtil2.showLong(HighWayIDCardCameraActivity.this,"照片模糊");
                                break;
                            case -5207:
                                ToastUtil2.showLong(HighWayIDCardCameraActivity.this,"识别失败");
                                break;
                            default:
                                ToastUtil2.showLong(HighWayIDCardCameraActivity.this,"识别失败，请稍后重试");
                        }
                    } else {
                        // The captured bitmap is attached to the result before delivery so the
                        // receiver gets the image together with the parsed reply.
                        idCardResult.setBitmap(holder.bitmap);
                        ToastUtil2.showShort(HighWayIDCardCameraActivity.this,"识别成功");
                        BleServiceHelper.deliverResult(idCardResult);
                        finish();
                    }
                }
            }

            @Override
            public void error() {
                hideProgress();
                ToastUtil2.showLong(HighWayIDCardCameraActivity.this,"网络错误，请重试");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration starts here and ends in onStop, so a BitmapHolder posted while the activity
        // is stopped is not delivered; the subscriber is not sticky.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.highway_idcardcamera_activity;
    }
}
