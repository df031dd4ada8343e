// Stand-in for RollViewPager (com.jude.rollviewpager): a tap on a banner page.
package com.jude.rollviewpager;

public interface OnItemClickListener {

    void onItemClick(int position);
}
