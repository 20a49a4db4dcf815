/*
 * Shows a paged list of items given by a user: the viewer when no "id" extra is present, otherwise
 * the user with that id. onStart, refresh and load-more all call getArticleList, choosing
 * OTHERARTICLELIST with otherId and an empty token, or ARTICLE_LIST_PATH with the stored userid
 * and token. The fields page and tag link requests to responses: tag true makes the response
 * replace the adapter, tag false appends to it. A failed load-more rolls page back. Tapping a row
 * opens GiveProductDetailActivity for that item.
 */
package com.telbera.app.personsetting;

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
import com.telbera.app.model.ArticleBean;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.telbera.app.xlistview.XListView;
import com.telbera.give.R;
import com.telbera.give.adapter.GiveListViewAdapter;
import com.zm.ahedy.AActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心  给出个人中心
 */
public class GiveYouPersonCenterActivity extends AActivity implements XListView.IXListViewListener{

	// 界面控件声明
	private ImageButton navLeftBtn;
	
	private TextView navTitleTv,navRightBtn;
	
	private XListView commentXlistview;
	//适配器
	private GiveListViewAdapter giveListViewAdapter;
	//数据操作
	private Intent intent;
	//此用户ID
	private String token,userid;
	/**
	 * Page last requested; reset to 1 by onStart and refresh, raised by load-more, lowered again
	 * when that load fails.
	 */
	private int page = 1;
	//IXListView
	private boolean tag = true;
	//网络请求
	private GsonRequest<JsonHolder<ArrayList<ArticleBean>>> articleRequest;
	//json文件
	private ArrayList<ArticleBean> articleBean;
	//用户判断是否是他人中心
	private String otherId;
	
	/**
	 * Endpoints for the viewer's own list and another user's list, set in initUi.
	 */
	private String myPath,otherPath;
	
	private LoadingDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only sets the layout; views are bound in initUi.
		setContentView(R.layout.activity_giveyou_personcenter);
	}
	
	@Override
	public void initUi() {
		super.initUi();
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setLoadText("正在加载中");
		// Shown before the first load in onStart and dismissed by the first response or error.
		mProgressDialog.show();
		myPath = Api.ARTICLE_LIST_PATH;
		otherPath = Api.OTHERARTICLELIST;
		intent = getIntent();
		// Stored credentials, "" when absent; token is sent only for the viewer's own list.
		token = BaseApp.mApp.kv.getString("token", "");
		userid = BaseApp.mApp.kv.getString("userid", "");
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		commentXlistview = (XListView) findViewById(R.id.comment_xlistview);
		navTitleTv.setText("给出");
		commentXlistview.setXListViewListener(this);
		commentXlistview.setPullLoadEnable(true);
		// Both gestures are enabled; refresh restarts at page 1, load-more asks for the next page.
		commentXlistview.setPullRefreshEnable(true);
	}

	@Override
	public void initListener() {
		super.initListener();
		if(navLeftBtn != null){
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
		commentXlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position , long id) {
				Intent intent = new Intent(GiveYouPersonCenterActivity.this ,GiveProductDetailActivity.class);
				// The tapped position is reduced by one before indexing articleBean, so row
				// positions run one ahead of data indexes.
				intent.putExtra("articleid", articleBean.get(position - 1).articleid);
				// Forwards otherId (null for the viewer's own list) so the detail screen knows
				// whose trade center the avatar opens.
				intent.putExtra("id",otherId);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Loading happens here rather than in initData, so the list reloads from page 1 each time
		// the screen becomes visible again, such as on return from a detail screen.
		tag = true;
		page = 1;
		otherId = intent.getStringExtra("id");
		// A non-empty "id" extra selects the other user's endpoint with an empty token.
		if(otherId != null && !otherId.equals("")){
			getArticleList("1", 1,"15", otherId,"3","",otherPath);
		}else{
			getArticleList("1", 1,"15", userid,"3",token,myPath);
		}
	}

	@Override
	public void initData() {
		super.initData();
	}
	// 后退箭头点击事件(结束当前activity,返回到上一级)
	protected void leftBtnClick(View v) {
		Log.e(TAG, "----退出activity----"
				+ getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
		Log.e(TAG, "----退出activity----"
				+ getAApplication().getAppManager().size());
	}

	@Override
	public void onRefresh() {
		// Resetting page and tag makes the reply replace the adapter instead of appending.
		page = 1;
		tag = true;
		onLoad();
		if(otherId != null && !otherId.equals("")){
			getArticleList("1", 1,"15", otherId,"3","",otherPath);
		}else{
			getArticleList("1", 1,"15", userid,"3",token,myPath);
		}
	}

	@Override
	public void onLoadMore() {
		// For example page 1 becomes 2, the request asks for page "2" with pagesize "15", and tag
		// false makes the reply append.
		page +=1;
		tag = false;
		commentXlistview.setPullLoadEnable(true);
		if(otherId != null && !otherId.equals("")){
			getArticleList("1",page,"15", otherId,"3","",otherPath);
		}else{
			getArticleList("1",page,"15", userid,"3",token,myPath);
		}
	}
	
	private void onLoad() {
		commentXlistview.setPullLoadEnable(true);
		commentXlistview.setRefreshTime();
	}

	private void stopLoad() {
		commentXlistview.stopLoadMore();
		commentXlistview.stopRefresh();
	
	}

	/**
	 * Callers always pass id "1" and status "3"; page is converted to a string for the form.
	 */
	private void getArticleList(final String id, int page,String pagesize,final String userid, String mystatus,final String token,String path) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", id);
		params.put("page", page+"");
		params.put("pagesize",pagesize);
		params.put("userid",userid);
		params.put("status", mystatus);
		// Callers here pass "" rather than null, so token is always sent, empty for another user's
		// list.
		if(token != null){
			params.put("token", token);
		}
		// 1 = POST
		articleRequest = new GsonRequest<JsonHolder<ArrayList<ArticleBean>>>(Request.Method.POST, path, new TypeToken<JsonHolder<ArrayList<ArticleBean>>>() {
		}, new Response.Listener<JsonHolder<ArrayList<ArticleBean>>>() {

			@Override
			public void onResponse(JsonHolder<ArrayList<ArticleBean>> response) {
				if (response != null) {
					if (response.state == 101) {
					// tag true builds a new adapter from the reply; false appends the reply to the
					// existing adapter, which a refresh or onStart load must have created first.
					if (tag) {
							articleBean = response.data;
							giveListViewAdapter = new GiveListViewAdapter(GiveYouPersonCenterActivity.this, articleBean, GiveYouPersonCenterActivity.this, userid, token, otherId);
							commentXlistview.setAdapter(giveListViewAdapter);
						} else {
							giveListViewAdapter.addData(response.data);
							giveListViewAdapter.notifyDataSetChanged();
						
					}
					}
				}
				// Dismissed after every parsed reply, successful or not.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// Stops both the load-more and the refresh indicator, since either gesture may
				// have started this request.
				stopLoad();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mProgressDialog.dismiss();
				stopLoad();
				// A failed load-more moves page back, for example from 2 to 1, so the next
				// load-more asks for page 2 again.
				if (!tag) {
					GiveYouPersonCenterActivity.this.page--;
				}
				ToastFactory.toast(GiveYouPersonCenterActivity.this, "链接错误！", "error");
			}
		}, params);
		// Tag 1001 and disabled caching make each page a fresh request.
		articleRequest.setTag(1001);
		articleRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(articleRequest);
	}

}
