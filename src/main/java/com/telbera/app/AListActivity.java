package com.telbera.app;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;

import com.telbera.app.util.Log;
import com.telbera.app.widget.LoadingFooter;
import com.telbera.app.widget.PageListView;
import com.telbera.give.R;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.util.ListViewUtils;

/**
 * Base activity for a paged, pull-to-refresh list: initUi finds the SwipeRefreshLayout and
 * PageListView, then initListView asks subclasses for an adapter, preload count and header before
 * wiring refresh and load-next callbacks to loadData. Pull-to-refresh and loadFirst reset mPage to
 * 1; loadNext passes mPage unchanged, as this class never increments it.
 */
public class AListActivity extends MyActivity implements SwipeRefreshLayout.OnRefreshListener {
	public static final String TAG = "AListActivity";
	protected SwipeRefreshLayout mSwipeLayout;
	protected PageListView mListView;
	protected BaseAdapter mAdapter;
	protected int mPage = 1;
	protected static final int PAGE_SIZE = 15;
	protected int PRE_AUOT_LOAD_NUM = 0;
	/**
	 * On a failed request the refresh spinner stops, the footer shows TheEnd and the adapter is
	 * told to redraw.
	 */
	public Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.i(TAG,"------errorListener-------");
			mSwipeLayout.setRefreshing(false);
			mListView.setState(LoadingFooter.State.TheEnd);
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void initUi() {
		super.initUi();
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.ahedy_srl);
		mListView = (PageListView) findViewById(R.id.ahedy_lv);
		configListView();
		initListView();
	}
	
	public void configListView(){
		
	}

	public void initListView() {
		// setCurAdapter must assign mAdapter and setPreLoadNum may change PRE_AUOT_LOAD_NUM; both
		// run before those fields are read below.
		setCurAdapter();
		setPreLoadNum();
		mListView.addHeaderView(initCurHeadView());
		mListView.setAdapter(mAdapter);
		mListView.setLoadNextListener(new PageListView.OnLoadNextListener() {

			@Override
			public void onLoadNext() {
				loadNext();
			}
		});
		mListView.setPreNum(PRE_AUOT_LOAD_NUM);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(R.color.ahedy_pcolor_one,
				R.color.ahedy_pcolor_two, R.color.ahedy_pcolor_three,
				R.color.ahedy_pcolor_foure);
		// The first page is requested as soon as the list is wired.
		loadFirst();
	}
	
	protected void setCurAdapter() {
	
	}

	protected void setPreLoadNum() {

	}

	protected View initCurHeadView() {
		return new View(this);
	}

	@Override
	public void onRefresh() {
		loadFirst();

	}

	protected void loadNext() {
		loadData(mPage);
	}

	protected void loadFirst() {
		mPage = 1;
		loadData(mPage);
	}

	protected void loadData(int next) {
		
	}
	
	public void loadFirstAndScrollToTop() {
		// Scrolling and the reload both start here; the reload does not wait for the scroll to
		// finish.
		ListViewUtils.smoothScrollListViewToTop(mListView);
		loadFirst();
	}
}
