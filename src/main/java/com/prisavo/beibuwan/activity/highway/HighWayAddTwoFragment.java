/*
 * Collects three driving-license photos and two text fields, then submits them to bindCar together
 * with the car data from the "key" argument. Tapping a photo sets photoType and opens a source
 * dialog. The choice goes through requestPermission and, once granted, to the gallery (activity
 * request 0) or the camera (request 1). onActivityResult decodes the image, and handlePhoto stores
 * it in the slot named by photoType, so photoType must not change between the dialog and the
 * result. A front-page photo is also sent for OCR, which may fill the number and owner fields.
 * OnClickCarOk validates everything before submitInfo, and saveResult packs the server reply into
 * a bundle posted on EventBus.
 */
package com.prisavo.beibuwan.activity.highway;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.helper.BitmapUtils;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.youtu.TecentHttpUtil;
import com.pingan.sdklibrary.youtu.sign.Constant;
import com.pingan.sdklibrary.youtu.sign.DiverlicenseocrResult;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 二、车辆信息提交
 */
public class HighWayAddTwoFragment extends BaseFragment {

    @BindView(R.id.highway_two_img_front_photo)
    protected ImageView imgFrontPphoto;

    @BindView(R.id.highway_two_img_second_photo)
    protected ImageView imgSecondPhoto;

    @BindView(R.id.highway_two_img_car_photo)
    protected ImageView imgCarPhoto;

    @BindView(R.id.highway_two_et_car_number)
    protected EditText tvCarNumber;

    @BindView(R.id.highway_two_et_car_user)
    protected EditText tvCarUser;

    /**
     * Set by the three photo click handlers and read later in handlePhoto, so it decides which
     * slot the next returned image fills.
     */
    private int photoType = 0;// 0----正页 1 -----副页  2--------车辆
    private Bundle bundle;
    /**
     * The three photo fields hold Base64 text of the resized images; empty means that photo is
     * still missing, which OnClickCarOk rejects.
     */
    private String frontPhotoResult;
    private String secondPhotoResult;
    private String carPhotoResult;

    /**
     * Static so the camera target set in openCamera is still available in onActivityResult; every
     * instance of this fragment shares it.
     */
    protected static Uri photoUri;


    public static HighWayAddTwoFragment newInstance(Bundle bundle) {
        Bundle args = new Bundle();
        args.putBundle("key", bundle);
        HighWayAddTwoFragment fragment = new HighWayAddTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_high_way_add_two;
    }

    @Override
    public void initViews() {
        super.initViews();
        // This bundle supplies plateNum, plateNumColor, carColor, carType and isNew for submitInfo
        // and is later reused as the result payload.
        bundle = getArguments().getBundle("key");

    }

    @Override
    protected void loadData() {

    }

    /**
     * 设置行驶证正页
     */
    @OnClick(R.id.highway_two_img_front_photo)
    public void OnClickFrontPhoto() {
        photoType = 0;
        showPhotoDialog();
    }

    /**
     * 设置行驶证副页
     */
    @OnClick(R.id.highway_two_img_second_photo)
    public void OnClickSecondPhoto() {
        photoType = 1;
        showPhotoDialog();
    }

    /**
     * 设置行驶证车辆
     */
    @OnClick(R.id.highway_two_img_car_photo)
    public void OnClickCarPhoto() {
        photoType = 2;
        showPhotoDialog();
    }

    /**
     * 校验输入后提交车辆信息
     */
    @OnClick(R.id.highway_two_btn_ok)
    public void OnClickCarOk() {
        // Without a login the click does nothing and shows no message.
        if (!BaseApplication.getInstance().isLoggedIn()) {
            return;
        }
        // Checks run in a fixed order and stop at the first failure with a single toast; the text
        // fields are also rejected while they still hold the prompt "请拍照识别或手动输入".
        if (TextUtils.isEmpty(frontPhotoResult)) {
            ToastUtil2.showShort(getActivity(), "行驶证正页照片不能为空!");
            return;
        }
        if (TextUtils.isEmpty(tvCarNumber.getText()) || "请拍照识别或手动输入".equals(tvCarNumber.getText().toString()) || tvCarNumber.getText().toString() == null) {
            ToastUtil2.showShort(getActivity(), "车牌识别号不能为空!");
            return;
        }
        if (TextUtils.isEmpty(tvCarUser.getText()) || "请拍照识别或手动输入".equals(tvCarUser.getText().toString()) || tvCarUser.getText().toString() == null) {
            ToastUtil2.showShort(getActivity(), "所有人不能为空!");
            return;
        }
        if (TextUtils.isEmpty(secondPhotoResult)) {
            ToastUtil2.showShort(getActivity(), "行驶证副页照片不能为空!");
            return;
        }
        if (TextUtils.isEmpty(carPhotoResult)) {
            ToastUtil2.showShort(getActivity(), "行驶证车辆照片不能为空!");
            return;
        }
        submitInfo(0);
    }

