/*
 * Wrapper whose getter returns its list of status entries, or null when unset.
 */
package com.prisavo.beibuwan.bean;

import java.util.List;

public class ExpressInfoData {
    private List<ExpressInfoListData> list;

    public List<ExpressInfoListData> getList() {
        return list;
    }
}
