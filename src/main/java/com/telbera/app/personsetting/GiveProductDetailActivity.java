/*
 * Shows the detail of one posted item together with its comment list. initUi shows a loading
 * dialog and reads the "articleid" and "id" extras and the stored userid. It then inflates a
 * header (avatar, sex icon, name, time, text, image grid) and attaches it to the XListView.
 * initData sends a POST; a successful response fills the header and installs a fresh comment
 * adapter, and every response or error dismisses the dialog and stops the refresh indicator.
 * initListener dereferences picList and personPic, so initUi must have run first. Pull-to-refresh
 * and load-more both repeat the same request.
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
import com.telbera.app.scaleimg.ImagePagerActivity;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.util.UserUtil;
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.app.widget.ToastFactory;
import com.telbera.app.xlistview.XListView;
import com.telbera.give.R;
import com.telbera.give.adapter.MyAlbumAdapter;
import com.telbera.give.adapter.ProductBothCommentAdapter;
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
 *物品详情 
 */
public class GiveProductDetailActivity extends AActivity implements XListView.IXListViewListener{

	/**
	 * Prefix for the log lines written by leftBtnClick.
	 */
	public static String TAG = GiveProductDetailActivity.class.getSimpleName();
	// 界面控件声明
	private ImageButton navLeftBtn,  shanchuImgbtn,shuaxinImgbtn;
	private LinearLayout bottom_linearlayout;
	private TextView navTitleTv, stateTv, navRightBtn, giveTV,name_tv,time_tv,articleText ,messagenum_tv,supportnum_tv;
	private ProductBothCommentAdapter productBothCommentAdapter;
	
	/**
	 * Inflated header layout whose child views hold the poster's fields; it scrolls above the
	 * comment rows.
	 */
	private View headerView;
	private XListView commentXlistview;
	
	private CircleImageView personPic;

	private NoScrollGridView picList;
	
	private ImageView sexImgview;
	
