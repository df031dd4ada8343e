/*
 * Lets the user choose a delivery option for goods from a list passed in by the caller, and
 * returns that choice. start packs the request code, the preselected index and the list into the
 * Intent and launches the screen for a result. initViews reads these back and builds the adapter
 * with that index checked. Tapping a row and going back both end in finishWithResult, which
 * returns the current index and option, so leaving without a tap returns the original
 * preselection.
 */
package com.prisavo.beibuwan.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.DistributionSelectAdapter;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.bean.GoodsInfoBean;
import com.prisavo.beibuwan.helper.LogUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品的派送方式
 */

public class SelectDistributionActivity extends BaseActivity {

	@BindView(R.id.buyorder_back)           protected LinearLayout buyorder_back;
	@BindView(R.id.recyclerView)            protected RecyclerView recyclerView;

	private DistributionSelectAdapter mAdapter;
	private List<GoodsInfoBean.DakEntity> mDakList;
	private GoodsInfoBean.DakEntity mSelectedDak;
	private int mCheckPosition;  // 选中位置
	private int mRequestCode;

	/**
	 * context is cast to Activity to start the screen for a result, so a context of any other type
	 * throws here. The list travels as a Serializable extra, so the list object passed in must
	 * itself be serializable.
	 */
	public static void start(Context context, int requestCode, int checkPosition, List<GoodsInfoBean.DakEntity> dakEntityList) {
		Intent starter = new Intent(context, SelectDistributionActivity.class);
		if (!(context instanceof Activity)) {
			starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		starter.putExtra("requestCode", requestCode);
		starter.putExtra("checkPosition", checkPosition);
		starter.putExtra("dakEntityList", (Serializable) dakEntityList);
		((Activity) context).startActivityForResult(starter,requestCode);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_destribution;
	}

	@Override
	protected void initViews() {
		super.initViews();
		getIntentData();
		initRecycler();
	}

	private void getIntentData() {
		mDakList = new ArrayList<>();
		// When an extra is absent, the request code defaults to 102 and the position to 0.
		mRequestCode = getIntent().getIntExtra("requestCode", 102);
		mCheckPosition = getIntent().getIntExtra("checkPosition", 0);
		if (getIntent().getSerializableExtra("dakEntityList") != null) {
			mDakList = (List<GoodsInfoBean.DakEntity>) getIntent().getSerializableExtra("dakEntityList");
			// checkPosition must be a valid index into the list, or get throws. When no list was
			// passed, mSelectedDak stays null and an empty list is shown.
			mSelectedDak = mDakList.get(mCheckPosition);
		}
	}

	private void initRecycler() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new DistributionSelectAdapter(this, mDakList, mCheckPosition, new DistributionSelectAdapter.PositionListener() {
			@Override
			public void onSelect(int position) {
				LogUtil2.log("devlog", "position = " + position + "，" + mDakList.get(position).getCode_name());
				// A tap updates both the index and the option before returning, so the result
				// matches the tapped row.
				mCheckPosition = position;
				mSelectedDak = mDakList.get(position);
				finishWithResult();
			}
		});

		recyclerView.setAdapter(mAdapter);
	}

	@OnClick(R.id.buyorder_back)
	protected void onBackClick() {
		finishWithResult();
	}

	@Override
	public void onBackPressed() {
		onBackClick();
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("checkPosition", mCheckPosition);
		intent.putExtra("dakEntity", mSelectedDak);
		// The request code received is passed back as the result code, so the caller sees that
		// same value in resultCode.
		setResult(mRequestCode, intent);
		finish();
	}
}
