/*
 * Shows one ImageView per page by handing ExpressionPagerAdapter a read-only, View-typed view of
 * the given list.
 */
package com.lanvifen.main;

import android.view.View;
import android.widget.ImageView;

import com.talrazo.found.ExpressionPagerAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 引导页：每页一张图片
 */
public class WelcomeAdapter extends ExpressionPagerAdapter {

    public WelcomeAdapter(List<ImageView> images) {
        super(Collections.<View>unmodifiableList(images));
    }
}
