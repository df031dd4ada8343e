/*
 * Stores one user's account id, name, phone and ID card number, plus two auto-login flags, in the
 * app's default SharedPreferences, and builds signed addresses for three modules of one remote
 * page. Each getter and setter opens the default preferences on its own, so the static methods
 * share no state except those keys. A null context makes setters do nothing and makes getters
 * return null or false. The three URL builders lay out the query the same way and differ only in
 * the trailing module value. Each one signs through buildSignature, which hashes the same four
 * values in the same order.
 */
package com.prisavo.beibuwan.activity.partner;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.prisavo.beibuwan.helper.Md5Util;

public class PartnerHelper {

    private static final String TAG = "a";

    /**
     * 保存个人信息
     *
     * @param context 上下文
     * @param involvedUid    involvedUid
     * @param name    name
     * @param mobile  mobile
     * @param idCard  idCard
     */
    public static void saveUserInfo(Context context, String involvedUid, String name, String mobile, String idCard) {
        // A null context turns the call into a no-op, so nothing is written and no error is
        // raised.
        if (context == null) {
            return;
        }

        // All four keys go through one editor and one apply, so they change together. A null value
        // removes its key, so the matching getter falls back to its null default.
        SharedPreferences.Editor spEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        spEditor.putString("nnwj_account", involvedUid);
        spEditor.putString("nnwj_patient", name);
        spEditor.putString("nnwj_phone", mobile);
        spEditor.putString("nnwj_idcard", idCard);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after sees the new values, but no success result is reported.
        spEditor.apply();
    }

    /**
     * 获取involvedUid
     *
     * @param context 上下文
     * @return String
     */
    public static String getAccount(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null if the key was never written. After clearUserInfo the key holds an empty
        // string instead of being absent.
        return sharedPreferences.getString("nnwj_account", null);
    }

    /**
     * 获取姓名
     *
     * @param context 上下文
     * @return String
     */
    public static String getPatient(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same null default as getAccount. The value is an empty string after clearUserInfo.
        return sharedPreferences.getString("nnwj_patient", null);
    }

    /**
     * 获取手机号
     *
     * @param context 上下文
     * @return String
     */
    public static String getPhone(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Null if never saved, and an empty string after clearUserInfo.
        return sharedPreferences.getString("nnwj_phone", null);
    }

    /**
     * 获取身份证
     *
     * @param context 上下文
     * @return String
     */
    public static String getIdcard(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Null if never saved, and an empty string after clearUserInfo.
        return sharedPreferences.getString("nnwj_idcard", null);
    }

