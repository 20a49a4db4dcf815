/*
 * Shows a paged, pull-to-refresh list of "want" items fetched by POST from Api.ARTICLE_LIST_PATH,
 * and opens a detail screen when a row is tapped. Every fetch goes through getPersonCenter, which
 * reads the shared page, tag and filter fields. The tag field decides whether a response replaces
 * the list (first page, refresh, new filters) or is appended to it (load more). The city picker
 * and the search screen are started for a result, and onActivityResult stores their filter values
 * and reloads page 1. The loading dialog is created in onViewCreated, which runs before
 * onActivityCreated issues the first request, so the response handler can dismiss it.
 */
package com.telbera.give.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.city.CitySelectorActivity;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.GiveAndWantListBean;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.want.WantProductDetailActivity;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.xlistview.XListView;
import com.telbera.give.GiveSearchActivity;
import com.telbera.give.R;
import com.telbera.give.adapter.WantFragmentListViewAdapter;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class WantFragment extends Fragment implements XListView.IXListViewListener {
	public static final String TAG = WantFragment.class.getSimpleName();
	public static final int CITYREQUSTCODE = 100;
	public static final int SEARCHERREQUSTCODE = 102;

	private XListView wantListView;
	private Button navBackBtn;
	private TextView tvTop;
	private LoadingDialog mProgressDialog;
	private ImageButton navSearcBtn;

	private String userid;
	private ArrayList<GiveAndWantListBean> giveAndWantListBean = new ArrayList<GiveAndWantListBean>();
	private GsonRequest<JsonHolder<ArrayList<GiveAndWantListBean>>> wantlistResponse;
	private WantFragmentListViewAdapter wantFragmentListViewAdapter;

	/**
	 * 1-based page number sent to the server; refresh and new filters reset it to 1, load-more
	 * increments it, and a failed load-more steps it back.
	 */
	private int page = 1;
	private String cityname;
	private String citycode = "";
	private String time = "";
	private String catid = "";
	private String keyword = "";
	/**
	 * True when the next response should replace the list and adapter, false when it should be
	 * appended to the current list.
	 */
	private boolean tag = true;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rlease_fragment, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getPersonCenter("2", page, "15", catid, time, keyword, citycode);
	}

	public void onStart() {
		super.onStart();

	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mProgressDialog = new LoadingDialog(getActivity());
		mProgressDialog.setLoadText("正在加载中");
		mProgressDialog.show();
		initUI(view);
		initListener();
	}

	public void initUI(View view) {
		// Falls back to an empty string when no user id is stored; the value is sent as viewerid
		// on every request.
		userid = BaseApp.mApp.kv.getString("userid", "");
		tvTop = (TextView) view.findViewById(R.id.nav_title_tv);
		navBackBtn = (Button) view.findViewById(R.id.nav_back_btn);
		navSearcBtn = (ImageButton) view.findViewById(R.id.nav_right_btn);
		tvTop.setText("想要");
		wantListView = (XListView) view.findViewById(R.id.wantfragment_xlistview);
		wantListView.setXListViewListener(this);
		wantListView.setPullLoadEnable(true);
		wantListView.setPullRefreshEnable(true);
		navBackBtn.setText("全国");
	}

	public void initListener() {
		// 头部城市选择
		navBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CitySelectorActivity.class);
				intent.putExtra("key", "nohint");
				startActivityForResult(intent, CITYREQUSTCODE);
			}
		});

		// 搜索按钮
		navSearcBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GiveSearchActivity.class);
				startActivityForResult(intent, SEARCHERREQUSTCODE);
			}
		});

		wantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), WantProductDetailActivity.class);
				// The tapped position is shifted down by one before indexing, so position 1 opens
				// list element 0.
				intent.putExtra("articleid", giveAndWantListBean.get(position-1).articleid);
				intent.putExtra("httpaddr", giveAndWantListBean.get(position-1).httpaddr);
				intent.putExtra("id", giveAndWantListBean.get(position-1).userid);
				startActivity(intent);
			}

		});
	}

	/** 刷新 */
	@Override
	public void onRefresh() {
		page = 1;
		tag = true;
		// onLoad only re-enables pull-to-load and stamps the refresh time; the spinners are
		// stopped later by stopLoad in the response or error handler.
		onLoad();
		getPersonCenter("2", page, "15", catid, time, keyword, citycode);
	}

	/** 加载更多 */
	@Override
	public void onLoadMore() {
		page++;
		tag = false;
		wantListView.setPullLoadEnable(true);
		getPersonCenter("2", page, "15", catid, time, keyword, citycode);
	}

	private void onLoad() {
		wantListView.setPullLoadEnable(true);
		wantListView.setRefreshTime();
	}

	private void stopLoad(){
		wantListView.stopLoadMore();
		wantListView.stopRefresh();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a matching result code from the city picker updates the city; other results leave
		// citycode and cityname as they were but still fall through to the reload below.
		if (requestCode == CITYREQUSTCODE && resultCode == CitySelectorActivity.CITYRESULTCODE) {
			citycode = data.getStringExtra("citycode");
			cityname = data.getStringExtra("cityname");
			// A missing or empty city name puts the nationwide label back on the button.
			if (cityname != null && !cityname.equals("")) {
				navBackBtn.setText(cityname);
			} else {
				navBackBtn.setText("全国");
			}
		}

		if (requestCode == SEARCHERREQUSTCODE && resultCode == GiveSearchActivity.SORTREQUESTCODE) {
			time = data.getStringExtra("time");
			catid = data.getStringExtra("sort");
			keyword = data.getStringExtra("keyword");
		}
		// The list reloads from page 1 after any activity result, including one that changed no
		// filter.
		page = 1;
		tag = true;
		mProgressDialog.show();
		getPersonCenter("2", page, "15", catid, time, keyword, citycode);
		// Clearing keyword after the request means the keyword filter applies only to this reload;
		// later refresh and load-more calls send no keyword.
		keyword = null;
	}

	/** 请求想要列表，按分类、时间、关键字或城市筛选 **/
	private void getPersonCenter(String id, int page, String pagesize, String catid, String time, String keyword, String citycode) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", id);
		params.put("page", page + "");
		params.put("pagesize", pagesize);
		params.put("viewerid", userid);
		// Only the first non-empty filter in the order catid, time, keyword, citycode is sent; for
		// example, with both catid and citycode set, only catid goes to the server.
		if (!TextUtils.isEmpty(catid)) {
			params.put("catid", catid);
		}
		else if (!TextUtils.isEmpty(time)) {
			params.put("time", time);
		} else if (!TextUtils.isEmpty(keyword)) {
			params.put("keyword", keyword);
		} else if (!TextUtils.isEmpty(citycode)) {
			params.put("citycode", citycode);
		}

		// cityname is always sent, normalised to an empty string when unset, so later calls see a
		// non-null value.
		if (cityname != null && !cityname.equals("")) {
			params.put("cityname", cityname);
		}else{
			cityname = "";
			params.put("cityname", cityname);
		}
		wantlistResponse = new GsonRequest<JsonHolder<ArrayList<GiveAndWantListBean>>>(Request.Method.POST,
				Api.ARTICLE_LIST_PATH, new TypeToken<JsonHolder<ArrayList<GiveAndWantListBean>>>() {
		}, new Response.Listener<JsonHolder<ArrayList<GiveAndWantListBean>>>() {

			@Override
			public void onResponse(JsonHolder<ArrayList<GiveAndWantListBean>> response) {
				// State 101 with a non-empty list is the only case that changes the rows shown.
				if (response != null && response.state == 101 && response.data.size() != 0){
					if (tag) {
						// The response list becomes the backing list itself, so later appends add
						// to it in place.
						giveAndWantListBean = response.data;
						if (giveAndWantListBean != null) {
							wantFragmentListViewAdapter = new WantFragmentListViewAdapter(getActivity(), giveAndWantListBean, WantFragment.this, userid);
							wantListView.setAdapter(wantFragmentListViewAdapter);
						} else {
							wantFragmentListViewAdapter = new WantFragmentListViewAdapter(getActivity());
							wantListView.setAdapter(wantFragmentListViewAdapter);
						}
					} else {
						// After appending, tag goes back to true so the next request replaces by
						// default unless onLoadMore sets it false again.
						giveAndWantListBean.addAll(response.data);
						wantFragmentListViewAdapter.notifyDataSetChanged();
						tag = true;
					}
				}
				
				// The empty-result branch acts only for replacing loads: it installs an adapter
				// over a fresh empty list and shows a toast, while an empty load-more page leaves
				// the current rows in place.
				if (response != null && (response.state == 100 && giveAndWantListBean == null || response.state == 101 && response.data.isEmpty())) {
					if (tag) {
						giveAndWantListBean = null;
						giveAndWantListBean = new ArrayList<GiveAndWantListBean>();
						wantFragmentListViewAdapter = new WantFragmentListViewAdapter(getActivity(), giveAndWantListBean, WantFragment.this, userid);
						Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
						wantListView.setAdapter(wantFragmentListViewAdapter);
					}
				}
				// The dialog and both list spinners are stopped on every response, whatever its
				// state.
				mProgressDialog.dismiss();
				stopLoad();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError errorInfo) {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				stopLoad();
				// Undoing the increment lets the next pull ask for the same page again; for
				// example, a failed request for page 3 returns page to 2, so the next onLoadMore
				// requests 3 again.
				if (!tag) {
					WantFragment.this.page--;
				}
			}
		}, params);
		// Caching is turned off so every refresh or page load reaches the server.
		wantlistResponse.setTag(1002);
		wantlistResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(wantlistResponse);
	}
}
