/*
 * Builds, in code, the header a pull-to-refresh list shows above its items: an arrow image and a
 * progress bar stacked in one frame beside a tip text. setState switches between the three states,
 * turning the arrow with rotate animations and swapping it for the progress bar while refreshing.
 * The owner drives how much of the header shows through setVisiableHeight, which resizes only the
 * inner headerView, and can read getHeaderHeight, the full height measured once when the view is
 * built.
 */
package com.lanvifen.appui.pull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvifen.apputility.BitmapUtil;
import com.lanvifen.tools.DateUtils;
import com.lanvifen.tools.ViewUtil;

/**
 * ListView的header
 */
public class AbListViewHeader extends LinearLayout {
    // 显示状态
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private Context mContext;
    // 顶部显示区域
    private LinearLayout headerView;

    // 箭头图标
    private ImageView arrowImageView;
    // 箭头图标bitmap
    private Bitmap arrowImage = null;
    // 箭头图标旋转动画
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

    // 文字提示信息
    private TextView tipsTextview;
    // 当前状态
    private int mState = -1;

    // 进度条
    private ProgressBar headerProgressBar;

    // 动画持续时常
    private final int ROTATE_ANIM_DURATION = 180;

    // 时间显示文字
    private String lastRefreshTime = null;

    /**
     * Height of the whole header measured in initView, before any height is forced onto
     * headerView.
     */
    private int headerHeight;


    /**
     * @param context
     */
    public AbListViewHeader(Context context) {
        super(context);
        initView(context);
    }


    public AbListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void initView(Context context) {
        mContext = context;
        headerView = new LinearLayout(context);

        headerView.setOrientation(LinearLayout.HORIZONTAL);
        headerView.setGravity(Gravity.CENTER);
        ViewUtil.setPadding(headerView, 0, 10, 0, 10);

        FrameLayout headImage = new FrameLayout(context);
        arrowImageView = new ImageView(context);
        // The arrow is loaded as a bitmap by file name through BitmapUtil; setArrowImage can later
        // replace it with a resource.
        arrowImage = BitmapUtil.getBitmapFromSrc("xlistview_arrow.png");
        arrowImageView.setImageBitmap(arrowImage);
        // 进度条
        headerProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        headerProgressBar.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsWW.gravity = Gravity.CENTER;
        layoutParamsWW.width = ViewUtil.scale(mContext, 50);
        layoutParamsWW.height = ViewUtil.scale(mContext, 50);
        // Arrow and progress bar share one layout params object and sit centered in the same
        // frame, so the progress bar takes the arrow's place at the same size.
        headImage.addView(arrowImageView, layoutParamsWW);
        headImage.addView(headerProgressBar, layoutParamsWW);

        LinearLayout headTextLayout = new LinearLayout(context);
        tipsTextview = new TextView(context);
        headTextLayout.setOrientation(LinearLayout.VERTICAL);
        headTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        ViewUtil.setPadding(headTextLayout, 0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParamsWW2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headTextLayout.addView(tipsTextview, layoutParamsWW2);
        tipsTextview.setTextColor(Color.rgb(107, 107, 107));
        ViewUtil.setTextSize(tipsTextview, 30.0f);


        LinearLayout.LayoutParams layoutParamsWW34 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsWW34.gravity = Gravity.CENTER;
        layoutParamsWW34.rightMargin = ViewUtil.scale(mContext, 10);

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.addView(headImage, layoutParamsWW34);
        headerLayout.addView(headTextLayout, layoutParamsWW34);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        headerView.addView(headerLayout, lp);

        // headerView gets its own copy of lp, so setVisiableHeight resizes only headerView.
        addView(headerView, new LinearLayout.LayoutParams(lp));

        // 获取测量尺寸
        ViewUtil.measureView(this);
        // Read while headerView still wraps its content, so this is the height needed to show the
        // header in full.
        headerHeight = this.getMeasuredHeight();

        // 初始化动画
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);

        // Runs last because setState touches the views built above; mState starting at -1 keeps
        // the equality check from skipping this first call.
        setState(STATE_NORMAL);
    }

    /**
     * 设置显示状态
     *
     * @param state
     */
    public void setState(int state) {
        // Repeating the current state changes nothing, so callers can call setState on every move
        // without restarting the animations.
        if (state == mState)
            return;

        // Refreshing clears any rotation and hides the arrow while the progress bar shows; every
        // other state shows the arrow and hides the bar with INVISIBLE, so its space is kept.
        if (state == STATE_REFRESHING) { // 显示进度
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.INVISIBLE);
            headerProgressBar.setVisibility(View.VISIBLE);
        } else { // 显示箭头图片
            arrowImageView.setVisibility(View.VISIBLE);
            headerProgressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                // Going back from ready plays the down rotation so the arrow returns to its
                // starting angle; coming from refreshing the animation is only cleared, since the
                // arrow was hidden.
                if (mState == STATE_READY) {
                    arrowImageView.startAnimation(mRotateDownAnim);
                }
                if (mState == STATE_REFRESHING) {
                    arrowImageView.clearAnimation();
                }
                tipsTextview.setText("下拉刷新");

                // Set here only when no time is recorded yet; entering the ready state overwrites
                // it each time.
                if (lastRefreshTime == null) {
                    lastRefreshTime = DateUtils.getCurrentTime();
                }
                break;
            case STATE_READY:
                if (mState != STATE_READY) {
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(mRotateUpAnim);
                    tipsTextview.setText("松开刷新");
                    //设置刷新时间
                    lastRefreshTime = DateUtils.getCurrentTime("HH:mm:ss");
                }
                break;
            case STATE_REFRESHING:
                tipsTextview.setText("正在刷新...");
                break;
        }

        mState = state;
    }

    /**
     * 设置header可见的高度
     *
     * @param height
     */
    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0, so -30 hides the header fully; only headerView's
        // params change, the outer layout keeps its own.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    /**
     * 获取header可见的高度
     *
     * @return
     */
    public int getVisiableHeight() {
        // The params start with height WRAP_CONTENT, so this returns that constant, -2, until
        // setVisiableHeight is first called.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        return lp.height;
    }


    /**
     * 获取头部显示View
     *
     * @return
     */
    public LinearLayout getHeaderView() {
        return headerView;
    }

    public void setRefreshTime(String time) {
    }


    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color) {
        tipsTextview.setTextColor(color);
    }


    /**
     * 设置刷新区域背景
     */
    @Override
    public void setBackgroundColor(int color) {
        // Colours only headerView, the area whose height changes, not the outer layout.
        headerView.setBackgroundColor(color);
    }

    /**
     * 获取进度条
     */
    public ProgressBar getHeaderProgressBar() {
        return headerProgressBar;
    }

    /**
     * 设置进度条样式
     */
    public void setHeaderProgressBarDrawable(Drawable indeterminateDrawable) {
        headerProgressBar.setIndeterminateDrawable(indeterminateDrawable);
    }


    /**
     * 获取当前状态
     */
    public int getState() {
        return mState;
    }


    /**
     * 设置刷新状态文字大小
     */
    public void setStateTextSize(int sizeValue) {

        // TextView.setTextSize(float) takes the value in sp, so 16 means 16 sp.
        tipsTextview.setTextSize(sizeValue);
    }


    public void setTimeTextSize(int sizeValue) {

    }

    /**
     * 获取箭头图标
     */
    public ImageView getArrowImageView() {
        return arrowImageView;
    }


    /**
     * 设置箭头图标
     */
    public void setArrowImage(int resId) {
        // Replaces the bitmap set in initView; the rotate animations apply to the new image as
        // well.
        arrowImageView.setImageResource(resId);
    }


}
