/*
 * Lets the user pay an electricity bill (subBizType ELECTRIC) in the app that handles the alipays
 * URL scheme. The user picks an institution on a list screen and types an account number, then
 * confirms a dialog that launches the built URL. onClickGroup opens CityLifeElecGroupAcitity, and
 * onActivityResult stores the returned inst_id in instId and shows inst_name. onClickSubmit builds
 * the URL only after both instId and the trimmed account number are non-empty. The help button
 * opens CityLifeHelpAcitity with type 2, which that screen maps to its electric setup page.
 */
package com.prisavo.beibuwan.activity.partner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.dialog.ConfirmDialog;
import com.prisavo.beibuwan.helper.ToastUtil2;

public class CityLifeElecAcitity extends BaseActivity
{
    @BindView(R.id.city_bind_group)
    protected TextView  mGroupEditText;

    @BindView(R.id.city_bind_user)
    protected EditText  mUserEditText;

    /**
     * Stays null until a list pick returns. onClickSubmit treats null or empty as no choice made.
     */
    private String      instId  = null;

    @Override
    protected void initViews()
    {
        super.initViews();
    }

    @OnClick(R.id.city_bind_back)
    public void onClickBack()
    {
        finish();
    }

    @OnClick(R.id.city_bind_submit)
    public void onClickSubmit()
    {
        if (TextUtils.isEmpty(instId)) {
            ToastUtil2.showShort(CityLifeElecAcitity.this, "请选择缴费单位");
            return;
        }

        // Trimming turns whitespace-only input into an empty string, which the check below
        // rejects. An inner space survives, so "88 00" becomes "88%2000" after the first encode
        // and "88%252000" after the second.
        String userNo = mUserEditText.getText().toString().trim();
        if (TextUtils.isEmpty(userNo)) {
            ToastUtil2.showShort(CityLifeElecAcitity.this, "请输入户号");
            return;
        }

        // The url parameter's own separators are percent-escaped (%26 is '&', %3D is '='), so
        // billKey and instId stay inside that one parameter. For example, userNo "8800" ends the
        // string with "billKey%3D8800%26instId%3D" followed by the escaped instId. Both values are
        // escaped twice, once for the inner query and once for the url parameter.
        final String url = "alipays://platformapi/startapp?appId=20000193&url=%2Fwww%2FeBill.htm%3Freferer%3DGOPAY%26subBizType%3DELECTRIC%26billKey%3D"
            + Uri.encode(Uri.encode(userNo)) + "%26instId%3D" + Uri.encode(Uri.encode(instId));
        // The URL is final so the anonymous listener can capture it. Only onConfirm acts, so
        // cancelling or dismissing leaves the screen as it was.
        new ConfirmDialog(getSelf(), getString(R.string.citylife_dlg_msg_alipay), "取消",
            getString(R.string.citylife_dlg_btn_goto), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm()
                {
                    openAlipayUrl(url);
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

    private void openAlipayUrl(String url)
    {
        // For a URL that is not an intent: URI, parseUri gives an ACTION_VIEW intent whose data is
        // that URL. Any exception, including no app handling the scheme, shows a toast instead of
        // crashing.
        try {
            // Restrict the parsed intent to browsable targets without an explicit component
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.showShort(CityLifeElecAcitity.this, "无法打开缴费页面");
        }
    }

    @OnClick(R.id.city_bind_group_container)
    public void onClickGroup()
    {
        // onActivityResult accepts a result only when its request code is 2, the same number
        // passed here.
        startPageForResult(CityLifeElecGroupAcitity.class, 2);
    }

    @OnClick(R.id.city_bind_help)
    public void onClickHelp()
    {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        startPage(CityLifeHelpAcitity.class, bundle);
    }

    @Override
    public void onBackPressed()
    {
        // The system back key behaves like the layout's back view and only finishes.
        onClickBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, another request code or null data keeps the previous choice. A result
        // without inst_id sets instId to null, so the next submit asks for a choice again.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            instId = data.getStringExtra("inst_id");
            String instName = data.getStringExtra("inst_name");
            mGroupEditText.setText(instName);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_city_life_bind;
    }
}
