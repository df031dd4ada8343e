/*
 * Hosts the main screen, where four fragments (HomeFragment, FindFragment, OrderFormFragment,
 * OutFragment) are paged by a TabLayout. initViews also starts several one-time tasks: permission
 * requests, a version check against the server, a time-limited promo notice, and a single city
 * lookup that is saved to preferences. Each page change adjusts the status bar and starts or stops
 * the home fragment's view flipper. Opening the order page without stored user data sends the user
 * to login. While started, the activity receives EventBus events that show a countdown dialog or
 * an exit dialog, the exit dialog taking precedence; both dialogs and the location client are
 * released in onDestroy.
 */
package com.prisavo.beibuwan.activity.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.order.OrderFormFragment;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.activity.user.OutFragment;
import com.prisavo.beibuwan.adapter.TabPagerAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bean.AppInfoData;
import com.prisavo.beibuwan.bean.HuoDongData;
import com.prisavo.beibuwan.dialog.HighwayCountdownDialog;
import com.prisavo.beibuwan.dialog.HighwayExitDialog;
import com.prisavo.beibuwan.event.ProfileData;
import com.prisavo.beibuwan.event.MessageEvent;
import com.prisavo.beibuwan.helper.AppUtil;
import com.prisavo.beibuwan.helper.DateHelper;
import com.prisavo.beibuwan.widget.NoScrollViewPager;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.AppUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StatusBarUtil;
import com.pingan.sdklibrary.utils.StringUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Created in initLocation and read by startLocation, by the receiver (which stops it after the
     * first callback) and by onDestroy, so it stays null until initViews has run.
     */
    public LocationClient locationClient = null;

    /**
     * viewpager加载的tab
     */
    private List<MainActivity.MainTab> tabs = new ArrayList<MainActivity.MainTab>();

    @BindView(R.id.tab_main_vp)
    protected NoScrollViewPager mTabViewPager;

    /**
     * Tab index i selects pager page i, so the tab order in addTabs must match the fragment order
     * in initTabs.
     */
    @BindView(R.id.tab_main_tl)
    public TabLayout mTabLayout;


    /**
     * Kept disabled: initViews turns it off and its refresh listener turns it off again, so a pull
     * never triggers a reload here.
     */
    @BindView(R.id.home_swipe)
    protected SwipeRefreshLayout mRefreshLayout;

    /**
     * Replaced in initViews by five labels; besides going to TabPagerAdapter, its length sets the
     * pager's offscreen limit.
     */
    private String[] tabTitles = new String[0];
    private int defaultTab = 3;
    /**
     * The fragments are created with the activity, so the page-change, pause/resume and
     * activity-result code can reach homeFragment and orderFragment directly.
     */
    private HomeFragment homeFragment = new HomeFragment();
    private FindFragment findFragment = new FindFragment();
    private OrderFormFragment orderFragment = new OrderFormFragment();
    private OutFragment mineFragment = new OutFragment();

    private PackageManager packageManager;

    /**
     * Time of the last back press that showed the exit hint; it starts at zero, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Last page reported by onPageSelected; it starts at 0 and drives the flipper rule in onPause
     * and onResume.
     */
    private int currentPage = 0;

    /**
     * At most one instance of each dialog is held; the dismiss listeners below reset these fields
     * to null, so the next event builds a fresh dialog with its own text.
     */
    private HighwayCountdownDialog messageDialog = null;
    private HighwayExitDialog popupDialog = null;

    private DialogInterface.OnDismissListener messageDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            messageDialog = null;
        }
    };

    private DialogInterface.OnDismissListener popupDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            popupDialog = null;
        }
    };


    /**
     * Order matters: packageManager must be set before checkUpdate, whose success path reads it
     * through getVersionCode, and tabTitles must be set before initTabs, which sizes the offscreen
     * limit from it.
     */
    @Override
    protected void initViews() {
        super.initViews();
        //增加一个权限请求 检查
        requestPermissions();
        defaultTab = 2;
        tabTitles = new String[]{"首页", "发现", "", "订单", "我的"};
        // A fixed-size list whose indexes match the pages, so indexOf(ORDER) gives 2, the order
        // page.
        tabs = Arrays.asList(MainTab.HOME, MainTab.FIND, MainTab.ORDER, MainTab.MINE);
        packageManager = getApplicationContext().getPackageManager();

        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mRefreshLayout.setEnabled(false);
            }
        });

        initTabs();
        checkUpdate();
        showActivityNotice();
        initLocation();
        // The session token is logged at debug level, and only for a logged-in user.
        if (BaseApplication.getInstance().isLoggedIn()) {
            Log.d(pageName, "" + BaseApplication.getInstance().getToken());
        }
    }

    /**
     * Requesting address data makes the fix carry a city name and code; the receiver is registered
     * before start so the single lookup is not missed.
     */
    public void initLocation() {
        //声明LocationClient类
        locationClient = new LocationClient(activity);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new LocationReceiver());

        startLocation();

    }

    /**
     * Does nothing while locationClient is null, so it has an effect only after initLocation has
     * created the client.
     */
    public void startLocation() {
        //调用LocationClient的start()方法，便可发起定位请求
        if (null != locationClient) {
            locationClient.start();
        }
    }

    /**
     * Stops the client on the first callback, so each start yields one update. A city with both a
     * name and a code is stored under the key local_address as
     * {"event":"location_event","data":{"cityName":…,"cityCode":…}}; any exception, including a
     * JSON error, is only logged.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            try {
                //调用LocationClient的stop()方法，停止定位
                locationClient.stop();

                if (null != location) {
                    //解析location获取定位信息
                    String cityName = location.getCity();
                    String cityCode = location.getCityCode();
                    // If either value is empty, nothing is written and any city stored earlier
                    // stays in place.
                    if (StringUtil.isNotEmpty(cityName) && StringUtil.isNotEmpty(cityCode)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("event", "location_event");
                        JSONObject data = new JSONObject();
                        data.put("cityName", cityName);
                        data.put("cityCode", cityCode);
                        jsonObject.put("data", data);
                        PreferenceUtils.setPrefString(MainActivity.this.activity, "local_address", jsonObject.toString());
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity;
    }

    //公告弹层
    com.prisavo.beibuwan.dialog.ActivityPromoDialog noticeDialog;

    /**
     * Shows the notice only when activity data exists, the current time lies within its effective
     * and expiry dates (both ends inclusive), and the shouTongZhi flag is still false. For
     * example, with dates covering today and no flag set, the notice appears. Its first button
     * sets the flag, so the notice never returns; the second only closes it and selects tab 1, so
     * it appears again on the next launch.
     */
    private void showActivityNotice() {

        final HuoDongData activityData = BaseApplication.getInstance().activityData;

        if (activityData != null) {
            long activityStartMillis = DateHelper.toMillis(activityData.getEff_date());
            long activityEndMillis = DateHelper.toMillis(activityData.getExp_date());
            //当前时间
            long currentMillis = System.currentTimeMillis();

            boolean isInTime = currentMillis >= activityStartMillis && currentMillis <= activityEndMillis;
            if (isInTime) {
                //只有在活动期间内，才显示

                boolean hasSeen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("shouTongZhi", false);
                if (!hasSeen) {
                    noticeDialog = new com.prisavo.beibuwan.dialog.ActivityPromoDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            //关闭弹层
                            noticeDialog.dismiss();
                            //记住用户已看过通知，下次不再显示
                            final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getSelf()).edit();
                            // commit writes the flag synchronously, so it is stored before the
                            // click handler returns.
                            edit.putBoolean("shouTongZhi", true);
                            edit.commit();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //关闭弹层
                            noticeDialog.dismiss();

                            //跳转到发现页
                            mTabLayout.getTabAt(1).select();
                        }
                    });
                    noticeDialog.show();
                }

            }

        }
    }


    /**
     * 首页切换的tab
     */
    private enum MainTab {
        /**
         * 首页
         */
        HOME("首页"),
        /**
         * 发现
         */
        FIND("发现"),

        /**
         * 订单
         */
        ORDER("订单"),
        /**
         * 我的
         */
        MINE("我的");

        MainTab(String name) {
            this.name = name;
        }

        private String name;

        /**
         * Returns the label passed to the constructor, not the constant's name.
         */
        @Override
        public String toString() {
            return name;
        }
    }


    /**
     * Builds the pager from four fragments and links pager and tabs both ways: a swipe updates the
     * selected tab through TabLayoutOnPageChangeListener, and a tab tap moves the pager through
     * ViewPagerOnTabSelectedListener. With five titles the offscreen limit is 4, which keeps all
     * four pages loaded.
     */
    private void initTabs() {
        List<BaseFragment> tabFragments = new ArrayList<>();
        tabFragments.add(homeFragment);
        tabFragments.add(findFragment);
        tabFragments.add(orderFragment);
        tabFragments.add(mineFragment);

        TabPagerAdapter tabAdapter = new TabPagerAdapter(
                getSupportFragmentManager(), tabTitles, tabFragments);
        mTabViewPager.setAdapter(tabAdapter);

        //预加载的页面数为标题数减一
        mTabViewPager.setOffscreenPageLimit(tabTitles.length - 1);
        addTabs();
        mTabViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            @Override
            public void onPageSelected(int position) {
                // The super call moves the tab indicator to the new page; without it, swipes would
                // leave the tabs out of step.
                super.onPageSelected(position);

                currentPage = position;

                // Pages 0 and 3 start the home flipper if it isn't running; every other page stops
                // it and sets a white status bar with dark icons. For example, moving from page 0
                // to page 1 stops the flipping, and moving on to page 3 restarts it.
                if (position == 0) {
                    // 透明状态栏
                    StatusBarUtil.fullScreen(getSelf());
                    //设置状态栏颜色
                    StatusBarUtil.addStatusViewWithColor(getSelf(), R.color.colorPrimary);
                    if (homeFragment != null) {
                        if (homeFragment.mViewFlipper != null && !homeFragment.mViewFlipper.isFlipping()) {
                            homeFragment.mViewFlipper.startFlipping();
                        }
                    }

                } else if (position == 3) {
                    // 我的
                    StatusBarUtil.fullScreen(getSelf());
                    StatusBarUtil.addStatusViewWithColor(getSelf(), R.color.out_title_color);
                    if (homeFragment != null) {
                        if (homeFragment.mViewFlipper != null && !homeFragment.mViewFlipper.isFlipping()) {
                            homeFragment.mViewFlipper.startFlipping();
                        }
                    }
                } else {
                    StatusBarUtil.fullScreen(getSelf());
                    StatusBarUtil.addStatusViewWithColor(getSelf(), R.color.white);

                    //白字体变黑
                    QMUIStatusBarHelper.setStatusBarLightMode(getSelf());

                    if (homeFragment != null) {
                        if (homeFragment.mViewFlipper != null && homeFragment.mViewFlipper.isFlipping()) {
                            homeFragment.mViewFlipper.stopFlipping();
                        }
                    }
                }


                //如果position的位置是订单  判断是否登录
                if (position == tabs.indexOf(MainActivity.MainTab.ORDER)) {
                    //查看localdata中是否有user的信息
                    if (null == BaseApplication.getInstance().getUserData()) {
                        // Login is opened with request code 1000 and the order list is refreshed
                        // at once; a successful login later lands on page 0 through
                        // onActivityResult.
                        MainActivity.this.goToLogin();
                        //刷新数据
                        orderFragment.refreshOrderLists();
                    }
                }
            }
        });

        // Tab taps drive the pager, completing the two-way link with the page listener above.
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mTabViewPager));
    }

    /**
     * Adds the tab views in the same order as the fragments in initTabs; changing one order
     * without the other makes a tab show the wrong page.
     */
    private void addTabs() {
        addTab(R.drawable.selector_tab_home, R.string.tab_home);
        addTab(R.drawable.selector_tab_find, R.string.tab_find);
        addTab(R.drawable.selector_tab_order_form, R.string.tab_orderform);
        addTab(R.drawable.selector_tab_out, R.string.tab_out);

    }


    /**
     * Each tab gets a custom view inflated from tab_indicator, carrying its icon selector and
     * title.
     */
    private void addTab(int drawableRes, int titleRes) {
        LayoutInflater mInflater = getLayoutInflater();

        TabLayout.Tab tab = mTabLayout.newTab();

        View tabView = mInflater.inflate(R.layout.tab_indicator, null);
        ImageView iconTab = tabView.findViewById(R.id.icon_tab);
        iconTab.setImageResource(drawableRes);
        TextView txtIndicator = tabView.findViewById(R.id.txt_indicator);
        txtIndicator.setText(titleRes);

        tab.setCustomView(tabView);

        mTabLayout.addTab(tab);
    }


    /**
     * Collects each listed permission not yet granted (checkSelfPermission returns 0 for granted)
     * and asks for all of them in one request with code 0, which onRequestPermissionsResult
     * checks; nothing is requested if all are already granted.
     */
    private void requestPermissions() {

        String[] permissionRequsted = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.VIBRATE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        List<String> permissions = new ArrayList<String>();

        for (int i = 0; i < permissionRequsted.length; i++) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permissionRequsted[i]) != 0) {
                permissions.add(permissionRequsted[i]);
            }
        }

        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 0);
        }
    }

    /**
     * 跳转到登录页面
     */
    public void goToLogin() {

        // The where value of 1 and request code 1000 go with the launch; code 1000 is matched in
        // onActivityResult.
        final Bundle bundle = new Bundle();
        bundle.putInt("where", 1);
        startPageForResult(NewLoginActivity.class, bundle, 1000);
    }

    /**
     * Sends the local version code to the server and, on success, compares the server's code with
     * getVersionCode; only a higher server code calls AppUtil.checkUpdate, as a forced update when
     * getForce() is 1. Failures and messages are ignored. Example: local 12 against server 13 with
     * force 1 starts a forced update, while server 12 does nothing.
     */
    private void checkUpdate() {
        ApiClient.getService()
                .getAppVersion("1", "1", "" + AppUtils.getVersionCode(activity))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<AppInfoData>(activity, false) {
                    @Override
                    public void onSuccess(ApiResponse<AppInfoData> response) {

                        final AppInfoData data = response.getData();
                        if (data != null) {

                            //当前版本号
                            final int currentVersionCode = getVersionCode();

                            //升级
                            /**
                             *   currentVersionCode  App当前版本
                             *   data.getCode()  最新版本Number
                             */
                            if (currentVersionCode < data.getCode()) {

                                AppUtil appUtil = new AppUtil(MainActivity.this);
                                appUtil.checkUpdate(data, data.getForce() == 1, false);
                            }
                        }
                    }

                    @Override
                    public void onMessage(String s) {

                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });
    }

    /**
     * 获取当前version code
     */
    public int getVersionCode() {
        // Returns -1 when the package info can't be read; -1 is below any non-negative server
        // code, so checkUpdate would then offer an update.
        PackageInfo pi = getPackageInfo();
        if (pi != null) {
            return pi.versionCode;
        }
        return -1;
    }


    /**
     * Reads this app's own package info through packageManager, which initViews must have set; a
     * missing package is logged and yields null.
     */
    public PackageInfo getPackageInfo() {
        try {
            return packageManager.getPackageInfo(getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Two presses within 2000 ms exit through BaseApplication.exitApp. A press at time t shows the
     * hint; a second press at t+1500 ms exits, as does one at exactly t+2000, while one at t+2500
     * ms shows the hint again and restarts the window.
     */
    public void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2 * 1000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();

            lastBackPressTime = System.currentTimeMillis();
        } else {
            BaseApplication.getInstance().exitApp();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request with code 0 from requestPermissions is handled; an empty result array
        // or any single denial skips onPermissionsGranted.
        if (requestCode == 0 && grantResults.length > 0) {
            boolean granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            //如果没有未被授权的权限 才执行
            if (granted) {
                onPermissionsGranted();
            }
        }
    }


    public void onPermissionsGranted() {

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents delivered to an existing instance reach handleIntent; the launching intent
        // is not routed here.
        handleIntent(intent);
    }

    /**
     * Selects a tab from the page extra: main_page gives tab 0, order_page the ORDER index (2) and
     * carticket tab 1; a missing or different value leaves the current tab unchanged.
     */
    private void handleIntent(Intent intent) {
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.getString("page") == null) {
                    return;
                } else if (bundle.getString("page").equals("main_page")) {
                    TabLayout.Tab mTab = mTabLayout.getTabAt(0);
                    //首页
                    mTab.select();
                    return;
                } else if (bundle.getString("page").equals("order_page")) {
                    //订单
                    TabLayout.Tab mTab = mTabLayout.getTabAt(tabs.indexOf(MainActivity.MainTab.ORDER));
                    mTab.select();
                    return;
                } else if (bundle.getString("page").equals("carticket")) {
                    //发现
                    TabLayout.Tab mTab = mTabLayout.getTabAt(1);
                    mTab.select();
                    return;
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The flipper is stopped on pause only while page 0 or 3 is current.
        if (currentPage == 0 || currentPage == 3) {
            if (homeFragment != null) {
                if (homeFragment.mViewFlipper != null && homeFragment.mViewFlipper.isFlipping()) {
                    homeFragment.mViewFlipper.stopFlipping();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // It is restarted on resume only while page 0 or 3 is current.
        if (currentPage == 0 || currentPage == 3) {
            if (currentPage == 0 || currentPage == 3) {
                if (homeFragment != null) {
                    if (homeFragment.mViewFlipper != null && !homeFragment.mViewFlipper.isFlipping()) {
                        homeFragment.mViewFlipper.startFlipping();
                    }
                }
            }
        }
    }


    /**
     * Because the activity registers here and unregisters in onStop, the dialog events below
     * arrive only while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();

        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        //一定要解注册 否则会有内存泄漏问题
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Both dialogs are dismissed and their fields cleared so no dialog window outlives the
     * activity, and the location client is stopped in case its first fix never arrived.
     */
    @Override
    protected void onDestroy() {

        //提醒、收费消息需要清除资源
        dismissMessageDialog();
        dismissPopupDialog();

        if (null != locationClient) {
            locationClient.stop();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1000 is the login started by goToLogin and returns to page 0; code 9000 results are
        // passed on to homeFragment's own onActivityResult.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            TabLayout.Tab mTab = mTabLayout.getTabAt(0);
            //首页
            mTab.select();
        } else if (requestCode == 9000 && resultCode == RESULT_OK) {
            if (null != homeFragment) {
                //回调给首页
                homeFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Acts only on events with code 10086, and not while the exit dialog is showing or the
     * activity is ending. A held countdown dialog is reused, so a second event keeps the first
     * event's title and text; after a dismissal the listener clears the field and the next event
     * builds a new dialog.
     */
    @Subscribe
    public void handleSomethingElse(MessageEvent event) {
        if (event.code != 10086) return;

        if (popupDialog != null && popupDialog.isShowing()) {
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }

        // 显示消息弹窗
        if (messageDialog == null) {
            messageDialog = new HighwayCountdownDialog(this, event.title, event.message, event.leftText, event.rightText);
            messageDialog.setOnDismissListener(messageDismissListener);
        }

        if (!messageDialog.isShowing()) {
            messageDialog.show();
        }
    }

    /**
     * Takes precedence over the countdown dialog: it closes that dialog first, then builds the
     * exit dialog from the profile's fields if none is held, and shows it. As above, a held dialog
     * keeps its earlier content.
     */
    @Subscribe
    public void handleSomethingElse(ProfileData profile) {
        dismissMessageDialog();

        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (popupDialog == null) {
            popupDialog = new HighwayExitDialog(
                    this,
                    profile.getTitle(),
                    profile.getSubtitle(),
                    profile.getAuthor(),
                    profile.getSummary(),
                    profile.getRemark(),
                    profile.getStatus(),
                    profile.getToken(),
                    profile.getAmount()
            );
            popupDialog.setOnDismissListener(popupDismissListener);
        }
        if (!popupDialog.isShowing()) {
            popupDialog.show();
        }
    }


    /**
     * Dismissing also fires messageDismissListener, which clears the field as well; the explicit
     * null covers a dialog that was held but not showing.
     */
    private void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = null;
    }

    private void dismissPopupDialog() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog = null;
    }
}
