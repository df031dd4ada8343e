/*
 * Shows a tabbed information screen. When the views are ready, it sets the title and requests the
 * list of information types from the API. On success it builds one tab and one
 * `InformationFragment` per type, titled by the type's title. On an error message it shows a toast
 * and reveals a no-network panel, whose button repeats the request. Each successful load rebuilds
 * the adapter and all fragments.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.TabPagerAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.InformationTypeList;
import com.prisavo.beibuwan.helper.LayoutUtil;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity {
  @Override public int getLayoutId() {
    return R.layout.activity_information;
  }

  @BindView(R.id.goods_list_title_name) protected TextView mTitleName;
  @BindView(R.id.goods_list_tablayout) protected TabLayout mTabLayout;
  @BindView(R.id.goods_list_viewpager) protected ViewPager mTabViewPager;
  @BindView(R.id.goods_list_nonetwork_ll) protected View mNoNetWorkLL;

  /**
   * Starts with a single title and is replaced with one title per loaded type. `setupTabs()` uses
   * its length to index `informationTypes`, so the two must be updated together.
   */
  private String[] typeTitles = { "全部" };
  private List<InformationTypeList> informationTypes ;

  @Override protected void initViews() {
    super.initViews();
    setupTitleAndLoad();
  }

  private void setupTitleAndLoad() {
    mTitleName.setText("资讯");
    loadInformationTypes();
  }

  @OnClick(R.id.info_back) public void onClickBack() {
    finish();
  }

  @OnClick(R.id.nonetwork_bt) public void onClickNoNetWork() {
    loadInformationTypes();
  }

  /**
   * Creates a fragment for each title, backed by the type at the same index. It then binds the
   * pager and tab layout, and adjusts tab sizing only after `setupWithViewPager` has created the
   * tabs.
   */
  private void setupTabs() {
    List<BaseFragment> fragments = new ArrayList<>();
    for (int i = 0; i < typeTitles.length; i++) {
      fragments.add(InformationFragment.newInstance(informationTypes.get(i)));
    }
    TabPagerAdapter adapter =
        new TabPagerAdapter(getSupportFragmentManager(), typeTitles, fragments);
    mTabViewPager.setAdapter(adapter);
    // A limit of count − 1 keeps every tab's page alive once created; for example, 5 types keep 4
    // offscreen pages.
    mTabViewPager.setOffscreenPageLimit(typeTitles.length - 1);
    mTabLayout.setupWithViewPager(mTabViewPager);
    LayoutUtil.adjustTabPadding(mTabLayout, 60);
    adjustTabStripPadding();
  }

  private void loadInformationTypes() {
    // `bindToLifecycle()` ties the subscription to this activity's lifecycle, so results are not
    // delivered to a finished screen.
    ApiClient.getService()
        .getInformationTypes()
        .compose(bindToLifecycle())
        .compose(RxSchedulers.compose())
        .subscribe(new LoadingObserver<ListResponse<InformationTypeList>>(getSelf(), false) {
          @Override public void onSuccess(ApiResponse<ListResponse<InformationTypeList>> data) {
            // Titles are copied from the loaded types in the same order, which keeps each tab
            // aligned with its fragment.
            informationTypes=data.getData().getList();
            typeTitles=new String[informationTypes.size()];
            for (int i = 0; i < informationTypes.size(); i++) {
              typeTitles[i]=informationTypes.get(i).getType_title();
            }
            setupTabs();
            // A successful load hides the no-network panel that an earlier error may have shown.
            mNoNetWorkLL.setVisibility(View.GONE);
          }

          @Override
          public void onRequestFailed() {
          }

          // Server messages are shown as a toast, and the retry panel is shown.
          @Override
          public void onMessage(String message) {
            showErrorToast(message);
            mNoNetWorkLL.setVisibility(View.VISIBLE);
          }
        });
  }

  // 调整tablayout中tab的长度
  public void adjustTabStripPadding() {
    // Reaches the private `mTabStrip` field of `TabLayout` by reflection. Each tab is given zero
    // padding, a width of 0 and a weight of 1, so all tabs split the strip's width equally. If the
    // field is absent or not accessible, the stack trace is printed and the tabs keep their
    // default sizes.
    Class<?> tabLayout = mTabLayout.getClass();
    Field tabStrip = null;
    try {
      tabStrip = tabLayout.getDeclaredField("mTabStrip");
      tabStrip.setAccessible(true);

      LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);
      for (int i = 0; i < ll_tab.getChildCount(); i++) {
        View child = ll_tab.getChildAt(i);
        child.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 1);
        child.setLayoutParams(params);
        child.invalidate();
      }
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }
}
