/*
 * Bridges React Native JavaScript to native features: contact picking, device info, brightness and
 * screenshot control, stored user data, native login, cash, real-name and map screens, and WeChat
 * SDK requests. Results return in two ways: directly through Callback arguments, or through
 * onActivityResult for screens started for a result. onActivityResult routes request code 8 to the
 * contact callback saved by getSystemPhone. It turns codes 10000, 20000 and 30000 into JSON
 * messages with event and data fields, sent under addNativeEventListener. Shared preference keys
 * such as sdk_user_info and aplet_index_url carry state between calls.
 */
package com.pingan.sdklibrary.rn.communication;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.pingan.sdklibrary.activity.CustomReactActivity;
import com.pingan.sdklibrary.base.BaseSDKApplication;
import com.pingan.sdklibrary.config.AppConfig;
import com.pingan.sdklibrary.model.AppInfo;
import com.pingan.sdklibrary.utils.Base64Helper;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.NetUtil;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    public static final String MODULE_NAME = "CommonModule";
    /**
     * Every message from sendMsgToRN goes out under this one event name, and JavaScript tells
     * messages apart by the "event" field inside the JSON.
     */
    public static final String SEND_MSG_EVENT = "addNativeEventListener";
    private ReactApplicationContext mContext;
    /**
     * Callback saved by getSystemPhone and invoked later by getContactPhone. It is not cleared
     * after use, and a newer pick replaces it.
     */
    private Callback tempCallback;

    public CommonModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        // Each listener checks its own request codes: 8, 10000, 20000 and 30000 here, 100 in
        // CameraModule.
        mContext.addActivityEventListener(this);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Code 8 is the contact picker started by getSystemPhone. The returned URI points at the
        // chosen contact's row.
        if (requestCode == 8) {
            //判断是否成功
            if (resultCode == Activity.RESULT_OK) {

                Uri uri = data.getData();
                //向内容提供者查询
                Cursor cursor = getCurrentActivity().getContentResolver().query(uri, null, null, null, null);
                cursor.moveToFirst();

                // getContactPhone reads from the current row, so moveToFirst must run first. The
                // cursor is closed only after the read.
                getContactPhone(cursor);
                cursor.close();

            }

        }

        // Code 10000 is the login screen from openLoginPage. That method clears sdk_user_info
        // before launching, so the value here is whatever was stored since, or "".
        if (requestCode == 10000) { //登陆
            if (resultCode == Activity.RESULT_OK) {
                //获取到登陆信息
                String userInfo = PreferenceUtils.getPrefString(getCurrentActivity(), "sdk_user_info", "");
                try {
                    JSONObject eventJsonObj = new JSONObject();
                    eventJsonObj.put("event", "user_login_event");
                    eventJsonObj.put("data", userInfo);
                    // The data value is put as a string, so stored JSON reaches JavaScript as a
                    // nested string, e.g. {"event":"user_login_event","data":"{...}"}.
                    sendMsgToRN(eventJsonObj.toString());
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }

            }
        }

        // Code 20000 is the cash page from openCashPage. If the payResult extra is absent,
        // JSONObject.put with null drops the data key.
        if (requestCode == 20000) {
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    String resultMsg=data.getStringExtra("payResult");
                    try {
                        JSONObject eventJsonObj = new JSONObject();
                        eventJsonObj.put("event", "pay_result_event");
                        eventJsonObj.put("data", resultMsg);
                        sendMsgToRN(eventJsonObj.toString());
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }

                }

            }
        }

        // Code 30000 is the real-name page started from openNativePageByTarget. Its status arrives
        // in the extra named user_agent.
        if (requestCode == 30000) { //实名认证
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    String authStatus=data.getStringExtra("user_agent");
                    try {
                        JSONObject eventJsonObj = new JSONObject();
                        eventJsonObj.put("event", "realname_auth_result_event");
                        eventJsonObj.put("data", authStatus);
                        sendMsgToRN(eventJsonObj.toString());
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }

                }

            }
        }

    }

    //RN相关交换方式
    public void loginStatusCall(String event,String userInfo) {

        // Unlike sendMsgToRN, the caller picks the event name and the payload is sent unwrapped.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(event, userInfo);

    }


    @ReactMethod
    public void getSignStringForCallback(String parameterJson,Callback callback) {
        callback.invoke(GsonUtils.getSignString(parameterJson));
    }

    @ReactMethod
    public void getAppInfo(Callback callback) {
        AppInfo appInfo=new AppInfo();
        // Concatenation turns the int version code into a string, e.g. 12 becomes "12".
        appInfo.setAppVersion(""+AppConfig.getVersionCode(mContext));
        appInfo.setPhoneType(AppConfig.getPhoneModel());
        appInfo.setPhoneBrand(AppConfig.getPhoneBrand());
        appInfo.setImei(AppConfig.getImei(mContext));
        // NFC presence is sent as the string "1" or "0", not a boolean.
        appInfo.setHasNfc(AppConfig.hasNfc(mContext)?"1":"0");
        appInfo.setOsVersion(AppConfig.getOsVersion());
        // The callback receives the whole AppInfo serialized as one JSON string.
        callback.invoke(GsonUtils.objectToString(appInfo));
    }


    @ReactMethod
    public void getSystemPhone(Callback contactCallback) {

        // Only one pick can be pending, and a later call replaces this callback.
        tempCallback =contactCallback;

        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 8 sends the picked contact back through onActivityResult.
        getCurrentActivity().startActivityForResult(intent, 8);

    }

    private void getContactPhone(Cursor cursor) {
        // 取得电话号码(可能存在多个号码)
        int phoneCount = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        String displayName ="";
        String phoneNumber="";
        if (phoneCount > 0) {
            // 取得联系人ID
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
             // 取得联系人名字  联系人名字(String)就在这个查询结果displayName里
            displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            Cursor phones = null;
            // 查询个人电话簿 content://com.android.contacts/data/phones
            phones = getCurrentActivity().getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                            null, null);
            if (phones.moveToFirst()) {
                // Every phone row is visited, but each pass overwrites phoneNumber. A contact with
                // three numbers therefore yields the last row's number. The TYPE value is read and
                // discarded.
                while (phones.isAfterLast() == false) {
                    // 取得电话号码
                    int phoneNumberIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    //获得是手机号还是座机号码
                    phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    phoneNumber = phones.getString(phoneNumberIndex);
                    phones.moveToNext();
                }
            }
            if (!phones.isClosed()) {
                phones.close();
            }
        }

        if(tempCallback!=null) {

            LogUtil.d("选择联系人"+phoneNumber+displayName);

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("name",displayName);
                jsonObject.put("phoneNo",phoneNumber);
                // JavaScript gets a string such as {"name":"...","phoneNo":"..."}.
                tempCallback.invoke(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    private void setWindowBrightness(final int brightness, Callback callback) {
        try {
            if (getCurrentActivity() != null) {
                // Window attributes are changed on the UI thread. The activity is checked again
                // inside because it may be gone by the time the runnable runs.
                getCurrentActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (getCurrentActivity() != null) {
                                    Window window = getCurrentActivity().getWindow();
                                    WindowManager.LayoutParams lp = window.getAttributes();
                                    lp.screenBrightness = (brightness / 255.0f);
                                    window.setAttributes(lp);
                                }
                            }
                        }
                );
            }

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }

    }

    @ReactMethod
    private void setScreenMode(int mode, Callback callback) {

        try {
            // Writes the system-wide brightness mode, which needs the WRITE_SETTINGS permission.
            // Failures are printed and swallowed.
            Settings.System.putInt(BaseSDKApplication.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    private void getScreenMode(Callback callback) {

        // Stays 0 if the read throws, so a failure reads the same as manual mode, whose value is
        // 0.
        int screenBrightnessMode = 0;
        try {
            screenBrightnessMode = Settings.System.getInt(BaseSDKApplication.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
        }

        callback.invoke(screenBrightnessMode);
    }

    @ReactMethod
    private void getWindowBrightness(Callback callback) {

        try {
            // If the setting cannot be read, the exception is swallowed and the callback is not
            // called.
            callback.invoke(Settings.System.getInt(BaseSDKApplication.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        } catch (Exception e) {
        }
    }

    @ReactMethod
    private void getUserInfo(Callback callback) {
        //获取用户信息
        String userInfo = PreferenceUtils.getPrefString(mContext, "sdk_user_info", "");
        // Empty string when no user has been stored.
        callback.invoke(userInfo);
    }

    @ReactMethod
    public void closeNativeWindow(String flag) {

        try {
            // Cleared before closing, so getIndexPageName returns "" afterwards.
            PreferenceUtils.clearPrefByKey(mContext, "aplet_index_url");
            // Only flag "1" sets RESULT_OK for the screen that started this activity. Any other
            // value leaves the activity's existing result, RESULT_CANCELED unless set earlier.
            if (StringUtil.isNotEmpty(flag) && flag.equals("1")) {
                getCurrentActivity().setResult(Activity.RESULT_OK);
            }
            // Any exception, including a missing current activity, is only logged.
            getCurrentActivity().finish();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    public void sendMsgToRN(String eventMsg){

        // Each event built in onActivityResult is emitted here as a JSON string.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(SEND_MSG_EVENT, eventMsg);
    }


    @ReactMethod
    private void getIndexPageName(Callback callback) {
        try {
            // Reads the page name stored under aplet_index_url. JavaScript gets "" if nothing is
            // stored or the read throws.
            String pageName = PreferenceUtils.getPrefString(getReactApplicationContext(), "aplet_index_url", "");
            callback.invoke(pageName);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            callback.invoke("");
        }
    }

    @ReactMethod
    public void userIsInvalid(Callback callback) {

        // Clears the stored user, then broadcasts an action that setPackage limits to receivers in
        // this app's package.
        PreferenceUtils.clearPrefByKey(getReactApplicationContext(), "sdk_user_info");

        Intent intent = new Intent("com.pa.citycard.user.invalid.web.action");
        intent.setPackage(getReactApplicationContext().getPackageName());
        getReactApplicationContext().sendBroadcast(intent);
    }

    @ReactMethod
    public void userAuth(Callback callback) {
        ((CustomReactActivity)(getCurrentActivity())).userAuth();
    }

    @ReactMethod
    public void isNetworkAvailable(Callback callback) {

        // JavaScript receives the availability as a boolean.
        callback.invoke(NetUtil.isNetworkAvailable());

    }

    @ReactMethod
    public void openCashPage(String parameter,Callback callback) {

        // An empty parameter starts nothing.
        if(StringUtil.isNotEmpty(parameter)) {

            JSONObject parameterJson = GsonUtils.stringToJSONObject(parameter);

            Intent intent = new Intent();
            // Implicit action. The page's result returns with code 20000 and becomes
            // pay_result_event in onActivityResult.
            intent.setAction("android.intent.action.pay.cash");


            Bundle bundle = new Bundle();
            // JSON keys are renamed for the cash page: businessType becomes type and payMoney
            // becomes money. A missing key gives 0 for the int and long values and "" for remark.
            bundle.putInt("type", parameterJson.optInt("businessType"));     //账单订单类型
            bundle.putString("orderNo", parameterJson.optString("orderNo"));  //订单号码
            bundle.putLong("money", parameterJson.optLong("payMoney"));  // 传送支付金额
            bundle.putString("name", parameterJson.optString("name"));
            bundle.putString("remark", parameterJson.optString("remark"));


            //把bundle传入到intent
            intent.putExtras(bundle);

            getCurrentActivity().startActivityForResult(intent, 20000);

        }
    }

    @ReactMethod
    public void openLoginPage(Callback callback) {
        //清除登陆信息
        PreferenceUtils.clearPrefByKey(getCurrentActivity(), "sdk_user_info");

        Intent intent = new Intent();
        intent.setAction("android.intent.action.login");
        getCurrentActivity().startActivityForResult(intent, 10000);
    }

    @ReactMethod
    public void openNativePageByTarget(String  parameter) {
        JSONObject parameterJson=GsonUtils.stringToJSONObject(parameter);
        String openTarget=parameterJson.optString("target");

        Intent intent = new Intent();
        if(StringUtil.isNotEmpty(openTarget)) {
            // Only realNameAuthPage is handled, and any other target starts nothing.
            if (openTarget.equals("realNameAuthPage")) { //实名认证
                intent.setAction("android.intent.action.realname.authentication.page");
                getCurrentActivity().startActivityForResult(intent, 30000);
            }
        }
    }

    @ReactMethod
    public void openNativeMapPage(String  parameter) {
        JSONObject parameterJson=GsonUtils.stringToJSONObject(parameter);
        String data=parameterJson.optString("data");
        String action="android.intent.action.map";
        Intent intent = new Intent();
        String type=parameterJson.optString("type");
        // Only "1" selects the list map. "0", other values and a missing type (optString gives "")
        // all keep the default map action.
        if (type.equals("0")) {
            action="android.intent.action.map";
        }else if (type.equals("1")) {
            action="android.intent.action.list.map";
        }
        intent.putExtra("mpa_data", data);
        intent.setAction(action);
        // Started without a result, so nothing comes back to onActivityResult.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void startLoaction(Callback callback) {
        ((CustomReactActivity)(getCurrentActivity())).startLoaction();
    }

    @ReactMethod
    public void getLocationAddress(Callback callback) {
        // Empty string when no address is stored.
        String  localAddress =PreferenceUtils.getPrefString(BaseSDKApplication.app, "local_address", "");
        callback.invoke(localAddress);
    }



    @ReactMethod
    public void secretFreeSign(String parameter,Callback callback) {
        JSONObject bodyJson=GsonUtils.stringToJSONObject(parameter);

        String target= bodyJson.optString("target");
        String payRequest=bodyJson.optString("payRequest");
        // For WECHAT, sgin_free_flag is stored before the install check. The payRequest value is
        // opened as a URL through the SDK's web view request.
        if (target.equals("WECHAT")) {

            PreferenceUtils.setPrefString(getCurrentActivity(), "sgin_free_flag", "1");

            final OpenWebview.Req req = new OpenWebview.Req();
            req.url = payRequest;


            IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(),null);

            if (api.isWXAppInstalled()) {
                String appId="YOUR_WECHAT_APP_ID";
                api.registerApp(appId);
                api.sendReq(req);
            }else{
                // JavaScript gets this literal string when WeChat is not installed.
                callback.invoke("{code: 500}");
            }

        }else if (target.equals("ALIPAY")) {



        }else if (target.equals("BALANCE")) {



        }


    }

    @ReactMethod
    public void navigateMiniProgram(String plateNo,Callback callback) {

        // Stored before the install check, so the flag is set even when WeChat is missing.
        PreferenceUtils.setPrefString(getCurrentActivity(), "open_miniprogram_flag", "1");

        String APP_ID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), APP_ID);
        //判断是否安装微信APP
        if (api.isWXAppInstalled()) {

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

            req.userName = "YOUR_MINI_PROGRAM_ID"; // 微信小程序原始ID

            // The plateNo argument is used as the page path inside the mini program.
            req.path =plateNo;

            req.miniprogramType = 0;//可选打开 开发版，体验版和正式版

            // The callback receives sendReq's boolean. When WeChat is missing, a toast is shown
            // and the callback is not called.
            callback.invoke(api.sendReq(req));
        } else {
            ToastUtil.showShort("您未安装微信");
        }

    }

    @ReactMethod
    public void setCanScreenShot(boolean flagSecr) {

        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (getCurrentActivity() != null) {
                                // false adds FLAG_SECURE, which blocks screenshots and recording
                                // of the window, and true clears it. E.g. setCanScreenShot(false)
                                // blocks screenshots.
                                if (!flagSecr) {
                                    getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                                } else {
                                    getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                                }
                            }
                        }
                    }
            );
        }

    }

    @ReactMethod
    public void requestWXCode() {

        // The third argument turns on the SDK's signature check. The app is registered before the
        // auth request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext,"YOUR_WECHAT_APP_ID",true);
        String appId="YOUR_WECHAT_APP_ID";
        api.registerApp(appId);

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);


    }

    @ReactMethod
    public void carWXSgin(String plateNo) {

        // An empty plate number does nothing.
        if (StringUtil.isNotEmpty(plateNo)) {
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
            //判断是否安装微信APP
            if (api.isWXAppInstalled()) {

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

                req.userName = "YOUR_CAR_MINI_PROGRAM_ID"; // 微信小程序原始ID

                req.path = plateNo;

                req.miniprogramType = 0;//可选打开 开发版，体验版和正式版


                // Unlike navigateMiniProgram, this flag is set only after WeChat is found
                // installed, just before sendReq.
                PreferenceUtils.setPrefString(mContext, "wx_car_notify_flag", "1");

                api.sendReq(req);

            } else {
                ToastUtil.showShort("您未安装微信");
            }

        }

    }

    @ReactMethod
    public void wxDelPlateNo() {

        // The activity is checked for null here, but it must still be a CustomReactActivity.
        if (getCurrentActivity() != null) {
            ((CustomReactActivity)(getCurrentActivity())).wxDelPlateNo();
        }
    }


    @ReactMethod
    public void getBata64ByImgUrl(String imageUrl,Callback callback) {

        try {
            // If the conversion throws, the error is logged and the callback is not called.
            callback.invoke(Base64Helper.getBase64ByImgUrl(imageUrl));
        }catch (Exception e){
            LogUtil.e(e.getMessage());
        }

    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }


    @Override
    public void onNewIntent(Intent intent) {

    }
}
