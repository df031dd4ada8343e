/*
 * Shows frequently asked questions in four swipeable tabs. Each tab is a CommonProblemListFragment
 * that loads its own list for a service-type code. The int extra "type" picks the tab shown first
 * and indexes tab positions, not service codes. The contact button opens the dialer with a fixed
 * number.
 */
package com.prisavo.beibuwan.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.TabPagerAdapter;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.helper.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:常见问题页面
 */
public class CommonProblemActivity extends BaseActivity {
    @BindView(R.id.tablayout)
    protected TabLayout tabLayout;

    @BindView(R.id.viewpager)
    protected ViewPager viewPager;

    private CommonProblemListFragment bookFragment;
    private CommonProblemListFragment carFragment;
    private CommonProblemListFragment highwayFragment;
    private CommonProblemListFragment plateFragment;
    /**
     * Titles must stay in the same order as the fragments added below, because the pager adapter
     * pairs them by position.
     */
    private String[] tabTitles = {"北部湾市民卡", "汽车票", "高速行", "乘车码"};
    private int initialTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_problem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The activity must be started with extras. A missing "type" key gives 0, the first tab; 1
        // opens the second tab.
        initialTab = getIntent().getExtras().getInt("type");
        List<BaseFragment> fragments = new ArrayList<>();
        // Service codes do not follow tab order: the first tab requests "4", the second "2", the
        // third "1" and the fourth "3".
        bookFragment = CommonProblemListFragment.newInstance("4");
        carFragment = CommonProblemListFragment.newInstance("2");
        highwayFragment = CommonProblemListFragment.newInstance("1");
        plateFragment = CommonProblemListFragment.newInstance("3");
        fragments.add(bookFragment);
        fragments.add(carFragment);
        fragments.add(highwayFragment);
        fragments.add(plateFragment);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(tabPagerAdapter);
        // A limit of size minus one, here 3, keeps all four pages alive, so each list is fetched
        // once and is not rebuilt on swipes.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calls the fragment's onResume directly whenever its page becomes current,
                // including the change made by setCurrentItem below.
                fragments.get(position).onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set after the listener is added, so a non-zero initialTab fires onPageSelected. With 0
        // no page change happens and no call is made.
        viewPager.setCurrentItem(initialTab);
        LayoutUtil.adjustTabPadding(tabLayout, 17);
    }

    @OnClick(R.id.commonproblem_back)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.commonproblem_contact)
    public void OnClickContact() {
        // ACTION_DIAL only fills in the dialer and leaves placing the call to the user, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:0000-0000000");
        intent.setData(data);
        startActivity(intent);
    }
}
