/*
 * Shows a detail screen for one order whose title and list depend on the "type" extra, and fills
 * the list with express entries fetched by order number. launch puts orderNo and type into the
 * Intent. initViews then runs setupTitleAndList before loadExpressInfo, because the request needs
 * orderNo read from that Intent. Only type 1 creates the adapter; for other types the fetched
 * entries are stored but never shown.
 */
package com.prisavo.beibuwan.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.WuliuOrRefundDetailAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.ExpressInfoData;
import com.prisavo.beibuwan.bean.ExpressInfoListData;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class WuliuOrRefundDetailActivity extends BaseActivity {
    @BindView(R.id.layout_detail_info_back)
    protected LinearLayout layout_detail_info_back;
    @BindView(R.id.tv_title_name)
    protected TextView tv_title_name;
    @BindView(R.id.rv_detail_info)
    protected RecyclerView rv_detail_info;
    private WuliuOrRefundDetailAdapter adapter;
    private List<ExpressInfoListData> expressList=new ArrayList<>();
    private String orderNo;
    public static void launch(Context context, String orderNo,int type){
        Intent intent=new Intent(context,WuliuOrRefundDetailActivity.class);
        intent.putExtra("orderNo",orderNo);
        intent.putExtra("type",type);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android rejects the call.
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_wuliu_or_refund_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleAndList();
        loadExpressInfo();
    }

    private void setupTitleAndList() {
        layout_detail_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        orderNo=getIntent().getStringExtra("orderNo");
        // A missing extra gives 0 and falls to the default title. Case 2 sets neither the title
        // nor an adapter.
        switch (getIntent().getIntExtra("type",0)){
            case 1://物流详情
                tv_title_name.setText(getResources().getString(R.string.order_wuliu_detail));
                rv_detail_info.setLayoutManager(new LinearLayoutManager(this));
                adapter=new WuliuOrRefundDetailAdapter(this,expressList,1);
                rv_detail_info.setAdapter(adapter);
                break;
            case 2:

                break;
            default:
                tv_title_name.setText("详情");
                break;
        }
    }

    private void loadExpressInfo() {
        // If checkLogin returns false, no request is made and the list stays empty.
        if(checkLogin()){
            ApiClient.getService().getExpressInfo(BaseApplication.getInstance().getToken(),orderNo)
                    .compose(RxSchedulers.compose())
                    .compose(bindToLifecycle())
                    .subscribe(new LoadingObserver<ExpressInfoData>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<ExpressInfoData> response) {
                            ExpressInfoData data=response.getData();
                            if(data!=null){
                                // Entries are appended without clearing, which fits the single
                                // call made from initViews.
                                expressList.addAll(data.getList());
                                if(adapter!=null){
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                // A response without data shows the server's message as a short
                                // toast.
                                ToastUtil2.showShort(WuliuOrRefundDetailActivity.this.activity,response.getMsg());
                            }
                        }

                        @Override
                        public void onMessage(String message) {
                            showErrorToast(message);
                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });
        }

    }
}
