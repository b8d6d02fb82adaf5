/*
 * Draws the letters in rows of equal height and maps the vertical position of a touch to a row. A
 * touch updates choose, the floating letter in mTextDialog and the listener, then invalidates so
 * onDraw highlights that row. Lifting or cancelling the touch resets choose and hides the dialog.
 */
package com.lanvifen.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条
 */
public class SideBar extends View {
	// 画出的字母
	public String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	// 当前按住的字母
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 按住时在屏幕中间显示字母
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		int width = getWidth();
		// Text size is the smaller of 80% of a row and 12sp. Example: a 540px view gives 27 rows
		// of 20px each, so the text is 16px unless 12sp is smaller.
		float singleHeight = (float) getHeight() / letters.length;
		paint.setTextSize(Math.min(singleHeight * 0.8f,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.rgb(51, 136, 255) : Color.rgb(102, 102, 102));
			paint.setFakeBoldText(i == choose);
			float x = (width - paint.measureText(letters[i])) / 2f;
			// The baseline sits half a row plus half the text size below the row's top, which
			// roughly centres each letter. In the example above, row 0 gives 18.
			float y = singleHeight * i + (singleHeight + paint.getTextSize()) / 2f;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				choose = -1;
				if (mTextDialog != null) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
				invalidate();
				return true;
			default:
				// Example: with height 540 and y 270, the row is 0.5 × 27 = 13.5, truncated to 13,
				// which is N. Rows out of range are ignored, and the listener fires only when the
				// row changes.
				int c = (int) (event.getY() / getHeight() * letters.length);
				if (c != choose && c >= 0 && c < letters.length) {
					choose = c;
					if (onTouchingLetterChangedListener != null) {
						onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(letters[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}
					invalidate();
				}
				// Returning true for every action keeps the move events coming to this view.
				return true;
		}
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
