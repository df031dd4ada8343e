/*
 * Serializable holder of one mini program's details, passed between components as a whole.
 * versionCode, status, androidVersionUrl and userAgent have getters but no setters. They can only
 * be filled by something that writes fields directly, such as Gson reading a query response. The
 * remaining fields have getters and setters.
 */
package com.pingan.sdklibrary.rn.model;

import java.io.Serializable;

/**
 * 小程序信息，由小程序查询接口返回，也在打开小程序时解析自链接参数
 */
public class AppletModel implements Serializable {
    private String programCode;
    private String programName;
    private String programType;
    private String merchantCode;
    private String merchantName;
    /**
     * Stored as text like every field here; compare versions only after parsing, since as strings
     * "10" sorts before "9".
     */
    private String versionCode;
    private String status;
    private String androidVersionUrl;
    private String indexPageUri;
    private String requestUrl;
    private String token;
    private String userAgent;
    private String classType;

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getStatus() {
        return status;
    }

    public String getAndroidVersionUrl() {
        return androidVersionUrl;
    }

    public String getIndexPageUri() {
        return indexPageUri;
    }

    public void setIndexPageUri(String indexPageUri) {
        this.indexPageUri = indexPageUri;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Null unless the parsed response carried userAgent, since nothing else can set it.
     */
    public String getUserAgent() {
        return userAgent;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }
}
