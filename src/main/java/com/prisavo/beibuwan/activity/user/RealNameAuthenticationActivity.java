/*
 * Collects a user's name and ID-card number for real-name verification. Input starts locked. The
 * camera image opens IDCardCameraActivity once the runtime permissions are granted, and the
 * recognition result comes back through onNewIntent, which fills and unlocks the fields and keeps
 * the IdentifyResult. Confirming validates the fields and shows a summary dialog; submitting sends
 * the photo and parsed details with the session token. Success marks the cached user as verified
 * and returns RESULT_OK with the name, while cancelling the dialog unlocks the fields for manual
 * editing.
 */
package com.prisavo.beibuwan.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.UserData;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.IdCardUtils;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.youtu.sign.IdentifyResult;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

/**
 * 实名认证
 */
public class RealNameAuthenticationActivity extends BaseActivity {
    // 标题
    @BindView(R.id.tv_title)
    TextView tvTitle;
    // 身份证
    @BindView(R.id.realnameauthentication_camera)
    ImageView idCard;

    // 姓名输入框
    @BindView(R.id.realnameauthentication_name)
    EditText nameEditText;

    // 身份证号输入框
    @BindView(R.id.realnameauthentication_idcard)
    EditText idcardEditText;

    // 识别的对象
    private IdentifyResult identifyResult;

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText("实名认证");
        // The fields stay locked until a card is recognized in onNewIntent or the user cancels the
        // confirm dialog.
        setEditable(false);
    }

    /**
     * 返回
     */
    @OnClick(R.id.img_back)
    public void onClickBack() {
        finish();
    }

    /**
     * 拍照按钮
     */
    @OnClick(R.id.realnameauthentication_camera)
    public void onClickCamera() {
        checkPermissionAndOpenCamera();
    }

    /**
     * 确定实名认证
     */
    @OnClick(R.id.realnameauthentication_onclick)
    public void onClickOK() {
        String name = nameEditText.getText().toString().trim();
        String idCard = idcardEditText.getText().toString().trim();
        // The dialog appears only when validateInput passes, and its submit button is the only
        // caller of submitAuth.
        if (validateInput(name, idCard)) {
            showConfirmDialog(name, idCard);
        }

    }

    /**
     * 提交 对话框
     */
    private void showConfirmDialog(String name, String idCard) {
        // The message reads: name label, tab, name; ID label, tab, number; a blank line; then the
        // confirmation text.
        StringBuilder message = new StringBuilder();
        message.append(getString(R.string.realnameauthentication_name)).
                append('\t').append(name).append('\n').
                append(getString(R.string.realnameauthentication_shenfenzheng)).
                append('\t').append(idCard).append('\n').
                append('\n')
                .append(getString(R.string.realnameauthentication_confirm_dlg_msg));

        new AlertDialog.Builder(RealNameAuthenticationActivity.this)
                .setTitle(R.string.realnameauthentication_confirm_dlg_title)
                .setMessage(message)
                .setPositiveButton(R.string.realnameauthentication_confirm_dlg_submit,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitAuth();

                            }
                        })
                .setNegativeButton(R.string.realnameauthentication_confirm_dlg_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining keeps the field contents and unlocks them, so the user
                                // can correct what recognition filled in and confirm again.
                                setEditable(true); // 让用户手动编辑
                            }
                        }).show();
    }

    /**
     * 验证 姓名， 身份证号
     */
    private boolean validateInput(String name, String idCard) {

        // The checks stop at the first failure and show a single toast: empty name, then empty
        // number, then IdCardUtils.isValidIdCard; the caller has already trimmed both inputs.
        boolean valid = false;
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showShort(this, getString(R.string.realnameauthentication_err_name_len));
        } else if (TextUtils.isEmpty(idCard)) {
            ToastUtil2.showShort(this, getString(R.string.realnameauthentication_err_idcard_len));
        } else if (!IdCardUtils.isValidIdCard(idCard)) {
            ToastUtil2.showShort(this, getString(R.string.realnameauthentication_err_idcard_char));
        } else {
            valid = true;
        }
        return valid;

    }

    /**
     * 检查权限 并打开 相机
     */
    private void checkPermissionAndOpenCamera() {
        // Below API 23, permissions are granted at install, so the camera page opens directly.
        // From 23 on, coarse location is checked first. If location is missing, it is requested
        // alone when camera, storage and phone-state are already granted, otherwise all four are
        // requested. If location is held, the camera page opens when the other three are granted,
        // otherwise those three are requested. Every request uses code 2, so any successful grant
        // ends in onCameraPermissionGranted.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(getSelf(), android.Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getSelf(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getSelf(), android.Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    MPermissions.requestPermissions(this, 2,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION);
                } else {
                    // 申请摄像头、 读写存储 读手机状态和定位 四个权限
                    MPermissions.requestPermissions(this, 2, android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            } else {
                if (ContextCompat.checkSelfPermission(getSelf(), android.Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getSelf(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getSelf(), android.Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    startPage(IDCardCameraActivity.class);
                } else {
                    // 申请摄像头、 读写存储 读手机状态 三个权限
                    MPermissions.requestPermissions(this, 2, android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
                }
            }

        } else {
            startPage(IDCardCameraActivity.class);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions receives the result first and dispatches it through
        // RealNameAuthenticationActivity$$PermissionProxy to the methods annotated with code 2.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Code 2 here must match the code passed to requestPermissions and the cases in the proxy.
     */
    @PermissionGrant(2)
    public void onCameraPermissionGranted() {
        startPage(IDCardCameraActivity.class);
    }

    @PermissionDenied(2)
    public void onCameraPermissionDenied() {
        ToastUtil2.showShort(getApplicationContext(), "您已关闭摄像头权限，请打开后重试");
    }

    /**
     * 提交认证信息
     */
    private void submitAuth() {
        final String user_agent = nameEditText.getText().toString().trim();
        final String idCard = idcardEditText.getText().toString().trim();
        // identifyResult is set only in onNewIntent. Without it, the photo and the recognized
        // nationality, sex and address are unavailable, so the user is asked to photograph the
        // card again.
        if (identifyResult == null) {
            ToastUtil2.showShort(this, "请重新拍摄身份证");
            return;
        }
        // The birthday is parsed from the typed ID number rather than from the recognition result,
        // so any correction the user made is reflected; the map value is cast to String.
        Map<?, ?> birthdayMap = IdCardUtils.parseIdCardInfo(idCard);
        String birthday = (String) birthdayMap.get("birthday");
        // The server receives the recognized front image as the Base64 string IdentifyResult
        // holds, labelled "jpg", plus the typed name and number and the recognized nationality,
        // sex and address.
        ApiClient.getService().recognizeIdCard(BaseApplication.getInstance().getToken(), identifyResult.getFrontimage(),
                "jpg", user_agent, identifyResult.getNationality(), idCard,
                identifyResult.getSex(), birthday,
                identifyResult.getAddress())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<UserData>(getSelf(), "正在提交...") {
                    @Override
                    public void onSuccess(ApiResponse<UserData> response) {
                        // A delivered reply can still carry a non-200 state; in that case only its
                        // message is shown and the screen stays open.
                        if (response.getState() == 200) {
                            // This updates the cached user data held by BaseApplication, and the
                            // caller receives the submitted name under the user_agent extra.
                            BaseApplication.getInstance().getUserData().setAuth_flag("已认证");
                            ToastUtil2.showLong(RealNameAuthenticationActivity.this, "认证成功");
                            Intent intent = new Intent();
                            intent.putExtra("user_agent", user_agent);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil2.showLong(RealNameAuthenticationActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onMessage(String msg) {
                        // An empty message falls back to a generic submit-error toast.
                        if (StringUtil.isNotEmpty(msg)) {
                            ToastUtil2.showLong(RealNameAuthenticationActivity.this, msg);
                        } else {
                            ToastUtil2.showLong(RealNameAuthenticationActivity.this, "提交异常");
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });
    }

    /**
     * 点击输入框以外的区域时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down can hide the keyboard, and only when the focused view is an EditText
        // and the touch lands outside it. The event is still dispatched normally, so the touched
        // view reacts as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's bounds in window coordinates, and strict
     * comparisons count the edges as outside. For a field at (100, 200) that is 300 wide and 50
     * high, only 100 < x < 400 and 200 < y < 250 counts as inside. A null or non-EditText view
     * yields false, which leaves the keyboard alone.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {

            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], right = left + v.getWidth(), bottom = top + v.getHeight();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The camera page returns its recognition result here as the serializable "data" extra
        // rather than through onActivityResult. A missing bundle or extra leaves the screen
        // unchanged.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                identifyResult = (IdentifyResult) bundle.getSerializable("data");
                if (identifyResult != null) {
                    nameEditText.setText(identifyResult.getName());
                    idcardEditText.setText(identifyResult.getNum());
                    // The front image arrives as Base64 and is decoded for the card preview.
                    Bitmap bitmap = Base64Util.base64ToBitmap(identifyResult.getFrontimage());
                    idCard.setImageBitmap(bitmap);
                    setEditable(true);
                }
            }
        }
    }

    /**
     * 设置 编辑框是否可编辑
     */
    private void setEditable(boolean editable) {

        // Both focusable flags are set, so a locked field ignores touch as well as keyboard focus.
        idcardEditText.setFocusable(editable);
        idcardEditText.setFocusableInTouchMode(editable);
        nameEditText.setFocusable(editable);
        nameEditText.setFocusableInTouchMode(editable);
        // Focus goes to the name field, and the cursor moves to the end of any recognized text,
        // ready for correction.
        nameEditText.requestFocus();
        if (!TextUtils.isEmpty(nameEditText.getText())) {
            nameEditText.setSelection(nameEditText.getText().length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers through
        // RealNameAuthenticationActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.realnameauthentication_actibity;
    }
}
