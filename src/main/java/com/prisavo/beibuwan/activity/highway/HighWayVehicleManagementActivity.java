/*
 * Lists the user's bound cars in a pull-to-refresh RecyclerView and lets them add or unbind a car.
 * carList is shared with the adapter and is refilled in place by loadCars. loadCars runs on every
 * onResume and on each swipe. It does nothing when the user is logged out. unbindCar asks for
 * confirmation, calls the unbind API with the car number, and closes the screen on success.
 */
package com.prisavo.beibuwan.activity.highway;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.HighWayVehicleManagementAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.CarData;
import com.prisavo.beibuwan.dialog.DeleteConfirmDialog;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HighWayVehicleManagementActivity extends BaseActivity {

    @BindView(R.id.highway_vehicle_management_swiperefreshlayout)
    protected SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.highway_vehicle_management_recyclerview)
    protected RecyclerView mRecyclerView;

    private HighWayVehicleManagementAdapter adapter;

    /**
     * The adapter is given this same list instance, so loadCars must clear and refill it rather
     * than replace it, or the adapter would keep showing the old rows.
     */
    public List<CarData> carList = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
        initRecyclerView();
    }

    @OnClick(R.id.highway_ll_back)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.highway_tv_add_car)
    public void OnClickAddCar() {
        startPageIfLoggedIn(HighWayAddCarActivity.class);
    }


    private void initRecyclerView() {
        adapter = new HighWayVehicleManagementAdapter(this, carList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Fixed size tells RecyclerView that item changes never resize the view itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // A swipe triggers a fresh load, and every loadCars callback turns the spinner off again.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCars();
            }
        });
    }


    public void loadCars() {
        // When logged out, no request is sent and the list keeps whatever it showed before.
        if (!BaseApplication.getInstance().isLoggedIn()) {
            return;
        }
        // bindToLifecycle stops delivery once the activity is destroyed. RxSchedulers.compose sets
        // the threads used by the request and its callbacks. LoadingObserver receives the activity
        // via getSelf().
        ApiClient.getService().getCarList(BaseApplication.getInstance().getToken()).compose(bindToLifecycle()).compose(RxSchedulers.compose()).subscribe(new LoadingObserver<ListResponse<CarData>>(this.getSelf()) {
            @Override
            public void onSuccess(ApiResponse<ListResponse<CarData>> response) {
                ListResponse<CarData> listResponse = response.getData();
                // A null or empty list from the server clears the current rows.
                if (null == listResponse || listResponse.getList().isEmpty()) {
                    carList.clear();
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                    return;
                }
                carList.clear();
                carList.addAll(listResponse.getList());
                adapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
                // The "no more" footer is shown only after a non-empty load. The empty branch
                // above returns before reaching it.
                adapter.showNoMoreFoot();
            }

            @Override
            public void onRequestFailed() {
                // A failed request leaves the current rows unchanged and only stops the spinner.
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onMessage(String msg) {
                // The server's message is shown when present. Otherwise a generic network-failure
                // text is shown.
                mRefreshLayout.setRefreshing(false);
                if (StringUtil.isNotEmpty(msg)) {
                    ToastUtil2.showLong(HighWayVehicleManagementActivity.this.activity, msg);
                } else {
                    ToastUtil2.showLong(HighWayVehicleManagementActivity.this.activity, "加载失败，请检查网络");
                }
            }
        });
    }

    /**
     * Nothing is sent until the user confirms. If they have logged out by then, the confirm tap
     * does nothing.
     */
    public void unbindCar(CarData carData) {
        new DeleteConfirmDialog(this, "是否解绑该车辆?", "取消", new DeleteConfirmDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                if (BaseApplication.getInstance().isLoggedIn()) {
                    ApiClient.getService().unbindCar(BaseApplication.getInstance().getToken(), carData.getCar_no()).compose(getSelf().bindToLifecycle()).compose(RxSchedulers.compose()).subscribe(new LoadingObserver<String>(HighWayVehicleManagementActivity.this.getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<String> response) {
                            ToastUtil2.showLong(HighWayVehicleManagementActivity.this.activity, "解绑成功");
                            // After a successful unbind the screen closes rather than reloading
                            // the list.
                            HighWayVehicleManagementActivity.this.finish();
                        }

                        @Override
                        public void onMessage(String msg) {
                            // A non-empty server message is shown as is. Otherwise a generic
                            // unbind-failed text is shown.
                            if (StringUtil.isNotEmpty(msg)) {
                                ToastUtil2.showLong(HighWayVehicleManagementActivity.this.activity, msg);
                            } else {
                                ToastUtil2.showLong(HighWayVehicleManagementActivity.this.activity, "解绑失败，请检查网络");
                            }

                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });
                }
            }

            @Override
            public void onDismissed() {

            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list when the user returns, for example from the add-car
        // screen.
        loadCars();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way_vehicle_management;
    }
}
