/*
 * Hosts the login screen as two tabs, password login and SMS login, each a fragment paged by a
 * ViewPager that the TabLayout follows. initViews first reads an optional "where" value from the
 * "bundle" extra and then builds the pager. dispatchTouchEvent hides the soft keyboard when a
 * touch starts outside the focused EditText.
 */
package com.prisavo.beibuwan.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.TabPagerAdapter;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

  @BindView(R.id.login_activity_tablayout)
  protected TabLayout mTabLayout;

  @BindView(R.id.login_activity_viewpager)
  protected ViewPager mTabViewPager;

  /**
   * Titles pair by index with the fragments added in setupTabs, so both must keep the same order
   * and count.
   */
  private String[] tabTitles = new String[] { "普通登录", "短信登录" };
  private CommonLoginFragment commonLoginFragment = new CommonLoginFragment();
  private SMSLoginFragment smsLoginFragment = new SMSLoginFragment();

  private int fromWhere;

  @Override
  protected void initViews() {
    super.initViews();

    readIntentExtras();

    setupTabs();

  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    if (intent != null) {
      Bundle bundle = intent.getBundleExtra("bundle");
      if (bundle != null) {
        // fromWhere stays 0 when the intent has no "bundle" extra or the bundle lacks "where".
        fromWhere = bundle.getInt("where");
      }
    }
  }

  @OnClick(R.id.login_activity_back)
  public void onClickBack() {
    finish();
  }

  private void setupTabs() {
    List<BaseFragment> fragments = new ArrayList<>();
    fragments.add(commonLoginFragment);
    fragments.add(smsLoginFragment);
    TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
    mTabViewPager.setAdapter(tabPagerAdapter);
    mTabLayout.setupWithViewPager(mTabViewPager);
  }


  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Only the start of a touch (ACTION_DOWN) can close the keyboard; the event then continues
    // through normal dispatch.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isTouchOutside(v, ev)) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
      }
      return super.dispatchTouchEvent(ev);
    }
    // For every other action the window gets the event first, and the activity's onTouchEvent
    // receives it only if no view consumed it.
    if (getWindow().superDispatchTouchEvent(ev)) {
      return true;
    }
    return onTouchEvent(ev);
  }

  /**
   * Compares the touch coordinates with the focused view's rectangle in the window. It returns
   * false when nothing has focus or the focused view is not an EditText, and the keyboard then
   * stays open. Example: an EditText at (100, 200) sized 300 by 50 spans x 100 to 400 and y 200 to
   * 250, so a touch at (50, 220) is outside and the method returns true.
   */
  public boolean isTouchOutside(View v, MotionEvent event) {
    if (v != null && (v instanceof EditText)) {
      int[] l = { 0, 0 };
      v.getLocationInWindow(l);
      int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
      // The comparisons are strict, so a touch exactly on an edge counts as outside.
      return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
    }
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.login_activity;
  }

}
