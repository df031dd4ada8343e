/*
 * Shows a grid of service entries fetched from the server and opens the one the user taps.
 * initViews starts the request, creates the AppletManager and attaches the item listener. The
 * response is parsed into gridList, and refreshGrid builds or updates the adapter. A tap reads the
 * entry's flags: the alert flag shows a message, otherwise login may be demanded, and the menu
 * type chooses between AppletManager and an intent action.
 */
package com.prisavo.beibuwan.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.adapter.GridAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.Grid;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.HomeGrid;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.net.view.ProgressHUD;
import com.pingan.sdklibrary.rn.applet.AppletManager;
import com.pingan.sdklibrary.utils.AppUtils;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.utils.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多
 */
public class MoreServicesActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    //网格
    @BindView(R.id.gridVeiw)
    HomeGrid gridVeiw;
    //网格管理
    private GridAdapter gridAdapter;
    private List<Grid> gridList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("更多");

    }

    @Override
    protected void initViews() {
        super.initViews();
        loadGridData();
        // Must exist before any grid tap, because openGridItem uses it for RN and H5 entries.
        appletManager = new AppletManager(getSelf(), appletCallback);
        gridVeiw.setOnItemClickListener(itemClickListener);
    }

    @OnClick(R.id.img_back)
    public void onClickBack() {
        finish();
    }


    private void loadGridData() {
        String versionName = AppUtils.getVersionCode(getSelf()) + "";
        // bindToLifecycle ends the subscription with the activity's lifecycle, so onSuccess does
        // not run on a finished activity.
        ApiClient.getService().getAppFunctions("ANDROID", versionName, "8",
                "0")
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<String>>compose())
                .subscribe(new LoadingObserver<String>(getSelf(), false) {

                    @Override
                    public void onSuccess(ApiResponse<String> result) {
                        try {
                            // The payload is a JSON string whose "list" member holds the entries;
                            // a missing member or parse error lands in the catch and leaves the
                            // old gridList and grid unchanged.
                            JSONObject object = GsonUtils.stringToJSONObject(result.getData());
                            String strList = object.getString("list");
                            gridList = GsonUtils.stringToList(strList, Grid.class);
                            refreshGrid();
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String msg) {

                    }
                });
    }

    private void refreshGrid() {
        // An empty result keeps whatever grid is already shown; the first non-empty result creates
        // the adapter, later ones pass it the new list.
        if (gridList.size() > 0) {
            if (gridAdapter == null) {
                gridAdapter = new GridAdapter(getSelf(), gridList);
                gridVeiw.setAdapter(gridAdapter);
            } else {
                gridAdapter.setGrids(gridList);
            }
        }
    }

    //Grid的点击事件 主方法
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            openGridItem(i, gridList);
        }
    };

    /**
     * Set when an applet download starts and dismissed when it completes; null until the first
     * download.
     */
    private ProgressHUD progressHud = null;
    //小程序对象
    private AppletManager appletManager;
    private AppletManager.AppletCallBack appletCallback = new AppletManager.AppletCallBack() {
        @Override
        public void authorizationResult(boolean b) {
        }

        @Override
        public void downloadAppletComplete(boolean b, String s) {
            // Checking both null and isShowing makes a completion with no started or already
            // dismissed dialog do nothing.
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        }

        @Override
        public void downloadAppletStart() {
            progressHud = ProgressHUD.show(getSelf(), getSelf().getResources().getString(R.string.str_progress_loading), false);
        }

        @Override
        public void tokenInvalid() {
        }

        @Override
        public void queryAppletStatus(boolean b, String s) {
            // Only a failed status query shows the message s.
            if (!b) {
                ToastUtil2.showLong(getSelf(), s);
            }
        }
    };

    /**
     * Grid的点击事件，支持APP类型
     *
     * @param index 点击的索引
     */
    private void openGridItem(int index, List<Grid> menuList) {
        Grid grid = menuList.get(index);
        // Three outcomes: a non-empty URL with is_alter other than 1 opens the entry; is_alter 1
        // shows the alert text; an empty URL without alert does nothing. For example, is_alter 1
        // with a URL still only shows the toast.
        if (StringUtil.isNotEmpty(grid.getMenu_android_url()) && grid.getIs_alter() != 1) {
            boolean needLogin = grid.getIs_need_login() == 1;
            //如果需要登录
            if (needLogin) {
                // Without a login the user is sent to the login page, and this code does not open
                // the entry afterwards.
                if (BaseApplication.getInstance().isLoggedIn()) {
                    //这里要再判断菜单class是原生还是H5,跳转H5还是原生的activity
                    if (grid.getMenu_type().equals("RN") || grid.getMenu_type().equals("H5")) {
                        appletManager.openMiniProgram(grid.getMenu_android_url());
                    } else if (grid.getMenu_type().equals("APP")) {
                        Intent intent = new Intent();
                        intent.setAction(grid.getMenu_android_url());
                        startActivity(intent);
                    }

                } else {
                    startPage(NewLoginActivity.class);
                }
            } else {
                if (grid.getMenu_type().equals("RN") || grid.getMenu_type().equals("H5")) {
                    appletManager.openMiniProgram(grid.getMenu_android_url());
                } else if (grid.getMenu_type().equals("APP")) {
                    Intent intent = new Intent();
                    intent.setAction(grid.getMenu_android_url());
                    startActivity(intent);
                }
            }
        } else if (grid.getIs_alter() == 1) {
            ToastUtil.showShort(grid.getAlter_content());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_services;
    }
}
