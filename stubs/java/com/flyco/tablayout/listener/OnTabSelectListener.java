// Stand-in for FlycoTabLayout (com.flyco.tablayout.listener): tab tap callbacks.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
