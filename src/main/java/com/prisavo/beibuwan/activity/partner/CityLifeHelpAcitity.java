/*
 * Help screen whose submit button, after a confirm dialog, opens an account setup page for water
 * or electricity. The caller sets type in the extras: 1 selects the water page, 2 the electric
 * page, and any other value makes confirming do nothing. Each setup path first checks whether any
 * activity handles the alipays scheme. If one does, it launches the URL; otherwise it starts
 * WebMainActivity with a web address in the url extra. With no extras at all, the submit button is
 * hidden.
 */
package com.prisavo.beibuwan.activity.partner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.home.WebMainActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.dialog.ConfirmDialog;
import com.prisavo.beibuwan.helper.ToastUtil2;

public class CityLifeHelpAcitity extends BaseActivity
{
    @BindView(R.id.city_help_submit)
    protected View  mBtnSubmit;

    /**
     * Defaults to 0, which matches neither setup branch.
     */
    private int type;

    @Override
    protected void initViews()
    {
        super.initViews();

        readArguments();
    }

    private void readArguments()
    {
        // Extras without a type key also give 0, so the button stays visible but confirming has no
        // effect.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            type = bundle.getInt("type", 0);
        }
        else {
            mBtnSubmit.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.city_help_submit)
    public void onClickSubmit()
    {
        showConfirmDialog();
    }

    @OnClick(R.id.city_help_back)
    public void onClickBack()
    {
        finish();
    }

    @Override
    public void onBackPressed()
    {
        onClickBack();
    }

    private void showConfirmDialog()
    {
        new ConfirmDialog(getSelf(), getString(R.string.citylife_dlg_msg_alipay), "取消",
            getString(R.string.citylife_dlg_btn_goto), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm()
                {
                    // Reads type when the user confirms, so the value set in readArguments
                    // applies.
                    if (type == 1) openWaterSetup();
                    else if (type == 2) openElectricSetup();
                }

                @Override
                public void onDismissed()
                {

                }

                @Override
                public void onCancel()
                {

                }
            }).show();
    }


    private void openWaterSetup()
    {
        // When no handler is found, the web address replaces the app link and is passed to
        // WebMainActivity under the url key.
        if (isAlipayInstalled(this)) {
            openAlipayUrl("alipays://platformapi/startapp?appId=20000193&url=/www/setNewAccount.htm?subBizType=WATER");
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://ds.alipay.com");
            startPage(WebMainActivity.class, bundle);
        }
    }

    private void openElectricSetup()
    {
        // Same check and fallback as the water path, with only the subBizType in the URL changed.
        if (isAlipayInstalled(this)) {
            openAlipayUrl("alipays://platformapi/startapp?appId=20000193&url=/www/setNewAccount.htm?subBizType=ELECTRIC");
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://ds.alipay.com");
            startPage(WebMainActivity.class, bundle);
        }
    }

    /**
     * resolveActivity returns the component that would take an ACTION_VIEW on the alipays scheme,
     * or null when none would. A null context counts as not installed.
     */
    private boolean isAlipayInstalled(Context context)
    {
        if (context == null) {
            return false;
        }
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return  componentName != null;
    }

    private void openAlipayUrl(String url)
    {
        // parseUri failures and startActivity failures, such as the handler disappearing after the
        // check, are both logged and shown as a toast.
        try {
            // Restrict the parsed intent to browsable targets without an explicit component
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.showShort(CityLifeHelpAcitity.this, "无法打开支付宝");
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_city_life_help;
    }
}
