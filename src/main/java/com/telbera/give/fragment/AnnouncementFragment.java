/*
 * Shows a pull-to-refresh list of give entries loaded from the server. Tapping an entry opens the
 * trade screen for that entry's user, or the login screen when nobody is logged in. Once the view
 * exists, initUI wires the list, and initListener sets the click handler and sends the first POST
 * request. The response callback rebuilds the adapter on success or toasts the server message,
 * then closes the loading dialog shown at activity creation and stops the refresh header. A pull
 * refresh stamps the refresh time and sends the same request again.
 */
package com.telbera.give.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.model.GiveListBean;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.util.UserUtil;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.telbera.app.xlistview.XListView;
import com.telbera.give.R;
import com.telbera.give.adapter.GiveListFragementAdapter;
import com.telbera.give.trade.TradeCenterActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;

public class AnnouncementFragment extends Fragment implements XListView.IXListViewListener {
	private ImageButton navBackBtn;
	private TextView tvTop;
	private XListView givelist_lv;
	private GsonRequest<JsonHolder<ArrayList<GiveListBean>>> giveListRequest;
	/**
	 * Holds the rows of the last successful response, which item clicks index into, and stays null
	 * until a load succeeds.
	 */
	private ArrayList<GiveListBean> data;
	/*加载界面动画Dialog*/
	private LoadingDialog mProgressDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.announcement_fragment, container, false);
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mProgressDialog = new LoadingDialog(getActivity());
		mProgressDialog.setLoadText("正在加载中");
		mProgressDialog.show();
		
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI(view);
		initListener();
	}
	
	public void initUI(View view) {
		tvTop = (TextView) view.findViewById(R.id.nav_title_tv);
		givelist_lv = (XListView) view.findViewById(R.id.givelist_lv);
		navBackBtn = (ImageButton) view.findViewById(R.id.nav_back_btn);
		navBackBtn.setVisibility(View.GONE);
		tvTop.setText("给榜");
		givelist_lv.setXListViewListener(this);
		givelist_lv.setPullRefreshEnable(true);
	}
	
	public void initListener() {
		givelist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent leaveMessageIntent;
				if (UserUtil.isLogin()) {
					//交易界面
					leaveMessageIntent = new Intent(getActivity(),TradeCenterActivity.class);
					// Positions are offset by one from data, so a tap at position 1 reads data
					// index 0.
					leaveMessageIntent.putExtra("id", data.get(position-1).userid);
					startActivity(leaveMessageIntent);
				}else{
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					getActivity().startActivity(intent);
				}
				
				
			}
		});
		getArticleList();
	}

	/**
	 * Each call builds a fresh request and replaces the previous field value. The callbacks always
	 * end the refresh, whichever branch runs.
	 */
	private void getArticleList() {
		giveListRequest = new GsonRequest<JsonHolder<ArrayList<GiveListBean>>>(Request.Method.POST, Api.GIVELISTFRAGMENTPATH, new TypeToken<JsonHolder<ArrayList<GiveListBean>>>() {}, new Response.Listener<JsonHolder<ArrayList<GiveListBean>>>() {
			
			@Override
			public void onResponse(JsonHolder<ArrayList<GiveListBean>> response) {
				// Responses can arrive after the fragment is detached, and returning here avoids
				// touching getActivity() or views then.
				if (!isAdded()) {
					return;
				}
				// Only state 101 counts as success. Any other state shows the server's msg, and a
				// null response changes nothing but still closes the dialog.
				if (response != null && response.state == 101) {
					data = response.data;
					GiveListFragementAdapter giveAdapter = new GiveListFragementAdapter(getActivity(),data );
					givelist_lv.setAdapter(giveAdapter);
				} else if (response != null){
					ToastFactory.toast(getActivity(), response.msg+"", "failed");
				}
				
				//数据加载完毕关闭mProgressDialog
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// Stops the pull-refresh header for both success and server-side failure.
				stopLoad();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isAdded()) {
					return;
				}
				mProgressDialog.dismiss();
				stopLoad();
				ToastFactory.toast(getActivity(), "链接错误！", "error");
			}
		}, null);
		// Tag 1001 marks this request on the shared queue. Caching is off, so every refresh asks
		// the server anew.
		giveListRequest.setTag(1001);
		giveListRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(giveListRequest);
	}
	
	@Override
	public void onRefresh() {
		// The refresh time is stamped before sending, and the header is stopped later by the
		// callbacks.
		onLoad();
		getArticleList();
	}
	/**
	 * Load-more does nothing, and only pull refresh reloads the whole list.
	 */
	@Override
	public void onLoadMore() {
	}
	
	private void onLoad() {
		givelist_lv.setRefreshTime();
	}
	private void stopLoad() {
		givelist_lv.stopRefresh();
	}
}
