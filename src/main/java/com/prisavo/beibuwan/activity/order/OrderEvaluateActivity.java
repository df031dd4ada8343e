/*
 * Lets the user write a review for one order, attach up to four images and submit both. When the
 * intent carries extras, initViews reads the order number and sets up a four-column grid backed by
 * the shared imagePaths list. onClickAdd opens the image picker preloaded with that list, and
 * onActivityResult replaces the list's contents with the picker's result and refreshes the grid.
 * onCommit scales and Base64-encodes each selected image into up to four slots, then sends them
 * with the review text.
 */
package com.prisavo.beibuwan.activity.order;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.adapter.EvaluateImageAdapter;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.PickerImageLoader;
import com.prisavo.beibuwan.helper.BitmapUtils;
import com.prisavo.beibuwan.api.ApiSubscriber;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;

/**
 * 订单评价页面
 */
public class OrderEvaluateActivity extends BaseActivity {
    @BindView(R.id.mRecyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.order_evaluate_editText)
    protected EditText editText;
    @BindView(R.id.mLinearLayout)
    protected LinearLayout mLinearLayout;
    @BindView(R.id.imgAdd)
    protected ImageView imgAdd;
    /**
     * Selected image file paths, created only in initRecyclerView. The adapter shows this list and
     * the picker is handed it, and onActivityResult changes it in place so the adapter sees the
     * same object.
     */
    private ArrayList<String> imagePaths;
    /**
     * Order number from the "orderno" extra, sent with the review.
     */
    private String orderNo;
    private EvaluateImageAdapter imageAdapter;
    private ImageConfig imagePicker;
    /**
     * Each slot is written in onCommit only when at least that many images are selected. Otherwise
     * it is left empty.
     */
    private String image1Base64 = "";
    private String image2Base64 = "";
    private String image3Base64 = "";
    private String image4Base64 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key is the lowercase "orderno", unlike the "orderNo" key that PaySuccessActivity
            // reads. Keys are case-sensitive.
            orderNo = bundle.getString("orderno");
            initRecyclerView();
        }
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        imagePaths = new ArrayList<>();
        imageAdapter = new EvaluateImageAdapter(OrderEvaluateActivity.this, imagePaths);
        mRecyclerView.setHasFixedSize(true);
        // Four columns, matching the four-image limit set in onClickAdd.
        mRecyclerView.setLayoutManager(new GridLayoutManager(OrderEvaluateActivity.this, 4));
        mRecyclerView.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }


    @OnClick(R.id.order_evaluate_back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.order_evaluate_commit)
    public void onCommit() {

        // 压缩并编码所选的每一张图片
        image1Base64 = image2Base64 = image3Base64 = image4Base64 = "";
        int imageCount = imagePaths.size();
        if (imageCount >= 1) {
            // Each image is decoded from its file, scaled by BitmapUtils with a 400 by 400 target,
            // then Base64-encoded. For example, with two images, slots 1 and 2 are filled and
            // slots 3 and 4 go out as empty strings.
            image1Base64 = Base64Util.bitmapToBase64(BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(imagePaths.get(0)), 400.0F, 400.0F));
        }
        if (imageCount >= 2) {
            image2Base64 = Base64Util.bitmapToBase64(BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(imagePaths.get(1)), 400.0F, 400.0F));
        }
        if (imageCount >= 3) {
            image3Base64 = Base64Util.bitmapToBase64(BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(imagePaths.get(2)), 400.0F, 400.0F));
        }
        if (imageCount >= 4) {
            image4Base64 = Base64Util.bitmapToBase64(BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(imagePaths.get(3)), 400.0F, 400.0F));
        }
        // Images are already encoded at this point, but the request is only sent when the text is
        // non-empty. Whitespace-only text passes this check.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            ApiClient.getService()
                    .submitOrderEvaluation(BaseApplication.getInstance().getToken(), orderNo, editText.getText().toString(), image1Base64, image2Base64, image3Base64, image4Base64)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new ApiSubscriber<String>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<String> response) {
                            // On success a toast is shown and MainActivity opens on the
                            // "order_page" page. This activity does not call finish here.
                            ToastUtil2.showShort(OrderEvaluateActivity.this, "提交成功");
                            Bundle bundle = new Bundle();
                            bundle.putString("page", "order_page");
                            startPage(MainActivity.class, bundle);
                        }

                        @Override
                        public void onMessage(String message) {
                            // The server's message is not shown; a fixed retry prompt is used
                            // instead.
                            ToastUtil2.showShort(OrderEvaluateActivity.this, "提交失败，请重试");
                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });
        } else {
            ToastUtil2.showShort(OrderEvaluateActivity.this, "多说点吧");
        }
    }

    /**
     * 添加图片
     */
    @OnClick(R.id.imgAdd)
    public void onClickAdd() {
        // The picker allows multi-select of at most 4 images and previews them in mLinearLayout.
        // pathList passes the current selection so it starts preselected. Request code 123 is the
        // one matched in onActivityResult.
        imagePicker = new ImageConfig.Builder(new PickerImageLoader()).steepToolBarColor(getResources().getColor(R.color.titleBlue))
                .titleBgColor(getResources().getColor(R.color.titleBlue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .mutiSelect()
                .mutiSelectMaxSize(4)
                .setContainer(mLinearLayout, 4, true)
                .pathList(imagePaths)
                .filePath("/temp")
                .showCamera()
                .requestCode(123)
                .build();
        ImageSelector.open(OrderEvaluateActivity.this, imagePicker);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only picker results that were confirmed and carry data are handled.
        if (requestCode == 123 && resultCode == RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            // The result replaces the list rather than being appended, so images the user
            // deselected in the picker are dropped.
            imagePaths.clear();
            imagePaths.addAll(result);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_evaluate;
    }
}