    /**
     * 获取自动开关
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isAutoLogin(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // False both when the flag was never set and when context is null.
        return sharedPreferences.getBoolean("nnwj_auto", false);
    }

    /**
     * 设置自动开关
     *
     * @param context 上下文
     * @param auto    auto
     */
    public static void setAutoLogin(Context context, boolean auto) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor spEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        spEditor.putBoolean("nnwj_auto", auto);
        spEditor.apply();
    }

    /**
     * 获取自动开关是否可用
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isAutoEnable(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so the auto option is available before anything is saved.
        // clearUserInfo writes false, which keeps it unavailable until setAutoEnable(true) is
        // called.
        return sharedPreferences.getBoolean("nnwj_auto_enable", true);
    }

    /**
     * 设置自动开关是否可用
     *
     * @param context 上下文
     * @param enable enable
     */
    public static void setAutoEnable(Context context, boolean enable) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor spEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        spEditor.putBoolean("nnwj_auto_enable", enable);
        spEditor.apply();
    }

    /**
     * 生成预约挂号页面地址
     *
     * @param idCard      身份证
     * @param mobile      手机号
     * @param name        姓名
     * @param tid         tid
     */
    public static String buildReservationUrl(String idCard, String mobile, String name, String tid) {
        // Values are appended exactly as given, with no URL encoding, and a null argument is
        // appended as the text null. The result has the form
        // base?appkey=K&idcard=I&mobile=M&patientName=N&tid=T&signature=S&module=reservationIndex.
        String str = "http://weixin.nnjk.gov.cn/weixin-nanning/page.html";
        StringBuffer buffer = new StringBuffer(str);
        buffer.append("?appkey=").append("YOUR_APP_KEY");
        buffer.append("&idcard=").append(idCard);
        buffer.append("&mobile=").append(mobile);
        buffer.append("&patientName=").append(name);
        buffer.append("&tid=").append(tid);
        // The signature is computed from the same four arguments written into the query above. The
        // page and the hash therefore always see identical values.
        buffer.append("&signature=").append(buildSignature(idCard, mobile, name, tid));
        // The module parameter comes after the signature and is not part of the signed string,
        // which is why all three builders can share one signature.
        buffer.append("&module=reservationIndex");
        String url = buffer.toString();

        return url;
    }

    /**
     * 生成signature
     *
     * @param idCard      身份证
     * @param mobile      手机号
     * @param name        姓名
     * @param tid         tid
     */
    private static String buildSignature(String idCard, String mobile, String name, String tid) {
        // Builds appkey=K&idcard=I&mobile=M&patientName=N&tid=T with the key appended directly
        // after tid and no separator. For example, tid 7 gives ...&tid=7 followed by the key.
        // String.format renders a null argument as null, just as StringBuffer.append does, so both
        // sides stay consistent.
        String src = String.format("appkey=%1$s&idcard=%2$s&mobile=%3$s&patientName=%4$s&tid=%5$s%6$s",
                "YOUR_APP_KEY", idCard, mobile, name, tid, "YOUR_SECRET_KEY");
        // The value returned by Md5Util.md5Hex is used directly as the signature query parameter.
        return Md5Util.md5Hex(src);
    }

    /**
     * 清除个人信息
     *
     * @param context 上下文
     */
    public static void clearUserInfo(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor spEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Clears by writing empty strings rather than removing keys, so afterwards the getters
        // return an empty string instead of null.
        spEditor.putString("nnwj_account", "");
        spEditor.putString("nnwj_patient", "");
        spEditor.putString("nnwj_phone", "");
        spEditor.putString("nnwj_idcard", "");
        spEditor.putBoolean("nnwj_auto", false);
        // Sets the enable flag to false, unlike its default of true, so after clearing,
        // isAutoEnable reports false until setAutoEnable(true).
        spEditor.putBoolean("nnwj_auto_enable", false);

        spEditor.apply();
    }

    /**
     * 生成预约记录页面地址
     *
     * @param idCard      身份证
     * @param mobile      手机号
     * @param name        姓名
     * @param tid         tid
     */
    public static String buildUserAppointUrl(String idCard, String mobile, String name, String tid) {
        // Same layout and signature as buildReservationUrl. Only the module value,
        // userAppointIndex, differs.
        String str = "http://weixin.nnjk.gov.cn/weixin-nanning/page.html";
        StringBuffer buffer = new StringBuffer(str);
        buffer.append("?appkey=").append("YOUR_APP_KEY");
        buffer.append("&idcard=").append(idCard);
        buffer.append("&mobile=").append(mobile);
        buffer.append("&patientName=").append(name);
        buffer.append("&tid=").append(tid);
        buffer.append("&signature=").append(buildSignature(idCard, mobile, name, tid));
        buffer.append("&module=userAppointIndex");
        String url = buffer.toString();

        return url;
    }

    /**
     * 生成就诊人页面地址
     *
     * @param idCard      身份证
     * @param mobile      手机号
     * @param name        姓名
     * @param tid         tid
     */
    public static String buildMemberListUrl(String idCard, String mobile, String name, String tid) {
        // Same layout and signature again, with module memberList.
        String str = "http://weixin.nnjk.gov.cn/weixin-nanning/page.html";
        StringBuffer buffer = new StringBuffer(str);
        buffer.append("?appkey=").append("YOUR_APP_KEY");
        buffer.append("&idcard=").append(idCard);
        buffer.append("&mobile=").append(mobile);
        buffer.append("&patientName=").append(name);
        buffer.append("&tid=").append(tid);
        buffer.append("&signature=").append(buildSignature(idCard, mobile, name, tid));
        buffer.append("&module=memberList");
        String url = buffer.toString();

        return url;
    }
}
