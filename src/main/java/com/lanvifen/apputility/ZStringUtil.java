/*
 * Static string checks for blank values and phone numbers, plus null-to-empty conversion.
 */
package com.lanvifen.apputility;

import java.util.regex.Pattern;

/**
 * 字符串判断
 */
public class ZStringUtil {

    /**
     * Eleven digits: 1, then 3 to 9, then nine more; 13812345678 matches, 12812345678 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 任意一个为null或去空格后为空时返回true
     */
    public static boolean isBlank(String... strs) {
        // Called with no arguments it returns false; one blank value among several returns true.
        for (String s : strs) {
            if (s == null || s.trim().length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 11位大陆手机号
     */
    public static boolean isMobile(String tel) {
        return tel != null && MOBILE.matcher(tel).matches();
    }

    /**
     * null返回""
     */
    public static String getValue(String str) {
        return str == null ? "" : str;
    }
}
