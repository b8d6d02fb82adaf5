/*
 * Formats the current time using the default locale. A new SimpleDateFormat is made on each call,
 * so no formatter is shared between threads, and an invalid pattern throws
 * IllegalArgumentException.
 */
package com.lanvifen.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 按format格式化当前时间
     */
    public static String getCurrentTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }
}
