/*
 * Serves pager pages and tab titles from a fragment list and a title array matched by index,
 * taking the page count from the list.
 */
package com.prisavo.beibuwan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter2 extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
    protected TabPagerAdapter2() {
        super(null);
    }

}
