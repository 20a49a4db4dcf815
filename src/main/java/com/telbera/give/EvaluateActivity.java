/*
 * Lists comments page by page in a pull-to-refresh list: the signed-in user's own when the "id"
 * extra is empty, otherwise those of the user whose id was passed. initUi reads the stored userid
 * and token and the extra, initData sends the first request, and onRefresh and onLoadMore send
 * later ones. Every request goes through one of the two request builders. Their callbacks share
 * page and tag to decide whether to replace the adapter or append to it.
 */
package com.telbera.give;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.model.MyCommentBean;
import com.telbera.app.personsetting.EvaluateDetailActivity;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.telbera.app.xlistview.XListView;
import com.telbera.give.adapter.ExaluateAdapter;
import com.zm.ahedy.AActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class EvaluateActivity extends AActivity implements
		XListView.IXListViewListener {
	public static String TAG = EvaluateActivity.class.getSimpleName();
	private ImageButton navLeftBtn;
	private TextView navTitleTv;
	private TextView navRightBtn;

	private GsonRequest<JsonHolder<ArrayList<MyCommentBean>>> mycommentRequest;
	private LoadingDialog mProgressDialog;
	/**
	 * otherId comes from the "id" extra, and only an exact empty string selects the own-comments
	 * path. A missing extra (null) fails "".equals and so selects the other-user path.
	 */
	private String token, userid,otherId;
	private XListView evaluateXlist;
	private ExaluateAdapter exaluateAdapter;
	private ArrayList<MyCommentBean> data;
	private Intent intent;
	/**
	 * page is 1-based and rises by one per load-more. tag is true for the first load or a refresh,
	 * which build a new adapter, and false for load-more, which appends to the existing one.
	 */
	private int page = 1;
	private boolean tag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
	}

	@Override
	public void initUi() {
		super.initUi();
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setLoadText("正在加载中");
		// The dialog stays up until the first response or error arrives.
		mProgressDialog.show();
		intent = getIntent();
		otherId = intent.getStringExtra("id");
		userid = BaseApp.mApp.kv.getString("userid", "");
		token = BaseApp.mApp.kv.getString("token", "");
		// Registers this activity under its simple class name, the same key that leftBtnClick
		// removes.
		getAApplication().getAppManager().putActivity(
				getClass().getSimpleName(), this);
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		navTitleTv.setText("我的评价");
		evaluateXlist = (XListView) findViewById(R.id.evaluate_xlist);
	}

	@Override
	public void initListener() {
		super.initListener();
		if (navLeftBtn != null) {
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}

		evaluateXlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(EvaluateActivity.this,
						EvaluateDetailActivity.class);
				// Subtracts one from the list position before reading the adapter, so list row 1
				// maps to the first comment. The clicked comment's articleid and otherId go to the
				// detail screen.
				intent.putExtra("articleid", ((MyCommentBean) exaluateAdapter.getItem(position - 1)).articleid);
				intent.putExtra("id", otherId);
				startActivity(intent);
			}

		});

	}

	protected void leftBtnClick(View v) {
		Log.e(TAG,
				"----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(
				getClass().getSimpleName());
		Log.e(TAG,
				"----退出activity----" + getAApplication().getAppManager().size());
	}

	@Override
	public void initData() {
		super.initData();
		// Page size is fixed at 15 for every request.
		if ("".equals(otherId)) {
			getPersonCenter(userid, token, page, "15");
		} else {
			getOtherPersonCenter(otherId,page,"15");
		}
		
		evaluateXlist.setXListViewListener(this);
		evaluateXlist.setPullLoadEnable(true);
		evaluateXlist.setPullRefreshEnable(true);
	}

	/**
	 * 获取我的评价
	 */
	private void getPersonCenter(String userid, String token, int page,
			String pagesize) {
		final HashMap<String, String> params = AHttpParams.getInstance();
		params.put("userid", userid);
		params.put("page", page + "");
		params.put("token", token);
		params.put("pagesize", pagesize);

		mycommentRequest = new GsonRequest<JsonHolder<ArrayList<MyCommentBean>>>(
				Request.Method.POST, Api.MYCOMMENTCENTER_PATH,
				new TypeToken<JsonHolder<ArrayList<MyCommentBean>>>() {
				}, new Response.Listener<JsonHolder<ArrayList<MyCommentBean>>>() {
					@Override
					public void onResponse(
							JsonHolder<ArrayList<MyCommentBean>> response) {
						// Only state 101 is treated as success. Any other state, or a null
						// response, leaves the list unchanged but still hides the dialog and stops
						// the list's loading indicators.
						if (response != null && response.state == 101) {
							data = response.data;
							if (tag) {
								exaluateAdapter = new ExaluateAdapter(
										EvaluateActivity.this, data, otherId);
								evaluateXlist.setAdapter(exaluateAdapter);
							} else {
								exaluateAdapter.addData(data);
								exaluateAdapter.notifyDataSetChanged();
							}
						}
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						stopLoad();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgressDialog.dismiss();
						stopLoad();
						// Rolls back the increment from onLoadMore so a retry asks for the same
						// page: after a request for page 2 fails, page returns to 1, and the next
						// load-more requests 2 again.
						if (!tag) {
							EvaluateActivity.this.page--;
						}
						ToastFactory.toast(EvaluateActivity.this, "链接错误！", "error");
					}
				}, params);
		mycommentRequest.setTag(1001);
		mycommentRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(mycommentRequest);
	}
	
	/**
	 * Same flow as getPersonCenter, but it posts to the other-user endpoint without a token and
	 * sends the given id as userid.
	 */
	private void getOtherPersonCenter(String userid, int page,
			String pagesize) {
		final HashMap<String, String> params = AHttpParams.getInstance();
		params.put("userid", userid);
		params.put("page", page + "");
		params.put("pagesize", pagesize);

		mycommentRequest = new GsonRequest<JsonHolder<ArrayList<MyCommentBean>>>(
				Request.Method.POST, Api.OTHERCOMMENTCENTER_PATH,
				new TypeToken<JsonHolder<ArrayList<MyCommentBean>>>() {
				}, new Response.Listener<JsonHolder<ArrayList<MyCommentBean>>>() {
					@Override
					public void onResponse(
							JsonHolder<ArrayList<MyCommentBean>> response) {
						if (response != null && response.state == 101) {
							data = response.data;
							if (tag) {
								exaluateAdapter = new ExaluateAdapter(
										EvaluateActivity.this, data, otherId);
								evaluateXlist.setAdapter(exaluateAdapter);
							} else {
								exaluateAdapter.addData(data);
								exaluateAdapter.notifyDataSetChanged();
							}
						}
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						stopLoad();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgressDialog.dismiss();
						stopLoad();
						if (!tag) {
							EvaluateActivity.this.page--;
						}
						ToastFactory.toast(EvaluateActivity.this, "链接错误！", "error");
					}
				}, params);
		mycommentRequest.setTag(1001);
		mycommentRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(mycommentRequest);
	}
	

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		tag = true;
		// Resets to page 1 with tag true so the response replaces the adapter instead of appending
		// to it.
		page = 1;
		onLoad();
		if ("".equals(otherId)) {
			getPersonCenter(userid, token, page, "15");
		} else {
			getOtherPersonCenter(otherId,page,"15");
		}
	}

	/**加载更多
	 */
	@Override
	public void onLoadMore() {
		tag = false;
		// Increments before sending, so the request asks for the next page; the error callback
		// undoes this.
		page++;
		evaluateXlist.setPullLoadEnable(true);
		if ("".equals(otherId)) {
			getPersonCenter(userid, token, page, "15");
		} else {
			getOtherPersonCenter(otherId,page,"15");
		}
	}

	private void onLoad() {
		evaluateXlist.setPullLoadEnable(true);
		evaluateXlist.setRefreshTime();
	}

	/**
	 * Ends both the load-more and refresh indicators, since either kind of request may be the one
	 * finishing.
	 */
	private void stopLoad() {
		evaluateXlist.stopLoadMore();
		evaluateXlist.stopRefresh();
	}
}
