/*
 * Lists goods in tabs, one tab per goods type. It reads a card type from the intent's "data"
 * extra. If the type's tree name contains either of two markers, it sets one title and requests
 * sub types; otherwise it sets another title and requests a type tree. Both replies fill
 * goodsTypes and tabTitles, which setupTabs turns into one GoodsListFragment per type, selecting
 * the tab whose name matches the incoming type. The no-network view restarts the whole flow.
 */
package com.prisavo.beibuwan.activity.mall;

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
import com.prisavo.beibuwan.bean.CardGoodsTypeListItemData;
import com.prisavo.beibuwan.bean.GoodsListItemData;
import com.prisavo.beibuwan.bean.GoodsTypeItemData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表页
 */

public class GoodsListActivity extends BaseActivity {

  @BindView(R.id.goods_list_title_name)
  protected TextView mTitleName;
  @BindView(R.id.goods_list_viewpager)
  protected ViewPager mTabViewPager;
  @BindView(R.id.goods_list_tablayout)
  protected TabLayout mTabLayout;
  @BindView(R.id.goods_list_nonetwork_ll)
  protected View mNoNetWorkLL;

  /**
   * Kept index-aligned with tabTitles: entry i here is the type behind title i, and setupTabs
   * relies on this.
   */
  private List<GoodsTypeItemData> goodsTypes;
  /**
   * One default title until a reply replaces the array with one sized to the returned types.
   */
  private String[] tabTitles = new String[]{"全部"};

  private CardGoodsTypeListItemData cardTypeData;

  private List<GoodsListItemData> goodsList = new ArrayList<>();
  @Override
  public int getLayoutId() {
    return R.layout.goods_list_activity;
  }

  @Override
  protected void initViews() {
    super.initViews();

    initCardType();
  }

  private void initCardType(){
    // Needs extras holding a serializable under "data" of this exact type, or the cast fails.
    cardTypeData = (CardGoodsTypeListItemData) getIntent().getExtras().getSerializable("data");

    if (cardTypeData.getTree_name().contains("记名") || cardTypeData.getTree_name().contains("桂民卡")){
      mTitleName.setText("北部湾市民卡");
      loadSubTypes();
    }else {
      mTitleName.setText("卡周边");
      loadTypeTree();
    }
  }

  @OnClick(R.id.goods_list_title_back)
  public void onClickBack() {
    finish();
  }

  /**
   * The retry rereads the same extra and repeats the matching request.
   */
  @OnClick(R.id.goods_list_nonetwork_ll)
  public void onClickNoNetWork() {
    initCardType();
  }

  /**
   * Creates one fragment per title, reading goodsTypes by the same index, so goodsTypes must be at
   * least as long as tabTitles.
   */
  private void setupTabs() {
    List<BaseFragment> fragments = new ArrayList<>();
    for (int i = 0; i < tabTitles.length; i++) {
      fragments.add(GoodsListFragment.newInstance(goodsTypes.get(i)));
    }

    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);

    mTabViewPager.setAdapter(adapter);
    // 让预加载的碎片最多是标签总数
    mTabViewPager.setOffscreenPageLimit(tabTitles.length - 1);
    mTabLayout.setupWithViewPager(mTabViewPager);
    // Selects every tab whose name matches the incoming type, so with several matches the last one
    // wins. With no match, the selection follows the pager's current page.
    for (int i= 0; i<goodsTypes.size(); i++){
      if(goodsTypes.get(i).getTree_name().equals(cardTypeData.getTree_name())){
        mTabLayout.getTabAt(i).select();
      }
    }
    // Runs after setupWithViewPager, because the tab views to resize exist only from then on.
    adjustTabIndicator();
  }

  /**
   * Uses the type's pid, or its own id when pid is "-1". For example, pid "-1" with id "7"
   * requests "7", while pid "3" requests "3".
   */
  private void loadSubTypes() {
    String id = cardTypeData.getPid();
    if (id.equals("-1")){
      id = cardTypeData.getId();
    }
    ApiClient.getService().getCardGoodsTypes(id)
      .compose(bindToLifecycle())
      .compose(RxSchedulers.<ApiResponse<ListResponse<GoodsTypeItemData>>>compose())
      .subscribe(new LoadingObserver<ListResponse<GoodsTypeItemData>>(getSelf()) {
        @Override
        public void onSuccess(ApiResponse<ListResponse<GoodsTypeItemData>> r) {
          // Types whose pid is "-1" get the fixed first title; the others show their own tree
          // name.
          goodsTypes = r.getData().getList();
          tabTitles = new String[goodsTypes.size()];
          for (int i = 0; i < goodsTypes.size(); i++) {
            if (goodsTypes.get(i).getPid().equals("-1")){
              tabTitles[i] = "全部";
            }else {
              tabTitles[i] = goodsTypes.get(i).getTree_name();
            }

          }
          setupTabs();
          // A successful load hides the retry view left over from an earlier failure.
          mNoNetWorkLL.setVisibility(View.GONE);
        }

        @Override
        public void onRequestFailed() {
        }

        @Override
        public void onMessage(String message) {
          // A message reply shows the retry view so the user can request again.
          mNoNetWorkLL.setVisibility(View.VISIBLE);
        }
      });
  }


  /**
   * Same id choice and reply handling as loadSubTypes, but it uses the type tree request.
   */
  private void loadTypeTree() {
    String id = cardTypeData.getPid();
    if (id.equals("-1")){
      id = cardTypeData.getId();
    }
    ApiClient.getService().getGoodsTypeTree(id)
            .compose(bindToLifecycle())
            .compose(RxSchedulers.<ApiResponse<ListResponse<GoodsTypeItemData>>>compose())
            .subscribe(new LoadingObserver<ListResponse<GoodsTypeItemData>>(getSelf()) {
              @Override
              public void onSuccess(ApiResponse<ListResponse<GoodsTypeItemData>> r) {
                goodsTypes = r.getData().getList();
                tabTitles = new String[goodsTypes.size()];
                for (int i = 0; i < goodsTypes.size(); i++) {
                  if (goodsTypes.get(i).getPid().equals("-1")){
                    tabTitles[i] = "全部";
                  }else {
                    tabTitles[i] = goodsTypes.get(i).getTree_name();
                  }

                }
                setupTabs();
                mNoNetWorkLL.setVisibility(View.GONE);
              }

              @Override
              public void onRequestFailed() {
              }

              @Override
              public void onMessage(String message) {
                mNoNetWorkLL.setVisibility(View.VISIBLE);
              }
            });
  }

  /**
     * 调整TabLayout的tab的label,使其等分显示
     */
    public void adjustTabIndicator(){
        // getDeclaredField is called on the runtime class, so it finds mTabStrip only when that
        // exact class declares it. If the field is missing or unreadable, the stack trace is
        // printed and the tabs keep their widths.
        Class<?> tabLayout = mTabLayout.getClass();
        Field tabStrip = null;
        try {
            //获取tabStrip
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout layout = (LinearLayout) tabStrip.get(mTabLayout);
            //找到label，遍历修改属性
            for (int i = 0; i < layout.getChildCount(); i++) {
                View label = layout.getChildAt(i);
                // Padding is cleared so each label's width comes only from its weight.
                label.setPadding(0, 0, 0, 0);

                // Width 0 with weight 1 splits the strip evenly; for example, 4 tabs each get a
                // quarter.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

                label.setLayoutParams(params);
                label.invalidate();

            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
