/*
 * Shows the detail of one article: the author header, its images, a status icon and a comment
 * list. initUi builds the header and footer views and shows a loading dialog. initData then POSTs
 * the "articleid" extra and the stored userid to the circle detail API. The response callback
 * fills the header, decides from ownership and status whether the status icon is shown and
 * clickable, and replaces the comment adapter. Pull-to-refresh and load-more both resend the same
 * request, so each success rebuilds the screen from a full reload rather than appending a page.
 */
package com.telbera.app.personsetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.ArticleCommentlist;
import com.telbera.app.model.ArticleDeatilCategory;
import com.telbera.app.model.ArticleDetailList;
import com.telbera.app.model.ArticleDetailMessagelist;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.app.widget.ToastFactory;
import com.telbera.app.xlistview.XListView;
import com.telbera.give.R;
import com.telbera.give.adapter.MyAlbumAdapter;
import com.telbera.give.adapter.ProductBothCommentAdapter;
import com.telbera.give.giveyou.AppraisalActivity;
import com.zm.ahedy.AActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class EvaluateDetailActivity extends AActivity implements XListView.IXListViewListener{
	public static String TAG = EvaluateDetailActivity.class.getSimpleName();
	// 自定义actionBar，返回键监听
	private ImageButton navLeftBtn;
	// 返回键右面的文字
	private TextView navRightBtn, giveTV,name_tv,supportnum_tv,time_tv,messagenum_tv,articleText;
	// 自定义actionBar，中间标题
	private TextView navTitleTv,giveyou_contentdetail;
	// 请求数据request
	private GsonRequest<JsonHolder<ArticleDeatilCategory>> articleDetailResponse;
	// 获取/解析得到的json数据
	private ArticleDeatilCategory articleData;
	/**
	 * Both fields end up holding the same object returned by getIntent().
	 */
	private Intent intent,intentArticleid;
	private LoadingDialog mProgressDialog;
	private XListView commentXlistview;
	/**
	 * otherId is the article owner's id, read from the "id" extra. Comparing it with userid
	 * decides whether the status icon is shown.
	 */
	private String userid,articleid,otherId;
	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;
	//list评论数据
	private ArrayList<ArticleCommentlist> commentlist; 
	//专注：关注
	private ArrayList<ArticleDetailMessagelist> messagelist; 
	//适配器
	private ProductBothCommentAdapter productBothCommentAdapter;
	//header
	private View headerView,footview;
	private NoScrollGridView picList;
	private ImageButton shanchuImgbtn,shuaxinImgbtn,state_img;
	private CircleImageView personPic;
	/**
	 * Tag starts true and is not reassigned in this class. It drives the header button check in
	 * initUi and is passed to the comment adapter.
	 */
	private boolean Tag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_evaluate_detail);
	}

	/**
	 * 
	 * @see com.zm.ahedy.AActivity#initUi()
	 */
	@SuppressLint("InflateParams")
	@Override
	public void initUi() {
		super.initUi();
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setLoadText("正在加载中");
		// The dialog is shown once before the first request and dismissed by its response or
		// error. Later refreshes do not show it again.
		mProgressDialog.show();
		userid = BaseApp.mApp.kv.getString("userid", "");
		intentArticleid = getIntent();
		articleid = intentArticleid.getStringExtra("articleid");
		//文章属于的userid
		otherId = intentArticleid.getStringExtra("id");
		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory
				.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
		intent = getIntent();
		/* Init NavBar */
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		commentXlistview = (XListView) findViewById(R.id.comment_xlistview);
		giveyou_contentdetail = (TextView) findViewById(R.id.giveyou_contentdetail);
		//listheader
		headerView = this.getLayoutInflater().inflate(
				R.layout.evaluateproductdetail_header_layout, null);
		// The footer is inflated once and attached only when the status calls for it, so the same
		// view can be removed and re-added across reloads.
		footview = this.getLayoutInflater().inflate(
				R.layout.foot_linearlayout, null);
		shanchuImgbtn = (ImageButton) headerView.findViewById(R.id.shanchu_imgbtn);
		shuaxinImgbtn = (ImageButton) headerView.findViewById(R.id.shuaxin_imgbtn);
		state_img = (ImageButton) headerView.findViewById(R.id.state_img);
		personPic = (CircleImageView) headerView.findViewById(R.id.qli_avatar_tv);
		name_tv = (TextView) headerView.findViewById(R.id.detail_name_tv);
		time_tv = (TextView) headerView.findViewById(R.id.time_tv);
		picList = (NoScrollGridView) headerView.findViewById(R.id.qli_imgs_gv);
		articleText = (TextView) headerView.findViewById(R.id.qli_content_tv);
		messagenum_tv = (TextView) headerView.findViewById(R.id.messagenum_tv);
		supportnum_tv = (TextView) headerView.findViewById(R.id.supportnum_tv);

		//首先构造一个 SpannableString 对象，通过SpannableString 进行字符显示颜色设置
		//当你的应用中需要改变一个字符串部分区域的风格时，可以使用SpannableString 及其子类
		//例如, ForegroundColorSpan 进行设置.
		SpannableString spanString = new SpannableString("如果你已得到了小伙伴儿的东西，请输入对方的手机号码确认下，TA就能收到你的留言，并给你回复评价哦！\n 评价留言发出后，你就将获得  50 GIVE积分，每积累1000 GIVE积分你就将获得一朵玫瑰。更多积分会提高你的个人信用值，使你有机会获得更多赠送！");
		//设置颜色
		ForegroundColorSpan span = new ForegroundColorSpan(0xffff0000); 
		//将此SpannableString 中介于字符21到25之间的内容染成红色字体
		spanString.setSpan(span, 21, 25,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// Span indices are start-inclusive and end-exclusive, so characters 21 to 24 and 65 to 99
		// are drawn red. SPAN_EXCLUSIVE_INCLUSIVE also lets a span grow over text inserted at its
		// end.
		spanString.setSpan(new ForegroundColorSpan(0xffff0000), 65, 100,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		giveyou_contentdetail.setText(spanString);
		
		if(!Tag){
			shanchuImgbtn.setVisibility(View.VISIBLE);
			shuaxinImgbtn.setVisibility(View.VISIBLE);
		}
		// The header is attached before any adapter exists; the adapter is set later, inside the
		// response callback.
		commentXlistview.addHeaderView(headerView);
		commentXlistview.setXListViewListener(this);
		commentXlistview.setPullRefreshEnable(true);
		navTitleTv.setText("我的评价");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zm.ahedy.AActivity#initListener()
	 */
	@Override
	public void initListener() {
		super.initListener();
		/* Nav back click action */
		if (navLeftBtn != null) {
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zm.ahedy.AActivity#initData()
	 */
	@Override
	public void initData() {
		super.initData();
		getArticleDetail(articleid,userid);
	}

	/**
	 * 左边Nav返回按钮点击
	 * 
	 * @param v
	 */
	protected void leftBtnClick(View v) {
		Log.e(TAG,
				"----退出activity----"
						+ getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(
				this.getClass().getSimpleName());
		Log.e(TAG,
				"----退出activity----"
						+ getAApplication().getAppManager().size());
	}


	
	/**
	 * 获取文章详情
	 */
	private void getArticleDetail(String id,final String userid) {
		// The map from AHttpParams.getInstance() carries the id and userid as the POST fields.
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", id);
		params.put("userid", userid);

		articleDetailResponse = new GsonRequest<JsonHolder<ArticleDeatilCategory>>(
				Request.Method.POST, Api.CIRCLEDETAILPATH,
				new TypeToken<JsonHolder<ArticleDeatilCategory>>() {
				},
				new Response.Listener<JsonHolder<ArticleDeatilCategory>>() {

					@Override
					public void onResponse(
							JsonHolder<ArticleDeatilCategory> response) {
						// State 101 is treated as success. Any other state shows the server's msg
						// in a toast.
						if (response != null && response.state == 101) {
							articleData = response.data;
							//数据（个人信息 and 内容 and 图片组）
							ArticleDetailList articlelist = articleData.articlelist;
							imageLoader.displayImage(articlelist.pic, personPic, userImageDefault);
							name_tv.setText(articlelist.username);
							time_tv.setText(articlelist.time);
							articleText.setText(articlelist.content);
							//等待评价（2）、更新评价（1），完成（0）
							String status = articlelist.status;
							//不是自己的物品不显示
								if(!"".equals(otherId) && (("".equals(userid)) || !userid.equals(otherId))){
									state_img.setVisibility(View.INVISIBLE);
								}else{	
									// Statuses "1" and "2" both show the waiting icon and make it
									// open AppraisalActivity with the article id. "0" and any
									// unknown status show the finished icon and set no new click
									// handler.
									if("1".equals(status) || "2".equals(status)){
										//更新评价
										state_img.setImageResource(R.drawable.wait_evaluation);
										//增加底部
										commentXlistview.removeFooterView(footview);
										commentXlistview.addFooterView(footview);
										state_img.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
											//跳转评价列表
											Intent leaveMessageIntent = new Intent(EvaluateDetailActivity.this,AppraisalActivity.class);
											leaveMessageIntent.putExtra("articleid", articleid);
											startActivity(leaveMessageIntent);
											}
										});
									}else if("0".equals(status)){
										//完成
										state_img.setImageResource(R.drawable.carryout_evaluation);
									}else{
										//完成
										state_img.setImageResource(R.drawable.carryout_evaluation);
									}
								}
							
							//图片
							MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(
									EvaluateDetailActivity.this,
									Arrays.asList(articlelist.img));
							picList.setAdapter(myAlbumAdapter);
							//list评论
							commentlist = articleData.commentlist;
							//关注内容
							messagelist = articleData.messagelist;
							
							// A new adapter is built on every successful load, so the list shows
							// the latest full comment set instead of appending to the old one.
							productBothCommentAdapter = new ProductBothCommentAdapter(EvaluateDetailActivity.this,commentlist,articleid,Tag);
							commentXlistview.setAdapter(productBothCommentAdapter);
						} else {
							ToastFactory.toast(EvaluateDetailActivity.this,
									"" + response.msg, "failed");
						}
						// The isShowing check lets later refreshes, which never show the dialog,
						// pass through without effect.
						if (mProgressDialog != null&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						// Ends the pull-down refresh indicator after every response, whatever its
						// state.
						stopLoad();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or parse failure, the error path does the same cleanup as
						// the success path before showing an error toast.
						mProgressDialog.dismiss();
						stopLoad();
						ToastFactory.toast(EvaluateDetailActivity.this, "链接错误！", "error");
					}
				}, params);
		// Tag 1001 identifies this request in the queue. Disabling the cache makes every refresh
		// fetch fresh data.
		articleDetailResponse.setTag(1001);
		articleDetailResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(articleDetailResponse);
	}

	
	/**
	 * XlistView下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Stamps the refresh time before re-requesting; load-more skips this step.
		onLoad();
		getArticleDetail(articleid,userid);
	}

	/**
	 * XlistView下来加载更多
	 */
	@Override
	public void onLoadMore() {
		// Load-more re-requests the whole article, since the request carries no page parameter.
		getArticleDetail(articleid,userid);
	}
	
	private void onLoad() {
		commentXlistview.setRefreshTime();
	}
	
	private void stopLoad() {
		commentXlistview.stopRefresh();
	}
}
