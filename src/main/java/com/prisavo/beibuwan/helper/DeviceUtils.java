package com.prisavo.beibuwan.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current device time, in the default time zone, as fourteen digits yyyyMMddHHmmss.
 * getTime is an alias for it.
 */
public class DeviceUtils {

    /**
     * 支付时间，格式 yyyyMMddHHmmss。
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    public static String getTime() {
        return getCurrentTime();
    }
}
