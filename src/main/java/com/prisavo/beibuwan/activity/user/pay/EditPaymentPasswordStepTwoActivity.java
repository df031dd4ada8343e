/*
 * Runs the second step of setting, changing or recovering the wallet payment password, where the
 * user enters the new six-digit password again. initViews reads the mode and earlier inputs from
 * the intent extras. OnClickNext checks the second entry against the first. In modes "01" and "02"
 * it forwards everything to EditPaymentPasswordStepThreeActivity; in mode "03" it calls
 * submitPasswordChange, which encrypts the password, signs the request and sends it. A RESULT_OK
 * coming back from the next step, or from the server, is passed up to the caller, which then
 * closes the chain.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.bean.AppSetData;
import com.prisavo.beibuwan.bean.PayPasswordData;
import com.prisavo.beibuwan.helper.AesUtil;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.DigestUtil;
import com.prisavo.beibuwan.helper.HashUtil;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.RsaUtil;
import com.prisavo.beibuwan.helper.SignUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.jungly.gridpasswordview.GridPasswordView;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

public class EditPaymentPasswordStepTwoActivity extends BaseActivity {

    @BindView(R.id.pay_password)
    GridPasswordView payPassword;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Screen mode from the "type" extra: "01", "02" or "03". It selects the title and button text,
     * and whether confirming moves to the next screen or submits to the server.
     */
    private String type;

    /**
     * Intent extras kept after initViews. OnClickNext adds the confirmed "newPass" to this same
     * bundle and forwards the whole bundle, so the next screen also gets every earlier extra.
     */
    private Bundle extras;

    /**
     * Filled only in mode "03", from the "sms", "ecard_attr0" and "ecard_attr2" extras. In the
     * other modes these stay null.
     */
    private String smsCode;
    private String attr0;
    private String attr2;

    /**
     * The password from the first entry screen ("newPass" extra); the second entry has to equal it
     * exactly.
     */
    private String newPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();
        extras = this.getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
            // Modes "01" and "02" differ only in their title and both carry just the new password.
            // Mode "03" also carries the SMS code and the two ecard attributes that
            // submitPasswordChange needs.
            if (type.equals("01")) {
                tvTitle.setText("设置密码");
                btnNext.setText("下一步");
                newPassword = extras.getString("newPass");
            } else if (type.equals("02")) {
                tvTitle.setText("修改密码");
                btnNext.setText("下一步");
                newPassword = extras.getString("newPass");
            } else if (type.equals("03")) {
                tvTitle.setText("忘记密码");
                btnNext.setText("确定");
                smsCode = extras.getString("sms");
                newPassword = extras.getString("newPass");
                attr0 = extras.getString("ecard_attr0");
                attr2 = extras.getString("ecard_attr2");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_payment_password_step_two;
    }

    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        this.finish();
    }

    @OnClick(R.id.btn_next)
    public void OnClickNext() {
        // The checks run in order: six characters first, then equality with the first entry, and
        // only then does the mode decide what happens. For example, entering 12345 stops at the
        // first toast even when it is a prefix of newPassword.
        if (payPassword.getPassWord().length() != 6) {
            ToastUtil2.showShort(this, "请输入完整的支付密码!");
        } else if (!payPassword.getPassWord().equals(newPassword)) {
            ToastUtil2.showShort(this, "两次输入的支付密码不一致!");
        } else if (type.equals("01") || type.equals("02")) {   //下一步
            Intent intent = new Intent(activity,EditPaymentPasswordStepThreeActivity.class);
            // The confirmed password goes into the shared extras bundle before it is forwarded.
            // Request code 40000 is the one matched in onActivityResult.
            extras.putString("newPass", payPassword.getPassWord());
            intent.putExtras(extras);
            startActivityForResult(intent, 40000);
        } else {
            //确定
            submitPasswordChange();
        }
    }

    /**
     * Builds and sends the mode "03" request. It unwraps an AES key with the stored RSA private
     * key, encrypts the password, derives a checksum, signs every field with the same private key
     * and posts it. Any key or crypto failure shows a toast and returns before a request is made.
     */
    public void  submitPasswordChange(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Timestamp in whole seconds, so 1700000000123 ms becomes 1700000000; the same value is
        // both signed and sent.
        long time = System.currentTimeMillis()/1000 ;
        String strRand = "" ;
        // Twenty independent digits 0–9 from SecureRandom, so strRand is always 20 characters long
        // and may begin with zero. The same string is both signed and sent.
        SecureRandom random = new SecureRandom();
        for (int i = 0 ; i < 20 ; i ++) {
            strRand += String.valueOf(random.nextInt(10));
        }
        String userIndex = BaseApplication.getInstance().getUserData().getUserindex() ;
        String phoneNo = BaseApplication.getInstance().getUserData().getMobile();
        String randSecret = BaseApplication.getInstance().getUserData().getNoncestr() ;
        // Base64 text of the RSA private key kept in the default shared preferences. It is used
        // twice: to unwrap the AES key and to sign the request.
        String str = sp.getString(AppSetData.privatekey,"");

        String crc16 = "";
        String newPw= "";
        try {
            // attr2 is Base64 RSA ciphertext; decrypting it with the stored private key yields the
            // raw AES key for the password.
            byte[] key=RsaUtil.decryptData(Base64Util.decode(attr2), RsaUtil.loadPrivateKeyFromBase64(str));
             // The password is encoded as UTF-8, encrypted with AES under that key and then
             // Base64-encoded; the result is the value sent as the new password.
             newPw=Base64Util.encode(AesUtil.encrypt(payPassword.getPassWord().getBytes("utf-8"), key));
            LogUtil2.debug("--ecard_attr2---",Base64Util.decode(attr2)+"");
            LogUtil2.info("----ecard_pwnew-----",newPw);
            // Checksum chain: the UTF-8 bytes of the Base64 ciphertext are digested, CRC16 is
            // taken over that digest, and the result is uppercased.
            crc16 = HashUtil.crc16(DigestUtil.digest( newPw.getBytes("utf-8"))).toUpperCase();
            LogUtil2.info("----ecard_crc16-----",crc16);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.showShort(this, "提交失败，请重试");
            return;
        }


        // This map only feeds the signature, while the request passes its values as separate
        // arguments. Changing a key or value here changes the signature without changing what is
        // sent.
        Map<String,Object> params = new HashMap<>();
        params.put("ecard_msgType","8000003");
        params.put("ecard_localTime",time) ;
        params.put("ecard_randnum",strRand) ;
        params.put("ecard_userIndex",userIndex) ;
        params.put("ecard_retType","json") ;
        params.put("ecard_phoneNo",phoneNo) ;
        params.put("ecard_randSecret",randSecret) ;
        params.put("ecard_manageType",type) ;
        params.put("ecard_sms",smsCode) ;
        params.put("ecard_attr0",attr0) ;
        params.put("ecard_pwnew",newPw) ;
        params.put("ecard_crc16",crc16) ;

        String sign = null;
        try {
            // The key is loaded here from the raw decoded bytes instead of through the Base64
            // loader above, but both read the same stored string.
            sign = SignUtil.signParams(params,RsaUtil.loadPrivateKey(Base64Util.decode(str)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ToastUtil2.showShort(this, "提交失败，请重试");
            return;
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            ToastUtil2.showShort(this, "提交失败，请重试");
            return;
        }

        LogUtil2.info("----sign-----",sign);
        LogUtil2.info("----ecard_localTime-----",time+"");
        LogUtil2.info("----strRand-----",strRand);
        LogUtil2.info("----ecard_crc16-----",crc16);
        LogUtil2.info("----ecard_pwold-----","");
        LogUtil2.info("----ecard_pwnew-----",newPw);

        // The arguments are positional. The empty string sits in the slot logged above as
        // ecard_pwold, and the token and signature come first.
        ApiClient.getService().modifyWalletPassword(
                BaseApplication.getInstance().getToken(),
                "8000003",
                sign,
                time,
                strRand,
                userIndex,
                "json",
                type,
                attr0,
                "",
                newPw,
                crc16
        ).compose(RxSchedulers.<ApiResponse<PayPasswordData>>compose()).subscribe(new LoadingObserver<PayPasswordData>(getSelf(),"提交中...") {
            @Override
            public void onSuccess(ApiResponse<PayPasswordData> response) {
                PayPasswordData body = response.getData();
                // ecard_code "0" is success: it posts "ojbk", which
                // ModifyingPaymentPasswordActivity finishes on while registered, then returns
                // RESULT_OK. Codes "1" and "5" get their own messages; a null body or any other
                // code gets the generic failure toast.
                if (body != null && "0".equals(body.getEcard_code())){
                    ToastUtil2.showShort(activity,"设置成功！");
                    EventBus.getDefault().post("ojbk");
                    setResult(RESULT_OK);
                    finish();
                }else if (body != null && "1".equals(body.getEcard_code())){
                    ToastUtil2.showShort(activity,"旧密码错误！");
                }else if (body != null && "5".equals(body.getEcard_code())){
                    ToastUtil2.showShort(activity,"请重新获取短信！");
                }else {
                    ToastUtil2.showShort(activity,"设置失败，请重试");
                }

            }

            @Override
            public void onRequestFailed() {

            }

            @Override
            public void onMessage(String message) {
                ToastUtil2.showShort(activity,"网络错误，请重试");
            }
        });

    }

    /**
     * When the screen started with request code 40000 reports RESULT_OK, this passes RESULT_OK up
     * and finishes, so each screen in the chain closes in turn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 40000 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
