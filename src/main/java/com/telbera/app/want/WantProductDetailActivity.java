/*
 * Shows one wanted-item post: it reads the post id, share link and poster id from the launching
 * Intent, requests the post detail by POST, and fills a list header with the poster, text and
 * images, plus a list of interaction messages. initUi must run before initListener and initData,
 * since those use the views and ids it sets up. The loading dialog shown in initUi is dismissed by
 * the detail request's callbacks, which also end the pull-to-refresh. Header buttons can reload
 * the message list in praise order, open the image pager, the poster's trade center, trading
 * instructions or sharing.
 */
package com.telbera.app.want;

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
import com.telbera.give.adapter.MyAlbumAdapter;
import com.telbera.give.adapter.ProductDetailCommentWithImgAdapter;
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
 * Acts as its own XListView listener, so pull-to-refresh and load-more both re-run the detail
 * request.
 */
public class WantProductDetailActivity extends AActivity implements XListView.IXListViewListener{
	/**
	 * Kept in a field so the latest detail request can be reached after it is queued; each call
	 * replaces it.
	 */
	private GsonRequest<JsonHolder<ArticleDeatilCategory>> articleDetailResponse;
	private GsonRequest<JsonHolder<ArrayList<ArticleDetailMessagelist>>> dianzanSortRequest;
	public static String TAG = WantProductDetailActivity.class.getSimpleName();
	private ImageButton navLeftBtn;
	private TextView navTitleTv;
	private CircleImageView personPic;
	private ImageLoader imageLoader;
	private ImageView sexImgview;
	private Intent intent;
	private TextView name_tv;
	private TextView time_tv;
	private DisplayImageOptions userImageDefault;
	private String userid;
	private TextView articleText;
	private NoScrollGridView picList;
	private XListView commentXlistview;//评论列表
	private ProductDetailCommentWithImgAdapter productDetailCommentAdapter;//请求动态列表Adapter
	private Intent intentArticleid;
	private String articleid;
	private TextView messagenum_tv;
	private TextView supportnum_tv;
	private ArticleDeatilCategory articleData;
	private ArrayList<ArticleCommentlist> commentlist;
	private ArrayList<ArticleDetailMessagelist> messagelist;
	private String[] imgs;
	private View headerView;
	private TextView giveTV;
	private ImageButton shanchuImgbtn;
	private ImageButton shuaxinImgbtn;
	/**
	 * Read in initUi to choose between a clickable give button and visible delete/refresh buttons,
	 * and passed into every comment adapter built here.
	 */
	private boolean Tag = true;
	private TextView stateTextview;
	private LinearLayout trading_layout;
	private TextView supportnumTv;
	private TextView share_tv;
	/**
	 * Share link from the Intent; used as the shared URL.
	 */
	private String httpaddr;
	/**
	 * Id of the post's poster from the Intent "id" extra; compared with the logged-in userid to
	 * tell whether the viewer owns the post.
	 */
	private String otherId;
	private TextView  navRightBtn;
	private LoadingDialog mProgressDialog;
	private ArrayList<String> arrayList;
	/**
	 * Only sets the layout; initUi looks up nav and list views in this content view, so the layout
	 * must be set first.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_product_detail);
	}
	@SuppressLint("InflateParams")
	@Override
	public void initUi() {
		super.initUi();
		userid = BaseApp.mApp.kv.getString("userid", "");
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setLoadText("正在加载中");
		mProgressDialog.show();
		intentArticleid = getIntent();
		articleid = intentArticleid.getStringExtra("articleid");
		httpaddr = intentArticleid.getStringExtra("httpaddr");
		otherId = intentArticleid.getStringExtra("id");
		//图片
		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR); 
		intent = getIntent();
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		commentXlistview = (XListView) findViewById(R.id.comment_xlistview);
		giveTV = (TextView) findViewById(R.id.give_tv);
		
		// Inflated without a parent because it becomes a list header; the post's views are found
		// inside headerView, while share_tv and give_tv are found in the activity layout.
		headerView = getLayoutInflater().inflate(
				R.layout.productdetail_header_layout, null);
		shanchuImgbtn = (ImageButton) headerView.findViewById(R.id.shanchu_imgbtn);
		shuaxinImgbtn = (ImageButton) headerView.findViewById(R.id.shuaxin_imgbtn);
		personPic = (CircleImageView) headerView.findViewById(R.id.qli_avatar_tv);
		supportnumTv = (TextView) headerView.findViewById(R.id.supportnum_tv);
		trading_layout = (LinearLayout) headerView.findViewById(R.id.trading_layout);
		name_tv = (TextView) headerView.findViewById(R.id.detail_name_tv);	
		share_tv = (TextView) findViewById(R.id.share_tv);
		time_tv = (TextView) headerView.findViewById(R.id.time_tv);
		sexImgview = (ImageView) headerView.findViewById(R.id.sex_imgview);	
		picList = (NoScrollGridView) headerView.findViewById(R.id.qli_imgs_gv);	
		articleText = (TextView) headerView.findViewById(R.id.qli_content_tv);	
		messagenum_tv = (TextView) headerView.findViewById(R.id.messagenum_tv);	
		supportnum_tv = (TextView) headerView.findViewById(R.id.supportnum_tv);	
		
		// When Tag is true the give button is made clickable; otherwise the delete and refresh
		// buttons in the header are shown instead.
		if(Tag==true){
			giveTV.setClickable(true);
		}else{
			shanchuImgbtn.setVisibility(View.VISIBLE);
			shuaxinImgbtn.setVisibility(View.VISIBLE);

		}
		// The header is added here, before either request callback calls setAdapter on this list.
		commentXlistview.addHeaderView(headerView);
		navTitleTv.setText("物品详情");
		commentXlistview.setXListViewListener(this);
		// 设置可以刷新
		commentXlistview.setPullRefreshEnable(true);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		// Guarded because the back button may be absent from the layout; the other views are used
		// without a check.
		if(navLeftBtn != null){
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
		//交易说明
		trading_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(WantProductDetailActivity.this,TradingInstructions.class);
				startActivity(intent);
			}
		});
		// Three cases: logged in and not the poster opens the leave-message screen for this
		// article; logged in and the poster shows a toast; otherwise (including userid null) opens
		// login.
		giveTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断用户是否登录，未登录则跳转登录界面
				System.out.println("-------------------------------------->>>>>>>>>>>>userid:"+userid+"otherId:"+otherId);
				if(userid!=null&&UserUtil.isLogin()&&!userid.equals(otherId)){
					Intent leaveMessageIntent = new Intent(WantProductDetailActivity.this,LeaveMesssageWithImgActivity.class);	
					leaveMessageIntent.putExtra("articleid", articleid);
					startActivity(leaveMessageIntent);					
				}else if(userid!=null&&UserUtil.isLogin()&&userid.equals(otherId)){
					Toast.makeText(WantProductDetailActivity.this, R.string.leave_message_with_yourself , Toast.LENGTH_SHORT).show();
				}else{
					Intent intent  = new Intent();
					intent.setClass(WantProductDetailActivity.this, LoginActivity.class);
					startActivity(intent);		
				}
			}
		});
		//互动排序 返回动态列表
		supportnumTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dianzanSort(articleid, userid);
			}
		});
		share_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// articleData is null until the first successful detail response, so sharing does
				// nothing before then.
				if (articleData == null) {
					return;
				}
				ShareModel share=new ShareModel();
				// The post content fills the dialog title, title, body and share string alike; the
				// poster's pic is the share image.
				share.dialogtitle=articleData.articlelist.content;
				share.title=articleData.articlelist.content;
				share.content=articleData.articlelist.content;
				share.sharestr=articleData.articlelist.content;
				share.imgurl=articleData.articlelist.pic;
				share.type=ShareHelper.ShareType.SHARE_URL;
				share.url=httpaddr;
				ShareHelper.begin(WantProductDetailActivity.this, share);
				
			}
		});
		picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// imgs stays null until a detail response with images arrives; position is the
				// tapped cell and becomes the pager's start index.
				if(imgs != null){
					Intent intent = new Intent(WantProductDetailActivity.this, ImagePagerActivity.class);
					intent.putExtra("image_urls",imgs);
					intent.putExtra("image_index", position);
					startActivity(intent);
				}
			}
		});
		personPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(UserUtil.isLogin()){
					Intent leaveMessageIntent = new Intent(WantProductDetailActivity.this, TradeCenterActivity.class);	
					// Opens the poster's trade center when otherId is non-empty and differs from
					// the viewer; if it is null, empty or the viewer's own id, the viewer's id is
					// sent instead.
					if(!(otherId==null)&&!(otherId.equals(""))&&!(userid.equals(otherId))){
						leaveMessageIntent.putExtra("id", otherId);
					}else{
						leaveMessageIntent.putExtra("id", userid);
					}
					startActivity(leaveMessageIntent);	
				}else{
					Intent intent  = new Intent();
					intent.setClass(WantProductDetailActivity.this, LoginActivity.class);
					startActivity(intent);					
				}
			}
		});
	}
	
	@Override
	public void initData() {
		super.initData();
		// First load of the post; refresh and load-more repeat this same call.
		getArticleDetail(articleid,userid);
	}
	/**
	 * Removes this activity from the app manager by its simple class name, logging the manager's
	 * size before and after.
	 */
	protected void leftBtnClick(View v) {
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(this.getClass().getSimpleName());
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
	}
	//获取帖子详情
	private void getArticleDetail(String id,String userid) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", id);
		params.put("userid", userid);
		// Parses the reply into JsonHolder<ArticleDeatilCategory> via the TypeToken; both
		// callbacks close the dialog and stop the refresh.
		articleDetailResponse = new GsonRequest<JsonHolder<ArticleDeatilCategory>>(Request.Method.POST,
				Api.CIRCLEDETAILPATH,
				new TypeToken<JsonHolder<ArticleDeatilCategory>>() {
				}, new Response.Listener<JsonHolder<ArticleDeatilCategory>>() {
					@Override
					public void onResponse(JsonHolder<ArticleDeatilCategory> response) {
						
						// Only state 101 counts as success; any other state shows the server's msg
						// as a failure toast.
						if (response != null && response.state == 101) {
							
							articleData = response.data;
							ArticleDetailList articlelist = articleData.articlelist;
							//性别
							String sex = articlelist.sex;
							// Sex "0" shows the women icon; any other value, including null, shows
							// the men icon.
							if("0".equals(sex)){
								sexImgview.setImageResource(R.drawable.women);
							}else{
								sexImgview.setImageResource(R.drawable.men);
							}
							//图片
							imageLoader.displayImage(articlelist.pic, personPic,
									userImageDefault);
							
							name_tv.setText(articlelist.username);
							time_tv.setText(articlelist.time);
							articleText.setText(articlelist.content);
							
							//数组转Arraylist 用于图片地址Adapter
							imgs = articlelist.img;
							
							
							// With no image array the grid keeps whatever adapter it had before,
							// so a refresh without images leaves the earlier thumbnails.
							if(imgs != null){
								MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(WantProductDetailActivity.this, Arrays.asList(imgs));
								picList.setAdapter(myAlbumAdapter);
							}
							//评论列表
							commentlist = articleData.commentlist;
							
							//互动列表
							messagelist = articleData.messagelist;
							
							// A new adapter is built on every successful response, so a refresh or
							// load-more replaces the whole message list rather than appending.
							productDetailCommentAdapter = new ProductDetailCommentWithImgAdapter(WantProductDetailActivity.this, messagelist,articleid,Tag);
							
							
							commentXlistview.setAdapter(productDetailCommentAdapter);
							
							
						}else{
							ToastFactory.toast(WantProductDetailActivity.this,
									new StringBuilder().append(response.msg)
											.toString(), "failed");
						}
						// Reached on both success and failure so the dialog closes and the list
						// leaves its refreshing state.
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
						ToastFactory.toast(WantProductDetailActivity.this, "链接错误！", "error");
					}
				}, params);
		// Both requests here carry tag 1001; caching is off so each refresh goes to the server.
		articleDetailResponse.setTag(1001);
		articleDetailResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(articleDetailResponse);
	}
	//点赞排序
	private void dianzanSort(final String articleid,String userid) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("articleid", articleid);
		params.put("userid", userid);
		dianzanSortRequest = new GsonRequest<JsonHolder<ArrayList<ArticleDetailMessagelist>>>(Request.Method.POST,
				Api.PRAISYMORE_PATH,
				new TypeToken<JsonHolder<ArrayList<ArticleDetailMessagelist>>>() {
				}, new Response.Listener<JsonHolder<ArrayList<ArticleDetailMessagelist>>>() {
					@Override
					public void onResponse(JsonHolder<ArrayList<ArticleDetailMessagelist>> response) {
					
						// On success the list is rebuilt from the sorted data; the header view
						// stays because it was added to the list itself.
						if (response != null && response.state == 101) {
							
							ArrayList<ArticleDetailMessagelist> data = response.data;
							productDetailCommentAdapter = new ProductDetailCommentWithImgAdapter(WantProductDetailActivity.this, data,articleid,Tag);
							commentXlistview.setAdapter(productDetailCommentAdapter);
						}else if("请重新登录".equals(response.msg)){
							Intent intent = new Intent(WantProductDetailActivity.this, LoginActivity.class);
							startActivity(intent);
						}else{
							ToastFactory.toast(WantProductDetailActivity.this,
									new StringBuilder().append(response.msg)
											.toString(), "failed");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}, params);
		// Same tag and no-cache settings as the detail request.
		dianzanSortRequest.setTag(1001);
		dianzanSortRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(dianzanSortRequest);
	}
	
	@Override
	public void onRefresh() {
		// Stamps the refresh time, then re-requests; stopRefresh runs in the detail request's
		// callbacks.
		onLoad();
		getArticleDetail(articleid,userid);
	}

	@Override
	public void onLoadMore() {
		
		// Load-more fetches the same full detail again rather than a next page.
		getArticleDetail(articleid,userid);

	}

	
	/**
	 * Updates the XListView's shown refresh time.
	 */
	private void onLoad() {
		commentXlistview.setRefreshTime();
	}
	
	/**
	 * Ends the pull-to-refresh state; called from both detail request callbacks.
	 */
	private void stopLoad(){
		commentXlistview.stopRefresh();
	}
	
}
