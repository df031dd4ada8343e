/*
 * Lets the user pick a business-licence photo from the gallery, preview it, and submit it through
 * bindEnterpriseCar together with the vehicle details carried in the "item2bundle" extra. Tapping
 * the photo runs openImagePicker, whose callback decodes the chosen Uri and hands the bitmap to
 * showPhoto, which stores its Base64 form in photoPath. Tapping the confirm button runs
 * submitVerification, which refuses to send until photoPath is non-empty, then sends the token,
 * ten bundle values and photoPath. On a reply whose message is exactly "提交审核成功" the success page
 * is opened with the plate number and car photo, and the activity finishes after every onSuccess
 * callback.
 */
package com.prisavo.beibuwan.activity.highway;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.picker.ImageSource;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.BitmapUtils;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.qingmei2.rximagepicker.core.RxImagePicker;
import com.qingmei2.rximagepicker.entity.Result;

import io.reactivex.functions.Consumer;

import java.io.FileNotFoundException;

public class HighWayCompanyVerificationActivity extends BaseActivity{

    /**
     * Holds Base64 text from showPhoto, not a file path; it stays null until a photo has been
     * shown, and submitVerification treats null or empty as no photo.
     */
    private String photoPath;

    @BindView(R.id.highway_img_photo)
    protected ImageView highway_img_photo;
    private Bundle extraBundle;
    /**
     * Vehicle details from the previous screen, read by key in submitVerification and forwarded
     * both to the request and, in part, to the success page.
     */
    private Bundle itemBundle;

    @Override
    protected void initViews() {
        super.initViews();
        itemBundle = getIntent().getExtras().getBundle("item2bundle");
        if(this.extraBundle != null){
        }
    }
    @OnClick(R.id.highway_img_photo)
    public void onClickImg(){
        openImagePicker();
    }
    @OnClick(R.id.highway_ll_back)
    public void onClickBack(){
        finish();
    }
    /**
     * 打开相册
     */
    private void openImagePicker() {
        // Opens the gallery through RxImagePicker; each picked image arrives as a Result in
        // accept, and a Result with a null Uri is ignored.
        new RxImagePicker.Builder().with(this).build().create(ImageSource.class).openGallery().subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result photoInfo) throws Exception {
                Uri uri = photoInfo.getUri();
                if (uri != null) {
                    try {
                        // If decoding throws FileNotFoundException the trace is printed, nothing
                        // is shown, and photoPath keeps whatever an earlier pick stored.
                        Bitmap bm = BitmapUtils.decode(getContentResolver(), uri);
                        showPhoto(bm);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 显示选中照片
     * */
    private void showPhoto(Bitmap bm){
        String bitmapToBase64;
        // The ImageView shows the full decoded bitmap, while the Base64 kept for upload comes from
        // the copy returned by scaleBitmap with 300f and 400f.
        Bitmap bitmap = BitmapUtils.scaleBitmap(bm, 300f,400f);
        bitmapToBase64 = Base64Util.bitmapToBase64(bitmap);
        LogUtil2.log(bitmapToBase64);
        highway_img_photo.setImageBitmap(bm);
        photoPath = bitmapToBase64;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way_company_verification;
    }
    @OnClick(R.id.high_way_addcar_car_ok)
    public void onClickCommit(){
        submitVerification();
    }
    /**
     * 公司认证提交
     */
    private void submitVerification(){
        // TextUtils.isEmpty is true for both null (nothing picked yet) and "", so the request only
        // goes out after a photo has been encoded.
        if(TextUtils.isEmpty(photoPath)){
            ToastUtil2.showShort(this,"公司营业执照不能为空！");
            return;
        }
        LogUtil2.logTag("plateNum", itemBundle.getString("plateNum"));
        LogUtil2.logTag("plateNumColor", itemBundle.getString("plateNumColor"));
        LogUtil2.logTag("carPhotoResult", itemBundle.getString("carPhotoResult"));
        LogUtil2.logTag("carColor", itemBundle.getString("carColor"));
        LogUtil2.logTag("carType", itemBundle.getString("carType"));
        LogUtil2.logTag("tvCarUser", itemBundle.getString("tvCarUser"));
        LogUtil2.logTag("tvCarNumber", itemBundle.getString("tvCarNumber"));
        LogUtil2.logTag("frontPphotoResult", itemBundle.getString("frontPphotoResult"));
        LogUtil2.logTag("secondPhotoResult", itemBundle.getString("secondPhotoResult"));
        LogUtil2.logTag("photoResult", itemBundle.getString("photoResult"));
        // Arguments are positional: token first, then ten bundle values in the order the service
        // method takes them, with "isNew" sent but not logged, and photoPath last; a key missing
        // from itemBundle is passed as null by Bundle.getString.
        ApiClient.getService()
                .bindEnterpriseCar(BaseApplication.getInstance().getToken(), itemBundle.getString("plateNum"), itemBundle.getString("plateNumColor"), itemBundle.getString("carPhotoResult"),itemBundle.getString("carColor"),itemBundle.getString("carType"),itemBundle.getString("tvCarUser"),itemBundle.getString("tvCarNumber"),itemBundle.getString("frontPphotoResult"),itemBundle.getString("secondPhotoResult"),itemBundle.getString("isNew"),photoPath)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<String> loginUserResponse) {
                        ToastUtil2.showShortIfDebug(HighWayCompanyVerificationActivity.this, loginUserResponse.getMsg());
                        // Success is decided by an exact match on the reply text, so any other
                        // message on this callback skips the success page but still closes this
                        // screen.
                        if("提交审核成功".equals(loginUserResponse.getMsg())){
                            // Only the plate number and the Base64 car photo are forwarded, the
                            // two keys HighWayCompanyVerificationSuccessActivity reads.
                            Bundle extraBundle = new Bundle();
                            extraBundle.putString("plateNum", itemBundle.getString("plateNum"));
                            extraBundle.putString("carPhotoResult", itemBundle.getString("carPhotoResult"));
                            startPage(HighWayCompanyVerificationSuccessActivity.class, extraBundle);
                        }
                        // Runs after every onSuccess, whether or not the success page was started.
                        finish();
                    }
                    @Override
                    public void onMessage(String msg) {
                        // Messages routed here by LoadingObserver are shown as an error toast;
                        // unlike onSuccess, this path leaves the activity open for another
                        // attempt.
                        showErrorToast(msg);
                    }
                    @Override
                    public void onRequestFailed() {

                    }
                });
    }

}
