/*
 * Vertical LinearLayout that wraps the first AbsListView among its children, with a header above
 * it and a footer TextView below it. A vertical drag that starts at the top or the end of the list
 * becomes pull-to-refresh or load-more. onInterceptTouchEvent takes over the gesture once
 * startPull picks a direction. After that onTouchEvent feeds movePull, and releasePull on up or
 * cancel either calls the listener or collapses the header or footer. The refreshing and loading
 * flags block new pulls until the owner calls onHeaderRefreshFinish or onFooterLoadFinish.
 */
package com.lanvifen.appui.pull;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载：头部是AbListViewHeader，中间是布局里的列表，底部是加载更多
 */
public class AbPullToRefreshView extends LinearLayout {
    // 拖动方向
    private static final int PULL_NONE = 0;
    /**
     * A downward drag from the top of the list, which opens the header.
     */
    private static final int PULL_DOWN = 1;
    /**
     * An upward drag from the end of the list, which grows the footer.
     */
    private static final int PULL_UP = 2;

    private AbListViewHeader headerView;
    private TextView footerView;
    /**
     * Natural footer height measured in init; it is both the load threshold and the footer height
     * while loading.
     */
    private int footerHeight;
    // 布局里的列表
    private AbsListView listView;

    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    /**
     * Set in releasePull and cleared only by onHeaderRefreshFinish; while it is true, startPull
     * refuses new pulls.
     */
    private boolean refreshing = false;
    /**
     * Same as refreshing, but for the footer, and cleared by onFooterLoadFinish.
     */
    private boolean loading = false;

    /**
     * Minimum finger travel before a drag counts as a pull, so small jitters still scroll the
     * list.
     */
    private int touchSlop;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; all pull distances are measured from
     * it.
     */
    private float downY;
    private int pullMode = PULL_NONE;
    // 当前拖出的距离
    private int pullDistance;

    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterLoadListener onFooterLoadListener;

