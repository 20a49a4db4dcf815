/*
 * Shows one posted item's detail page and lets the viewer act on it. The launching intent supplies
 * the article id, the poster's id and a share URL. initUi must run first, because initListener and
 * initData use the views and ids it sets. getArticleDetail POSTs the article id and viewer id,
 * then fills a list header with the poster's avatar, sex icon, name, time, text and image grid,
 * and sets a message adapter under it. Pull-to-refresh repeats that fetch. The like-sort button
 * fetches a reordered message list and swaps the adapter. The give button's action depends on
 * whether the viewer is the poster.
 */
package com.telbera.app.personsetting;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.telbera.give.R;
import com.telbera.give.TradingInstructions;
import com.telbera.give.adapter.CenterProductDetailCommentAdapter;
import com.telbera.give.adapter.MyAlbumAdapter;
import com.telbera.give.giveyou.AppraisalActivity;
import com.telbera.give.giveyou.ConfirmAppraisalActivity;
import com.telbera.give.trade.TradeCenterActivity;
import com.zm.ahedy.AActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class WantGiveProductDetailActivity extends AActivity implements XListView.IXListViewListener{
	
	public static String TAG = WantGiveProductDetailActivity.class.getSimpleName();
	private ImageButton navLeftBtn;
	private TextView navTitleTv;
	private Intent intent;
	private XListView commentXlistview;
	
	private View headerView;
	
	private TextView zansortTv;
	private TextView giveTV;
	private TextView stateTv;
	private CircleImageView personPic;
	private ImageView sexImgview;
	private TextView name_tv;
	private TextView time_tv;
	private TextView articleText;
	private TextView messagenum_tv;
	private TextView supportnum_tv;
	private TextView share_tv;
	private LinearLayout trading_layout;
	
	private CenterProductDetailCommentAdapter centerProductDetailCommentAdapter;
	private NoScrollGridView picList;
	private Intent intentArticleid;
	private String articleid;
	/**
	 * Poster's id, read from the "id" extra; it may be null or empty, and every branch below that
	 * uses it checks for both.
	 */
	private String otherId;
	/**
	 * Viewer's id from the app key-value store; it is "" when nothing is stored, which never
	 * equals a non-empty otherId.
	 */
	private String userid;
	private ArrayList<ArticleCommentlist> commentlist;
	private ArrayList<ArticleDetailMessagelist> messagelist;
	private LoadingDialog mProgressDialog;
	/**
	 * Starts true and is never reassigned in this class; it is passed to both
	 * CenterProductDetailCommentAdapter constructors.
	 */
	private boolean Tag = true;
	private ImageButton shuaxinImgbtn;
	private ImageButton shanchuImgbtn;
	/**
	 * Stays null until the first detail response with state 101; the share click does nothing
	 * while it is null.
	 */
	private ArticleDeatilCategory articleData;
	private GsonRequest<JsonHolder<ArticleDeatilCategory>> articleDetailResponse;
	/**
	 * The like-sort request; it uses the same tag and no-cache setting as the detail request.
	 */
	private GsonRequest<JsonHolder<ArrayList<ArticleDetailMessagelist>>> dianzanSortRequest;
	private ArrayList<String> arrayList;
	/**分享的地址*/
	private String httpaddr;
	/**图片缓存加载*/
	private ImageLoader imageLoader;
	/**图片显示*/
	private DisplayImageOptions userImageDefault;

	/**
	 * Image URLs from the last successful detail response; both the thumbnail grid and the image
	 * pager read this array, so grid positions match pager indexes.
	 */
	private String[] imgs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_product_detail);
	}

	@SuppressLint("InflateParams")
	@Override
	public void initUi() {
		super.initUi();
		
		userid = BaseApp.mApp.kv.getString("userid", "");
		mProgressDialog = new LoadingDialog(WantGiveProductDetailActivity.this);
		mProgressDialog.setLoadText("正在加载中");
		// The dialog is shown before any request is sent; both callbacks of getArticleDetail
		// dismiss it.
		mProgressDialog.show();
		
		intentArticleid = getIntent();
		articleid = intentArticleid.getStringExtra("articleid");
		otherId = intentArticleid.getStringExtra("id");
		httpaddr = intentArticleid.getStringExtra("httpaddr");
		
		
		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
		intent = getIntent();

		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);	
		commentXlistview = (XListView) findViewById(R.id.comment_xlistview);
		giveTV = (TextView)findViewById(R.id.give_tv);
		
		
		// Inflated with no parent, so header views are looked up through headerView; share_tv and
		// giveTV instead come from the activity layout.
		headerView = getLayoutInflater().inflate(R.layout.want_giveandget_productdetail_header_layout, null);
		
		zansortTv = (TextView)headerView.findViewById(R.id.zansort_tv);
		sexImgview = (ImageView)headerView.findViewById(R.id.sex_imgview);
		shuaxinImgbtn = (ImageButton)headerView.findViewById(R.id.shuaxin_imgbtn);
		
		trading_layout = (LinearLayout)headerView.findViewById(R.id.trading_layout);
		share_tv = (TextView)findViewById(R.id.share_tv);
		
		personPic = (CircleImageView)headerView.findViewById(R.id.qli_avatar_tv);
		name_tv = (TextView)headerView.findViewById(R.id.detail_name_tv);
		time_tv = (TextView)headerView.findViewById(R.id.time_tv);
		picList = (NoScrollGridView)headerView.findViewById(R.id.qli_imgs_gv);
		articleText = (TextView)headerView.findViewById(R.id.qli_content_tv);
		messagenum_tv = (TextView)headerView.findViewById(R.id.messagenum_tv);
		supportnum_tv = (TextView)headerView.findViewById(R.id.supportnum_tv);
		
		if(Tag){
			giveTV.setClickable(true);
		}else{
			shanchuImgbtn.setVisibility(View.VISIBLE);
			shuaxinImgbtn.setVisibility(View.VISIBLE);
		}
		
		// The header is added here, before any adapter is set in a response callback, so it stays
		// above the message rows when an adapter is replaced.
		commentXlistview.addHeaderView(headerView);
		commentXlistview.setXListViewListener(this);
		// A pull gesture calls onRefresh through the listener registered just above.
		commentXlistview.setPullRefreshEnable(true);
		navTitleTv.setText("物品详情");
	}

	@Override
	public void initListener() {
		super.initListener();
		if (null != navLeftBtn) {
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
		
		trading_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WantGiveProductDetailActivity.this,TradingInstructions.class);
				startActivity(intent);
			}
		});
		
		
		// When logged in, the avatar opens TradeCenterActivity with "id" set to otherId if it is
		// non-empty, otherwise to userid. For example, otherId "7" and userid "3" send "7"; a null
		// otherId sends "3". A logged-out viewer goes to the login screen instead.
		personPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserUtil.isLogin()) {
					Intent leaveMessageIntent = new Intent(WantGiveProductDetailActivity.this, TradeCenterActivity.class);
					if(otherId != null && !otherId.equals("")){
						if(userid.equals(otherId)){ 
							leaveMessageIntent.putExtra("id", userid);
						}else{
							leaveMessageIntent.putExtra("id", otherId);
						}
					}else{
						leaveMessageIntent.putExtra("id",userid);
					}

					startActivity(leaveMessageIntent);
				} else {
					Intent intent = new Intent();
					intent.setClass(WantGiveProductDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		// A non-empty poster id that differs from the viewer means someone else's item: the button
		// reads "我想要" and leads to AppraisalActivity. Own items, or a missing poster id, lead to
		// ConfirmAppraisalActivity with the article id sent as "id". A viewer with userid ""
		// viewing poster "7" takes the first branch and is sent to login on click.
		if(otherId != null && !otherId.equals("") && !userid.equals(otherId)){
				giveTV.setText("我想要");
				giveTV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A logged-out viewer falls through to the final branch and is sent to
						// login.
						if (UserUtil.isLogin()&&!userid.equals(otherId) ) {
							Intent leaveMessageIntent = new Intent(WantGiveProductDetailActivity.this, AppraisalActivity.class);
							leaveMessageIntent.putExtra("articleid", articleid);
							leaveMessageIntent.putExtra("message", "message");
							startActivity(leaveMessageIntent);
						}else if(UserUtil.isLogin()&&userid.equals(otherId)){
							Toast.makeText(WantGiveProductDetailActivity.this, R.string.leave_message_with_yourself, Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent();
							intent.setClass(WantGiveProductDetailActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}
				});
		}else{
				giveTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WantGiveProductDetailActivity.this,ConfirmAppraisalActivity.class);
						intent.putExtra("id", articleid);
						startActivity(intent);
					}
				});
		}
		
		
		
		//分享按钮
		share_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share data comes from the detail response, so a click before it arrives is
				// ignored.
				if (articleData == null) {
					return;
				}
				ShareModel share = new ShareModel();
				// The post text fills the dialog title, title, body and share string, and the
				// poster's avatar URL is the share image.
				share.dialogtitle = articleData.articlelist.content;
				share.title = articleData.articlelist.content;
				share.content = articleData.articlelist.content;
				share.sharestr = articleData.articlelist.content;
				share.imgurl = articleData.articlelist.pic;
				share.type = ShareHelper.ShareType.SHARE_URL;
				share.url = httpaddr;
				ShareHelper.begin(WantGiveProductDetailActivity.this, share);
			}
		});
		
		//点赞排序按钮
		zansortTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Picks the same id as the avatar click: the poster when known, otherwise the
				// viewer.
				if(otherId != null&&!otherId.equals("")){
					dianzanSort(articleid, otherId);
				}else{
					dianzanSort(articleid, userid);
				}
			}
		});
		
		picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped grid position becomes the starting index into the full URL array in
				// the pager.
				if (imgs != null ) {
					Intent intent = new Intent(WantGiveProductDetailActivity.this, ImagePagerActivity.class);
					intent.putExtra("image_urls", imgs);
					intent.putExtra("image_index", position);
					startActivity(intent);
				}
				
			}
		});
		
	}

	@Override
	public void initData() {
		super.initData();
		
		getArticleDetail(articleid, userid);
		
	}

	protected void leftBtnClick(View v) {
		
		// Logs the app manager's size before and after this activity is removed by its simple
		// class name, so the log shows whether the removal took effect.
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(WantGiveProductDetailActivity.this.getClass().getSimpleName());
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
	}

	// 获取文章详情
	private void getArticleDetail(String id, String userid) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", id);
		params.put("userid", userid);

		articleDetailResponse = new GsonRequest<JsonHolder<ArticleDeatilCategory>>(Request.Method.POST, Api.CIRCLEDETAILPATH, new TypeToken<JsonHolder<ArticleDeatilCategory>>() {
		}, new Response.Listener<JsonHolder<ArticleDeatilCategory>>() {

			@Override
			public void onResponse(JsonHolder<ArticleDeatilCategory> response) {
				// Only state 101 is treated as success, in both this callback and the like-sort
				// callback.
				if(response!=null&&response.state==101){
					articleData = response.data;
					ArticleDetailList articlelist = articleData.articlelist;
					//文章部分
					String sex = articlelist.sex;
					// Only the string "0" picks the women icon; any other value, including null,
					// shows the men icon.
					if("0".equals(sex)){
						sexImgview.setImageResource(R.drawable.women);
					}else{
						sexImgview.setImageResource(R.drawable.men);
					}
					imageLoader.displayImage(articlelist.pic, personPic, userImageDefault);
					name_tv.setText(articlelist.username);
					time_tv.setText(articlelist.time);
					articleText.setText(articlelist.content);
					imgs = articlelist.img;	
					// Arrays.asList wraps imgs instead of copying it, so the grid adapter and the
					// image pager see the same URLs in the same order.
					MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(WantGiveProductDetailActivity.this, Arrays.asList(imgs));
					picList.setAdapter(myAlbumAdapter);
					
					
					commentlist = articleData.commentlist;
					messagelist = articleData.messagelist;
					// Each successful fetch builds a new adapter from messagelist and replaces the
					// old one, so a refresh redraws the list instead of appending to it.
					// commentlist is stored but not shown here.
					centerProductDetailCommentAdapter = new CenterProductDetailCommentAdapter(WantGiveProductDetailActivity.this, messagelist,articleid,Tag,commentXlistview,otherId);
					commentXlistview.setAdapter(centerProductDetailCommentAdapter);
				}else{
					ToastFactory.toast(WantGiveProductDetailActivity.this, response.msg + "", "failed");
				}
				
				// The dialog is closed and the refresh and load-more indicators are stopped on
				// both the success and the failure branch.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				stopLoad();
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the dialog and refresh indicators are also cleared, so the
				// pull gesture can be used again.
				mProgressDialog.dismiss();
				stopLoad();
				ToastFactory.toast(WantGiveProductDetailActivity.this, "链接错误！", "error");
			}
		}, params);

		// Both requests carry tag 1001, so they can be cancelled as a group, and caching is off,
		// so every refresh or sort goes to the network.
		articleDetailResponse.setTag(1001);
		articleDetailResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(articleDetailResponse);
	}
	
	private void dianzanSort(String articleid,String userid){
		// A final copy is kept so the anonymous response listener can capture the article id.
		final String mArticleid = articleid;
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("articleid", articleid);
		params.put("userid", userid);

		dianzanSortRequest = new GsonRequest<JsonHolder<ArrayList<ArticleDetailMessagelist>>>(Request.Method.POST, Api.PRAISYMORE_PATH, new TypeToken<JsonHolder<ArrayList<ArticleDetailMessagelist>>>() {
		}, new Response.Listener<JsonHolder<ArrayList<ArticleDetailMessagelist>>>() {

			@Override
			public void onResponse(JsonHolder<ArrayList<ArticleDetailMessagelist>> response) {
				if(response!=null&&response.state==101){
					ArrayList<ArticleDetailMessagelist> mlist = response.data;
					
					// The sorted list replaces the adapter; the header added in initUi stays in
					// place.
					centerProductDetailCommentAdapter = new CenterProductDetailCommentAdapter(WantGiveProductDetailActivity.this, mlist,mArticleid,Tag,commentXlistview,otherId);
					commentXlistview.setAdapter(centerProductDetailCommentAdapter);
				}else if("请重新登录".equals(response.msg)){
					Intent intent = new Intent(WantGiveProductDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					ToastFactory.toast(WantGiveProductDetailActivity.this, response.msg + "", "failed");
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
		// Updates the refresh-time label and then fetches the detail again; the spinner stops only
		// when stopLoad runs in that fetch's callback.
		onLoad();
		getArticleDetail(articleid, userid);
		
	}

	@Override
	public void onLoadMore() {
		
	}
	/**
	 * 设置刷新时间
	 */
	private void onLoad() {
		commentXlistview.setRefreshTime();
	}
	
	/**
	 * Both indicators are stopped because either one may be running when a response arrives.
	 */
	private void stopLoad(){
		commentXlistview.stopLoadMore();
		commentXlistview.stopRefresh();
	}

}
