/*
 * Shows one article's detail: a list header with the author's avatar, name, sex icon, time, text
 * and image grid, followed by the article's comments. initUi reads the article id, the optional
 * other-user id and the stored userid, builds the header and adds it to the list, and initData
 * then calls getArticleDetail. The response callback fills the header views and installs a new
 * comment adapter; pull-to-refresh and load-more just repeat the same request. The imgs and
 * otherId fields are shared with the click listeners, which open the image pager or the trade
 * center.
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
 * 物品详情界面
 */
public class GetProductDetailActivity extends AActivity implements XListView.IXListViewListener {
  public static String TAG = GetProductDetailActivity.class.getSimpleName();
  /**
   * 返回按钮
   */
  private ImageButton navLeftBtn;
  private TextView navTitleTv;
  private TextView navRightBtn;
  /**
   * Taken from the "articleid" extra and sent as id in every detail request.
   */
  private String articleid;
  private ArticleDeatilCategory articleData;
  // 进度条
  private LoadingDialog mProgressDialog;
  /**
   * Passed to each ProductBothCommentAdapter; nothing in this class reassigns it, so it is always
   * true here.
   */
  private boolean Tag = true;
  private View headerView;
  private String userid;
  private Intent intentArticleid;
  private LinearLayout bootmLinearlayout;
  private ArrayList<ArticleCommentlist> commentlist;
  private ArrayList<ArticleDetailMessagelist> messagelist;
  private TextView giveTV;
  private XListView commentXlistview;
  private ProductBothCommentAdapter productBothCommentAdapter;
  private GsonRequest<JsonHolder<ArticleDeatilCategory>> articleDetailResponse;
  private ArrayList<String> arrayList;
  private ImageView sexImgview;
  private CircleImageView personPic;
  private TextView name_tv;
  private TextView time_tv;
  private NoScrollGridView picList;
  private TextView articleText;
  private TextView messagenum_tv;
  private TextView supportnum_tv;
  private TextView share_tv;
  /**
   * Profile the article was opened from; when it is null, empty or equal to the logged-in userid,
   * the avatar opens the user's own trade center.
   */
  private String otherId;
  private ImageButton shanchuImgbtn;
  private ImageButton shuaxinImgbtn;

