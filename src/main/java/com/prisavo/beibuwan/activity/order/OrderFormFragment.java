/*
 * Hosts four order-list tabs (all, valid, unpaid, refund) in a ViewPager, plus a title popup that
 * filters by order type. initViews builds the list fragments, the index-aligned type name and id
 * lists, the popup and the tabs, in that order. Choosing a popup item updates the title and the
 * popup highlight, then pushes the chosen type id and the current tab index to all four lists. The
 * current tab index is saved to preferences on pause and removed when the view is destroyed.
 */
package com.prisavo.beibuwan.activity.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.TabPagerAdapter;
import com.prisavo.beibuwan.adapter.TopPopupAdapter;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.helper.LayoutUtil;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.widget.PeriodPopupWindow;
import com.pingan.sdklibrary.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表界面父fragment
 */
public class OrderFormFragment extends BaseFragment {

    @BindView(R.id.orderform_fragment_tablayout)
   protected TabLayout mTabLayout;
    @BindView(R.id.orderform_fragment_viewpager)
    protected ViewPager mTabViewPager;
    @BindView(R.id.orderform_title)
    protected LinearLayout mLinearLayout;
    @BindView(R.id.orderform_title_name)
    protected TextView topTitleName;
    @BindView(R.id.orderform_title_icon)
    ImageView orderformTitleIcon;
    /**
     * Passed as the popup's size in initViews. This class only reads them, so they stay 0 unless
     * assigned before initViews runs.
     */
    public static int popupWidth;
    public static int popupHeight;
    /**
     * Mirrors the fragment's user-visible hint; updated in setUserVisibleHint.
     */
    protected boolean visibleToUser;
    Unbinder unbinder;
    /**
     * Created with tab filters "0" to "3", in the same order as tabTitles.
     */
    private BaseOrderListFragment allOrdersFragment;
    private BaseOrderListFragment validOrdersFragment;
    private BaseOrderListFragment unpaidOrdersFragment;
    private BaseOrderListFragment refundOrdersFragment;
    private String[] tabTitles = {"全部", "有效单", "待支付", "退款单"};

    // 顶部的弹出菜单
    private PeriodPopupWindow topPopupWindow;

    /**
     * A null value means no type filter, which matches entry 0 of typeIds.
     */
    String selectedType = null;

    /**
     * 各个类型订单对应的名字、ID
     */
    public ArrayList<String> typeNames;
    /**
     * Index-aligned with typeNames. For example, position 3 gives the name "卡充值" and the id
     * "card", and position 0 gives "全部订单" and null.
     */
    public ArrayList<String> typeIds;


    @Override
    protected void loadData() {

    }

    @Override
    public void initViews() {
        super.initViews();

        // 初始化页面
        initFragments();
        typeNames = createTypeNames();
        initTypeIds();
        // The popup receives the same typeNames list object. That is why onResume refills the list
        // in place instead of replacing it.
        topPopupWindow = new PeriodPopupWindow(getContext(), popupWidth, popupHeight, typeNames, 3);
        topPopupWindow.setOnPopupItemClickListener(popupItemListener);
        topPopupWindow.setOnDismissListener(dismissListener);
        initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 更新名字列表
        if (typeNames != null) {
            // The list is refilled in place so the object handed to the popup stays the same one.
            typeNames.clear();
            typeNames.addAll(createTypeNames());
        }

        // 更新ID列表
        initTypeIds();
    }


    private void initFragments() {
        allOrdersFragment = BaseOrderListFragment.newInstance("0");
        validOrdersFragment = BaseOrderListFragment.newInstance("1");
        unpaidOrdersFragment = BaseOrderListFragment.newInstance("2");
        refundOrdersFragment = BaseOrderListFragment.newInstance("3");
    }

    private void initTypeIds() {
        // A new list is built on every call, so anything still holding the previous typeIds list
        // keeps the old contents.
        typeIds = new ArrayList<>();
        typeIds.clear();
        // Position 0 ("全部订单") maps to null, meaning no type filter.
        typeIds.add(null);
        typeIds.add("4629b0039745473196301d31bd17d4ef");
        typeIds.add("7616789983e44bb8a8fffbf7cab930d5");
        typeIds.add("card");
        typeIds.add("touristOrder");
        typeIds.add("carticket");
        typeIds.add("highwayOrder");
        typeIds.add("qrOrder");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) { // 处于显示状态
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
    }

