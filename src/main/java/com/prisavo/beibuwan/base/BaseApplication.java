/*
 * Application singleton: onCreate stores itself and the application context, initialises the
 * third-party SDKs in sequence, fills amountLevels and starts the customer-service SDK. It also
 * holds process-wide state for the screens: the static activities list that BaseActivity adds to
 * and removes from so exitApp can finish them all, the logged-in UserData restored on demand from
 * preferences, and the card lists, grids and activity data. Login state is just whether the
 * userData field is non-null, so getUserData or setUserData must have run before isLoggedIn
 * reports true.
 */
package com.prisavo.beibuwan.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.bean.AppSetData;
import com.prisavo.beibuwan.bean.CardListData;
import com.prisavo.beibuwan.bean.Grid;
import com.prisavo.beibuwan.bean.HuoDongData;
import com.prisavo.beibuwan.bean.UserData;
import com.prisavo.beibuwan.helper.AppUtil;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ThirdPartyHelper;
import com.prisavo.beibuwan.helper.UnicornCallbackHelper;
import com.pingan.sdklibrary.base.BaseSDKApplication;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class BaseApplication extends BaseSDKApplication {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static BaseApplication instance;
    private static Context context;

    //需要退出关闭所有activity，所以加入管理
    public static List<Activity> activities = new ArrayList<Activity>();

    public List<Grid> getGrids() {
        return grids;
    }

    public void setGrids(List<Grid> grids) {
        this.grids = grids;
    }

    /**
     * Handed out by reference, so callers that change the list returned by getGrids change this
     * one.
     */
    private List<Grid> grids = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return context;
    }

    //添加到集合
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    //从集合中删除
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    //关闭所有Activity
    public void finishAllActivities() {
        try {
            // An exception from any finish call ends the loop and is printed, so the remaining
            // activities are not finished.
            for (int i = 0; i < activities.size(); i++) {
                activities.get(i).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK is initialised, so code later in onCreate that calls getInstance or
        // getAppContext already sees them.
        instance = this;
        context = getApplicationContext();
        SDKInitializer.initialize(context);
        //初始化调试标志
        AppUtil.initDebugFlag(this);
        //初始化 Util 类
        initUtils(true);
        //初始化极光推送
        initJPush(true);
        //初始化 xUtils 服务框架
        initXUtils();
        //初始化第三方服务
        initThirdParty(true);
        //初始化Bugly热更新
        initBugly(true);
        //预留此处方法可添加底层开发相关或升级处理
        initReserved();
        //初始化二维码扫描框架
        ZXingLibrary.initDisplayOpinion(this);

        // Adds the six thresholds in ascending order, 20, 50, 100, 200, 500, 800; the field
        // initialisers have already run by the time onCreate executes.
        amountLevels.add(amountLevel1);
        amountLevels.add(amountLevel2);
        amountLevels.add(amountLevel3);
        amountLevels.add(amountLevel4);
        amountLevels.add(amountLevel5);
        amountLevels.add(amountLevel6);

        // 七鱼SDK初始化
        Unicorn.init(this, "YOUR_UNICORN_APP_KEY", buildYsfOptions(),
                new UnicornCallbackHelper(this));
        //解决低版本android分包问题
        MultiDex.install(this);
    }

    /**
     * The hotfix flags are assigned before Bugly.init is called, and b is passed on as the init
     * debug flag.
     */
    private void initBugly(boolean b) {
        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = true;
        Beta.canNotifyUserRestart = false;
        Beta.canAutoPatch = true;

        // Marks the device as a development device on every start, whatever b is.
        Bugly.setIsDevelopmentDevice(getApplicationContext(), true);//自定义

        Bugly.init(this, "YOUR_BUGLY_APP_ID", b);
    }

    /**
     * 定制设置，可以查看 YSFOptions 内详细的设置项。
     * 设置状态栏通知栏的样式。
     *
     * @return 七鱼SDK的配置项
     */
    private YSFOptions buildYsfOptions() {

        // Default options except for a fresh status-bar notification config.
        YSFOptions options = new YSFOptions();

        options.statusBarNotificationConfig = new StatusBarNotificationConfig();

        return options;
    }

    private void initReserved() {

    }

    /**
     * 初始化 Util 库
     */
    private void initUtils(boolean debug) {
        LogUtil2.setDebug(debug);
    }

    /**
     * 初始化极光推送
     */
    private void initJPush(boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(this);

        //自定义样式通知栏
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        // The custom notification builder uses the app logo and is registered under builder id 1.
        builder.statusBarDrawable = R.mipmap.logo;
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    /**
     * 初始化 xUtils Extension
     */
    private void initXUtils() {
        // 初始化 xUtils 服务框架
        x.Ext.init(this);
    }

    /**
     * 第三方服务初始化方法
     */
    private void initThirdParty(boolean debug) {
        ThirdPartyHelper.init(this, debug);
    }

    private UserData userData = null;

    /**
     * The cached user is returned as is; otherwise the JSON stored under "sdk_user_info" is
     * parsed. When nothing is stored the field stays null and the next call reads preferences
     * again.
     */
    public UserData getUserData() {
        if (userData == null) {
            String userdata = PreferenceUtils.getPrefString(this, "sdk_user_info", "");
            if (StringUtil.isNotEmpty(userdata)) {
                userData = (UserData) GsonUtils.stringToObject(userdata, UserData.class);
            }
        }
        return userData;
    }

    /**
     * Updates only the in-memory user and writes nothing to preferences; passing null makes
     * isLoggedIn false.
     */
    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * The first call loads the user from preferences if needed; both later calls then need a
     * loaded user to read the mobile number.
     */
    public static void refreshAppSetData() {
        getInstance().getUserData();
        AppSetData.PHONE = getInstance().getUserData().getMobile();
        AppSetData.setData(getInstance().getUserData().getMobile());
    }

    private List<CardListData> cards = new ArrayList<>();


    public List<CardListData> getCards() {
        return cards;
    }

    private List<CardListData> altCards = new ArrayList<>();

    public List<CardListData> getAltCards() {
        return altCards;
    }


    /**
     * 是否登录
     *
     * @return 已登录返回true，否则返回false
     */
    public boolean isLoggedIn() {
        // Reads the field directly, so it stays false until getUserData or setUserData has filled
        // it, even if preferences already hold a user.
        return userData != null;
    }

    /**
     * Compares the status label text; like isCheckPassed it requires a loaded user.
     */
    public boolean isAuthed() {
        return userData.getAuth_flag().equals("已认证");
    }

    public boolean isCheckPassed() {
        return !userData.getCheck_status().equals("未通过");
    }

    /**
     * Unlike isAuthed this tolerates a missing user, returning false, and is true only when cmm is
     * 1.
     */
    public boolean isCmmUser() {
        if(userData == null){
            return false;
        }
        return userData.getCmm() == 1;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        Beta.installTinker();
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {// 固定字体缩放，界面字体不随系统字体大小变化
            Configuration conf2 = res.getConfiguration();
            if (conf2.fontScale != 1) {// 非默认值
                conf2.fontScale = 1; // 设置默认值
                res.updateConfiguration(conf2, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * An empty string stands for no token when nobody is logged in.
     */
    public String getToken() {
        if (userData == null)
            return "";
        return userData.getToken();
    }

    private double amountLevel1 = 20;
    private double amountLevel2 = 50;
    private double amountLevel3 = 100;
    private double amountLevel4 = 200;
    private double amountLevel5 = 500;
    private double amountLevel6 = 800;

    /**
     * Empty until onCreate adds the six levels.
     */
    private List<Double> amountLevels = new ArrayList<>();

    public double getAmountLevel1() {
        return amountLevel1;
    }

    public double getAmountLevel2() {
        return amountLevel2;
    }

    public double getAmountLevel3() {
        return amountLevel3;
    }

    public double getAmountLevel4() {
        return amountLevel4;
    }

    public double getAmountLevel5() {
        return amountLevel5;
    }

    public double getAmountLevel6() {
        return amountLevel6;
    }

    public List<Double> getAmountLevels() {
        return amountLevels;
    }


    /**
     * Finishes the tracked activities, then ends the process with status 0.
     */
    public void exitApp() {

        finishAllActivities();
        System.exit(0);

    }

    public HuoDongData activityData = null;

}