  private TextView stateTv;
  private DisplayImageOptions userImageDefault;
  private ImageLoader imageLoader;
  private Intent intent;
  /**
   * Image URLs of the loaded article; null until the first successful response, which the grid
   * click checks.
   */
  private String[] imgs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_get_product_detail);
  }

  @SuppressLint("InflateParams")
  @Override
  public void initUi() {
    super.initUi();
    mProgressDialog = new LoadingDialog(this);
    mProgressDialog.setLoadText("正在加载中");
    mProgressDialog.show();


    userid = BaseApp.mApp.kv.getString("userid", "");
    intentArticleid = getIntent();
    articleid = intentArticleid.getStringExtra("articleid");// 获取articleid
    otherId = intentArticleid.getStringExtra("id");// 获取othereid
    imageLoader = ImageLoader.getInstance();
    userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);

    intent = this.getIntent();



    navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
    // 输入留言尾部布局
    bootmLinearlayout = (LinearLayout) findViewById(R.id.bootm_linearlayout);
    // The message input bar is hidden on this screen.
    bootmLinearlayout.setVisibility(View.GONE);
    navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
    commentXlistview = (XListView) findViewById(R.id.comment_xlistview);


    // 评论头布局
    headerView = getLayoutInflater().inflate(R.layout.giveandget_productdetail_header_layout, null);
    sexImgview = (ImageView) headerView.findViewById(R.id.sex_imgview);
    shuaxinImgbtn = (ImageButton) headerView.findViewById(R.id.shuaxin_imgbtn);

    personPic = (CircleImageView) headerView.findViewById(R.id.qli_avatar_tv);
    name_tv = (TextView) headerView.findViewById(R.id.detail_name_tv);
    time_tv = (TextView) headerView.findViewById(R.id.time_tv);
    picList = (NoScrollGridView) headerView.findViewById(R.id.qli_imgs_gv);
    articleText = (TextView) headerView.findViewById(R.id.qli_content_tv);
    messagenum_tv = (TextView) headerView.findViewById(R.id.messagenum_tv);
    supportnum_tv = (TextView) headerView.findViewById(R.id.supportnum_tv);
    // Added before any adapter is set, since the adapter only arrives in the response callback.
    commentXlistview.addHeaderView(headerView);

    navTitleTv.setText("物品详情");
    commentXlistview.setXListViewListener(this);
    // Only pull-to-refresh is switched on; this class never enables pull-to-load.
    commentXlistview.setPullRefreshEnable(true);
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

    // 商品图片
    picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before details arrive do nothing; afterwards the whole array and the tapped index
        // go to ImagePagerActivity.
        if (imgs != null) {
          Intent intent = new Intent(GetProductDetailActivity.this, ImagePagerActivity.class);
          intent.putExtra("image_urls", imgs);
          intent.putExtra("image_index", position);
          startActivity(intent);
        }
      }
    });

    // 头像
    personPic.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // A logged-out user is sent to LoginActivity instead of the trade center.
        if (UserUtil.isLogin()) {
          Intent leaveMessageIntent = new Intent(GetProductDetailActivity.this, TradeCenterActivity.class);// 要到
          // Example: userid "5" with otherId "9" opens the trade center for 9; otherId "5", empty
          // or null opens it for 5.
          if (otherId != null && !otherId.equals("") && !userid.equals(otherId)) {// 说明是点击其他界面的的头像或者物品
            leaveMessageIntent.putExtra("id", otherId);
          } else {
            leaveMessageIntent.putExtra("id", userid);
          }
          startActivity(leaveMessageIntent);
        } else {
          Intent intent = new Intent();
          intent.setClass(GetProductDetailActivity.this, LoginActivity.class);
          startActivity(intent);
        }

      }
    });

  }

  @Override
  public void initData() {
    super.initData();
    // Fetches the article once the views exist, so the callback can fill the header built in
    // initUi.
    getArticleDetail(articleid, userid);

  }

  protected void leftBtnClick(View v) {
    Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
    // Removes this activity from the application's manager by simple class name, logging the size
    // before and after.
    getAApplication().getAppManager().removeActivity(this.getClass().getSimpleName());
    Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());

  }

  /**
   * 
   * 说明 ：获取商品详情<br>
   * 
   * @param id
   * @param userid
   */
  private void getArticleDetail(String id, String userid) {

    HashMap<String, String> params = AHttpParams.getInstance();
    params.put("id", id);
    params.put("userid", userid);
    articleDetailResponse =
        new GsonRequest<JsonHolder<ArticleDeatilCategory>>(Request.Method.POST,
            Api.CIRCLEDETAILPATH,
            new TypeToken<JsonHolder<ArticleDeatilCategory>>() {},
            new Response.Listener<JsonHolder<ArticleDeatilCategory>>() {
              @Override
              public void onResponse(JsonHolder<ArticleDeatilCategory> response) {

                // Only state 101 fills the views; any other state shows the server message and
                // keeps the previous content.
                if (response != null && response.state == 101) {
                  articleData = response.data;
                  ArticleDetailList articlelist = articleData.articlelist;
                  // 填充数据
                  String sex = articlelist.sex;
                  // Sex "0" shows the women icon; any other value, null included, shows the men
                  // icon.
                  if ("0".equals(sex)) {
                    sexImgview.setImageResource(R.drawable.women);
                  } else {
                    sexImgview.setImageResource(R.drawable.men);
                  }
                  imageLoader.displayImage(articlelist.pic, personPic, userImageDefault);
                  name_tv.setText(articlelist.username);
                  time_tv.setText(articlelist.time);
                  articleText.setText(articlelist.content);
                  // Kept for the grid click listener; the same array backs the album adapter
                  // through Arrays.asList.
                  imgs = articlelist.img;
                  MyAlbumAdapter myAlbumAdapter =
                      new MyAlbumAdapter(GetProductDetailActivity.this, Arrays.asList(imgs));
                  picList.setAdapter(myAlbumAdapter);

                  // 评论
                  commentlist = articleData.commentlist;
                  messagelist = articleData.messagelist;


                  // A new adapter is built on every successful response, so refresh and load-more
                  // replace the comment rows rather than add to them.
                  productBothCommentAdapter =
                      new ProductBothCommentAdapter(GetProductDetailActivity.this, commentlist,
                          articleid, Tag);
                  commentXlistview.setAdapter(productBothCommentAdapter);
                } else if (response != null) {
                  // Appending an empty string turns a null msg into the text "null" instead of
                  // passing null.
                  ToastFactory.toast(GetProductDetailActivity.this, response.msg + "", "failed");// 打印出提示信息
                }
                // The dialog shown in initUi closes after the first response and stays closed on
                // later refreshes.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                  mProgressDialog.dismiss();
                }
                stopLoad();
              }
            }, new Response.ErrorListener() {

              @Override
              public void onErrorResponse(VolleyError error) {
                // mProgressDialog is assigned in initUi before any request is sent, so it is set
                // here.
                mProgressDialog.dismiss();
                stopLoad();
                ToastFactory.toast(GetProductDetailActivity.this, "链接错误！", "error");
              }
            }, params);
    articleDetailResponse.setTag(1001);// 设置标识符
    articleDetailResponse.setShouldCache(false);
    AHttp.getRequestQueue().add(articleDetailResponse);
  }

  @Override
  public void onRefresh() {
    // onLoad only updates the refresh time; the whole detail, comments included, is then fetched
    // again.
    onLoad();
    getArticleDetail(articleid, userid);

  }

  @Override
  public void onLoadMore() {
    // Repeats the full detail request rather than fetching a further page.
    getArticleDetail(articleid, userid);


  }

  private void onLoad() {
    commentXlistview.setRefreshTime();
  }

  /**
   * Stops only the refresh indicator.
   */
  private void stopLoad() {
    commentXlistview.stopRefresh();
  }


}
