/*
 * Static string helpers: emptiness checks that treat the text "null" as empty, placeholder
 * formatting, full-width to half-width conversion, rounding and number formatting, phone,
 * password, email and Chinese-text checks, masking of phone and ID numbers, and TextView size
 * spans. getFromAssets reads the static BaseSDKApplication.app, which must be set before it is
 * called. The span helpers set a TextView's text. The other methods only compute from their
 * arguments.
 */
package com.pingan.sdklibrary.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.sdklibrary.base.BaseSDKApplication;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理
 */

public class StringUtil {

    /**
     * 判断字符串是否不为空
     */
    public static boolean isNotEmpty(String str) {
        // Whitespace-only input and the literal text "null" (after trimming) both count as empty,
        // so " null " returns false.
        if (null != str && !"".equals(str.trim()) && !"null".equals(str.trim()))
            return true;
        return false;
    }
    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        if (null == str || "".equals(str.trim() )|| "null".equals(str.trim()))
            return true;
        return false;
    }

    /**
     * str中包含{0}占位符
     * 将使用params中的参数依次替换占位符
     */
    public static String format(String str, Object... params) {
        int index = 0;
        for (Object param : params) {
            // Each param replaces every occurrence of its own index; for example
            // format("{0}-{1}-{0}", "a", 7) gives "a-7-a".
            str = str.replace("{" + index + "}", param.toString());
            index++;
        }
        return str;
    }

    /**
     * 字符串全角转半角
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space becomes an ordinary space. Full-width characters 65281 to
            // 65374 are shifted down by 65248 onto ASCII 33 to 126, so full-width 'Ａ' (65313)
            // becomes 'A' (65).
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }

            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);

    }
    public static Long paseDouble(String s)
    {
        if(!isNotEmpty(s)){
            return 0l;
        }
        // Parses a base-10 long: text such as "12.5" throws NumberFormatException, while empty or
        // "null" text gives 0.
        return Long.parseLong(s);
    }

    public static double formartDouble(double d)
    {

        // Locale.US fixes '.' as the decimal separator so Double.valueOf can parse the formatted
        // text back; for example, 3.14159 formats to "3.14" and returns 3.14.
        DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(df.format(d));
    }

    public static double formartDouble(String d)
    {
        double da =Double.parseDouble(d);
        DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(df.format(da));
    }

    public static String formartFloat(double f)
    {
        // Uses the default locale's symbols, so the separator in the returned text can differ by
        // device.
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(f);
    }
    public static String formartDoubleToString(double d)
    {
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(d);
    }

    /**
     * 手机号判断,不使用正则匹配
     * @param mobileNumber
     */
    public static boolean isMobileNumber(String mobileNumber) {
        if (isEmpty(mobileNumber)) {
            return false;
        }
        // Only the length is checked; MobileNumberValidate tests the prefix and the digits.
        return (mobileNumber.length() == 11);
    }

    /**
     * Returns 1 when the number is 11 digits starting with one of the listed prefixes, and -1
     * otherwise.
     */
    public static int MobileNumberValidate(String number) {
        if (number.matches("(189|153|133)[0-9]{8}")){//中国电信
            return 1;
        } else if (number.matches("(13[4-9]|147|15[0-27-9]|178|18[2-478]|198)[0-9]{8}")){//中国移动
            return 1;
        } else if (number.matches("(13[0-2]|145|15[56]|166|17[56]|18[56])[0-9]{8}")){//中国联通
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * 检测密码：仅字母和数字，须同时包含两者，至少6位
     */
    public static  boolean  verifyPass(String pass){

        // The two lookaheads reject all-digit and all-letter strings before the class check, so
        // "abc123" passes while "123456" and "abcdef" fail.
        Pattern pattern = Pattern.compile("^(?!\\d+$)(?![A-Za-z]+$)[a-zA-Z0-9]{6,}$");
        Matcher go = pattern.matcher(pass);
        if(go.matches()){
            return true ;
        }else{
            return false ;
        }
    }

    /**
     * 解析十六进制的深圳通卡号成十进制的卡号
     * @param cardNo
     */
    public static String parseSztCardNo(String cardNo){
        try {
            // Example: "1A" parses as hex to 26 and returns "26"; invalid hex or a value beyond
            // the long range returns the input unchanged.
            long sztNo = Long.parseLong(cardNo,16);
            cardNo = String.valueOf(sztNo);
            return cardNo ;
        }catch (Exception e){
            return cardNo;
        }

    }


    /**
     * 是否不含emoji表情字符（空串返回false）
     * @param source
     */
    public static boolean isCommonCharacter(String source) {
        int len = source.length();
        boolean isCommonCharacter = false;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                isCommonCharacter = true;
            } else {
                return false;
            }
        }
        return isCommonCharacter;
    }


    private static boolean isEmojiCharacter(char codePoint) {
        // Everything outside these ranges counts as emoji, including the surrogate range 0xD800 to
        // 0xDFFF, so any character stored as a surrogate pair is rejected.
        return !((codePoint == 0x0) || (codePoint == 0x9) ||
                (codePoint == 0xA) || (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    /*
     * @Description: 保留最后index位，并在前面补index个*
     */
    public static String replaceSubString(String str, int index) {
        String strs = "";
        try {
            // Example: ("13812345678", 4) gives "****5678". If index exceeds the length, substring
            // throws, the error is printed and "" is returned.
            strs = str.substring(str.length() - index, str.length());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < index; i++) {
                sb.append("*");
            }
            strs = sb.toString() + strs;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return strs;
    }

    public static InputStream getFromAssets(String fileName) {

        try {
            // Returns null on failure; the caller owns the returned stream and must close it.
            InputStream in = BaseSDKApplication.app.getResources().getAssets().open(fileName);
            return in;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public static void addFontSpan(String Str1,String Str2,TextView tv,int size1,int size2){

        SpannableString spannableString = new SpannableString(Str1 + Str2);
        int Str1Start = 0;
        int Str1End = Str1.length();
        int Str2Start=Str1.length();
        int Str2End=Str1.length() + Str2.length();
        // The true flag makes both sizes dip values rather than pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size1,true);
        AbsoluteSizeSpan bss = new AbsoluteSizeSpan(size2,true);
        spannableString.setSpan(ass,Str1Start,Str1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(bss,Str2Start,Str2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    public static void addFontSpanTime(String Str1,String Str2,TextView tv,int size1,int size2){

        // Example: ("2", "30") gives "2小时30分钟", with size1 on [0,1) and [3,5) for the numbers and
        // size2 on [1,3) and [5,7) for the unit words.
        String text = Str1 + "小时"+Str2+"分钟";
        Spannable span = new SpannableString(text);
        int text1start = 0;
        int text1end = Str1.length();
        int text2start = text1end + "小时".length();
        int text2end = text2start + Str2.length();
        int textLen = span.length();

        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(size1,true);
        AbsoluteSizeSpan bss1 = new AbsoluteSizeSpan(size2,true);
        AbsoluteSizeSpan css1 = new AbsoluteSizeSpan(size1,true);
        AbsoluteSizeSpan dss1 = new AbsoluteSizeSpan(size2,true);

        span.setSpan(ass1,text1start,text1end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(bss1,text1end,text2start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(css1,text2start,text2end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(dss1,text2end,textLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }

    public static long getTimeHour(long m_time){
        long temp_hour =0;
        long temp_time=m_time/1000;//秒数
        // Whole hours only, truncated: 5,400,000 ms gives 1.
        temp_hour=temp_time/(60*60);//小时数
        return temp_hour;
    }

    public static long getTimeMin(long m_time,long temp){
        long temp_m=0;
        // Subtracts temp hours, converted to milliseconds, and keeps whole minutes; with 5,400,000
        // ms and temp 1 the result is 30.
        temp_m=((m_time-temp*60*60*1000)/60000);//分钟数
        return temp_m;
    }

    /**
     * Example: {true, false, true} gives "101"; null or empty input gives null.
     */
    public static String ArrayToString_boolean(boolean[] a) {
        if (a == null || a.length==0)
            return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.length; i++) {
            if (a[i]){
                sb.append(1);
            }else{
                sb.append(0);
            }
        }
        return sb.toString() ;
    }

    public static boolean isEmail(String strEmail) {
        boolean result = false;
        try {
            String strPattern = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern p = Pattern.compile(strPattern);
            Matcher ms = p.matcher(strEmail);
            // A null address makes the matcher throw; the catch then leaves the result false.
            return ms.matches();
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isChinese(String str){
        boolean result = false;
        try {

            // The * quantifier lets an empty string match, so isChinese("") is true.
            String pattern = "^[\\u4e00-\\u9fa5]*$";
            Pattern p = Pattern.compile(pattern);
            Matcher ms = p.matcher(str);
            return ms.matches();
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 手机号脱敏
     * @param phoneNum
     */
     public static String mobileEncrypt(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum) || (phoneNum.length() != 11))
            return phoneNum;
        // Keeps the first three and last four digits, so "13812345678" becomes "138****5678"; an
        // 11-character value that is not all digits comes back unchanged.
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 身份证号脱敏
     * @param idNo
     */
    public static String idEncrypt(String idNo){
        //身份证号为空或长度不足8位时不作处理
        if (TextUtils.isEmpty(idNo)||idNo.length()<8) {
            return idNo;
        }
        // Masks each word character that has at least three characters before it and four after
        // it, so only the first three and last four stay: "12345678" becomes "123*5678".
        return  idNo.replaceAll("(?<=\\w{3})\\w(?=\\w{4})","*");

    }

    // 中文、英文、数字但不包括下划线等符号
    public static boolean  isLetterDigitOrChinese(String str) {
            String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
            // The + quantifier makes an empty string return false.
            return str.matches(regex);
      }

}