    /**
     * 点击标题文字打开弹窗
     */
    @OnClick(R.id.orderform_title)
    public void onClickTitle() {
        // The icon flips to "pull up" while the popup is showing; dismissListener sets it back to
        // "pull down".
        topPopupWindow.showBelow(mLinearLayout);
        orderformTitleIcon.setImageResource(R.mipmap.icon_pull_up);
    }

    /**
     * 弹出消失时修改icon
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            orderformTitleIcon.setImageResource(R.mipmap.icon_pull_down);
        }
    };

    /**
     * 点击弹窗中的item时触发
     */
    private TopPopupAdapter.PopupItemClickListener popupItemListener = new TopPopupAdapter.PopupItemClickListener() {
        @Override
        public void onPopupItemSelected(int pos) {
            LogUtil2.log(getClass().getName(), "pos = " + pos);
            topPopupWindow.dismiss();  // 关闭弹窗

            // pos indexes typeNames and typeIds together, so both lists must keep the same order
            // and length (8 entries each).
            String typeName = typeNames.get(pos);
            topTitleName.setText(typeName);  // 修改顶部标题

            topPopupWindow.setSelectedPosition(pos);  // 修改弹窗中的item的激活状态
            //这里设置type变量
            try {
                // If pos is out of range, the exception is caught and selectedType keeps its
                // previous value.
                selectedType = typeIds.get(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every list gets the same type plus the visible tab's index as a string, not only the
            // page currently shown.
            int currentPosition = mTabViewPager.getCurrentItem();
            allOrdersFragment.updateFilter(selectedType, "" + currentPosition);
            validOrdersFragment.updateFilter(selectedType, "" + currentPosition);
            unpaidOrdersFragment.updateFilter(selectedType, "" + currentPosition);
            refundOrdersFragment.updateFilter(selectedType, "" +currentPosition);
        }
    };

    /**
     * 各个类型的名字
     *
     * @return 名字列表
     */
    private ArrayList<String> createTypeNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add("全部订单");
        list.add("北部湾市民卡");
        list.add("卡周边");
        list.add("卡充值");
        list.add("景区");
        list.add("汽车票");
        list.add("高速行");
        list.add("乘车码");

        return list;
    }

    /**
     * 初始化tab
     */
    private void initTabs() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(allOrdersFragment);
        fragments.add(validOrdersFragment);
        fragments.add(unpaidOrdersFragment);
        fragments.add(refundOrdersFragment);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitles, fragments);
        mTabViewPager.setAdapter(tabPagerAdapter);
        // A limit of size minus 1, which is 3 here, keeps all four pages alive, so none are
        // rebuilt when switching tabs.
        mTabViewPager.setOffscreenPageLimit(fragments.size()-1);
        mTabLayout.setupWithViewPager(mTabViewPager);
        // Sets 25 as the tab padding through LayoutUtil, to tighten the gap between tabs.
        LayoutUtil.adjustTabPadding(mTabLayout, 25);  // 调整tab和tab之间的间距
    }

    /**
     * 重置各个订单列表
     */
    public void refreshOrderLists() {

        // The null checks let this run before initViews has created the fragments.
        if (allOrdersFragment != null) {
            allOrdersFragment.resetList();
        }
        if (validOrdersFragment != null) {
            validOrdersFragment.resetList();
        }
        if (unpaidOrdersFragment != null) {
            unpaidOrdersFragment.resetList();
        }
        if (refundOrdersFragment !=null){
            refundOrdersFragment.resetList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_form_fragment_main;
    }

    /**
     * 记录当前的tabindex
     */
    @Override
    public void onPause() {
        super.onPause();
        // The index is stored as a string under "order_tab_index".
        String prev = "" + mTabViewPager.getCurrentItem();

        PreferenceUtils.setPrefString(OrderFormFragment.this.getActivity(), "order_tab_index", prev);
    }

    /**
     * 销毁时清除tabindex
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The saved index outlives a pause but not destruction of the view. The bindings are
        // released after super.
        PreferenceUtils.clearPrefByKey(OrderFormFragment.this.getActivity(), "order_tab_index");
        unbinder.unbind();
    }
}
