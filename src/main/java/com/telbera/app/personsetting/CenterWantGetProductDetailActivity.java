/*
 * Shows one posted item with its publisher, text, images and message list, and routes the user on
 * to giving, appraising, sharing or the publisher's trade page. initUi reads the articleid,
 * publisher id and share address extras, shows a loading dialog and adds an inflated header view
 * to the XListView. initData then POSTs to Api.CIRCLEDETAILPATH; a response with state 101 fills
 * the header and replaces the list adapter, and both outcomes close the dialog and the pull
 * refresh. Pull-to-refresh and load-more repeat the same request. Tapping the praise label swaps
 * the list for the praise list. articleData and imgs stay null until the first successful load,
 * and the share and image preview handlers check them.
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
import com.telbera.app.want.LeaveMesssageWithImgActivity;
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.app.widget.ToastFactory;
import com.telbera.app.xlistview.XListView;
import com.telbera.give.R;
import com.telbera.give.TradingInstructions;
import com.telbera.give.adapter.CenterProductDetailCommentAdapter;
import com.telbera.give.adapter.MyAlbumAdapter;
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

/**
 * 用户中心的物品详情
 */
public class CenterWantGetProductDetailActivity extends AActivity implements XListView.IXListViewListener{
	public static String TAG = CenterWantGetProductDetailActivity.class.getSimpleName();

	private TextView navTitleTv;
	private TextView share_tv;
	private ImageButton navLeftBtn;
	private ImageButton shanchuImgbtn;
	private ImageButton shuaxinImgbtn;
	private ImageView sex_imgview;
	private CenterProductDetailCommentAdapter centerProductDetailCommentAdapter;
	private XListView commentXlistview;
	private TextView messagenum_tv;
	private TextView supportnum_tv;
	private TextView zansorTv;
	private View headerView;
	private LinearLayout trading_layout;
	
