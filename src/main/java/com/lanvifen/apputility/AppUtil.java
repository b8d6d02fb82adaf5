package com.lanvifen.apputility;

/**
 * 应用设置
 */
public class AppUtil {

    /**
     * 调试模式, LogUtil是否打印log
     */
    public static boolean isDebug = true;
}
