/*
 * Runs once per process before any activity: ZUtility gets the application context first, and then
 * ZTOOL.ksetlisenerRongYon is called.
 */
package com.lanvifen.main;

import android.app.Application;

import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.apputility.ZUtility;

/**
 * 应用入口：初始化全局工具，注册聊天好友信息提供者
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ZUtility.initWithAppContexte(this);
        ZTOOL.ksetlisenerRongYon();
    }
}
