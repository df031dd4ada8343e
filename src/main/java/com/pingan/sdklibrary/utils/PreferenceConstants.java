/*
 * Defines only public static final String constants, used as keys for saved login details and
 * other state such as the token, phone number, user info and the home-page URL returned by the
 * server. The quoted string, not the field name, is the value a caller gets, so USER_INFO yields
 * "sdk_user_info".
 */
package com.pingan.sdklibrary.utils;

/**
 * 登录信息的参数保存
 */
public class PreferenceConstants {

    /**
     * 缓存token
     */
    public static final String TOKEN = "token";
    public static final String LOCAL_ADDRESS = "local_address";
    public static final String REFRESH_FLAG = "refresh_flag";
    public static final String PAY_NOTIFY_FLAG = "pay_notify_flag";
    public static final String WAIT_FLAG = "wati_flag";
    public static final String ORDER_TAB_INDEX = "order_tab_index";
    public static final String USED_MINI_PROGRAM = "used_mini_program";
    public static final String WX_OPENID = "wx_openid";
    public static final String WX_CAR_NOTIFY_FLAG = "wx_car_notify_flag";
    public static final String OPEN_MINIPROGRAM_FLAG = "open_miniprogram_flag";
    public static final String PHONE = "phone";
    public static final String SGIN_FREE_FLAG = "sgin_free_flag";
    public static final String LOCAL_URL = "local_url";
    /**
     * 保存服务器返回的主页url
     */
    public static final String INDEX_URL = "aplet_index_url";
    public static final String MENU_DATA = "menu_data_new";
    public static final String CHECKED = "checked";
    public static final String USER_INFO = "sdk_user_info" ;
}
