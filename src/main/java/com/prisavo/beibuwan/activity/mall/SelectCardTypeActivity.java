/*
 * Lets the user pick a card type from a fixed local list and opens the goods list for it.
 * initViews fills cardTypes with four entries, then builds a list with both refresh and load-more
 * turned off. Tapping an entry either shows a toast or passes that entry on to GoodsListActivity.
 */
package com.prisavo.beibuwan.activity.mall;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.SetCardTypeAdapter;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.bean.CardGoodsTypeListItemData;
import com.prisavo.beibuwan.helper.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class SelectCardTypeActivity extends BaseActivity {
	@BindView(R.id.select_card_type_swipe)
	protected SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.select_card_type_recycle)
	protected RecyclerView mRecycleView;
	
	private SetCardTypeAdapter adapter;
	
	private List<CardGoodsTypeListItemData> cardTypes = new ArrayList<>();
	
	
	@Override
	public int getLayoutId() {
		return R.layout.select_card_type_activity;
	}
	
	@OnClick(R.id.select_card_type_back)
	public void onClickBack() {
		finish();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		initData();
		initRecyclerView();
	}
	
	private void initData() {
		// Each entry gets a fixed id, a pid shared by all four, a display name and a local image
		// resource.
		CardGoodsTypeListItemData typeItemData = new CardGoodsTypeListItemData();
        typeItemData.setId("75cd10e0a1994ea7a3825e792f63f49e");
        typeItemData.setPid("4629b0039745473196301d31bd17d4ef");
        typeItemData.setTree_name("记名卡");
        typeItemData.setImage(R.mipmap.test_jimingka);
        CardGoodsTypeListItemData typeItemData1 = new CardGoodsTypeListItemData();
        typeItemData1.setId("aa73f7cdde2a4144b5fa3a4a4e1e38fc");
        typeItemData1.setPid("4629b0039745473196301d31bd17d4ef");
        typeItemData1.setTree_name("不记名卡");
        typeItemData1.setImage(R.mipmap.test_bujimingka);
        CardGoodsTypeListItemData typeItemData2 = new CardGoodsTypeListItemData();
        typeItemData2.setId("8d23add934b84a6b8383706a7d5912b4");
        typeItemData2.setPid("4629b0039745473196301d31bd17d4ef");
        typeItemData2.setTree_name("学生卡");
        typeItemData2.setImage(R.mipmap.test_xueshengka);
        CardGoodsTypeListItemData typeItemData3 = new CardGoodsTypeListItemData();
        typeItemData3.setId("3c4d9127220c45c3a1a303cf20fd3796");
        typeItemData3.setPid("4629b0039745473196301d31bd17d4ef");
        typeItemData3.setTree_name("手机虚拟卡");
        typeItemData3.setImage(R.mipmap.test_shoujixunika);
        // Insertion order is the display order, and the click handler indexes this list by adapter
        // position, so the two must stay in step.
        cardTypes.add(typeItemData);
        cardTypes.add(typeItemData1);
        cardTypes.add(typeItemData2);
        cardTypes.add(typeItemData3);
	}
	
	private void initRecyclerView() {
		mRecycleView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecycleView.setHasFixedSize(true);
		mRecycleView.setLayoutManager(layoutManager);
		adapter = new SetCardTypeAdapter(this,cardTypes);
		//没有加载更多
		adapter.setLoadMoreEnabled(false);
		adapter.showNoMoreFoot();
		mRecycleView.setAdapter(adapter);
		//没有刷新
		mRefreshLayout.setEnabled(false);
		
		//卡类型的点击事件
		adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// position indexes cardTypes directly, the same list the adapter was built with.
				CardGoodsTypeListItemData cardGoodsTypeListItemData = cardTypes.get(position);
				// Matching is by display name, so renaming an entry in initData changes whether it
				// opens. The two names checked here only show a long toast.
				if (cardGoodsTypeListItemData.getTree_name().equals("手机虚拟卡")){
					ToastUtil2.showLong(SelectCardTypeActivity.this,"暂未开放");
				}else if (cardGoodsTypeListItemData.getTree_name().equals("学生卡")){
					ToastUtil2.showLong(SelectCardTypeActivity.this,"暂未开放");
				}else {
					// Any other card is put into the bundle whole under the "data" key and handed
					// to GoodsListActivity.
					Bundle bundle = new Bundle();
					bundle.putSerializable("data",cardGoodsTypeListItemData);
					startPage(GoodsListActivity.class,bundle);
				}
			}
		});
	}
}