	/**判断是点击想要进入的还是给予*/
	private boolean Tag = true; 
	private String userid;
	private Intent intentArticleid;
	private String articleid;
	/**发布者id*/
	private String otherId;
	/**分享地址*/
	private String httpaddr;
	/**
	 * Kept as a field so the latest detail request object stays reachable; each call replaces it.
	 */
	private GsonRequest<JsonHolder<ArticleDeatilCategory>> articleDetailResponse;
	/**大模型数据*/
	private ArticleDeatilCategory articleData;
	private ArrayList<ArticleCommentlist> commentlist;
	private ArrayList<ArticleDetailMessagelist> messagelist;
	private TextView stateTv;
	/** 发布物品的人的头像 */
	private CircleImageView personPic;
	private NoScrollGridView picList;
	/** 用户昵称 */
	private TextView name_tv;
	/** 物品详情文字 */
	private TextView articleText;
	private TextView time_tv;
	private TextView giveTV;
	// 图片加载框架初始化
	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;
	/**
	 * Image URLs from the last successful load; stays null until then, or when the item has no
	 * images.
	 */
	private String[] imgs;
	private LoadingDialog  mProgressDialog;
	/**赞*/
	private GsonRequest<JsonHolder<ArrayList<ArticleDetailMessagelist>>> dianzanSortRequest;
	private Intent intent;
	private ArrayList<String> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_centerwantget_product_detail);
	}

	@SuppressLint("InflateParams") @Override
	public void initUi() {
		super.initUi();
		
		 // Falls back to an empty string, so the userid.equals checks in initListener do not fail
		 // on an unsaved id.
		 userid = BaseApp.mApp.kv.getString("userid", "");
		//显示正在加载的loading小图标
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setLoadText("正在加载中");
		mProgressDialog.show();
		intentArticleid = getIntent();
		articleid = intentArticleid.getStringExtra("articleid");
		// The publisher's id. It may be null or empty, and every comparison against userid checks
		// for that first.
		otherId = intentArticleid.getStringExtra("id");
		httpaddr = intentArticleid.getStringExtra("httpaddr");
		
		// 图片加载框架初始化一次
		imageLoader = ImageLoader.getInstance();
				userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);

		intent = getIntent();
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		commentXlistview = (XListView) findViewById(R.id.comment_xlistview);
		giveTV = (TextView) findViewById(R.id.give_tv);
		// Inflated without a parent because the list takes it as a header. Its child views are
		// therefore looked up on headerView, not on the activity.
		headerView = getLayoutInflater().inflate(R.layout.want_giveandget_productdetail_header_layout, null);
		shuaxinImgbtn = (ImageButton) headerView.findViewById(R.id.shuaxin_imgbtn);
		sex_imgview = (ImageView) headerView.findViewById(R.id.sex_imgview);
		share_tv = (TextView) findViewById(R.id.share_tv);
		personPic = (CircleImageView) headerView.findViewById(R.id.qli_avatar_tv);
		name_tv = (TextView) headerView.findViewById(R.id.detail_name_tv);
		time_tv = (TextView) headerView.findViewById(R.id.time_tv);
		trading_layout = (LinearLayout) headerView.findViewById(R.id.trading_layout);
		picList = (NoScrollGridView) headerView.findViewById(R.id.qli_imgs_gv);
		articleText = (TextView) headerView.findViewById(R.id.qli_content_tv);
		messagenum_tv = (TextView) headerView.findViewById(R.id.messagenum_tv);
		supportnum_tv = (TextView) headerView.findViewById(R.id.supportnum_tv);
		zansorTv = (TextView) headerView.findViewById(R.id.zansort_tv);
		if (Tag) {
			giveTV.setClickable(true);
		} else {
			shanchuImgbtn.setVisibility(View.VISIBLE);
			shuaxinImgbtn.setVisibility(View.VISIBLE);

		}

		// The header is attached here, before any adapter is set in the response handler, and
		// stays in place when later responses swap the adapter.
		commentXlistview.addHeaderView(headerView);
		commentXlistview.setXListViewListener(this);
		commentXlistview.setPullRefreshEnable(true);
		navTitleTv.setText("物品详情");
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

		// initListener relies on initUi having already assigned trading_layout, personPic,
		// zansorTv and picList.
		trading_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CenterWantGetProductDetailActivity.this,TradingInstructions.class);
            	startActivity(intent);
			}
		});
		
		// When the viewer is not the publisher, the button is labelled "give" and opens the
		// message screen for this item. When the item is the viewer's own or has no publisher id,
		// it opens ConfirmAppraisalActivity with articleid passed as "id".
		if(otherId!=null && !otherId.equals("") && !userid.equals(otherId)){
			giveTV.setText("我给你");
			giveTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Login is checked again at tap time, and a logged-out user is sent to
					// LoginActivity instead.
					if (userid != null && UserUtil.isLogin() && !userid.equals(otherId)) {
						Intent leaveMessageIntent = new Intent(CenterWantGetProductDetailActivity.this,LeaveMesssageWithImgActivity.class);
						leaveMessageIntent.putExtra("articleid", articleid);
						startActivity(leaveMessageIntent);
					}  
					else if(userid != null && UserUtil.isLogin() && userid.equals(otherId))
					{
						Toast.makeText(CenterWantGetProductDetailActivity.this,R.string.leave_message_with_yourself, Toast.LENGTH_SHORT).show();
					}
					
					else {
						Intent intent = new Intent();
						intent.setClass(CenterWantGetProductDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				}
			});
		}else{
			giveTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CenterWantGetProductDetailActivity.this,ConfirmAppraisalActivity.class);
					intent.putExtra("id", articleid);
					startActivity(intent);
				}
			});
		}
		
		// A logged-in tap opens the trade center for the publisher, or for the viewer's own id
		// when the publisher id is missing or equals userid.
		personPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserUtil.isLogin()) {
					Intent leaveMessageIntent = new Intent(CenterWantGetProductDetailActivity.this,TradeCenterActivity.class);
					if(otherId!=null && !otherId.equals("") && !userid.equals(otherId))
					{
						leaveMessageIntent.putExtra("id", otherId);
					}else{
						leaveMessageIntent.putExtra("id", userid);
					}
					startActivity(leaveMessageIntent);
				} else {

					Intent intent = new Intent();
					intent.setClass(CenterWantGetProductDetailActivity.this, LoginActivity.class);
					startActivity(intent);

				}
			}
		});
		
		zansorTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dianzanSort(articleid, userid);
			}
		});
		
		
		share_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is shared until the detail has loaded. The item text fills every text
				// field of the share, its pic is the image and httpaddr from the launching intent
				// is the URL.
				if (articleData == null) {
					return;
				}
				ShareModel share = new ShareModel();
				share.dialogtitle = articleData.articlelist.content;
				share.title = articleData.articlelist.content;
				share.content = articleData.articlelist.content;
				share.sharestr = articleData.articlelist.content;
				share.imgurl = articleData.articlelist.pic;
				share.type = ShareHelper.ShareType.SHARE_URL;
				share.url = httpaddr;
				ShareHelper.begin(CenterWantGetProductDetailActivity.this, share);
			}
		});
		
		//大图预览
		picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
				// Previews open only after a load has set imgs; position picks the starting image
				// in the pager.
				if (imgs != null){
					Intent intent = new Intent(CenterWantGetProductDetailActivity.this,ImagePagerActivity.class);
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
		// Starts the first detail load, which initUi's loading dialog is waiting on.
		getArticleDetail(articleid, userid);
	}

	protected void leftBtnClick(View v) {
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
	}
	
	/**
	 * 请求物品详情方法
	 * 
	 * @param articleid
	 * @param userid
	 */
	@SuppressWarnings("unchecked")
	private void getArticleDetail(String articleid, String userid) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", articleid);
		params.put("userid", userid);
		
		articleDetailResponse = new GsonRequest<JsonHolder<ArticleDeatilCategory>>(Request.Method.POST, Api.CIRCLEDETAILPATH,
				new TypeToken<JsonHolder<ArticleDeatilCategory>>() {}, new Response.Listener<JsonHolder<ArticleDeatilCategory>>() {

					@Override
					public void onResponse(JsonHolder<ArticleDeatilCategory> response) {
						// State 101 counts as success; any other state shows the server's msg as a
						// failure toast.
						if (response != null && response.state == 101) {
							articleData = response.data;

							ArticleDetailList articlelist = articleData.articlelist;
							imageLoader.displayImage(articlelist.pic, personPic,userImageDefault);			
					        name_tv.setText(articlelist.username);
					        time_tv.setText(articlelist.time);
					        articleText.setText(articlelist.content);
					        String sex=articlelist.sex;
					        // Only the string "0" selects the women icon; any other value,
					        // including null, shows the men icon.
					        if ("0".equals(sex)) {
								sex_imgview.setImageResource(R.drawable.women);
							} else {
								sex_imgview.setImageResource(R.drawable.men);
							}
					        
					        imgs = articlelist.img;
					        // Without images the grid keeps whatever adapter it had before, so a
					        // refresh that drops images leaves the old thumbnails.
					        if (imgs != null) {
					        	MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(
									CenterWantGetProductDetailActivity.this,Arrays.asList(imgs));
					        	picList.setAdapter(myAlbumAdapter);
					        }
					        					        
					        commentlist = articleData.commentlist;
							messagelist = articleData.messagelist;
							// The list is built from messagelist. A fresh adapter is set on every
							// successful load, so refreshing resets the list to the top of the new
							// data.
							centerProductDetailCommentAdapter = new CenterProductDetailCommentAdapter(
									CenterWantGetProductDetailActivity.this,messagelist,CenterWantGetProductDetailActivity.this.articleid,Tag,commentXlistview,otherId);
							commentXlistview.setAdapter(centerProductDetailCommentAdapter);
						} else {
							ToastFactory.toast(CenterWantGetProductDetailActivity.this,response.msg + "", "failed");
						}
						
						// Checks isShowing because refreshes reuse the dialog that was already
						// dismissed after the first load.
						if(mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						// Ends the pull refresh indicator on success and on failure alike, so the
						// list never stays stuck refreshing.
						stopLoad();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgressDialog.dismiss();
						stopLoad();
						ToastFactory.toast(CenterWantGetProductDetailActivity.this, "链接错误！", "error");
					}
				}, params);

		// Both requests in this class share tag 1001, and caching is turned off so every load goes
		// to the network.
		articleDetailResponse.setTag(1001);
		articleDetailResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(articleDetailResponse);
	}
	
	/**
	 * 赞 请求列表方法
	 * 
	 * @param articleid
	 * @param userid
	 */
	@SuppressWarnings("unchecked")
	private void dianzanSort(final String articleid, String userid) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("articleid", articleid);
		params.put("userid", userid);
		
		dianzanSortRequest = new GsonRequest<JsonHolder<ArrayList<ArticleDetailMessagelist>>>(Request.Method.POST, Api.PRAISYMORE_PATH,
				new TypeToken<JsonHolder<ArrayList<ArticleDetailMessagelist>>>() {}, new Response.Listener<JsonHolder<ArrayList<ArticleDetailMessagelist>>>() {

					@Override
					public void onResponse(JsonHolder<ArrayList<ArticleDetailMessagelist>> response) {
						
						// On success the praise list replaces whatever the list adapter showed
						// before, using the same adapter type and header.
						if(response != null && response.state == 101){
							ArrayList<ArticleDetailMessagelist> data = response.data;
							centerProductDetailCommentAdapter = new CenterProductDetailCommentAdapter(
									CenterWantGetProductDetailActivity.this,data,articleid,Tag,commentXlistview,otherId);
						    commentXlistview.setAdapter(centerProductDetailCommentAdapter);
						}else if("请重新登录".equals(response.msg)){
                               
                            Intent intent=new Intent(CenterWantGetProductDetailActivity.this,LoginActivity.class);
							
					    	startActivity(intent);

						}else {
							ToastFactory.toast(CenterWantGetProductDetailActivity.this,response.msg + "", "failed");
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

		// Stamps the refresh time before reloading; stopLoad in the response handler then ends the
		// refresh.
		onLoad();
		getArticleDetail(articleid, userid);

	}

	@Override
	public void onLoadMore() {
		// Load-more makes the same full detail request as refresh, with no paging, so it reloads
		// the whole item and list.
		getArticleDetail(articleid, userid);
	}
	/**
	 * 更新刷新时间
	 */
	private void onLoad() {
		commentXlistview.setRefreshTime();
	}

	/**
	 * 停止刷新
	 */
	private void stopLoad() {
		commentXlistview.stopRefresh();
	}

}
