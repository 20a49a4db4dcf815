/*
 * Lets the list draw its rows, then paints a band across the top holding the uppercased first
 * pinyin letter of the first visible row. The adapter must return CityJavaBean items.
 */
package com.telbera.app.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The city list, with the letter of its first visible city pinned on top.
 */
public class PinnedHeaderListView extends ListView {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The rows are drawn first so that the band lands over them.
		super.dispatchDraw(canvas);
		if (getAdapter() == null || getAdapter().getCount() == 0) {
			return;
		}
		CityJavaBean city = (CityJavaBean) getAdapter().getItem(getFirstVisiblePosition());
		float size = paint.getTextSize();
		paint.setColor(0xFFE0E0E0);
		// The band and the text scale with the text size. At density 2 the size is 28 px, so the
		// band is 44.8 px tall and the baseline sits at 33.6 px, 28 px in from the left.
		canvas.drawRect(0, 0, getWidth(), size * 1.6f, paint);
		paint.setColor(0xFF333333);
		canvas.drawText(city.pinyin.substring(0, 1).toUpperCase(), size, size * 1.2f, paint);
	}
}
