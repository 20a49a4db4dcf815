/*
 * Shows a paged, pull-to-refresh list of posts. Refresh resets page to 1 and load-more advances
 * it; both then call getGiveList, which posts the page number to the article-list endpoint. A
 * state-101 answer while page is 1 replaces the list and adapter, and a later page is appended
 * through the adapter. Either way, the refresh and load-more indicators are stopped. Tapping a row
 * opens the detail screen with that post's articleid, httpaddr and userid.
 */
package com.telbera.give.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.BaseApp;
import com.telbera.app.api.Api;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.GiveAndWantListBean;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.xlistview.XListView;
import com.telbera.give.GiveWantProductDetailActivity;
import com.telbera.give.R;
import com.telbera.give.adapter.MainAdapter;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 给你: the feed of the posts people give away, newest first, 15 a page.
 */
public class GiveYouFragment extends Fragment implements XListView.IXListViewListener {
	private XListView giveListView;
	private String userid;
	private int page = 1;
	/**
	 * Reassigned on every page-1 answer and read by the row tap handler.
	 */
	private ArrayList<GiveAndWantListBean> giveList = new ArrayList<GiveAndWantListBean>();
	private MainAdapter mainAdapter;
	private GsonRequest<JsonHolder<ArrayList<GiveAndWantListBean>>> giveListResponse;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.giveyou_fragment, container, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		userid = BaseApp.mApp.kv.getString("userid", "");
		((TextView) view.findViewById(R.id.nav_title_tv)).setText("给你");
		giveListView = (XListView) view.findViewById(R.id.giveyou_xlistview);
		giveListView.setXListViewListener(this);
		giveListView.setPullLoadEnable(true);
		giveListView.setPullRefreshEnable(true);
		giveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), GiveWantProductDetailActivity.class);
				// The tapped position is mapped to list index position - 1; for example, a tap at
				// position 1 reads giveList.get(0).
				intent.putExtra("articleid", giveList.get(position - 1).articleid);
				intent.putExtra("httpaddr", giveList.get(position - 1).httpaddr);
				intent.putExtra("id", giveList.get(position - 1).userid);
				startActivity(intent);
			}
		});
		getGiveList();
	}

	/** 刷新 */
	@Override
	public void onRefresh() {
		page = 1;
		giveListView.setRefreshTime();
		getGiveList();
	}

	/** 加载更多 */
	@Override
	public void onLoadMore() {
		page++;
		getGiveList();
	}

	private void getGiveList() {
		HashMap<String, String> params = AHttpParams.getInstance();
		// The fixed id "1" and a page size of 15 go with every call; viewerid is the stored
		// userid, or empty when none is saved.
		params.put("id", "1");
		params.put("page", page + "");
		params.put("pagesize", "15");
		params.put("viewerid", userid);
		giveListResponse = new GsonRequest<JsonHolder<ArrayList<GiveAndWantListBean>>>(Request.Method.POST, Api.ARTICLE_LIST_PATH,
				new TypeToken<JsonHolder<ArrayList<GiveAndWantListBean>>>() {
				}, new Response.Listener<JsonHolder<ArrayList<GiveAndWantListBean>>>() {
					@Override
					public void onResponse(JsonHolder<ArrayList<GiveAndWantListBean>> response) {
						// Answers can arrive after the fragment is detached; they are then dropped
						// without touching the views.
						if (!isAdded()) {
							return;
						}
						// The value of page when the answer arrives picks the branch: page 1
						// rebuilds the adapter, and any other page appends to it.
						if (response != null && response.state == 101 && page == 1) {
							giveList = response.data;
							mainAdapter = new MainAdapter(getActivity(), giveList, GiveYouFragment.this, userid);
							giveListView.setAdapter(mainAdapter);
						} else if (response != null && response.state == 101) {
							mainAdapter.addData(response.data);
						}
						giveListView.stopRefresh();
						giveListView.stopLoadMore();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						giveListView.stopRefresh();
						giveListView.stopLoadMore();
					}
				}, params);
		// The tag 1002 lets the queue find this request, as with cancelAll(tag). Caching is off,
		// so each refresh goes to the server.
		giveListResponse.setTag(1002);
		giveListResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(giveListResponse);
	}
}
