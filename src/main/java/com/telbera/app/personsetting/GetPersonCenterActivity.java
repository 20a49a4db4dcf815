/*
 * Shows a paged, pull-to-refresh list of articles for the user named by the "id" intent extra or,
 * when that extra is null or empty, for the logged-in user. initUi reads the extra, the stored
 * userid and token and both request paths, and onStart, onRefresh and onLoadMore each pick one of
 * the two sources and call getArticleList. The page and tag fields are shared with the response
 * callbacks: tag true builds a fresh adapter and tag false appends to the existing one. Tapping a
 * row opens GetProductDetailActivity for that article.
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
import com.telbera.give.adapter.GetListViewAdapter;
import com.zm.ahedy.AActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 要到 的个人中心
 */
public class GetPersonCenterActivity extends AActivity implements XListView.IXListViewListener {
  /**
   * 返回按钮
   */
  private ImageButton navLeftBtn;
  private TextView navTitleTv;
  private TextView navRightBtn;
  // 进度条
  private LoadingDialog mProgressDialog;
  /**
   * Last page requested. onLoadMore raises it before sending and a failed load-more lowers it
   * again, so after page 3 fails it is back at 2 and the next load-more asks for 3 again.
   */
  private int page = 1;
  /**
   * True while the next response should replace the list (onStart, onRefresh) and false while it
   * should be appended (onLoadMore).
   */
  private boolean tag = true;
  private String myPath;

