/*
 * Runs the splash screen: it shows the welcome layout, preloads data into the application object,
 * then opens the next screen once at least one second has passed since creation. onCreate starts
 * the menu request, which runs on its own and never triggers navigation. Each onResume starts the
 * main chain: latest activity, then cached user, then card list, then the second card list, then
 * scheduleNavigation. A failure at any step jumps straight to scheduleNavigation. Loaded data is
 * shared through BaseApplication, and target decides between the main screen and the card-reading
 * screen.
 */
package com.prisavo.beibuwan.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.ReadCardActivity;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.CardListData;
import com.prisavo.beibuwan.bean.Grid;
import com.prisavo.beibuwan.bean.HuoDongData;
import com.prisavo.beibuwan.bean.UserData;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.AppUtils;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.NetUtil;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StatusBarUtil;
import com.pingan.sdklibrary.utils.StringUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class WelcomeActivity extends RxAppCompatActivity {

    /**
     * Read only by navigate(). Anything other than CARD, including OHTHER, falls through to the
     * default branch and opens the main screen.
     */
    private LaunchTarget target = LaunchTarget.MAIN;

    private static String TAG = "WelcomeActivity";
    /**
     * Creation time in milliseconds. The one-second minimum in scheduleNavigation is measured from
     * here, so network time counts toward it.
     */
    private long startTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_activity);
        StatusBarUtil.fullScreen(this);
        QMUIStatusBarHelper.translucent(this);

        startTime = System.currentTimeMillis();

        // Only fills the menu cache and grids. Navigation does not wait for it.
        loadMenu();
    }

    /**
     * With cached user JSON, it restores UserData and continues to the card requests, whose chain
     * ends in navigation. Without it, it goes straight to scheduleNavigation, so a user who is not
     * logged in skips card loading.
     */
    private void loadUserInfo() {
        String data = PreferenceUtils.getPrefString(this, "sdk_user_info", "");

        if (StringUtil.isNotEmpty(data)) {
            UserData userData = GsonUtils.stringToObject(data, UserData.class);
            BaseApplication.getInstance().setUserData(userData);

            // 获取用户卡片信息
            loadCards();
            // The card requests are asynchronous, so the alias is set before their results arrive.
            // It uses the user number that was just stored in the application.
            JPushInterface.setAlias(this, 1, BaseApplication.getInstance().getUserData().getUser_no());
        } else {
            scheduleNavigation();
        }
    }

    /**
     * 检查获取最新的活动
     */
    private void loadActivities() {
        // A message response still continues to loadUserInfo. A request failure skips user and
        // card loading and only navigates.
        ApiClient.getService().getActivities("all")
                .compose(bindToLifecycle()).compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<HuoDongData>>(this, false) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<HuoDongData>> response) {
                        if (response.getData() != null) {
                            // The loop exits after one pass, so only the first item is kept. An
                            // empty list leaves activityData as it was.
                            for (HuoDongData activity : response.getData().getList()) {
                                BaseApplication.getInstance().activityData = activity;
                                break;
                            }
                        }
                        loadUserInfo();
                    }

                    @Override
                    public void onMessage(String message) {
                        loadUserInfo();
                    }

                    @Override
                    public void onRequestFailed() {
                        scheduleNavigation();
                    }
                });
    }

    public void loadCards() {
        ApiClient.getService().getMyCardList(BaseApplication.getInstance().getToken())
                .compose(bindToLifecycle()).compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<CardListData>>(this, false) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<CardListData>> response) {
                        // The shared list is replaced only when a list is returned. Otherwise the
                        // previous contents stay.
                        if (response.getData() != null && response.getData().getList() != null) {
                            // Replaces the contents of the application-wide list.
                            BaseApplication.getInstance().getCards().clear();
                            BaseApplication.getInstance().getCards().addAll(response.getData().getList());
                        }

                        loadOtherCards();
                    }

                    @Override
                    public void onMessage(String message) {
                        loadOtherCards();
                    }

                    @Override
                    public void onRequestFailed() {
                        scheduleNavigation();
                    }
                });
    }

    public void loadOtherCards() {
        // This is the last link of the chain: each of its three outcomes ends in
        // scheduleNavigation.
        ApiClient.getService().getDczkCardList(BaseApplication.getInstance().getToken())
                .compose(bindToLifecycle()).compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<CardListData>>(this, false) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<CardListData>> response) {
                        if (response.getData() != null && response.getData().getList() != null) {
                            BaseApplication.getInstance().getAltCards().clear();
                            BaseApplication.getInstance().getAltCards().addAll(response.getData().getList());
                        }

                        scheduleNavigation();
                    }

                    @Override
                    public void onMessage(String message) {
                        scheduleNavigation();
                    }

                    @Override
                    public void onRequestFailed() {
                        scheduleNavigation();
                    }
                });
    }

    private void openMain() {
        launch(MainActivity.class);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    private void openCard() {
        Bundle bundle = new Bundle();
        // These values are passed as extras to ReadCardActivity.
        bundle.putInt("type", 4);
        bundle.putBoolean("nfc", true);

        launchWithExtras(ReadCardActivity.class, bundle);
        finish();
    }

    /**
     * Created with the activity on the UI thread. It posts jumpTask so the delayed navigation runs
     * there.
     */
    Handler handler = new Handler();
    Runnable jumpTask = new Runnable() {
        @Override
        public void run() {
            navigate();
        }
    };

    /**
     * Example: if 300 ms have passed, jumpTask is posted with a 700 ms delay. If 1500 ms have
     * passed, navigate() runs at once.
     */
    private void scheduleNavigation() {
        long delta = System.currentTimeMillis() - startTime;

        if (delta >= 1000) {
            navigate();
        } else {
            handler.postDelayed(jumpTask, 1000 - delta);
        }
    }

    private void navigate() {
        switch (target) {
            case CARD:
                openCard();
                break;
            case MAIN:
            default:
                openMain();
        }
    }

    public void launch(Class Activity) {
        startActivity(new Intent(this, Activity));
    }

    public void launchWithExtras(Class Activity, Bundle bundle) {
        Intent i = new Intent(this, Activity);
        i.putExtras(bundle);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so coming back after a pause restarts the whole loading
        // chain. That chain schedules navigation again.
        if (NetUtil.isNetworkAvailable()) {
            loadActivities();
        } else {
            scheduleNavigation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending delayed jump so the next screen is not opened while this one is
        // paused.
        handler.removeCallbacks(jumpTask);
    }

    public enum LaunchTarget {
        MAIN,
        CARD,
        OHTHER,
    }

    /**
     * 获取最新的menu列表
     */
    private void loadMenu() {
        // The version code is sent as a decimal string.
        String versionCode = AppUtils.getVersionCode(this) + "";
        ApiClient.getService().getAppFunctions("ANDROID", versionCode, "8", "")
                .compose(bindToLifecycle()).compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(this, false) {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        try {
                            // The response data is parsed as a JSON object and its "list" field is
                            // read as a string. That string becomes the Grid list and is also
                            // cached raw under "menu_data_new".
                            String list = GsonUtils.stringToJSONObject(response.getData()).getString("list");
                            List<Grid> menu = GsonUtils.stringToList(list, Grid.class);

                            BaseApplication.getInstance().setGrids(menu);
                            PreferenceUtils.setPrefString(WelcomeActivity.this, "menu_data_new", list);
                        } catch (Exception e) {
                            // On any parse error it only logs, leaving the grids and cache
                            // unchanged.
                            LogUtil.e(e.getMessage());
                        }
                    }

                    // Failures and messages are ignored, because the menu does not affect startup
                    // flow.
                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String message) {

                    }
                });
    }
}
