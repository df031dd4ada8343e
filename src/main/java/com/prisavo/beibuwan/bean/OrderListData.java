/*
 * Wrapper returning its list of OrderListItemData entries, or null when unset.
 */
package com.prisavo.beibuwan.bean;

import java.util.List;

public class OrderListData {
    private List<OrderListItemData> list;

    public List<OrderListItemData> getList() {
        return list;
    }
}
