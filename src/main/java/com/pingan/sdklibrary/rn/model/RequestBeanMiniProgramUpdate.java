/*
 * Setter-only request body for the mini program query; unset fields stay null, and Gson leaves
 * nulls out of its output by default.
 */
package com.pingan.sdklibrary.rn.model;

/**
 * 小程序信息查询请求
 */
public class RequestBeanMiniProgramUpdate {
    private String merchantCode;
    private String programCode;
    private String index;
    private String type;

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setType(String type) {
        this.type = type;
    }
}
