/*
 * Shows a short toast centred both horizontally and vertically, either on a given activity or on
 * the activity that ActUtil reports as topmost.
 */
package com.lanvifen.aMyUse;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.lanvifen.appui.ActUtil;

public class ZmdToastTool {
    public static void show(Activity contexts, String message){
        Toast toast = Toast.makeText(contexts, message, Toast.LENGTH_SHORT);
        // 设置toast显示的位置
        /** Gravity.CENTER_HORIZONTAL 表示水平居中
         *  Gravity.CENTER_VERTICAL   表示垂直居中
         *  Gravity.CENTER            表示水平和垂直都居中
         */
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Uses ActUtil's activity stack, which BaseActivity fills in onCreate, so a screen must be
     * registered there to host the toast.
     */
    public static void show(String message) {
      show(ActUtil.getInstance().getTopActivity(),message);
    }
}
