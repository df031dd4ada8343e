/*
 * Tab descriptor for the FlycoTabLayout library: a title and two icon ints, fixed by the
 * constructor and handed out through the CustomTabEntity interface.
 */
package com.prisavo.beibuwan.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private String tabTitle;
    private int tabSelectedIcon, tabUnselectedIcon;

    /**
     * The values are stored unchecked; a null title or a zero icon is kept as given.
     */
    public TabEntity(String tabTitle, int tabSelectedIcon, int tabUnselectedIcon) {
        this.tabTitle = tabTitle;
        this.tabSelectedIcon = tabSelectedIcon;
        this.tabUnselectedIcon = tabUnselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return tabTitle;
    }

    @Override
    public int getTabSelectedIcon() {
        return tabSelectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return tabUnselectedIcon;
    }
}