	/**
	 * Item id from the "articleid" extra; sent as the "id" request parameter and handed to the
	 * comment adapter.
	 */
	private String articleid;
	// 数据操作
	private Intent intent,intentArticleid;
	// 网络处理
	private GsonRequest<JsonHolder<ArticleDeatilCategory>> articleDetailResponse;
	// 数据操作
	private ArticleDeatilCategory articleData;
	/**
	 * Comment list from the last successful response, passed straight to a new
	 * ProductBothCommentAdapter.
	 */
	private ArrayList<ArticleCommentlist> commentlist;
	private ArrayList<ArticleDetailMessagelist> messagelist;
	//加载图片
	private ImageLoader imageLoader;
	//个人头像放置
	private DisplayImageOptions userImageDefault;
	//是否是物品评论
	private boolean Tag = true;
	// 图片链接
	private ArrayList<String> arrayList;
	/**
	 * Image URLs from the last successful response; null until then, which the grid click handler
	 * checks before opening the pager.
	 */
	private String[] imgs;
	/**
	 * Created and shown in initUi, dismissed by both the response and the error callback.
	 */
	private LoadingDialog mProgressDialog;
	//用户ID
	private String userid,otherId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only sets the layout; view lookup happens in initUi.
		setContentView(R.layout.activity_give_product_detail);
	}

	@SuppressLint("InflateParams")
	@Override
	public void initUi() {
		super.initUi();
		// The dialog is shown before any request is sent, so the first response or error is what
		// hides it.
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setLoadText("正在加载中");
		mProgressDialog.show();
		intentArticleid = getIntent();
		articleid = intentArticleid.getStringExtra("articleid");
		// Id of the user whose item this is; may be null or empty, and the avatar click uses it to
		// choose whose trade center to open.
		otherId = intentArticleid.getStringExtra("id");
		// Stored login id, "" when absent; sent with the request and compared with otherId.
		userid = BaseApp.mApp.kv.getString("userid", "");
		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
		intent = getIntent();
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		bottom_linearlayout = (LinearLayout) findViewById(R.id.bottom_linearlayout);
		// The bottom bar stays hidden; nothing in this activity shows it again.
		bottom_linearlayout.setVisibility(View.GONE);
		commentXlistview = (XListView) findViewById(R.id.comment_xlistview);
		// Inflated with a null parent because it becomes a list header, hence the InflateParams
		// suppression.
		headerView = getLayoutInflater().inflate(R.layout.giveandget_productdetail_header_layout, null);
		sexImgview = (ImageView) headerView.findViewById(R.id.sex_imgview);
		shuaxinImgbtn = (ImageButton) headerView.findViewById(R.id.shuaxin_imgbtn);
		personPic = (CircleImageView) headerView.findViewById(R.id.qli_avatar_tv);
		name_tv = (TextView) headerView.findViewById(R.id.detail_name_tv);
		time_tv= (TextView) headerView.findViewById(R.id.time_tv);
		picList = (NoScrollGridView) headerView.findViewById(R.id.qli_imgs_gv);
		articleText = (TextView) headerView.findViewById(R.id.qli_content_tv);
		messagenum_tv = (TextView) headerView.findViewById(R.id.messagenum_tv);
		supportnum_tv = (TextView) headerView.findViewById(R.id.supportnum_tv);
		// The header is attached now, while the adapter is only set when the first response
		// arrives, so the header sits above the comment rows.
		commentXlistview.addHeaderView(headerView);
		navTitleTv.setText("物品详情");
		commentXlistview.setXListViewListener(this);
		commentXlistview.setPullRefreshEnable(true);
		
	}

	@Override
	public void initListener() {
		super.initListener();
		// Guards against a layout without the back button.
		if(navLeftBtn != null){
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
		picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(imgs != null){
					// The grid adapter is built from the same imgs array, so the tapped position
					// is a valid index into the URLs sent to ImagePagerActivity.
					Intent intent = new Intent(GiveProductDetailActivity.this,ImagePagerActivity.class);
					intent.putExtra("image_urls", imgs);
					intent.putExtra("image_index", position);
					startActivity(intent);
				}
				
			}
		});
		personPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening a trade center requires login; otherwise LoginActivity is started.
				if(UserUtil.isLogin()){
					Intent leaveMessageIntent = new Intent(GiveProductDetailActivity.this, TradeCenterActivity.class);
					// The other user's id is used only when it is non-empty and differs from the
					// viewer's; for example, otherId null, "", or equal to userid opens the
					// viewer's own center.
					if(otherId != null && !otherId.equals("") && !userid.equals(otherId)){
						leaveMessageIntent.putExtra("id",otherId);
					}else{
						leaveMessageIntent.putExtra("id",userid);
					}
					startActivity(leaveMessageIntent);
				}else{
					Intent intent = new Intent();
					intent.setClass(GiveProductDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
		
	}

	@Override
	public void initData() {
		super.initData();
		// Initial load; later loads come only from refresh and load-more.
		getArticleDetail(articleid,userid);
	}
	
	// 后退箭头点击事件(结束当前activity,返回到上一级)
	protected void leftBtnClick(View v) {
		Log.e(TAG, "----退出activity----"
				+ getAApplication().getAppManager().size());
		// Closes this screen by asking the app's activity manager to remove it by simple class
		// name; the logs show the manager's size before and after.
		getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
		Log.e(TAG, "----退出activity----"
				+ getAApplication().getAppManager().size());
	}
	//网络请求 加载数据
	private void getArticleDetail(final String id, final String userid) {
		// Shared parameter map from AHttpParams with the item id and viewer id added.
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", id);
		params.put("userid", userid);
		// 1 = POST
		articleDetailResponse = new GsonRequest<JsonHolder<ArticleDeatilCategory>>(Request.Method.POST, Api.CIRCLEDETAILPATH,
				new TypeToken<JsonHolder<ArticleDeatilCategory>>() {}, new Response.Listener<JsonHolder<ArticleDeatilCategory>>() {
					@Override
					public void onResponse(JsonHolder<ArticleDeatilCategory> response) {
						if (response != null) {
							// State 101 is the only one treated as success; every other state
							// shows the server message as a failure toast.
							if (response.state == 101) {
								articleData = response.data;
								ArticleDetailList articlelist = articleData.articlelist;
								String sex = articlelist.sex;
								// Sex "0" picks the women icon; any other value, including null,
								// picks the men icon.
								if("0".equals(sex)){
									sexImgview.setImageResource(R.drawable.women);
								}else{
									sexImgview.setImageResource(R.drawable.men);
								}
								imageLoader.displayImage(articlelist.pic, personPic,userImageDefault);
								name_tv.setText(articlelist.username);
								time_tv.setText(articlelist.time);
								articleText.setText(articlelist.content);
								//得到照片
								imgs = articlelist.img;
								MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(GiveProductDetailActivity.this, Arrays.asList(imgs) );
								picList.setAdapter(myAlbumAdapter);
						
								commentlist = articleData.commentlist;
								messagelist = articleData.messagelist;
								// A new adapter replaces the old one on every success, so refresh
								// and load-more both redraw the whole comment list instead of
								// appending.
								productBothCommentAdapter = new ProductBothCommentAdapter(GiveProductDetailActivity.this, commentlist, articleid, Tag);
								commentXlistview.setAdapter(productBothCommentAdapter);

							} else if (response.state == 106) {
								ToastFactory.toast(GiveProductDetailActivity.this, response.msg + "", "failed");
							} else {
								ToastFactory.toast(GiveProductDetailActivity.this, response.msg + "", "failed");
							}
						} else {
							ToastFactory.toast(GiveProductDetailActivity.this, response.msg + "", "failed");
						}
						// Runs after every parsed response, successful or not, so the dialog never
						// stays up after a reply.
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						// Ends the pull-to-refresh animation whatever the outcome.
						stopLoad();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The network error path also closes the dialog and the refresh indicator
						// before the error toast.
						mProgressDialog.dismiss();
						stopLoad();
						ToastFactory.toast(GiveProductDetailActivity.this, "链接错误！", "error");
					}
				}, params);
		// Tag 1001 and disabled caching make each call fetch fresh data.
		articleDetailResponse.setTag(1001);
		articleDetailResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(articleDetailResponse);
	}
	
	@Override
	public void onRefresh() {
		// Updates the refresh time label, then reloads the same item.
		onLoad();
		getArticleDetail(articleid,userid);
	}

	@Override
	public void onLoadMore() {
		// No paging here: load-more reissues the full detail request.
		getArticleDetail(articleid,userid);
		
	}
	private void onLoad() {
		commentXlistview.setRefreshTime();
	}

	private void stopLoad() {
		commentXlistview.stopRefresh();
	}
	

	
}
