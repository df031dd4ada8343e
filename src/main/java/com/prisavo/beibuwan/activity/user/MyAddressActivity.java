/*
 * Lists the user's saved addresses and, when opened for a result, hands a chosen one back to the
 * caller. start opens the screen in browse mode (whichPageEnter 0), and startForResult opens it in
 * choose mode (1) with a preselected position. The list is fetched again in every onResume, so
 * returning from AddressAddActivity shows new entries, and an empty-state layout replaces the list
 * when there are none. Both the back button and system Back go through onClickBack, which in
 * choose mode returns the position and the address as the result.
 */
package com.prisavo.beibuwan.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.AddressListAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.AddressData;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseActivity {

	@BindView(R.id.listView_address)
	protected ListView addressListView;

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * 0 means browse mode and 1 means choose mode; the value comes from the "whichPageEnter"
     * extra.
     */
    public int pageEnter = 0;
    /**
     * -1 means no position was supplied, in which case onClickBack uses the adapter's checked row.
     */
    public int selectedPosition = -1; // 页面选择的地址
    private List<AddressData> addressList;
    private AddressListAdapter addressAdapter;

    @BindView(R.id.address_shortof)
    protected RelativeLayout address_shortof;//当地址数量为0时,加载


    public static void start(Context context) {
        Intent starter = new Intent(context, MyAddressActivity.class);
        // A context that is not an Activity has no task of its own, so starting an activity from
        // it needs the new-task flag.
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra("whichPageEnter", 0);
        context.startActivity(starter);
    }

    /**
     * addressPosition is passed as the preselected row, and the caller receives the chosen address
     * in onActivityResult under the same requestCode.
     */
    public static void startForResult(Context context, int requestCode, int addressPosition) {
        Intent starter = new Intent(context, MyAddressActivity.class);
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra("whichPageEnter", 1);
        starter.putExtra("addressPosition", addressPosition);
        starter.putExtra("requestCode", requestCode);
        ((Activity)context).startActivityForResult(starter,  requestCode);
    }

    @Override
    protected void initViews() {
		super.initViews();
        tvRight.setText("新增");
        tvRight.setVisibility(View.VISIBLE);
        readIntentExtras();
        setupList();
	}

    private void readIntentExtras() {
        // Falls back to browse mode when the extra is missing.
        pageEnter = getIntent().getIntExtra("whichPageEnter", 0);
        if(pageEnter==1){
            selectedPosition = getIntent().getIntExtra("addressPosition", -1);
            tvTitle.setText(getResources().getString(R.string.buyorder_goods_send_address_choose));
        }else{
            tvTitle.setText(getResources().getString(R.string.out_usualaddress_name));
        }
    }

	private void setupList() {
		// The list given to setAddresses is the one loadAddresses later clears and refills before
		// calling notifyDataSetChanged.
		addressList = new ArrayList<>();
		addressAdapter = new AddressListAdapter(this);
		addressAdapter.setAddresses(addressList);
		addressListView.setAdapter(addressAdapter);
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil2.log("111","111");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAddresses();
	}

	@OnClick(R.id.img_back)
	public void onClickBack() {
        if (pageEnter == 1) {
            Intent intent = new Intent();
            if (selectedPosition == -1) {
                // 没有传入位置时, 返回列表中选中的地址
                selectedPosition = addressAdapter.checkedPosition;
            }
            // A position of -1 or one outside the list still returns RESULT_OK, but with a null
            // address. Example: position 3 with two addresses returns addressPosition 3 and data
            // null, so the caller must handle a missing address.
            AddressData address = null;
            if (selectedPosition != -1 && selectedPosition >= 0 && selectedPosition < addressList.size()) {
                address = addressList.get(selectedPosition);
            }
            intent.putExtra("addressPosition", selectedPosition);
            intent.putExtra("data", address);
            setResult(Activity.RESULT_OK, intent);
        }
		// In browse mode no result is set and the screen simply closes.
		finish();
	}
    @Override
    public void onBackPressed() {
        // Routing system Back through onClickBack means both ways out deliver the same result in
        // choose mode.
        onClickBack();
    }
	@OnClick(R.id.tv_right)
	public void onClickAdd() {
		startPage(AddressAddActivity.class);

	}

	private void loadAddresses() {
		ApiClient.getService()
				 .getAddressList(BaseApplication.getInstance().getToken())
				 .compose(this.<ApiResponse<ListResponse<AddressData>>>bindToLifecycle())
				 .compose(RxSchedulers.<ApiResponse<ListResponse<AddressData>>>compose())
				 .subscribe(new LoadingObserver<ListResponse<AddressData>>(activity) {
					 @Override
					 public void onSuccess(ApiResponse<ListResponse<AddressData>> result) {
						 // A null data field leaves the current list and its visibility unchanged.
						 if (result.getData() != null) {
							 ListResponse<AddressData> rsp = result.getData();
							 addressList.clear();
							 // addAll needs a non-null list from the response.
							 addressList.addAll(rsp.getList());
							 // After each successful load, exactly one of the list and the
							 // empty-state layout is visible.
							 if(addressList.size() == 0){
								 addressListView.setVisibility(View.GONE);
								 address_shortof.setVisibility(View.VISIBLE);
							 }else {
								 address_shortof.setVisibility(View.GONE);
								 addressListView.setVisibility(View.VISIBLE);
							 }
							 addressAdapter.notifyDataSetChanged();
						 }
					 }

					 // Failures and server messages are ignored, so the previous list stays on
					 // screen.
					 @Override
					 public void onRequestFailed() {

					 }

					 @Override
					 public void onMessage(String message) {

					 }
				 });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_myaddress;
	}
}
