/*
 * Builds the picture directory paths under external storage and creates both directories the first
 * time the class is loaded.
 */
package com.lanvifen.apputility;

import android.os.Environment;

import java.io.File;

/**
 * 图片存放目录, 第一次使用时创建
 */
public class FileUtil {

    /**
     * Resolved once, when the class is loaded.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xinhuiyoux/";
    /**
     * 拍照图片目录
     */
    public static final String PICTUREPATH = ROOT + "picture/";
    /**
     * 压缩图片目录
     */
    public static final String COMPROSS_PATH = ROOT + "compross/";

    static {
        // mkdirs returns false instead of throwing when the directory already exists or cannot be
        // created; the result is not checked.
        new File(PICTUREPATH).mkdirs();
        new File(COMPROSS_PATH).mkdirs();
    }

    /**
     * sd卡是否可用
     */
    public static boolean existSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
