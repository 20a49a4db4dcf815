/*
 * Measures the grid with an AT_MOST height too large to limit it, so every row is laid out and the
 * grid never has to scroll inside its parent. A touch outside every cell goes to the listener when
 * one is set, and the listener's answer decides whether the grid consumes it. All other touches
 * get normal grid handling.
 */
package com.telbera.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView as tall as its content, for use inside a scrolling screen. A touch on no cell goes to
 * the OnTouchInvalidPositionListener, whose answer says whether the grid takes it.
 */
public class NoScrollGridView extends GridView {

	public interface OnTouchInvalidPositionListener {
		boolean onTouchInvalidPosition(int motionEvent);
	}

	private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		onTouchInvalidPositionListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits. AT_MOST with that size lets the grid take the height of all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onTouchInvalidPositionListener != null
				&& pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
			// The listener gets only the masked action, such as ACTION_UP, and not the event
			// itself.
			return onTouchInvalidPositionListener.onTouchInvalidPosition(event.getActionMasked());
		}
		return super.onTouchEvent(event);
	}
}
