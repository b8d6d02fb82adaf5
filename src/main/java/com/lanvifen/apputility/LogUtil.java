/*
 * Wraps android.util.Log at the i, e, v, d and w levels behind a static switch that starts from
 * AppUtil.isDebug and that setNoshowLog turns off. Each public method forwards to a private show
 * method, which replaces a blank tag with "info" and a blank message with either a placeholder or
 * empty text, chosen by whether context is set, and logs only while the switch is on. printSystem
 * writes to standard output whatever the switch says.
 */
package com.lanvifen.apputility;

import android.content.Context;
import android.util.Log;

/**
 * 打印log的基本信息 正式的时候不打印log
 */
public class LogUtil {

    /**
     * Used only in null checks to choose the text for blank messages; nothing in this class
     * assigns it.
     */
    private static Context context;

    /**
     * true显示log ， false 不显示
     */
    private static boolean is_log = AppUtil.isDebug;


    public static void i(String msg) {
        showI("info", msg);
    }

    public static void i(String tag, String msg) {
        showI(tag, msg);
    }

    public static void e(String msg) {
        showE("info", msg);
    }

    public static void e(String tag, String msg) {
        showE(tag, msg);
    }


    public static void v(String msg) {
        showV("info", msg);
    }

    public static void v(String tag, String msg) {
        showV(tag, msg);
    }

    public static void d(String tag, String msg) {
        showD(tag, msg);
    }

    public static void d(String msg) {
        showD("info", msg);
    }

    public static void w(String tag, String msg) {
        showW(tag, msg);
    }

    public static void w(String msg) {
        showW("info", msg);
    }

    /**
     * Applies inline the same tag and message defaults that tagIsNull and printInfo supply for the
     * other levels.
     */
    private static void showI(String tag, String msg) {
        if (is_log) {
            if (ZStringUtil.isBlank(tag)) {
                tag = "info";
            }
            if (ZStringUtil.isBlank(msg)) {
                if(context!=null) {
                    msg = "打印么有任何信息=======String is null=========";
                }else{
                    msg="";
                }
            }
            Log.i(tag, msg);
        }
    }

    private static void showE(String tag, String msg) {
        if (is_log) {
            Log.e(tagIsNull(tag), printInfo(msg));
        }
    }


    private static void showV(String tag, String msg) {
        if (is_log) {
            Log.v(tagIsNull(tag), printInfo(msg));
        }
    }

    private static void showW(String tag, String msg) {
        if (is_log) {
            Log.w(tagIsNull(tag), printInfo(msg));
        }
    }


    private static void showD(String tag, String msg) {
        if (is_log) {
            Log.d(tagIsNull(tag), printInfo(msg));
        }
    }

    /**
     * 不显示log
     */
    public static void setNoshowLog() {
        is_log = false;
    }


    private static String tagIsNull(String tag) {
        return ZStringUtil.isBlank(tag) ? "info" : tag;
    }

    private static String printInfo(String msg) {
        if (ZStringUtil.isBlank(msg)) {
            if(context!=null) {
                msg = "打印么有任何信息=======String is null=========";
            }else{
                msg="";
            }
        }
        return msg;
    }


    /**
     * 使用System.out.println方式打印日志
     *
     * @param o 打印的对象
     */
    public static void printSystem(Object o) {
        // Unlike the Log wrappers, this ignores is_log, and a null object becomes text so that
        // toString cannot fail.
        if (o == null) {

            if(context!=null) {
                o = "打印么有任何信息=======String is null=========";
            }else{
                o="";
            }
        }
        System.out.println(o.toString());
    }


}
