/*
 * Card-management screen that shows two tabs, 我的卡 and 代充值卡, backed by OutCardOutFragment and
 * OutCardOtherFragment in a ViewPager linked to a TabLayout. Both the back button and system back
 * open MainActivity and close this screen. The bind button routes by account state: the login page
 * if not logged in, real-name authentication if not yet authenticated, otherwise ReadCardActivity.
 */
package com.prisavo.beibuwan.activity.card;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.activity.user.RealNameAuthenticationActivity;
import com.prisavo.beibuwan.adapter.TabPagerAdapter;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.helper.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡管理
 */

public class OutCardActivity extends BaseActivity {

    @BindView(R.id.outcard_tablayout)
    protected TabLayout mTabLayout;
    @BindView(R.id.outcard_viewpager)
    protected ViewPager mTabViewPager;

    /**
     * Listed in the same order as the fragments added in setupViewPager.
     */
    private String[] tabTitles = {"我的卡", "代充值卡"};

    private OutCardOutFragment outFragment;
    private OutCardOtherFragment otherFragment;

    @Override
    public int getLayoutId() {
        return R.layout.outcard_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupViewPager();
    }

    @OnClick(R.id.outcard_back)
    public void onClickBack(){
        startPage(MainActivity.class);
        finish();
    }

    @OnClick(R.id.outcard_binding)
    public void onClicBind(){
        // Login is checked before authentication, so a logged-out user always lands on the login
        // page, whatever their authentication state.
        if(BaseApplication.getInstance().isLoggedIn()){
            if(BaseApplication.getInstance().isAuthed()){
                startPage(ReadCardActivity.class);
            }else{
                startPage(RealNameAuthenticationActivity.class);
            }
        }else{
            startPage(NewLoginActivity.class);
        }
    }

    private void setupViewPager(){
        List<BaseFragment> fragments = new ArrayList<>();
        outFragment = new OutCardOutFragment();
        otherFragment = new OutCardOtherFragment();

        fragments.add(outFragment);
        fragments.add(otherFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        mTabViewPager.setAdapter(adapter);
        // Called after setAdapter, so the TabLayout builds its tabs from the adapter's pages.
        mTabLayout.setupWithViewPager(mTabViewPager);

        // The padding is adjusted after setupWithViewPager, once the tabs exist.
        LayoutUtil.adjustTabPadding(mTabLayout, 60);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed(){
        // System back reuses onClickBack, so it also opens MainActivity instead of returning to
        // the previous screen.
        onClickBack();
    }
}
