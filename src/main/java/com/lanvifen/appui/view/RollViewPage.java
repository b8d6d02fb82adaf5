/*
 * Builds a banner carousel inside a given RelativeLayout. The constructor clears the layout, makes
 * one image view per url through ZImageLoaderUtil, puts the views in a ViewPager and can add a row
 * of dots along the bottom. A page-change listener keeps the highlighted dot on the current page.
 * An attach-state listener runs the repeating rollTask on the main-thread handler only while the
 * pager is attached to a window.
 */
package com.lanvifen.appui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvifen.apputility.ZImageLoaderUtil;
import com.talrazo.found.ExpressionPagerAdapter;
import com.ixveria.xinhuiyoux.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：在给定的RelativeLayout里放一个ViewPager和一排圆点
 */
public class RollViewPage {
	// 自动轮播间隔
	private static final long ROLL_DELAY = 3000;

	/**
	 * 圆点的位置
	 */
	public enum Mode {
		/**
		 * The only mode, which places the dots at the bottom center.
		 */
		middle
	}

	/**
	 * 点击图片回调
	 */
	public interface ImageClickBack {
		/**
		 * Receives the index of the clicked image in the url list.
		 */
		void imageClickListener(int position);
	}

	private ViewPager viewPager;
	private List<View> dots = new ArrayList<View>();
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Moves one page forward and wraps around: with 3 pages, index 2 goes to (2+1)%3 = 0. It then
	 * posts itself again, so it keeps running until it is removed.
	 */
	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			// The task is posted only when the count is above 1, so the modulo never divides by
			// zero.
			int count = viewPager.getAdapter().getCount();
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
			handler.postDelayed(this, ROLL_DELAY);
		}
	};

	public RollViewPage(Context context, RelativeLayout layout, Mode mode, final boolean autoRoll,
			List<String> imageUrls, boolean showDots, final ImageClickBack clickBack) {
		layout.removeAllViews();
		List<View> images = new ArrayList<View>();
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ZImageLoaderUtil.getInstance().setImagebyurl(imageUrls.get(i), image);
			// A final copy, so each click listener captures its own index.
			final int position = i;
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickBack != null) {
						clickBack.imageClickListener(position);
					}
				}
			});
			images.add(image);
		}
		viewPager = new ViewPager(context);
		viewPager.setAdapter(new ExpressionPagerAdapter(images));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// 显示时轮播，离开窗口时停止
		viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// Removing the task first keeps only one pending task if the attach event fires
				// again.
				handler.removeCallbacks(rollTask);
				if (autoRoll && viewPager.getAdapter().getCount() > 1) {
					handler.postDelayed(rollTask, ROLL_DELAY);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Stops rolling while the pager is off screen.
				handler.removeCallbacks(rollTask);
			}
		});
		layout.addView(viewPager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// An empty url list gets no dots.
		if (showDots && images.size() > 0) {
			float density = context.getResources().getDisplayMetrics().density;
			// Dots are 6dp; at density 3 that is 18px, with 9px margins on each side.
			int size = (int) (6 * density);
			LinearLayout dotLayout = new LinearLayout(context);
			dotLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < images.size(); i++) {
				View dot = new View(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.leftMargin = size / 2;
				params.rightMargin = size / 2;
				dotLayout.addView(dot, params);
				dots.add(dot);
			}
			RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			dotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Mode.middle：底部居中
			if (mode == Mode.middle) {
				dotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			// Lifts the dot row one dot size above the bottom edge.
			dotParams.bottomMargin = size;
			layout.addView(dotLayout, dotParams);
			// Highlights the first dot by hand, since the pager starts at item 0 without calling
			// onPageSelected.
			selectDot(0);
		}
	}

	/**
	 * 当前页的圆点高亮
	 */
	private void selectDot(int position) {
		// When showDots is false the list is empty and this loop does nothing.
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setBackgroundResource(i == position ? R.color.color_blue : R.color.red_point);
		}
	}
}
