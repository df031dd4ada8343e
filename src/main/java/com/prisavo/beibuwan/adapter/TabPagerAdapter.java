/*
 * Supplies a fixed list of fragments and their tab titles to a view pager, with page i pairing
 * fragments.get(i) with titles[i]. The page count comes from the fragment list, so the titles
 * array needs at least as many entries.
 */
package com.prisavo.beibuwan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prisavo.beibuwan.base.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, String[] titles, List<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