    /**
     * 提交车辆信息
     */
    public void submitInfo(final int flag) {
        // Only flag 0 shows the host's progress dialog; the flag is also sent to the server as
        // text, so 0 becomes "0".
        if (0 == flag) {
            ((HighWayAddCarActivity) getActivity()).showProgress("提交中");
        }
        ApiClient.getService()
                .bindCar(BaseApplication.getInstance().getToken(),
                        bundle.getString("plateNum"),
                        bundle.getString("plateNumColor"),
                        carPhotoResult,
                        bundle.getString("carColor"),
                        bundle.getString("carType"),
                        tvCarUser.getText().toString(),
                        tvCarNumber.getText().toString(),
                        frontPhotoResult,
                        secondPhotoResult,
                        bundle.getString("isNew"),
                        flag + "")
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(getActivity(), "提交中") {
                    @Override
                    public void onSuccess(ApiResponse<String> stringApiResponse) {
                        // Every reply that reaches onSuccess is forwarded with its state and
                        // message; HighWayAddThreeFragment decides success from state (200 or
                        // 201).
                        saveResult(stringApiResponse.getState(), stringApiResponse.getMsg());
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String message) {
                        // A non-empty server message is shown only through showShortIfDebug; an
                        // empty one gets a long toast asking the user to check the network.
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showShortIfDebug(getActivity(), message);
                        } else {
                            ToastUtil2.showLong(getActivity(), "绑定失败,请检查网络是否正常");
                        }
                    }
                });
    }

    /**
     * 保存提交结果并通过EventBus发送
     */
    private void saveResult(int state, String msg) {
        // The argument bundle itself is updated in place with state, message, both text fields and
        // the Base64 photos, then nested under "item2bundle" next to an "item" value of "item2".
        // The result page reads these keys, so renaming one here requires the same change there.
        Bundle bundle1 = new Bundle();
        bundle1.putString("item", "item2");
        bundle.putString("plateNum", bundle.getString("plateNum"));
        bundle.putInt("state", state);
        bundle.putString("msg", msg);
        bundle.putString("tvCarUser", tvCarUser.getText().toString());
        bundle.putString("tvCarNumber", tvCarNumber.getText().toString());
        bundle.putString("carPhotoResult", carPhotoResult);
        bundle.putString("frontPphotoResult", frontPhotoResult);
        bundle.putString("secondPhotoResult", secondPhotoResult);
        bundle1.putBundle("item2bundle", bundle);
        EventBus.getDefault().post(bundle1);
    }

    /**
     * 选择照片来源：本地照片或拍照
     */
    public void showPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (photoType == 1) {
            builder.setTitle("设置行驶证副页照片");
        } else if (photoType == 2) {
            builder.setTitle("设置行驶证车辆照片");
        } else if (photoType == 0) {
            builder.setTitle("设置行驶证正页照片");
        }

        // Index 0 ("选择本地照片") requests permission code 4 for the gallery; index 1 ("拍照") requests
        // code 3 for the camera.
        final String[] items = new String[]{"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        requestPermission(4);
                        break;
                    case 1:
                        requestPermission(3);
                        break;
                }
            }
        });
        builder.create().show();
    }

    private void handlePhoto(Bitmap bitmap) {
        try {
            // Every photo is resized with 400 and 300 before display and encoding, so all three
            // stored strings come from the resized image.
            Bitmap newBt = BitmapUtils.resize(bitmap, 400.0F, 300.0F);
            if (0 == photoType) {//行驶证正页拍照显示
                imgFrontPphoto.setImageBitmap(newBt);
                frontPhotoResult = Base64Util.bitmapToString(newBt);
                // Only the front page is sent for recognition, as a separately prepared copy; the
                // displayed and stored image stays newBt.
                recognizeLicense(BitmapUtils.prepareForRecognition(newBt));
            } else if (1 == photoType) {//行驶证副页拍照显示

                imgSecondPhoto.setImageBitmap(newBt);
                secondPhotoResult = Base64Util.bitmapToString(newBt);
            } else if (2 == photoType) {//行驶证车辆拍照显示
                // The car photo gets extra processing through BitmapUtils.processCarPhoto before
                // display and encoding.
                newBt = BitmapUtils.processCarPhoto(newBt);

                imgCarPhoto.setImageBitmap(newBt);
                carPhotoResult = Base64Util.bitmapToString(newBt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.printTagged("图片", e.getMessage());
        }
    }

    /**
     * 识别行驶证
     */
    private void recognizeLicense(Bitmap bitmap) {
        ((HighWayAddCarActivity) getActivity()).showProgress("识别中···");
        // The prepared bitmap is sent as Base64 with the Constant.Driverlicenseocr type; both
        // callbacks hide the progress dialog shown just before.
        TecentHttpUtil.uploadIdCard(Constant.Driverlicenseocr, Base64Util.bitmapToString(bitmap), "0",
                new TecentHttpUtil.SimpleCallBack() {
                    @Override
                    public void Succ(String json) {
                        DiverlicenseocrResult resultBean = new Gson().fromJson(json, DiverlicenseocrResult.class);
                        ((HighWayAddCarActivity) getActivity()).hideProgress();
                        // A null parse result only hides the progress dialog. A non-zero error
                        // code first shows the service's own message, then a second toast chosen
                        // by code, with a generic retry hint for codes not listed.
                        if (resultBean != null) {
                            if (resultBean.getErrorcode() != 0) {
                                ToastUtil2.showLong(getActivity(), resultBean.getErrormsg());
                                switch (resultBean.getErrorcode()) {
                                    case -9011:
                                    case -9016:
                                    case -9002:
                                    case -5207:
                                    case -5103:
                                        ToastUtil2.showLong(getActivity(), "识别失败");

                                        break;
                                    case -5109:
                                        ToastUtil2.showLong(getActivity(), "照片模糊");
                                        break;
                                    case -7006:
                                        ToastUtil2.showLong(getActivity(), "请避开灯光直射在证件表面");
                                        break;
                                    case -7005:
                                        ToastUtil2.showLong(getActivity(), "确保扫描证件图像清晰");
                                        break;
                                    default:
                                        ToastUtil2.showLong(getActivity(), "识别失败，请稍后重试或手动输入");

                                }

                            } else {

                                ToastUtil2.showShort(getActivity(), "识别成功");
                                List<DiverlicenseocrResult.ItemsBean> itemBeanList = resultBean.getItems();

                                // Each recognized item is matched by its label and writes its text
                                // into the number or owner field; a later matching item overwrites
                                // an earlier one.
                                for (DiverlicenseocrResult.ItemsBean item : itemBeanList) {
                                // The literal is the receiver of endsWith, so the test passes when
                                // the item label equals the literal or is a trailing part of it;
                                // for example, a label "代码" also matches "识别代码".
                                if ("识别代码".endsWith(item.getItem()) || "识别代号".endsWith(item.getItem())) {
                                    tvCarNumber.setText(item.getItemstring());
                                }
                                if ("所有人".endsWith(item.getItem())) {
                                    tvCarUser.setText(item.getItemstring());
                                }
                                }
                            }

                        }
                    }

                    @Override
                    public void error() {
                        ((HighWayAddCarActivity) getActivity()).hideProgress();
                        // The user can still type the number and owner by hand, because
                        // OnClickCarOk only checks that the fields are filled.
                        ToastUtil2.showLong(getActivity(), "识别失败，请重试或手动输入");

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, leaving the earlier photo in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // A gallery result carries the chosen image's URI in the returned Intent.
                    Uri uri = data.getData();
                    if (uri != null) {

                        try {
                            Bitmap bitmap = BitmapUtils.decode(getActivity().getContentResolver(), uri);
                            handlePhoto(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    // The camera writes to photoUri, which was passed as EXTRA_OUTPUT, so the
                    // image is read from there and not from the returned Intent.
                    if (photoUri != null) {

                        try {
                            Bitmap bitmap = BitmapUtils.decode(getActivity().getContentResolver(), photoUri);
                            handlePhoto(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions uses HighWayAddTwoFragment$$PermissionProxy to call the matching
        // @PermissionGrant or @PermissionDenied method for codes 3 and 4.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * @param source 3------相机
     *               4------相册
     */
    private void requestPermission(int source) {
        switch (source) {
            case 3:
                // The camera opens directly only when the camera, write-storage and phone-state
                // permissions are all granted; otherwise MPermissions is asked with code 3, and
                // the answer arrives in onCameraGranted or onCameraDenied.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    MPermissions.requestPermissions(this, 3, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
                } else {
                    openCamera();
                }
                break;
            case 4:
                // The gallery opens directly when write-storage is granted; otherwise code 4 is
                // requested, answered by onGalleryGranted or onStorageDenied.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    MPermissions.requestPermissions(this, 4, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    openGallery();
                }
                break;
        }
    }

    @PermissionGrant(3)
    public void onCameraGranted() {
        openCamera();
    }

    @PermissionGrant(4)
    public void onGalleryGranted() {
        openGallery();
    }

    @PermissionDenied(3)
    public void onCameraDenied() {
        ToastUtil2.showShort(getActivity().getApplicationContext(), "您已关闭摄像头权限，请打开后重试");
    }

    @PermissionDenied(4)
    public void onStorageDenied() {
        ToastUtil2.showShort(getActivity().getApplicationContext(), "您已关闭读写手机权限，请打开后重试");
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // ACTION_GET_CONTENT with an image MIME type lets an installed picker return one image
        // URI, and request code 0 routes it in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Intent intent = new Intent();
        // The capture file has a fixed name in the external cache directory and is recreated on
        // every call, so each capture replaces the previous one; an IOException here is only
        // logged.
        File outputImage = new File(getContext().getExternalCacheDir(), "image.jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(getActivity(), "com.prisavo.beibuwan.provider", outputImage);
        } else {
            try {
                photoUri = Uri.fromFile(outputImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        // Request code 1 tells onActivityResult that the result is a camera capture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1);

    }

}
