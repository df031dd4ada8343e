/*
 * Hosts a React Native screen that runs a JS bundle file from local storage and pushes native
 * events into it as JSON strings of the form {"event": name, "data": value} through the common
 * module's sendMsgToRN. The bundle path and module name come from the launching intent's extra
 * bundle or, failing that, from preferences saved by an earlier successful start; a missing file
 * relaunches the host app instead. Each resume delivers one-shot notices that other code leaves as
 * preference flags, clearing each after sending, and reports a visit; each pause reports the
 * seconds since that resume. Location fixes, two broadcast actions and String events posted to
 * EventBus feed further events to the JS side.
 */
package com.pingan.sdklibrary.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.pingan.sdklibrary.BuildConfig;
import com.pingan.sdklibrary.base.BaseSDKApplication;
import com.pingan.sdklibrary.model.AgentModel;
import com.pingan.sdklibrary.net.net.BaseObserver;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.rn.communication.CommonPackage;
import com.pingan.sdklibrary.rn.communication.WeChatPackage;
import com.pingan.sdklibrary.rn.model.AppletModel;
import com.pingan.sdklibrary.utils.ApiFactory;
import com.pingan.sdklibrary.utils.FileUtils;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.JsBundleUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StatusBarUtil;
import com.pingan.sdklibrary.utils.StringUtil;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CustomReactActivity extends RxAppCompatActivity implements DefaultHardwareBackBtnHandler {
	private Bundle mBundle;
	private Intent mIntent;
	public LocationClient mLocationClient = null;
	private ReactRootView mReactRootView;
	private ReactInstanceManager mReactInstanceManager;
	private String mJsBundleFile;
	private String mJsModuleName;
	private Activity mContext;
	private AppletModel mAppletModel;
	private String startPage;
	/**
	 * Created only when the bundle loads; every sender below dereferences its module inside a try,
	 * so failures there end up logged rather than thrown.
	 */
	private CommonPackage mCommonPackage;
	private String mSelectedNumber = null;
	private String mWXOpenId = null;
	private String mWXAccessToken = null;
	private String mWXRefreshToken = null;

	/**
	 * Zero means no resume timestamp is pending; onResume sets it and onPause consumes and resets
	 * it.
	 */
	private long tempTime;  //页面打开跟关闭时的时间计算
	/**
	 * Whole seconds from the last resume to the following pause, read by updateOnLineData.
	 */
	private long sumeTime;  //停留时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StatusBarUtil.setStatusBarLightMode(getWindow());
		//设置文字为暗色
		Window window = getWindow();
		// The window must draw the system bar background for the light-status-bar flag below to
		// take effect, giving dark status bar icons over a light background.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		View decorView = window.getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		super.onCreate(savedInstanceState);
		// Set before initData because its preference fallback reads through mContext.
		mContext = this;
		//初始化
		initData();
		if (mAppletModel != null && StringUtil.isNotEmpty(mAppletModel.getClassType())) {
			if (mAppletModel.getClassType().equals("qrcode"))
			{
			}
		}
		// Requests run alongside the rest of startup; the results are not awaited and do not gate
		// loading.
		requestPermissions();
		mReactRootView = new ReactRootView(this);
		// Any exception here is only logged, possibly leaving the activity without content;
		// location and broadcast setup below still run.
		try {
			//判断jsbundle文件是否存在
			if (StringUtil.isNotEmpty(mJsBundleFile) && StringUtil.isNotEmpty(mJsModuleName) &&
					FileUtils.isExist(new File(mJsBundleFile))) {
				mCommonPackage = new CommonPackage();
				// The instance is built already RESUMED with this activity attached, so the host
				// lifecycle calls in onPause and onResume keep it in step; developer support
				// follows BuildConfig.DEBUG.
				mReactInstanceManager = ReactInstanceManager.builder()
						.setApplication(getApplication())
						.setJSBundleFile(mJsBundleFile)
						.addPackage(new MainReactPackage())
						.addPackage(mCommonPackage)
						.addPackage(new SvgPackage())
						.addPackage(new PickerPackage())
						.addPackage(new WeChatPackage())
						.setUseDeveloperSupport(BuildConfig.DEBUG)
						.setInitialLifecycleState(LifecycleState.RESUMED)
						.setCurrentActivity(this)
						.setApplication(BaseSDKApplication.app)
						.build();
				mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
					@Override
					public void onReactContextInitialized(ReactContext reactContext) {

					}
				});
				// Initial props for the root component: only "indexPage", and only when an applet
				// model arrived with the intent.
				Bundle bundle = new Bundle();
				if (mAppletModel != null) {
					bundle.putString("indexPage", mAppletModel.getIndexPageUri());
				}
				//初始化rn容器
				mReactRootView.startReactApplication(mReactInstanceManager, mJsModuleName, bundle);
				//设置容器
				setContentView(mReactRootView);
				String mOpenId = PreferenceUtils.getPrefString(mContext, "sdk_user_info", "");
				// Saved so a later launch without the extra bundle can recover the same bundle
				// path and module name in initData.
				PreferenceUtils.setPrefString(mContext, JsBundleUtils.JS_BUNDEL_FILE_PATH, mJsBundleFile);
				PreferenceUtils.setPrefString(mContext, JsBundleUtils.JS_MODULE_NAME, mJsModuleName);
				// startPage is taken from the "web_url" extra only when no user info is stored.
				if (!StringUtil.isNotEmpty(mOpenId)) {
					startPage = getIntent().getStringExtra("web_url");
				}
			} else {
				//不存在则重启主项目
				Intent homeIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(homeIntent);
				// onCreate still continues to location and broadcast setup after finish; onDestroy
				// releases both.
				finish();
			}
		} catch (Exception e) {
			LogUtil.doException(e);
		}
		//开启百度定位
		initLocationClient();
		//注册广播
		registerBroadcast();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		//获取启动参数
		mIntent = getIntent();
		mBundle = mIntent.getBundleExtra(JsBundleUtils.APPLET_BUNDLE_NAME);
		if (mBundle != null) {
			mJsBundleFile = mBundle.getString(JsBundleUtils.JS_BUNDEL_FILE_PATH);
			mJsModuleName = mBundle.getString(JsBundleUtils.JS_MODULE_NAME);
			mAppletModel = (AppletModel) mBundle.getSerializable("mini_app_info");
		} else {
			// No applet model on this path, so no "indexPage" prop is passed and no visit or
			// online statistics are sent.
			mJsBundleFile = PreferenceUtils.getPrefString(mContext, JsBundleUtils.JS_BUNDEL_FILE_PATH, "");
			mJsModuleName = PreferenceUtils.getPrefString(mContext, JsBundleUtils.JS_MODULE_NAME, "");
		}
	}

    /**
     * 初始化百度定位
     */
    public void initLocationClient() {
        mLocationClient = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        // Address details must be requested or the fix carries no city name or code.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new MyLocationListener());
        startLoaction();
    }

    /**
     * 定位回调
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                // Stopped on the first callback, so each start yields at most one fix.
                mLocationClient.stop();   //停止定位
                if (location != null) {
                    String cityName = location.getCity();
                    String cityCode = location.getCityCode();
                    // Both city name and code are required, e.g. the message becomes
                    // {"event":"location_event","data":{"cityName":...,"cityCode":...}}; it is
                    // also cached under "local_address", which onDestroy clears.
                    if (StringUtil.isNotEmpty(cityName) && StringUtil.isNotEmpty(cityCode)) {
                        //定位成功将信息缓存到本地
                        JSONObject mLocalObj = new JSONObject();
                        mLocalObj.put("event","location_event");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("cityName",cityName);
						jsonObject.put("cityCode",cityCode);
						mLocalObj.put("data",jsonObject);
						PreferenceUtils.setPrefString(mContext, "local_address", mLocalObj.toString());
                        mCommonPackage.mCommonModule.sendMsgToRN(mLocalObj.toString());
                    } else {
                        JSONObject mERRObj = new JSONObject();
                        mERRObj.put("event", "location_event");
                        // org.json drops a key put with a null value, so this sends just
                        // {"event":"location_event"}.
                        mERRObj.put("data", null);
                        mCommonPackage.mCommonModule.sendMsgToRN(mERRObj.toString());
                    }
                } else {
                    JSONObject mERRObj = new JSONObject();
                    mERRObj.put("event", "location_event");
                    mERRObj.put("data", null);
                    mCommonPackage.mCommonModule.sendMsgToRN(mERRObj.toString());
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    public void startLoaction() {
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so handleSomethingElse receives events only
		// while the screen is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mReactInstanceManager != null) {
			mReactInstanceManager.onHostPause(mContext);
		}
		// Example: resumed at 10,000 ms and paused at 75,500 ms gives 65,500 / 1000 = 65 seconds,
		// as integer division truncates.
		long betTime = System.currentTimeMillis();
		if (tempTime != 0) {
			sumeTime = (betTime - tempTime) / 1000;
			updateOnLineData();
			// Reset so a pause not preceded by a new resume sends nothing.
			tempTime = 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mReactInstanceManager != null) {
			// Passing this as the back-button handler lets JS fall back to
			// invokeDefaultOnBackPressed.
			mReactInstanceManager.onHostResume(mContext, this);
		}
		//接收签免消息通知
		sendSginFreeMsg();
		//接收支付成功通知
		sendPayResultMsg();
		//支付欠费通知
		sendPayOweResulteMsg();
		//微信车牌
		sendWxCarResultMsg();
		//统计统计
		if (mAppletModel != null) {
			// A VISIT record with zero online seconds is sent on every resume.
			updateVisitData();
		}
		// Starts the online period that the next onPause measures.
		tempTime = System.currentTimeMillis();  //开始时间
	}

	private void sendWxCarResultMsg() {
		try {
			String mDefaultValue = "";
			String mResultStr = PreferenceUtils.getPrefString(mContext, "wx_car_notify_flag", mDefaultValue);
			if (StringUtil.isNotEmpty(mResultStr)) {
				JSONObject mResultObj = new JSONObject();
				mResultObj.put("event", "refresh_car_event");
				// Data is the stored WeChat open id, not the flag, which wxDelPlateNo sets to "1".
				mResultObj.put("data", PreferenceUtils.getPrefString(mContext, "wx_openid",""));
				mCommonPackage.mCommonModule.sendMsgToRN(mResultObj.toString());
				//发送之后将本地的值清空，防止下次进入发送报文
				PreferenceUtils.clearPrefByKey(mContext, "wx_car_notify_flag");
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	private void sendSginFreeMsg() {
		try {
			String mDefaultValue = "";
			String mResultStr = PreferenceUtils.getPrefString(mContext, "sgin_free_flag", mDefaultValue);
			if (StringUtil.isNotEmpty(mResultStr)) {
				JSONObject mResultObj = new JSONObject();
				mResultObj.put("event", "secret_free_sign_event");
				mResultObj.put("data", "");
				mCommonPackage.mCommonModule.sendMsgToRN(mResultObj.toString());
				//发送之后将本地的值清空，防止下次进入发送报文
				PreferenceUtils.clearPrefByKey(mContext, "sgin_free_flag");
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	private void sendPayResultMsg() {
		try {
			String mDefaultValue = "";
			String mResultStr = PreferenceUtils.getPrefString(mContext, "pay_notify_flag", mDefaultValue);
			if (StringUtil.isNotEmpty(mResultStr)) {
				JSONObject mResultObj = new JSONObject();
				mResultObj.put("event", "pay_result_event");
				// Here the stored flag value itself is forwarded as the event data.
				mResultObj.put("data", mResultStr);
				mCommonPackage.mCommonModule.sendMsgToRN(mResultObj.toString());
				//发送之后将本地的值清空，防止下次进入发送报文
				PreferenceUtils.clearPrefByKey(mContext, "pay_notify_flag");
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	private void sendPayOweResulteMsg() {
		try {
			String mDefaultValue = "";
			String mResultStr = PreferenceUtils.getPrefString(mContext, "open_miniprogram_flag", mDefaultValue);
			if (StringUtil.isNotEmpty(mResultStr)) {
				JSONObject mResultObj = new JSONObject();
				// No data key is sent for this event.
				mResultObj.put("event", "pay_owe_fee_result_event");
				mCommonPackage.mCommonModule.sendMsgToRN(mResultObj.toString());
				//发送之后将本地的值清空，防止下次进入发送报文
				PreferenceUtils.clearPrefByKey(mContext, "open_miniprogram_flag");
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both keys are cleared even if the teardown below throws.
		PreferenceUtils.clearPrefByKey(mContext, "aplet_index_url");  //清空小程序地址
		PreferenceUtils.clearPrefByKey(mContext, "local_address");  //清空缓存的本地定位
		try {
			if (mReactRootView != null) {
				// The root view is unmounted before its instance manager is destroyed.
				mReactRootView.unmountReactApplication();
				mReactRootView = null;
			}
			if (mReactInstanceManager != null) {
				mReactInstanceManager.onHostDestroy(mContext);
				mReactInstanceManager.destroy();
				mReactInstanceManager = null;
			}
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
			if (receiver != null) {
				unregisterReceiver(receiver);
				// Nulled so the receiver is never unregistered twice.
				receiver = null;
			}
			if (mCommonPackage != null) {
				mCommonPackage = null;
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to React Native modules that started activities for a result.
		mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (mReactInstanceManager != null) {
			// JS gets the first chance at the back press; when it does not handle it,
			// invokeDefaultOnBackPressed performs the system default.
			mReactInstanceManager.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 申请各种权限
	 */
	private void requestPermissions() {
		RxPermissions rxPermissions = new RxPermissions(this);
		// requestEach emits one Permission per name; every branch below is empty, so the outcome
		// changes nothing here.
		rxPermissions.requestEach(
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_CALENDAR).subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) throws Exception {
				if (permission.granted) {
					// 用户已经同意该权限
				} else if (permission.shouldShowRequestPermissionRationale) {
					// 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
				} else {
					// 用户拒绝了该权限，并且选中『不再询问』
				}
			}
		});
	}

	/**
	 * 广播接收
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The close action finishes this screen; the login action forwards the stored user
			// info to JS as user_login_event, skipped when none is stored.
			if ("com.pa.citycard.close.action".equals(action)) {
				mContext.finish();
			} else if ("com.pa.citycard.login".equals(action)) {
				//登录成功
				String mOpenStr = PreferenceUtils.getPrefString(mContext, "sdk_user_info", "");
				if (StringUtil.isNotEmpty(mOpenStr)) {
					try{
						JSONObject mLoginObj = new JSONObject();
						mLoginObj.put("event", "user_login_event");
						mLoginObj.put("data", mOpenStr);
						mCommonPackage.mCommonModule.sendMsgToRN(mLoginObj.toString());
					}catch (Exception e){
						LogUtil.e(e.getMessage());
					}
				}
			}
		}
	};

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pa.citycard.close.action");
		filter.addAction("com.pa.citycard.login");
		// Priority affects only ordered broadcasts.
		filter.setPriority(100);
		registerReceiver(receiver, filter);
	}

	@Override
	public void invokeDefaultOnBackPressed() {
		// Calls the superclass directly, bypassing the override above, which would hand the press
		// back to React Native.
		super.onBackPressed();
	}

	/**
	 * 小程序上传统计数据
	 */
	private void updateVisitData() {
		if (mAppletModel == null) {
			return;
		}
		AgentModel mAgentModel = new AgentModel();
		mAgentModel.setProgram_id(mAppletModel.getProgramCode());
		mAgentModel.setProgram_name(mAppletModel.getProgramName());
		mAgentModel.setMerchant_code(mAppletModel.getMerchantCode());
		mAgentModel.setMerchant_name(mAppletModel.getMerchantName());
		mAgentModel.setSystem("ANDROID");
		mAgentModel.setVersion(mAppletModel.getVersionCode());
		mAgentModel.setType("VISIT");
		mAgentModel.setOnline_seconds(0);
		// The body is the signed string produced from the model, sent as UTF-8 JSON.
		String encryStr = GsonUtils.getSignString(mAgentModel);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryStr);
		// Bound to the activity lifecycle, and every callback is empty, so results and failures
		// are ignored.
		ApiFactory.getAppApi().uploadAgentData(requestBody)
				.compose(this.bindToLifecycle())
				.compose(RxSchedulers.compose())
				.subscribe(new BaseObserver<String>(mContext, false) {
					@Override
					public void onSucess(String responseInfo) {
					}

					@Override
					public void onFail(String errMsg) {
					}

					@Override
					public void onAutoLogin() {
					}

					@Override
					public void onError() {
					}
				});
	}

	/**
	 * 小程序上传统计数据
	 */
	private void updateOnLineData() {
		if (mAppletModel == null) {
			return;
		}
		AgentModel mAgentModel = new AgentModel();
		mAgentModel.setProgram_id(mAppletModel.getProgramCode());
		mAgentModel.setProgram_name(mAppletModel.getProgramName());
		mAgentModel.setMerchant_code(mAppletModel.getMerchantCode());
		mAgentModel.setMerchant_name(mAppletModel.getMerchantName());
		mAgentModel.setSystem("ANDROID");
		mAgentModel.setVersion(mAppletModel.getVersionCode());
		mAgentModel.setType("ONLINE");
		// Duration measured in onPause, in whole seconds.
		mAgentModel.setOnline_seconds(sumeTime);
		String encryStr = GsonUtils.getSignString(mAgentModel);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryStr);
		// Unlike the visit upload, this one is not bound to the lifecycle, so it is not disposed
		// when the activity stops.
		ApiFactory.getAppApi().uploadAgentData(requestBody)
				.compose(RxSchedulers.compose())
				.subscribe(new BaseObserver<String>(mContext, false) {
					@Override
					public void onSucess(String responseInfo) {
					}

					@Override
					public void onFail(String errMsg) {
					}

					@Override
					public void onAutoLogin() {
					}

					@Override
					public void onError() {
					}
				});
	}

	/**
	 * 用户授权
	 */
	public void userAuth() {
	}

	public void wxDelPlateNo() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = "YOUR_MINI_PROGRAM_ID";
		req.path = "/pages/index/index";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
		//将是否拉起微信车牌的状态缓存到本地
		PreferenceUtils.setPrefString(mContext, "wx_car_notify_flag", "1");
		// The flag set above makes the next onResume send refresh_car_event and then clear it.
		api.sendReq(req);
	}

	/**
	 * Receives any String posted to the default EventBus and forwards it as send_wxcode_event
	 * data.
	 */
	@Subscribe
	public void handleSomethingElse(String code) {
		try {
			LogUtil.e("---------code----------------");
			JSONObject codeObj = new JSONObject();
			codeObj.put("event","send_wxcode_event");
			codeObj.put("data",code);
			mCommonPackage.mCommonModule.sendMsgToRN(codeObj.toString());
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}
}
