/*
 * Lists the user's vehicles as highway payment cards. Loading runs in two dependent steps:
 * getThruwayPayType stores the pay type in payType, and only then does loadPayCars request
 * payCarList with that value. The activity is the adapter's CarActionListener: toggling a switch
 * sends setCarAutoPay and then reloads, the authorize action opens real-name authentication, and a
 * result with request code 4 reloads.
 */
package com.prisavo.beibuwan.activity.highway;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.google.gson.Gson;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.user.RealNameAuthenticationActivity;
import com.prisavo.beibuwan.adapter.HighWayCarAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.CarData;
import com.prisavo.beibuwan.bean.CarDataWithAuthorized;
import com.prisavo.beibuwan.bean.HighwayPursePayType;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 高速行车辆卡片：自动支付开关、实名认证，末尾的 "ojbk" 卡片用来添加车辆；添加页和详情页以请求码 4 返回后重新加载。
 * 车辆取自带支付授权信息的列表（payCarList），按高速支付方式（getThruwayPayType）取得。
 */
public class HighWayActivity extends BaseActivity implements HighWayCarAdapter.CarActionListener {

    /**
     * Shared by reference with HighWayCarAdapter; each load replaces its contents in place, with
     * the extra card last.
     */
    private final List<CarData> cars = new ArrayList<>();
    private HighWayCarAdapter adapter;
    /** 高速支付方式（getThruwayPayType），即卡片所问的绑定用户状态。 */
    private String payType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.high_way_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.high_way_cars);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HighWayCarAdapter(cars);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        loadCars();
    }

    private void loadCars() {
        // When isLoggedIn is false, nothing is requested and the list stays empty, without even
        // the extra card.
        if (!isLoggedIn()) {
            return;
        }
        ApiClient.getService().getThruwayPayType(BaseApplication.getInstance().getToken())
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<HighwayPursePayType>(this, false) {
                    @Override
                    public void onSuccess(ApiResponse<HighwayPursePayType> response) {
                        // The pay type is converted to text because payCarList takes it as a
                        // string; the second request starts only after this value is set.
                        payType = String.valueOf(response.getData().getPayType());
                        loadPayCars();
                    }

                    @Override
                    public void onRequestFailed() {
                    }

                    @Override
                    public void onMessage(String msg) {
                        showErrorToast(msg);
                    }
                });
    }

    /** 带支付授权信息的车辆列表（无支付宝/微信用户号）。 */
    private void loadPayCars() {
        // Empty strings are sent for the three remaining parameters. The success handler stores
        // CarDataWithAuthorized items in the List<CarData>, which works because addAll accepts any
        // subtype of CarData.
        ApiClient.getService().payCarList(BaseApplication.getInstance().getToken(), payType, "", "", "")
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<CarDataWithAuthorized>>(this) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<CarDataWithAuthorized>> response) {
                        cars.clear();
                        cars.addAll(response.getData().getList());
                        // The entry whose number is ojbk is appended after every successful load.
                        // It is therefore always at the last position, and the real cars occupy
                        // indexes 0 to size minus 2.
                        cars.add(new Gson().fromJson("{\"number\":\"ojbk\"}", CarData.class));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFailed() {
                    }

                    @Override
                    public void onMessage(String msg) {
                        showErrorToast(msg);
                    }
                });
    }

    @Override
    public void onSwitchClick(View v, int position) {
        // Reads the switch state after the user has toggled it, so a checked switch sends 1 and an
        // unchecked one sends 0.
        String autoPay = ((Switch) v).isChecked() ? "1" : "0";
        // The position comes from the adapter and indexes cars directly.
        ApiClient.getService().setCarAutoPay(BaseApplication.getInstance().getToken(), cars.get(position).getCar_no(), autoPay)
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<CarData>>(this) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<CarData>> response) {
                        loadCars();
                    }

                    // On failure the adapter is refreshed first so the cards redraw from the
                    // unchanged list, then the server state is reloaded; every outcome of this
                    // request ends in loadCars.
                    @Override
                    public void onRequestFailed() {
                        adapter.notifyDataSetChanged();
                        loadCars();
                    }

                    @Override
                    public void onMessage(String msg) {
                        showErrorToast(msg);
                        loadCars();
                    }
                });
    }

    @Override
    public String getAuthState() {
        return payType;
    }

    @Override
    public void authorize(int position) {
        // The position is not used, so every card opens the same authentication page.
        startPage(RealNameAuthenticationActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request code 4 whatever the result code, so even a cancelled return
        // refreshes the cards.
        if (requestCode == 4) {
            loadCars();
        }
    }
}
