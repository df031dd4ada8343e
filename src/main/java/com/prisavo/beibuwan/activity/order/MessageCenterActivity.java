/*
 * Two-tab message center. A ViewPager holds a MessageFragment and a NoticeFragment, and a
 * CommonTabLayout above it shows the titles "系统消息" and "活动通知" with a dot on each tab. Tab clicks
 * move the pager and page swipes move the tab selection, so the two stay in step. The activity is
 * registered on the default EventBus from onCreate to onDestroy, and during that time the strings
 * "message" and "notice" posted by the fragments hide the dot on tab 0 or tab 1.
 */
package com.prisavo.beibuwan.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bean.TabEntity;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageCenterActivity extends BaseActivity {
    @BindView(R.id.layout_detail_info_back)
    protected LinearLayout layout_detail_info_back;

    protected CommonTabLayout tabLayout;
    protected ViewPager viewPager;
    private View decorView;
    /**
     * These two instances serve for the whole life of the activity. Their order in setupViewPager
     * makes index 0 messages and index 1 notices, which matches the titles and the hideMsg indexes
     * in onEven.
     */
    private MessageFragment messageFragment = new MessageFragment();
    private NoticeFragment noticeFragment = new NoticeFragment();
    private String[] titles = {"系统消息", "活动通知"};
    /**
     * Zero means no icon resource. Each icon array needs at least as many entries as titles,
     * because setupTabLayout indexes them with the same i.
     */
    private int[] unselectedIcons = {
            0,
            0
    };
    private int[] selectedIcons = {
            0,
            0
    };
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, such as an application
     * context, because Android needs that flag to start an activity from outside an activity task.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MessageCenterActivity.class);
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        super.initViews();

        layout_detail_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCenterActivity.this.finish();
            }
        });

        setupPagerAndTabs();
    }

    private void setupPagerAndTabs() {
        setupViewPager();
        setupTabLayout();
    }

    private void setupViewPager() {
        // The pager and the tab layout are not bound by Butter Knife, so they are looked up here
        // from the window's decor view.
        decorView = getWindow().getDecorView();
        // 初始化view
        viewPager = (ViewPager) ViewFinder.findView(decorView, R.id.message_center_fragment_viewpager);
        tabLayout = (CommonTabLayout) ViewFinder.findView(decorView, R.id.tl_message_center);
        // 初始化Fragment
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(messageFragment);
        fragments.add(noticeFragment);

        // 创建ViewPager适配器
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // 缓存fragment的个数为目前的fragment的数目
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void setupTabLayout() {
        // tab数据
        for (int i = 0; i < titles.length; i++) {
            // Entry i pairs titles[i] with selectedIcons[i] and unselectedIcons[i]. With the
            // arrays above, both tabs get icon 0.
            tabEntities.add(new TabEntity(titles[i], selectedIcons[i], unselectedIcons[i]));
        }
        tabLayout.setTabData(tabEntities);
        // Both dots start out visible. Each one is hidden only when onEven receives the matching
        // fragment's string.
        tabLayout.showDot(0);
        tabLayout.showDot(1);

        // 事件监听
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                LogUtil2.log("sample_dev", "onTabReselect pos = " + position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // Opens on the first page, the MessageFragment.
        viewPager.setCurrentItem(0);
    }

    // 适配器
    private class TabPagerAdapter extends FragmentPagerAdapter {
        List<BaseFragment> fragments;
        String[] titles;

        public TabPagerAdapter(FragmentManager fm, String[] titles, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Runs on the main thread for every String posted to the default EventBus while the activity
     * is registered, and ignores any other string. Example: MessageFragment posting "message"
     * hides the dot on tab 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEven(String msg) {
        if (msg.equals("message")) {
            tabLayout.hideMsg(0);
            LogUtil2.log("---", "----message---");
        } else if (msg.equals("notice")) {
            tabLayout.hideMsg(1);
            LogUtil2.log("---", "----notice---");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }
}
