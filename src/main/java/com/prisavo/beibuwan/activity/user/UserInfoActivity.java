/*
 * Shows the profile kept in the application-wide UserData, re-read on every resume, and lets the
 * user replace their avatar. A head-row click opens a dialog, and its choice goes to
 * requestMediaPermission with code 4 for the gallery or 3 for the camera. That method either opens
 * PhotoPicker at once or asks MPermissions, whose results come back through
 * onRequestPermissionsResult and the generated proxy to the annotated grant and deny methods. The
 * picked image returns through onActivityResult and is decoded; uploadAvatar then shrinks,
 * Base64-encodes and uploads it. On success it writes the new path into the shared UserData. The
 * certification, birthday and gender rows share one rule for starting real-name authentication.
 */
package com.prisavo.beibuwan.activity.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.UserData;
import com.prisavo.beibuwan.bean.UserPhotoData;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.BitmapUtils;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.PhotoPicker;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.FileNotFoundException;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.nickname)
    protected TextView myNickName;
    @BindView(R.id.birthday)
    protected TextView myBirthday;
    @BindView(R.id.gender)
    protected TextView mySex;
    @BindView(R.id.telephone)
    protected TextView myTelephone;
    @BindView(R.id.certification)
    protected TextView myCertification;
    @BindView(R.id.email)
    protected TextView myEmail;
    @BindView(R.id.headpic)
    protected ImageView myHeadPic;
    @BindView(R.id.my_head)
    protected LinearLayout myHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume, so changes made on pages opened from here, such as the
        // nickname page or authentication, are shown on return.
        refreshUserInfo();
        // Initialized on each resume, before the avatar dialog can reach openCamera or
        // openGallery.
        PhotoPicker.init(this);
    }

    /**
     * 刷新用户用息
     */
    private void refreshUserInfo() {
        UserData userData = BaseApplication.getInstance().getUserData();
        // Without user data the text fields keep whatever they showed before.
        if (userData != null) {
            myNickName.setText(userData.getNick_name());
            // The mobile number is shown masked by mobileEncrypt, not in full.
            myTelephone.setText(StringUtil.mobileEncrypt(userData.getMobile()));
            myCertification.setText(userData.getAuth_flag());
            // When the auth flag reads "未认证" (not verified), birthday and gender show a prompt to
            // verify instead of their values; otherwise the stored values are shown.
            if (BaseApplication.getInstance().getUserData().getAuth_flag().equals("未认证")) {
                myBirthday.setText("请实名认证");
            } else {
                myBirthday.setText(userData.getBirth_day());
            }
            if (BaseApplication.getInstance().getUserData().getAuth_flag().equals("未认证")) {
                mySex.setText("请实名认证");
            } else {
                mySex.setText(userData.getUser_sex());
            }

            LogUtil2.logTagged("------------------", userData.toString());

            // Loaded as a circle at 800x800 here, while the post-upload load uses 120x120.
            ImageLoader.loadCircleImage(myHeadPic, userData.getUser_photo(), true, 800, 800);
        }

    }

    /**
     * 返回
     */
    @OnClick(R.id.bt_back)
    public void onClickBack() {
        finish();
    }

    /**
     * 认证
     */
    @OnClick(R.id.my_certification)
    public void onClickAuth() {
        // The same rule is shared by certification, birthday and gender. If the check passed and
        // the user is not yet authed, the authentication page opens; if already authed, nothing
        // happens; if the check did not pass, a failure toast is shown.
        if (BaseApplication.getInstance().isCheckPassed()) {
            if (!BaseApplication.getInstance().isAuthed()) {
                startPage(RealNameAuthenticationActivity.class);
            }
        } else {
            ToastUtil2.showLong(UserInfoActivity.this, "实名认证审核失败，请联系客服！");
        }


    }

    /**
     * 生日
     */
    @OnClick(R.id.my_birthday)
    public void onClickBirthday() {
        if (BaseApplication.getInstance().isCheckPassed()) {
            if (!BaseApplication.getInstance().isAuthed()) {
                startPage(RealNameAuthenticationActivity.class);
            }

        } else {
            ToastUtil2.showLong(UserInfoActivity.this, "实名认证审核失败，请联系客服！");
        }

    }

    /**
     * 性别
     */
    @OnClick(R.id.my_gender)
    public void onClickGender() {
        if (BaseApplication.getInstance().isCheckPassed()) {
            if (!BaseApplication.getInstance().isAuthed()) {
                startPage(RealNameAuthenticationActivity.class);
            }
        } else {
            ToastUtil2.showLong(UserInfoActivity.this, "实名认证审核失败，请联系客服！");

        }

    }

    /**
     * 昵称
     */
    @OnClick(R.id.my_nickname)
    public void onClickNickName() {
        // The nickname page is opened with no result; the new name shows through refreshUserInfo
        // when this screen resumes.
        startPage(NickNameActivity.class);
    }

    /**
     * 头像
     */
    @OnClick(R.id.my_head)
    public void onClickHeadPic() {
        // Passes the head row as the dialog's view argument; showChoosePicDialog does not use it.
        showChoosePicDialog(myHead);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling here but are still passed to the
        // superclass below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 本地相册
                case 0:
                    // The gallery result carries the picked image's Uri in the Intent; a missing
                    // Uri means no upload.
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            Bitmap bitmap = BitmapUtils.decode(getContentResolver(), uri);
                            uploadAvatar(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // 拍照
                case 1:
                    // The camera result is read from the Uri PhotoPicker keeps, not from the
                    // Intent; a null Uri means no upload.
                    if (PhotoPicker.getCameraUri() != null) {
                        try {
                            Bitmap bitmap = BitmapUtils.decode(getContentResolver(), PhotoPicker.getCameraUri());
                            uploadAvatar(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        // Every result, including those handled above, is also passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择头像来源
     */
    public void showChoosePicDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置头像");
        // Item index does not equal request code: item 0 (gallery) maps to code 4 and item 1
        // (camera) maps to code 3.
        String[] items = {"选择本地照片", "拍照"};
        // The cancel button has no listener, so it only dismisses the dialog.
        builder.setNegativeButton("取消",null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        requestMediaPermission(4);
                        break;
                    case 1:
                        requestMediaPermission(3);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }


    /**
     * 检查权限，已授权则打开相机或相册
     *
     * @param requestCode 3 拍照，4 本地相册
     */
    private void requestMediaPermission(int requestCode) {
        switch (requestCode) {
            case 3:
                // The camera opens immediately only when all three checked permissions are
                // granted. Otherwise MPermissions asks with code 3, and the outcome arrives at
                // onCameraPermissionGranted or onCameraPermissionDenied.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.openCamera();
                } else {
                    MPermissions.requestPermissions(this, 3,
                            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE);
                }
                break;
            case 4:
                // If the storage permission is missing, MPermissions asks with code 4 and the
                // outcome arrives at onStoragePermissionGranted or onStoragePermissionDenied;
                // otherwise the gallery opens directly.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    MPermissions.requestPermissions(this, 4, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    PhotoPicker.openGallery();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to MPermissions is what reaches the proxy and the annotated methods below;
        // without it, a granted request would never open the camera or gallery.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reached only after a code-3 request is granted, and finishes what requestMediaPermission(3)
     * started.
     */
    @PermissionGrant(3)
    public void onCameraPermissionGranted() {
        PhotoPicker.openCamera();
    }

    @PermissionGrant(4)
    public void onStoragePermissionGranted() {
        PhotoPicker.openGallery();
    }

    /**
     * The user is told to enable the permission and retry; nothing is opened.
     */
    @PermissionDenied(3)
    public void onCameraPermissionDenied() {
        ToastUtil2
                .showShort(getApplicationContext(), "您已关闭摄像头权限，请打开后重试");
    }

    @PermissionDenied(4)
    public void onStoragePermissionDenied() {
        ToastUtil2
                .showShort(getApplicationContext(), "您已关闭读写手机权限，请打开后重试");
    }


    /**
     * 上传头像
     *
     * @param bitmap 取图片
     */
    private void uploadAvatar(final Bitmap bitmap) {
        // The bitmap is shrunk to 300 by 300 before encoding, which keeps the request body small.
        // If encoding yields null, no request is made and no message is shown.
        String base64 = Base64Util.encode(BitmapUtils.resize(bitmap, 300F, 300F));
        LogUtil2.log(base64);

        if (base64 != null) {
            // The user's token, the Base64 body and the format "jpg" are sent together;
            // bindToLifecycle ties the subscription to this activity's lifecycle.
            ApiClient.getService().uploadUserPhoto(BaseApplication.getInstance().getToken()
                    , base64, "jpg")
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<UserPhotoData>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<UserPhotoData> baseResponse) {
                            UserPhotoData userPhotoData = baseResponse.getData();
                            UserData userData = BaseApplication.getInstance().getUserData();
                            // Updating the shared UserData means refreshUserInfo on the next
                            // resume shows the new photo without a reload.
                            userData.setUser_photo(userPhotoData.getImagePath());
                            ToastUtil2
                                    .showShort(UserInfoActivity.this
                                            .getApplicationContext(), baseResponse.getMsg());
                            ImageLoader.loadCircleImage(myHeadPic, userPhotoData.getImagePath(), true, 120, 120);

                        }

                        @Override
                        public void onMessage(String message) {
                           // The server message is shown if it is non-empty; otherwise the fixed
                           // text "失败" (failed) is shown.
                           if(StringUtil.isNotEmpty(message)){
                            ToastUtil2.showShort(UserInfoActivity.this,message);
                            }
                            else{
                               ToastUtil2.showShort(UserInfoActivity.this,"失败");
                           }
                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });

        }
    }

}
