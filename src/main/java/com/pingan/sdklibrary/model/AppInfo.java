/*
 * Setter-only holder of app and device details in which every field is text.
 */
package com.pingan.sdklibrary.model;

/**
 * 提供给小程序的应用及设备信息
 */
public class AppInfo {
    private String appVersion;
    private String phoneType;
    private String phoneBrand;
    private String imei;
    /**
     * A String, so a boolean such as AppConfig.hasNfc's result must be turned into text before it
     * is set here.
     */
    private String hasNfc;
    private String osVersion;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setHasNfc(String hasNfc) {
        this.hasNfc = hasNfc;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
