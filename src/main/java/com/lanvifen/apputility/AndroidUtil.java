/*
 * Static helpers for hiding the soft keyboard and for reading screen sizes and dp conversion from
 * the context's DisplayMetrics.
 */
package com.lanvifen.apputility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘 屏幕尺寸相关
 */
public class AndroidUtil {

    /**
     * 隐藏软键盘
     *
     * @param notAlways true时只隐藏非强制显示的键盘(HIDE_NOT_ALWAYS)
     */
    public static void HideSoftInput(Activity activity, boolean notAlways) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), notAlways ? InputMethodManager.HIDE_NOT_ALWAYS : 0);
        }
    }

    /**
     * @param type 1 屏幕宽度, 其他 屏幕高度 (px)
     */
    public static int getScreenSize(Context context, int type) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Any type other than 1, including 0, returns the height; both values are pixels of the
        // current display metrics.
        return type == 1 ? dm.widthPixels : dm.heightPixels;
    }

    public static int DPtoPX(int dp, Context context) {
        // For example, 10dp at density 2.0 gives 20px; the int cast truncates, so 1dp at density
        // 1.5 gives 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
