/*
 * Wrapper returning its list of PageData trade records, or null when unset.
 */
package com.prisavo.beibuwan.bean;

import java.util.List;

public class PurseTradeData {
    private List<PageData> pageData;

    public List<PageData> getPageData() {
        return pageData;
    }
}
