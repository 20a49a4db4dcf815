/*
 * Listens to its own scrolling. Near the end it sets the footer to Loading and calls onLoadNext
 * once, and no further load starts until the caller sets Idle again. TheEnd stops loading for
 * good.
 */
package com.telbera.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for its next page when scrolled to within preNum rows of its end while its
 * LoadingFooter is Idle; the footer shows Loading until the caller sets another state.
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadNextListener {
		void onLoadNext();
	}

	private LoadingFooter footer;
	private OnLoadNextListener loadNextListener;
	private int preNum;

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new LoadingFooter(context);
		// The footer is not selectable, and it counts in the totalItemCount that onScroll tests.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setLoadNextListener(OnLoadNextListener listener) {
		loadNextListener = listener;
	}

	public void setPreNum(int preNum) {
		this.preNum = preNum;
	}

	public void setState(LoadingFooter.State state) {
		footer.setState(state);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 20 rows plus the footer (21 items), 8 visible and preNum 3, loading starts when the
		// first visible item reaches 10, since 10 + 8 >= 21 - 3. Requiring totalItemCount >
		// visibleItemCount keeps a list that fits on one screen from loading.
		if (footer.getState() == LoadingFooter.State.Idle && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount - preNum && totalItemCount > visibleItemCount
				&& loadNextListener != null) {
			// The state is set before the callback, so scroll events during onLoadNext cannot
			// start a second load.
			setState(LoadingFooter.State.Loading);
			loadNextListener.onLoadNext();
		}
	}
}
