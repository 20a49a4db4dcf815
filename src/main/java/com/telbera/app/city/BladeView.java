/*
 * Draws the 26 letters evenly down the view's height and maps each touch's y position to the
 * letter in that slice, passing it to the listener. It keeps no selection state, so every touch
 * event, moves included, can report a letter again.
 */
package com.telbera.app.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of the letters A-Z; touching one reports it.
 */
public class BladeView extends View {
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public interface OnItemClickListener {
		void onItemClick(String letter);
	}

	private OnItemClickListener onItemClickListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF757575);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * getResources().getDisplayMetrics().density);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets an equal slice, and its baseline sits 0.8 of the way down the slice. On
		// a 520 px tall view the slices are 20 px, so letter 0 draws at y 16 and letter 1 at y 36.
		float height = getHeight() / (float) LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, height * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The y fraction picks the slice: y 250 on a 520 px view gives 250 / 520 * 26 = 12.5,
		// truncated to 12, which is M. A y at or past the bottom gives 26 or more and fails the
		// check below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length());
		if (index >= 0 && index < LETTERS.length() && onItemClickListener != null) {
			onItemClickListener.onItemClick(LETTERS.substring(index, index + 1));
		}
		return true;
	}
}
