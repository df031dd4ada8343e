/*
 * Shows a car-service menu in which each entry opens a fixed web address in an imported
 * WebViewActivity, passed under the web_url extra, and the back image finishes the activity.
 */
package com.prisavo.beibuwan.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.pingan.sdklibrary.activity.WebViewActivity;

public class CarServiceActivity extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.layout_jiayou)
    LinearLayout layoutJiayou;
    @BindView(R.id.layout_fadan)
    LinearLayout layoutFadan;
    @BindView(R.id.layout_weizhang)
    LinearLayout layoutWeizhang;
    @BindView(R.id.layout_pinggu)
    LinearLayout layoutPinggu;
    @BindView(R.id.layout_nianjian)
    LinearLayout layoutNianjian;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tvTitle must already be bound once super.onCreate returns, otherwise setText would throw
        // NullPointerException.
        super.onCreate(savedInstanceState);
        tvTitle.setText("汽车服务");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_car_service;
    }


    /**
     * One handler serves all six clickable views and picks the action by view id; any other id
     * falls to default and does nothing.
     */
    @OnClick({R.id.img_back, R.id.layout_jiayou, R.id.layout_fadan, R.id.layout_weizhang, R.id.layout_pinggu, R.id.layout_nianjian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_jiayou:
                openWebPage("https://mwz.autohome.com.cn/JiaYou/oilsecure.aspx?platformid=YOUR_PLATFORM_ID");
                break;
            case R.id.layout_fadan:
                openWebPage("https://mwz.autohome.com.cn/FDdaijiao/open.aspx?openid=YOUR_OPEN_ID&platformid=YOUR_PLATFORM_ID");
                break;
            case R.id.layout_weizhang:
                openWebPage("https://mwz.autohome.com.cn/h5/Vehicle/List?platformid=YOUR_PLATFORM_ID&openid=123 ");
                break;
            case R.id.layout_pinggu:
                openWebPage("https://m.che168.com/pinggu/?sourcename=hcz&sellmark=ocpa10020&pid=110000&cid=110100&leadssources=15&sourcetwo=4&sourcethree=294&pvareaid=107795");
                break;
            case R.id.layout_nianjian:
                openWebPage("https://icore-cmss.pingan.com.cn/html/visitor/motAgent/index.html");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the page inside the app rather than in an external browser, using the inherited
     * activity field as the Intent's context.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }
}
