/*
 * Converts sizes from the 720px design width to this screen, using the shorter screen side so the
 * result does not change with rotation. measureView forces a measure pass so a view's measured
 * size can be read before layout.
 */
package com.lanvifen.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 按设计图宽度(720px)缩放尺寸
 */
public class ViewUtil {

    private static final float DESIGN_WIDTH = 720f;

    /**
     * 设计图上的px值换算成当前屏幕的px值
     */
    public static int scale(Context context, int value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        // Example: on a 1080×1920 screen, 100 becomes 100 × 1080 / 720 = 150.
        return Math.round(value * width / DESIGN_WIDTH);
    }

    /**
     * 缩放后设置内边距
     */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        Context context = view.getContext();
        view.setPadding(scale(context, left), scale(context, top), scale(context, right), scale(context, bottom));
    }

    /**
     * 缩放后设置文字大小(px)
     */
    public static void setTextSize(TextView textView, float size) {
        DisplayMetrics dm = textView.getContext().getResources().getDisplayMetrics();
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        // The unit is raw pixels, so the computed value is used as is, without the user's font
        // scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * width / DESIGN_WIDTH);
    }

    /**
     * 测量view, 之后可用getMeasuredWidth/getMeasuredHeight
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A fixed layout width gives an exact spec. match_parent or wrap_content, measured against
        // this unspecified parent spec of 0, gives an unbounded one.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int heightSpec;
        // Only a positive height is measured exactly; 0, match_parent and wrap_content are all
        // measured unbounded.
        if (p.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
    }
}
