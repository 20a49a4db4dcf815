/*
 * Shows the item categories fetched from the server and returns the chosen category's name and id
 * to the caller. onCreate runs initUi, which shows the loading dialog and finds the views, then
 * initListener, then initData, which posts the category request. The reply fills the shared data
 * list and the list adapter. Tapping a row opens a confirm alert and stores the row in
 * currentPosition, and the alert's callback reads that row back to build the result.
 */
package com.telbera.give.giveyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnDismissListener;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.model.SortMessageModel;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.telbera.app.xlistview.XListView;
import com.telbera.give.R;
import com.telbera.give.SendMessageActivity;
import com.telbera.give.adapter.SortListViewAdapter;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;

public class SortActivity extends Activity implements OnItemClickListener, OnDismissListener {
    public static final String TAG = SortActivity.class.getSimpleName();

    private Intent intent;
    private LoadingDialog mProgressDialog;

    private XListView sortListView;

    protected ImageButton navLeftBtn;
    protected TextView navTitleTv;
    protected TextView navRightBtn;

    private GsonRequest<JsonHolder<ArrayList<SortMessageModel>>> sortMessageResponse;
    /**
     * Null until a successful reply arrives; rows exist only after that, so clicks can index it.
     */
    private ArrayList<SortMessageModel> data;
    private AlertView mAlertView;
    /**
     * List position of the last tapped row; it is one past the matching index in data, as every
     * lookup subtracts one.
     */
    private int currentPosition;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_activity);

        // This order matters: the listeners need the views found in initUi, and the request starts
        // only after the loading dialog is showing, so its callbacks can dismiss it.
        initUi();
        initListener();
        initData();
    }

    public void initUi() {
        intent = getIntent();
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.setLoadText("正在加载中");
        mProgressDialog.show();

        navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
        navRightBtn = (TextView) findViewById(R.id.nav_right_btn);
        navTitleTv = (TextView) findViewById(R.id.nav_title_tv);


        navRightBtn.setVisibility(View.GONE);
        navTitleTv.setText("物品分类");
        sortListView = (XListView) findViewById(R.id.sort_xlistview);
    }

    public void initListener() {
        navLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 maps to data index 0; the alert uses this activity both for its
                // button callback and for its dismissal.
                mAlertView = new AlertView("选择", data.get(position - 1).catname, "取消", new String[]{"确定"}, null, SortActivity.this, AlertView.Style.Alert, SortActivity.this).setCancelable(true)
                        .setOnDismissListener(SortActivity.this);
                mAlertView.show();
                // Saved so the alert's later callback, which receives only the alert's button
                // position, can find the chosen row.
                currentPosition = position;
            }
        });
    }

    public void initData() {
        getSortMessage();
    }

    private void getSortMessage() {
        // method 1 = POST
        sortMessageResponse = new GsonRequest<JsonHolder<ArrayList<SortMessageModel>>>(Request.Method.POST,
                Api.GOLDSSORTPATH, new TypeToken<JsonHolder<ArrayList<SortMessageModel>>>() {
        }, new Response.Listener<JsonHolder<ArrayList<SortMessageModel>>>() {
            @Override
            public void onResponse(JsonHolder<ArrayList<SortMessageModel>> jsonHolder) {
                // On state 101 a new adapter replaces any earlier one; on any other state the list
                // stays empty and only the server message is toasted. Either way the loading
                // dialog is closed.
                if (jsonHolder != null && jsonHolder.state == 101) {
                    data = jsonHolder.data;
                    SortListViewAdapter sortListViewAdapter = new SortListViewAdapter(SortActivity.this, data);
                    sortListView.setAdapter(sortListViewAdapter);
                } else if (jsonHolder != null) {
                    ToastFactory.toast(SortActivity.this, jsonHolder.msg + "", "failed");
                }
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure leaves data null and the list without rows.
                mProgressDialog.dismiss();
                ToastFactory.toast(SortActivity.this, "链接错误！", "error");
            }
        }, null);
        sortMessageResponse.setTag(1001);
        // Caching is off, so each opening of the screen fetches the list again.
        sortMessageResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(sortMessageResponse);
    }


    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onItemClick(Object o, int position) {
        // Any position other than -1 writes the category name and id as the goldsortname and
        // goldsortid extras into the launching intent and returns it with SendMessageActivity's
        // result code. Example: tapping list position 3 stores 3, so the extras come from data
        // index 2.
        if (position != -1) {
            intent.putExtra("goldsortname", data.get(currentPosition - 1).catname);
            intent.putExtra("goldsortid", data.get(currentPosition - 1).catid);
            setResult(SendMessageActivity.SORTRESULTCODE, intent);
            finish();
        }
    }
}
