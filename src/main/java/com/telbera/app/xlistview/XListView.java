/*
 * Adds a hidden header TextView and a footer TextView that loads on a tap. onTouchEvent shows the
 * header once a drag down from the top passes 60 px, and starts a refresh when the finger lifts
 * past that distance. refreshing blocks another refresh until stopRefresh hides the header. A tap
 * sets the footer to its loading text until stopLoadMore puts the prompt back. setRefreshTime
 * stores the time of day that the next pull prompt shows.
 */
package com.telbera.app.xlistview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

/**
 * A ListView whose first row is a header of its own, so item positions run one ahead of the data.
 * Pulled down from its top it asks the listener to refresh; its footer 加载更多 asks for the next
 * page. stopRefresh and stopLoadMore end each.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * The distance is in raw pixels, not dp, so the pull needed is shorter on denser screens.
	 */
	private static final int PULL_DISTANCE = 60;

	private IXListViewListener listener;
	private TextView headerText;
	private TextView footer;
	private boolean pullRefresh;
	private boolean refreshing;
	/**
	 * -1 means the current gesture did not start with the first row in view, which turns pulling
	 * off for that gesture.
	 */
	private float downY = -1;
	private String refreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, 24, 0, 24);
		headerText.setVisibility(View.GONE);
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The header is not selectable, so tapping it fires no item click.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 24, 0, 24);
		footer.setText("加载更多");
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				footer.setText("正在加载...");
				if (listener != null) {
					listener.onLoadMore();
				}
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		// Removing first means calling with true twice still leaves only one footer.
		removeFooterView(footer);
		if (enable) {
			addFooterView(footer, null, false);
		}
	}

	/** The header tells when the list was last refreshed: now. */
	public void setRefreshTime() {
		// Formatted as HH:mm, and shown only in the pull prompt.
		refreshTime = DateFormat.format("HH:mm", new Date()).toString();
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		footer.setText("加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A pull counts only when the first row is in view at touch-down. Otherwise the -1
			// mark blocks both the prompt and the refresh.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullRefresh && !refreshing && downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
				headerText.setText("松开刷新 " + refreshTime);
				headerText.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			// The same test on release starts the refresh: down at y 10 and up at y 90 is 80 px
			// and refreshes, while up at y 60 is 50 px and does not.
			if (pullRefresh && !refreshing && downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
				refreshing = true;
				headerText.setText("正在刷新...");
				if (listener != null) {
					listener.onRefresh();
				}
			}
			// Resetting ends the gesture, so moves without a new touch-down cannot count as a
			// pull.
			downY = -1;
			break;
		}
		// The event always reaches ListView as well, so the list keeps scrolling normally during a
		// pull.
		return super.onTouchEvent(ev);
	}
}
