/*
 * Completed-trade screen: an XListView with a header view, titled "交易完成" (trade complete). Rows
 * are six empty strings shown through TradingCompleteAdapter, and the header is added without
 * changes. The back button removes this activity from the application's app manager by its simple
 * class name, logging the manager size before and after.
 */
package com.telbera.app.want;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telbera.app.xlistview.XListView;
import com.telbera.give.R;
import com.telbera.give.adapter.TradingCompleteAdapter;
import com.zm.ahedy.AActivity;

import java.util.ArrayList;

public class TradingComplete_Activity extends AActivity {
	
	private ImageButton navLeftBtn;
	private TextView navRightBtn;
	private TextView navTitleTv;
	private XListView commentXlistview;
	private ArrayList<String> arrayList;
	private TradingCompleteAdapter tradingCompleteAdapter;
	private View headerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trading_complete);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void initUi() {
		super.initUi();
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		commentXlistview = (XListView) findViewById(R.id.comment_xlistview);
		// Inflated with no parent, which the lint suppression above covers; shown unmodified as
		// the list header.
		headerView = getLayoutInflater().inflate(R.layout.tradingcomplete_headerview, null);
		navTitleTv.setText("交易完成");
		commentXlistview.addHeaderView(headerView);
		arrayList = new ArrayList<String>();
		// Six empty entries give the adapter six rows; any row content comes from the adapter
		// itself.
		arrayList.add("");
		arrayList.add("");
		arrayList.add("");
		arrayList.add("");
		arrayList.add("");
		arrayList.add("");
		tradingCompleteAdapter = new TradingCompleteAdapter(this, arrayList);
		commentXlistview.setAdapter(tradingCompleteAdapter);
	}
	@Override
	public void initListener() {
		super.initListener();
		// navLeftBtn is only assigned in initUi; while it is null, no back listener is attached.
		if (navLeftBtn != null) {
			navLeftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
	}
	@Override
	public void initData() {
		super.initData();
	}
	/**
	 * Removes this screen by simple class name from the app manager, logging its size on both
	 * sides.
	 */
	protected void leftBtnClick(View view) {
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(this.getClass().getSimpleName());
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
	}
}
