package com.prisavo.beibuwan.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns yyyy-MM-dd and yyyy-MM-dd HH:mm:ss strings into weekdays or milliseconds, and formats a
 * day counted back from today. Each call makes its own SimpleDateFormat, using the default time
 * zone with the China locale. getWeek subtracts one from DAY_OF_WEEK because Calendar numbers
 * Sunday as 1, the first entry of WEEKS. A negative daysAgo gives a future day.
 */
public class DateHelper {

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * @param date yyyy-MM-dd
     * @return 周一…周日；日期无法解析时返回空串
     */
    public static String getWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * @param time yyyy-MM-dd HH:mm:ss
     * @return 毫秒数；无法解析时返回 0
     */
    public static long toMillis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parseToMillis(String time) {
        return toMillis(time);
    }

    /**
     * @return 今天往前 daysAgo 天的日期，yyyy-MM-dd
     */
    public static String getPeriodDate(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
