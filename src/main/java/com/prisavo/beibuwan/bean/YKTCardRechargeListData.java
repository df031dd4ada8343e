package com.prisavo.beibuwan.bean;

import java.util.List;

public class YKTCardRechargeListData {
    private String pageNo, totalPage;
    private List<CradTransactionHistoryData> resultList;

    public String getPageNo() {
        return pageNo;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public List<CradTransactionHistoryData> getResultList() {
        return resultList;
    }
}
