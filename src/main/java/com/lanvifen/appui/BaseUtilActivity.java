/*
 * FragmentActivity base class that holds a per-page map of request parameters and sends log output
 * to LogUtil.i, using the tag "info" when no tag is given.
 */
package com.lanvifen.appui;

import android.support.v4.app.FragmentActivity;

import com.lanvifen.apputility.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity基类：请求参数与log打印，需要网络请求的页面使用BaseActivity
 */
public abstract class BaseUtilActivity extends FragmentActivity {

	// 需要提交的参数 Map
	protected Map<String, String> baseMap = new HashMap<String, String>();

	/**
	 * log打印
	 */
	public void log(String content) {
		log("info", content);
	}

	/**
	 * log打印
	 */
	public void log(String tag, String content) {
		LogUtil.i(tag, content);
	}
}
