/*
 * Shows a paged list of ArticleBean items titled "想要", fetched by POST with id "2" and 15 items
 * per page. It loads either another user's list, when the launching intent carries a non-empty
 * "id", or the signed-in user's own list, using the stored userid and token. onStart and onRefresh
 * request page 1 with tag set to true, so the response handler builds a fresh adapter. onLoadMore
 * advances page and clears tag, so the handler appends to the existing adapter instead. Every
 * request ends by dismissing the loading dialog and stopping the list's pull indicators.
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
import com.telbera.give.adapter.WantGetListViewAdapter;
import com.zm.ahedy.AActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class WantGetPersonCenterActivity extends AActivity implements XListView.IXListViewListener{
	private ImageButton navLeftBtn;
	private TextView navTitleTv;
	private TextView navRightBtn;
	private LoadingDialog mProgressDialog;
	private XListView commentXlistview;
	private Intent intent;
	/**
	 * One-based page counter; onLoadMore increments it before requesting, and a failed load-more
	 * steps it back.
	 */
	private int page = 1;
	/**
	 * True makes the next successful response replace the list with a new adapter, false makes it
	 * append; read when the response arrives, not when the request is sent.
	 */
	private boolean tag = true;// 标识
	private GsonRequest<JsonHolder<ArrayList<ArticleBean>>> articleRequest;
	private WantGetListViewAdapter wantGetListViewAdapter;
	private ArrayList<ArticleBean> articleBean;
	private String otherId;
	private String myPath;
	private String otherPath;
	private String token;
	private String userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wantget_personcenter);
	}
	
	@Override
	public void initUi() 
	{
		super.initUi();
		// The dialog is shown here and only dismissed by a request callback, so it stays up until
		// the first request started in onStart finishes.
		mProgressDialog = new LoadingDialog(WantGetPersonCenterActivity.this);
		mProgressDialog.setLoadText("正在加载中");
		mProgressDialog.show();
		// onStart reads this field, so initUi must have run before onStart.
		intent = getIntent();
		myPath = Api.ARTICLE_LIST_PATH;
		otherPath = Api.OTHERARTICLELIST;
		// Read once per creation with "" as the default, so a missing login yields empty userid
		// and token parameters.
		token = BaseApp.mApp.kv.getString("token", "");
		userid = BaseApp.mApp.kv.getString("userid", "");
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		
		commentXlistview = (XListView) findViewById(R.id.comment_xlistview);
		navTitleTv.setText("想要");
		
		commentXlistview.setXListViewListener(this);
		commentXlistview.setPullLoadEnable(true); // 允许加载更多
		commentXlistview.setPullRefreshEnable(true); // 允许下拉刷新
		
	}

	@Override
	public void initListener() 
	{
		super.initListener();
        if (navLeftBtn != null)
        {
            navLeftBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    leftBtnClick(v);
                }
            });
        }
	
	
		commentXlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(WantGetPersonCenterActivity.this, CenterWantGetProductDetailActivity.class);
				// The clicked position is shifted down by one before indexing articleBean, so list
				// position 1 opens the first bean; otherId is forwarded as is and is null or empty
				// when viewing one's own list.
				intent.putExtra("articleid", articleBean.get(position-1).articleid);
				intent.putExtra("id", otherId);
				intent.putExtra("httpaddr", articleBean.get(position-1).httpaddr);
				startActivity(intent);
			}
		});
	}

	public void setListener() 
	{

				
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, so coming back from the detail page reloads page 1
		// and replaces the adapter rather than appending.
		tag = true;
		page = 1;
		otherId = intent.getStringExtra("id");
		// A non-empty id selects the other-user endpoint with an empty token; null or "" falls
		// back to the signed-in user's id and token.
		if (otherId != null && !otherId.equals("")){//看别人的
			getArticleList("2",1, "15", otherId, "1","",otherPath);
		}else{//看自己的
			getArticleList("2",1, "15", userid, "1",token,myPath);
			
		}
	}

	@Override
	public void initData() 
	{
		super.initData();
		
	}
	
	
/**
 *  导航栏点击事件的
 * */
    protected void leftBtnClick(View v)
    {
        // 导航栏左侧Button被点击后回调该函数，关闭当前activity
    	Log.e(TAG, "----退出activity----"+getAApplication().getAppManager().size());
        getAApplication().getAppManager().removeActivity(this.getClass().getSimpleName());
        Log.e(TAG, "----退出activity----"+getAApplication().getAppManager().size());
    }
		@Override
		public void onRefresh() {
			page=1;
			tag=true;
			// Re-enables load-more and stamps the refresh time before the new request goes out.
			onLoad();
			if (otherId != null && !otherId.equals("")){//看别人的
				getArticleList("2",1, "15", otherId, "1","",otherPath);
			}else{//看自己的
				getArticleList("2",1, "15", userid, "1",token,myPath);
				
			}
		}

		@Override
		public void onLoadMore() {
			// Cleared before the request so its response appends; for example, page 1 becomes 2
			// and the second batch of 15 is added below the first.
			tag = false;
			page++;
				commentXlistview.setPullLoadEnable(true);
				if (otherId != null && !otherId.equals("")){//看别人的
					getArticleList("2",page, "15", otherId, "1","",otherPath);
				}else{//看自己的
					getArticleList("2",page, "15", userid, "1",token,myPath);
					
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
		
		private void getArticleList(String id, int page, String pagesize, String userid,String status,String token,String myPath) {
			
			HashMap<String, String> params = AHttpParams.getInstance();
				params.put("id", id);
				params.put("page", page+"");
				params.put("pagesize", pagesize);
				params.put("userid", userid);
				params.put("status", status);
				// Only null is skipped, so the other-user path still sends a "token" key with an
				// empty value.
				if (token != null){
					params.put("token", token);
					
				}
			// 1 = POST
			articleRequest = new GsonRequest(Request.Method.POST, myPath,
					new TypeToken<JsonHolder<ArrayList<ArticleBean>>>() {
					}, new Response.Listener<JsonHolder<ArrayList<ArticleBean>>>() {

						@Override
						public void onResponse(JsonHolder<ArrayList<ArticleBean>> response) {
							
							if (response != null) {
								
								// Only state 101 changes the list; any other state or a null
								// response leaves it untouched but still falls through to dismiss
								// the dialog and stop the indicators.
								if (response.state == 101) {
									if (tag == true){
										articleBean = response.data;
										wantGetListViewAdapter = new WantGetListViewAdapter(WantGetPersonCenterActivity.this, articleBean, WantGetPersonCenterActivity.this, token, otherId);
										commentXlistview.setAdapter(wantGetListViewAdapter);
									}else{
										// Appending relies on an adapter already created by an
										// earlier response with tag true.
										wantGetListViewAdapter.addData(response.data);
										wantGetListViewAdapter.notifyDataSetChanged();
									}
									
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
							// Only load-more rolls page back, so a retry asks for the same page;
							// for example, a failed request for page 3 leaves page at 2, and the
							// next pull asks for 3 again.
							if (!tag) {
								WantGetPersonCenterActivity.this.page--;
							}
							ToastFactory.toast(WantGetPersonCenterActivity.this, "链接错误！", "error");
						}
					}, params);

			// The 1001 tag lets the queue cancel these requests as a group, and caching is off so
			// every refresh reaches the server.
			articleRequest.setTag(1001);
			articleRequest.setShouldCache(false);
			AHttp.getRequestQueue().add(articleRequest);
	
	}

}
