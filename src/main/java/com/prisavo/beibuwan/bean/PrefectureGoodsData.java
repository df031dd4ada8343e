/*
 * Wrapper returning its list of PrefectureGoodsItemData goods, or null when unset.
 */
package com.prisavo.beibuwan.bean;

import java.util.List;

public class PrefectureGoodsData {
    private List<PrefectureGoodsItemData> goodsList;

    public List<PrefectureGoodsItemData> getGoodsList() {
        return goodsList;
    }
}