    public AbPullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new AbListViewHeader(context);
        // The header starts collapsed, so nothing shows until the user pulls.
        headerView.setVisiableHeight(0);
        // Index 0 places the header above any children inflated from XML.
        addView(headerView, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.rgb(107, 107, 107));
        footerView.setText("加载更多");
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        // Measured with unspecified specs to get one text line plus the 10dp padding on each side;
        // for example, at density 2 each padding is 20px.
        footerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        footerHeight = footerView.getMeasuredHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addFooter();
    }

    /**
     * 找到列表，列表占满头尾之间的空间，把footer加到最后
     */
    private void addFooter() {
        // Makes the method safe to call repeatedly from onFinishInflate, touch handling and
        // setFooterHeight; a view built in code without inflation gets its footer on the first
        // touch.
        if (footerView.getParent() != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                listView = (AbsListView) getChildAt(i);
                // Height 0 with weight 1 gives the list all the height the header and footer leave
                // free.
                listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
                break;
            }
        }
        // The footer starts at zero height, so only a pull or a load makes it visible.
        addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private boolean isListAtTop() {
        // A missing or empty list counts as being at the top, so pulling still works.
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        // The first item must be visible and its top must not be above the list's top padding; a
        // list scrolled partway into item 0 is not at the top.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    private boolean isListAtEnd() {
        // A missing or empty list counts as being at the end.
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // The last adapter item must be visible and its bottom must sit inside the bottom padding.
        return listView.getLastVisiblePosition() == listView.getCount() - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    /**
     * 按下后第一次移动时决定是下拉还是上拉
     */
    private boolean startPull(float y) {
        // A positive dy means the finger moved down since ACTION_DOWN.
        float dy = y - downY;
        if (refreshing || loading) {
            return false;
        }
        // Example with touchSlop 16 and downY 100: y 120 gives dy 20, a down pull if the list is
        // at the top; y 90 gives dy -10, so the mode stays PULL_NONE.
        if (dy > touchSlop && pullRefreshEnable && isListAtTop()) {
            pullMode = PULL_DOWN;
        } else if (dy < -touchSlop && loadMoreEnable && isListAtEnd()) {
            pullMode = PULL_UP;
        }
        return pullMode != PULL_NONE;
    }

    private void movePull(float y) {
        if (pullMode == PULL_DOWN) {
            // The header follows the finger one to one and is clamped at 0 if the finger goes back
            // above the down point.
            pullDistance = Math.max(0, (int) (y - downY));
            headerView.setVisiableHeight(pullDistance);
            // Switches to READY once the drag covers the header's full height, which is the same
            // threshold releasePull uses.
            headerView.setState(pullDistance >= headerView.getHeaderHeight()
                    ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
        } else if (pullMode == PULL_UP) {
            // Mirror of the down case: upward travel becomes footer height.
            pullDistance = Math.max(0, (int) (downY - y));
            setFooterHeight(pullDistance);
            footerView.setText(pullDistance >= footerHeight ? "松开加载更多" : "加载更多");
        }
    }

    /**
     * 松手：拉够了就刷新或加载，否则收起
     */
    private void releasePull(boolean cancel) {
        if (pullMode == PULL_DOWN) {
            // A cancelled gesture always collapses, even when it passed the threshold.
            if (!cancel && pullDistance >= headerView.getHeaderHeight()) {
                refreshing = true;
                // Snaps the header to exactly its full height for the time the refresh runs.
                headerView.setVisiableHeight(headerView.getHeaderHeight());
                headerView.setState(AbListViewHeader.STATE_REFRESHING);
                if (onHeaderRefreshListener != null) {
                    onHeaderRefreshListener.onHeaderRefresh(this);
                }
            } else {
                // A short pull reuses the finish method to collapse the header and reset its
                // state.
                onHeaderRefreshFinish();
            }
        } else if (pullMode == PULL_UP) {
            if (!cancel && pullDistance >= footerHeight) {
                loading = true;
                setFooterHeight(footerHeight);
                footerView.setText("正在加载...");
                if (onFooterLoadListener != null) {
                    onFooterLoadListener.onFooterLoad(this);
                }
            } else {
                onFooterLoadFinish();
            }
        }
        // Reset so the next gesture starts again from the direction decision.
        pullMode = PULL_NONE;
        pullDistance = 0;
    }

    private void setFooterHeight(int height) {
        // Makes sure the footer is a child before its LinearLayout params are cast.
        addFooter();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerView.getLayoutParams();
        lp.height = height;
        footerView.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs first so a layout built without inflation still gets its footer.
        addFooter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN is recorded but not intercepted, so the list still receives the
                // touch.
                downY = ev.getY();
                pullMode = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // 拦截后这次移动不会再到onTouchEvent，所以在这里就先拉出来
                if (pullMode == PULL_NONE && startPull(ev.getY())) {
                    movePull(ev.getY());
                    // Returning true takes over the rest of the gesture; the list then receives
                    // ACTION_CANCEL.
                    return true;
                }
                break;
        }
        // Keeps intercepting while a pull is in progress.
        return pullMode != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                addFooter();
                downY = event.getY();
                pullMode = PULL_NONE;
                // Returning true on down lets this view receive the later moves when no child
                // handled the down, for example on an empty area.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once a pull has started, further moves only update it; before that, each move
                // retries the direction decision.
                if (pullMode != PULL_NONE || startPull(event.getY())) {
                    movePull(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                releasePull(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel collapses whatever was pulled, without starting a refresh or a load.
                releasePull(true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        onFooterLoadListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * 刷新完成，收起头部
     */
    public void onHeaderRefreshFinish() {
        refreshing = false;
        headerView.setVisiableHeight(0);
        headerView.setState(AbListViewHeader.STATE_NORMAL);
    }

    /**
     * 加载完成，收起底部
     */
    public void onFooterLoadFinish() {
        // Clearing loading allows the next load-more pull; the footer height goes back to zero.
        loading = false;
        setFooterHeight(0);
        footerView.setText("加载更多");
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }
}
