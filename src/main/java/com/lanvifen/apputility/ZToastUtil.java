/*
 * Shows short toasts, either on a given context or on the top activity tracked by ActUtil.
 */
package com.lanvifen.apputility;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lanvifen.appui.ActUtil;

/**
 * Toast提示
 */
public class ZToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在栈顶的Activity上提示, 没有打开的Activity时不提示
     */
    public static void show(String msg) {
        // Relies on activities having been pushed through ActUtil.addActivity; with an empty stack
        // the result is null and no toast is shown.
        Activity activity = ActUtil.getInstance().getTopActivity();
        if (activity != null) {
            show(activity, msg);
        }
    }
}
