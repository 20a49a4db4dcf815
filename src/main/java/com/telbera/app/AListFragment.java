package com.telbera.app;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;

import com.telbera.app.widget.LoadingFooter;
import com.telbera.app.widget.PageListView;
import com.telbera.give.R;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;
import com.zm.ahedy.util.ListViewUtils;

/**
 * Fragment counterpart of the paged list activity: a subclass calls initUi with its inflated root
 * view, which finds the refresh layout and list, asks for the adapter, preload count and header,
 * wires refresh and load-next to loadData and requests page 1. mPage is only reset here, never
 * advanced.
 */
public class AListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	protected SwipeRefreshLayout mSwipeLayout;
	protected PageListView mListView;
	protected BaseAdapter mAdapter;
	protected int mPage = 1;
	public static final int PAGE_SIZE = 15;
	protected int PRE_AUOT_LOAD_NUM = 0;
	public GsonRequest<?> getDataResponse;
	/**
	 * Unlike the activity version, a failed request returns the footer to Idle rather than TheEnd.
	 */
	public Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			mSwipeLayout.setRefreshing(false);
			mListView.setState(LoadingFooter.State.Idle);
			mAdapter.notifyDataSetChanged();
		}
	};

	public void initUi(View v) {
		// Views are looked up under the passed root, so it must contain the ahedy_srl and ahedy_lv
		// ids.
		mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.ahedy_srl);
		mListView = (PageListView) v.findViewById(R.id.ahedy_lv);
		configListView();
		initListView();
	}

	public void configListView() {

	}

	public void initListView() {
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
		// initListener runs after the first load is requested, so subclass listeners are attached
		// only once the list is set up.
		loadFirst();
		initListener();
	}

	public void initListener() {
	}

	protected void setCurAdapter() {

	}

	protected void setPreLoadNum() {

	}

	protected View initCurHeadView() {
		return new View(getActivity());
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
		ListViewUtils.smoothScrollListViewToTop(mListView);
		loadFirst();
	}
}