  private XListView commentXlistview;
  private Intent intent;
  /**
   * Id of the profile being shown; null or empty means the logged-in user's own list.
   */
  private String otherId;
  private String token;
  private String userid;
  private String otherPath;
  private GetListViewAdapter getListViewAdapter;
  private GsonRequest<JsonHolder<ArrayList<ArticleBean>>> articleRequest;
  /**
   * Latest first-page rows; the row click listener looks articles up in this list.
   */
  private ArrayList<ArticleBean> articleBean;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_get_personcenter);
  }



  @Override
  public void initUi() {
    super.initUi();
    mProgressDialog = new LoadingDialog(this);
    mProgressDialog.setLoadText("正在加载中");
    mProgressDialog.show();
    intent = getIntent();
    otherId = intent.getStringExtra("id");//接收跳转界面里其他人的id
    myPath = Api.ARTICLE_LIST_PATH;
    otherPath = Api.OTHERARTICLELIST;


    token = BaseApp.mApp.kv.getString("token", "");
    userid = BaseApp.mApp.kv.getString("userid", "");



    navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
    navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
    commentXlistview = (XListView) findViewById(R.id.comment_xlistview);

    navTitleTv.setText("要到");
    commentXlistview.setXListViewListener(this);
    commentXlistview.setPullLoadEnable(true);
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

    commentXlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(GetPersonCenterActivity.this, GetProductDetailActivity.class);
        // Position 0 is treated as a non-data row, so position 1 maps to articleBean index 0.
        intent.putExtra("articleid", articleBean.get(position - 1).articleid);// 所要到的articleid
        intent.putExtra("id", otherId);// 自己或其他人的id
        startActivity(intent);
      }
    });

  }

  @Override
  protected void onStart() {
    super.onStart();
    // Every return to the foreground reloads page 1, reading the id again from the intent field
    // that initUi assigned, so initUi must have run first.
    tag = true;
    page = 1;
    otherId = intent.getStringExtra("id");//接收跳转界面里其他人的id
    // 获取商品列表 ； 参数:id用户ID,page第几页信息，pagesize每页显示数量，userid登陆用户的id
    // token登陆状态;
    // 参数id：用户个人中心id
    if (otherId != null && !otherId.equals("")) {
      // Another user's list goes to otherPath with that user's id in the userid slot and an empty
      // token; the own list uses the stored userid and token on myPath. Both ask for pagesize 15.
      getArticleList("2", 1, "15", otherId, "3", "", otherPath);
    } else {// 参数userid：登陆用户的id
      getArticleList("2", 1, "15", userid, "3", token, myPath);
    }

  }


  @Override
  public void initData() {
    super.initData();
  }

  protected void leftBtnClick(View v) {
    Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
    // Removes this activity from the application's manager by simple class name, logging the
    // manager size before and after.
    getAApplication().getAppManager().removeActivity(this.getClass().getSimpleName());
    Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());

  }

  @Override
  public void onRefresh() {
    page = 1;
    tag = true;
    onLoad();
    if (otherId != null && !otherId.equals("")) {
      getArticleList("2", 1, "15", otherId, "3", "", otherPath);
    } else {// 参数userid：登陆用户的id
      getArticleList("2", 1, "15", userid, "3", token, myPath);
    }
  }

  @Override
  public void onLoadMore() {
    tag = false;
    page++;
    commentXlistview.setPullLoadEnable(true);
    // 获取商品列表 ； 参数:id跳转界面的id。如果是自己id则不变,page第几页信息，pagesize每页显示数量，userid登陆用户的id
    // token登陆状态;
    if (otherId != null && !otherId.equals("")) {// 参数id：用户个人中心id
      // Sends the incremented page field, while onStart and onRefresh always send 1.
      getArticleList("2", page, "15", otherId, "3", "", otherPath);
    } else {// 参数userid：登陆用户的id
      getArticleList("2", page, "15", userid, "3", token, myPath);
    }
  }

  private void onLoad() {
    commentXlistview.setPullLoadEnable(true);
    commentXlistview.setRefreshTime();
  }

  /**
   * Ends both indicators; success and error callbacks both call it so no spinner is left running.
   */
  private void stopLoad() {
    commentXlistview.stopLoadMore();
    commentXlistview.stopRefresh();
  }

  /**
   * 
   * 说明 ：获取商品列表<br>
   * 
   * @param id
   * @param userid
   */
  private void getArticleList(String id, int page, String pagesize, String userid, String status,
      String token, String path) {

    HashMap<String, String> params = AHttpParams.getInstance();
    params.put("id", id);
    params.put("page", page + "");
    params.put("pagesize", pagesize);
    params.put("userid", userid);
    params.put("status", status);
    // The shown callers pass an empty string, not null, so the token key is sent even for another
    // user's list, with an empty value.
    if (token != null) {
      params.put("token", token);
    }
    articleRequest =
        new GsonRequest<JsonHolder<ArrayList<ArticleBean>>>(Request.Method.POST, path,
            new TypeToken<JsonHolder<ArrayList<ArticleBean>>>() {},
            new Response.Listener<JsonHolder<ArrayList<ArticleBean>>>() {
              @Override
              public void onResponse(JsonHolder<ArrayList<ArticleBean>> response) {

                // Only state 101 changes the list; other states keep the current rows, but the
                // dialog and indicators are still stopped below.
                if (response != null && response.state == 101) {
                  if (tag) {
                    articleBean = response.data;
                    // The userid and token given to the adapter are this method's parameters, so
                    // for another user's list they are that user's id and an empty token.
                    getListViewAdapter = new GetListViewAdapter(GetPersonCenterActivity.this, articleBean, GetPersonCenterActivity.this, userid, token);
                    commentXlistview.setAdapter(getListViewAdapter);
                  } else {
                    getListViewAdapter.addData(response.data);
                    getListViewAdapter.notifyDataSetChanged();
                  }
                } else if (response != null) {
                  int state = response.state;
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
                // Only a failed load-more rolls the page back; a failed first page leaves it at 1.
                if (!tag) {
                  GetPersonCenterActivity.this.page--;
                }
                ToastFactory.toast(GetPersonCenterActivity.this, "链接错误！", "error");
              }
            }, params);
    articleRequest.setTag(1001);// 设置标识符
    // Caching is off so each refresh and page request reaches the server.
    articleRequest.setShouldCache(false);
    AHttp.getRequestQueue().add(articleRequest);
  }
}
