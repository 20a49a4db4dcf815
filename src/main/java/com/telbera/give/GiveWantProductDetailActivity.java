/*
 * Shows one article's detail: a header with the poster's avatar, sex icon, name, time, text and
 * image grid, followed by a pull-to-refresh list of messages. onStart and each refresh post the
 * article id and current user id to the circle-detail endpoint. A success response fills the
 * header, records the owner's user id and installs a new ProductDetailCommentAdapter. Tapping the
 * praise-sort label reloads only the list, from the praise endpoint. The click handlers read state
 * the last response left behind (articleData, imgs, useridArticle), so they act on the last loaded
 * article; initListener assumes initUi has already found the header views.
 */
package com.telbera.give;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.model.ArticleCommentlist;
import com.telbera.app.model.ArticleDeatilCategory;
import com.telbera.app.model.ArticleDetailList;
import com.telbera.app.model.ArticleDetailMessagelist;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.model.ShareModel;
import com.telbera.app.scaleimg.ImagePagerActivity;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.util.ShareHelper;
import com.telbera.app.util.UserUtil;
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.app.widget.ToastFactory;
import com.telbera.app.xlistview.XListView;
import com.telbera.give.adapter.MyAlbumAdapter;
import com.telbera.give.adapter.ProductDetailCommentAdapter;
import com.telbera.give.giveyou.AppraisalActivity;
import com.telbera.give.trade.TradeCenterActivity;
import com.zm.ahedy.AActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GiveWantProductDetailActivity extends AActivity implements XListView.IXListViewListener {
	
	public static String TAG = GiveWantProductDetailActivity.class.getSimpleName();
	
	private GsonRequest<JsonHolder<ArticleDeatilCategory>> articleDetailResponse;
	private GsonRequest<JsonHolder<ArrayList<ArticleDetailMessagelist>>> dianzanSortRequest;
	private LoadingDialog mProgressDialog;
	private ImageButton navLeftBtn;// 顶部导航条左侧按钮
	private TextView navTitleTv;// 顶部导航条中间文字
	private TextView navRightBtn;// 顶部导航条右侧按钮
	private XListView commentXlistview;
	private ImageLoader imageLoader;
	private ArrayList<String> arrayList;// 数据源
	private String articleid;
	/**
	 * userid is the logged-in user (empty string if none is stored), useridArticle is the article
	 * owner's id taken from the detail response, and otherId is the id extra from the starting
	 * intent.
	 */
	private String userid, useridArticle, otherId;
	private ArrayList<ArticleDetailMessagelist> messagelist;
	private ProductDetailCommentAdapter productDetailCommentAdapter;
	private View headerView;// listview头部视图
	/**
	 * Holds the last successful detail payload; it stays null until the first response, which the
	 * share button checks before using it.
	 */
	private ArticleDeatilCategory articleData;
	private ArrayList<ArticleCommentlist> commentlist;
	private ImageView sexImgview;// 用户性别男或女图标
	private ImageButton shuaxinImgbtn;// 刷新按钮
	private ImageButton shanchuImgbtn;// 删除按钮
	private TextView zansortTv;
	private LinearLayout trading_layout;
	private CircleImageView personPic;
	private TextView name_tv, time_tv, giveTV;
	private TextView articleText;
	/**
	 * Image URLs of the loaded article, shared by the grid adapter and by the image viewer opened
	 * on tap.
	 */
	private String[] imgs;
	private NoScrollGridView picList;
	private Intent intent;
	private Intent intentArticleid;
	private String httpaddr;
	private TextView stateTv;
	private TextView share_tv, messagenum_tv, supportnum_tv;
	/**
	 * Always true in this class; it is passed to every ProductDetailCommentAdapter created here.
	 */
	private boolean Tag = true;
	private DisplayImageOptions userImageDefault;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_product_detail);
	}


	@SuppressLint("InflateParams")
	@Override
	public void initUi() {
		super.initUi();
		// Reading with an empty default keeps userid non-null, which the equals calls in the click
		// listeners rely on.
		userid = BaseApp.mApp.kv.getString("userid", "");
		mProgressDialog = new LoadingDialog(GiveWantProductDetailActivity.this);
		mProgressDialog.setLoadText("正在加载中");
		// The dialog opened here is closed by the success or the error callback of
		// getArticleDetail.
		mProgressDialog.show();
		
		
		intentArticleid = getIntent();
		// articleid keys both network requests, httpaddr becomes the shared link, and the id extra
		// decides whose trade center the avatar opens.
		articleid = intentArticleid.getStringExtra("articleid");
		httpaddr = intentArticleid.getStringExtra("httpaddr");
		otherId = intentArticleid.getStringExtra("id");
		imageLoader = ImageLoader.getInstance();
		userImageDefault=ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
		
		intent = getIntent();

		
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		commentXlistview = (XListView) findViewById(R.id.comment_xlistview);

		giveTV = (TextView)findViewById(R.id.give_tv);
		giveTV.setText("我想要");
		Drawable drawable= getResources().getDrawable(R.drawable.iconfont_shou);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        giveTV.setCompoundDrawables(drawable, null, null, null);
		//列表的头部视图
		headerView = getLayoutInflater().inflate(
				R.layout.want_giveandget_productdetail_header_layout, null);
		//子view初始化
		sexImgview = (ImageView) headerView.findViewById(R.id.sex_imgview);
		shuaxinImgbtn = (ImageButton) headerView
				.findViewById(R.id.shuaxin_imgbtn);
		zansortTv = (TextView) headerView.findViewById(R.id.zansort_tv);
		trading_layout = (LinearLayout) headerView
				.findViewById(R.id.trading_layout);
		// share_tv is looked up in the activity layout, not in the header like the views around
		// it.
		share_tv = (TextView) findViewById(R.id.share_tv);
		
		personPic = (CircleImageView) headerView.findViewById(R.id.qli_avatar_tv);
		name_tv = (TextView) headerView.findViewById(R.id.detail_name_tv);
		time_tv = (TextView) headerView.findViewById(R.id.time_tv);
		picList = (NoScrollGridView) headerView.findViewById(R.id.qli_imgs_gv);
		articleText = (TextView) headerView.findViewById(R.id.qli_content_tv);
		messagenum_tv = (TextView) headerView.findViewById(R.id.messagenum_tv);
		supportnum_tv = (TextView) headerView.findViewById(R.id.supportnum_tv);
		
		if (Tag) {
			giveTV.setClickable(true);
		} else{
			shanchuImgbtn.setVisibility(View.VISIBLE);
			shuaxinImgbtn.setVisibility(View.VISIBLE);
		}
		
		// The header is added once here; later responses replace only the adapter, so the header
		// views keep what was filled into them.
		commentXlistview.addHeaderView(headerView);
		navTitleTv.setText("物品详情");
		
		//下拉刷新设置
		commentXlistview.setXListViewListener(this);
		// Registering this activity as listener routes pull-down to onRefresh and load-more to
		// onLoadMore.
		commentXlistview.setPullRefreshEnable(true);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("jjjjjjjjjjjjjjjonstart");
		// Fetching in onStart rather than initUi reloads the article each time the screen becomes
		// visible again, for example after returning from AppraisalActivity, so new messages
		// appear.
		getArticleDetail(articleid, userid);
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

		// 交易说明入口的监听器
		trading_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 跳转交易说明界面
				Intent intent = new Intent(GiveWantProductDetailActivity.this,
						TradingInstructions.class);
				startActivity(intent);
			}
		});

		giveTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Three cases: a user who is not logged in goes to LoginActivity; a logged-in user
				// viewing someone else's article opens AppraisalActivity with the article id; the
				// owner only gets the leave_message_with_yourself toast. Example: userid 5 with
				// owner 7 opens the appraisal screen, while userid 7 with owner 7 shows the toast.
				if (!(UserUtil.isLogin())) {
					Toast.makeText(GiveWantProductDetailActivity.this, "请登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(GiveWantProductDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				} else if (!userid.equals(useridArticle)&& UserUtil.isLogin()) {
						Intent intent = new Intent(GiveWantProductDetailActivity.this, AppraisalActivity.class);
						intent.putExtra("articleid", articleid);
						intent.putExtra("message", "message");
						startActivity(intent);
				} else if (userid.equals(useridArticle)) {
					Toast.makeText(GiveWantProductDetailActivity.this, R.string.leave_message_with_yourself, Toast.LENGTH_SHORT).show();
				} 
				
			}
		});
		
		// 点赞排序
		zansortTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The server does the sorting; the click only requests the reordered message list.
				dianzanSort(articleid, userid);
			}
		});

		// 分享
		share_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share text needs the loaded article, so taps before the first successful
				// response do nothing.
				if (articleData == null) {
					return;
				}
				// The article content fills every text field of the share, its pic is the image,
				// and httpaddr from the starting intent is the link.
				ShareModel sm = new ShareModel();
				sm.dialogtitle = articleData.articlelist.content;
				sm.title = articleData.articlelist.content;
				sm.content = articleData.articlelist.content;
				sm.sharestr = articleData.articlelist.content;
				sm.imgurl = articleData.articlelist.pic;
				sm.type= ShareHelper.ShareType.SHARE_URL;
				sm.url=httpaddr;
				ShareHelper.begin(GiveWantProductDetailActivity.this,sm);
			}
		});
		
		picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,final  int position, long id) {
				// The grid position maps directly into imgs, so the viewer gets the whole array
				// and opens on the tapped picture.
				if (imgs != null) {
					Intent intent = new Intent(GiveWantProductDetailActivity.this,
							ImagePagerActivity.class);
					intent.putExtra("image_urls", imgs);
					intent.putExtra("image_index", position);
					startActivity(intent);
				}
			}
		});

		personPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (UserUtil.isLogin()) {
					Intent leaveMessageIntent = new Intent(
							GiveWantProductDetailActivity.this,
							TradeCenterActivity.class);
					// The intent's id is used only when it is non-empty and not the current user;
					// otherwise the user's own trade center opens. Example: otherId "12" with
					// userid "5" opens 12's page, while otherId "5" or "" opens 5's.
					if (otherId!=null&&!otherId.equals("")&&!userid.equals(otherId)) {
						leaveMessageIntent.putExtra("id", otherId);
					} else{
						leaveMessageIntent.putExtra("id", userid);
					}
					startActivity(leaveMessageIntent);
				} else{
					Intent intent = new Intent();
					intent.setClass(GiveWantProductDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
	}

	@Override
	public void initData() {
		super.initData();
	}

	protected void leftBtnClick(View v) {
		Log.e(TAG, "----退出activity----"
				+ getAApplication().getAppManager().size());
		// Closing is handed to the application's activity manager by simple class name; the log
		// lines around it print the manager's size before and after.
		getAApplication().getAppManager().removeActivity(
				this.getClass().getSimpleName());
		Log.e(TAG, "----退出activity----"
				+ getAApplication().getAppManager().size());
	}
	
	
	/**
	 * Builds a POST with id and userid and queues it; both success and failure end by closing the
	 * loading dialog and stopping the list's refresh animation.
	 */
	private void getArticleDetail(String id, String userid) {
		System.out.println("jjjj1111111111111111111");
		HashMap<String, String> params = AHttpParams.getInstance();
		System.out.println("jjjj222222222222222222222222");
		params.put("id",id);
		System.out.println("jjjjjjjjjjjj++++++" + id);
		params.put("userid", userid);
		System.out.println("jjjjjjjjjjjjjj++++++" + userid);

		// 1 表示 POST 请求
		articleDetailResponse = new GsonRequest<JsonHolder<ArticleDeatilCategory>>(
				Request.Method.POST, Api.CIRCLEDETAILPATH,
				new TypeToken<JsonHolder<ArticleDeatilCategory>>() {
				}, new Response.Listener<JsonHolder<ArticleDeatilCategory>>() {

					@Override
					public void onResponse(
							JsonHolder<ArticleDeatilCategory> response) {
						
						System.out.println("jjjjjjjjjjjjjjjjjjjjjjjxxxxxxxxxxxxxxxxx"+response.state);
						// Only state 101 counts as success; any other state shows the server's msg
						// in a toast.
						if (response != null && response.state == 101) {
							
							articleData = response.data;
							ArticleDetailList articlelistdetaillist = articleData.articlelist;
							System.out.println("jjjjjjj"+articlelistdetaillist);
							String sex = articlelistdetaillist.sex;
							useridArticle = articlelistdetaillist.userid;
							// Sex "0" selects the women icon; any other value, including null,
							// selects the men icon.
							if ("0".equals(sex)) {
								sexImgview.setImageResource(
										R.drawable.women);
							} else {
								sexImgview.setImageResource(
										R.drawable.men);
							}

							imageLoader.displayImage(articlelistdetaillist.pic, personPic, userImageDefault);
							
							name_tv.setText(articlelistdetaillist.username);
							time_tv.setText(articlelistdetaillist.time);
							articleText.setText(articlelistdetaillist.content);
							System.out.println("jjjjjjjjjjjjjjjjjjjjjjjxxxxxxxxxxxxxxxxx");
							imgs = articlelistdetaillist.img;
							Log.e("jjjjjjj", "jjjj"+(imgs != null ? imgs.length : 0));
							// Without images no new adapter is set, so the grid keeps whatever it
							// showed before.
							if (imgs != null) {
								MyAlbumAdapter gvAdapter = new MyAlbumAdapter(
										GiveWantProductDetailActivity.this, Arrays
												.asList(imgs));
								picList.setAdapter(gvAdapter);
							}
							commentlist = articleData.commentlist;
							messagelist = articleData.messagelist;
							
							// A fresh adapter is built from messagelist on every successful load,
							// which also drops any praise-sorted order set by dianzanSort.
							productDetailCommentAdapter = new ProductDetailCommentAdapter(
									GiveWantProductDetailActivity.this, messagelist,
									articleid, Tag);
							commentXlistview
									.setAdapter(productDetailCommentAdapter);
							
						} else {
							ToastFactory.toast(GiveWantProductDetailActivity.this,
									response.msg + "", "failed");
						}
						// The checks let the callback run safely when a refresh calls this method
						// after the dialog was already dismissed.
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
						ToastFactory.toast(GiveWantProductDetailActivity.this, "链接错误！", "error");
					}
				}, params);
		articleDetailResponse.setTag(1001);
		// With caching off, every call goes to the network, so a refresh never shows a cached
		// detail.
		articleDetailResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(articleDetailResponse);
	}
	
	
	/**
	 * 点赞排序
	 * @param userid
	 * @param articleid
	 */
	private void dianzanSort(String articleid, String userid) {

		// Posts articleid and userid to the praise endpoint; the returned list replaces the list
		// adapter, while the header stays as loaded.
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("articleid", articleid);
		params.put("userid", userid);
		
		// 1 表示 POST 请求
		dianzanSortRequest = new GsonRequest<JsonHolder<ArrayList<ArticleDetailMessagelist>>>(
				Request.Method.POST, Api.PRAISYMORE_PATH,
				new TypeToken<JsonHolder<ArrayList<ArticleDetailMessagelist>>>() {
				}, new Response.Listener<JsonHolder<ArrayList<ArticleDetailMessagelist>>>() {

					@Override
					public void onResponse(
							JsonHolder<ArrayList<ArticleDetailMessagelist>> response) {
						// On success the list switches to the returned order; the msg 请重新登录 sends
						// the user to LoginActivity; other failures are toasted. Network errors do
						// nothing, so the current list stays and no refresh state changes.
						if (response != null && response.state == 101) {
							ArrayList<ArticleDetailMessagelist> dianzanSort = response.data;
							productDetailCommentAdapter = new ProductDetailCommentAdapter(
									GiveWantProductDetailActivity.this, dianzanSort,
									articleid,Tag);
							commentXlistview
									.setAdapter(productDetailCommentAdapter);
						} else if ("请重新登录".equals(response.msg)) {
							Intent intent = new Intent(GiveWantProductDetailActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							ToastFactory.toast(GiveWantProductDetailActivity.this,
									response.msg + "", "failed");
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, params);
		dianzanSortRequest.setTag(1001);
		dianzanSortRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(dianzanSortRequest);
	}
	

	@Override
	public void onRefresh() {
		// Stamps the refresh time before refetching; getArticleDetail's callbacks later call
		// stopRefresh.
		onLoad();
		System.out.println("jjjjjjjjjjjjjjjjjjjjjjjj   onrefresh");
		getArticleDetail(articleid, userid);

	}


	@Override
	public void onLoadMore() {
		System.out.println("jjjjjjjjjjjjjjjjj     onLoadMore");

		// Load-more refetches the whole detail rather than a next page, replacing the adapter with
		// the full list again.
		getArticleDetail(articleid, userid);

	}
	
	private void onLoad() {	
		System.out.println("jjjjjjjjjjjjjjjjjjjj   onLoad");

		commentXlistview.setRefreshTime();
	}
	
	private void stopLoad() {
		System.out.println("jjjjjjjjjjjjjj       stopLoad");

		// Ends the pull-to-refresh animation; it is called from both the success and the error
		// callbacks of getArticleDetail.
		commentXlistview.stopRefresh();
	}
	
}
