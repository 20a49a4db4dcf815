/*
 * Shows the trade-completed screen: a navigation bar titled 交易完成 above an XListView whose first
 * row is an inflated header and whose other rows come from TradingCompleteAdapter. initUi builds
 * the views and the list, initListener wires the back button, and leftBtnClick hands the close to
 * the application's activity manager.
 */
package com.telbera.give;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telbera.app.xlistview.XListView;
import com.telbera.give.adapter.TradingCompleteAdapter;
import com.zm.ahedy.AActivity;

import java.util.ArrayList;

/**
 * 
 * @ClassName: GiveTradingComplete_Activity
 * @Description: 交易完成界面，头部视图下方为评论列表
 *
 */
public class GiveTradingComplete_Activity extends AActivity {
	private ImageButton navLeftBtn;// 顶部导航条左侧按钮
	private TextView navTitleTv;// 顶部导航条中间文字
	private TextView navRightBtn;// 顶部导航条右侧按钮
	private XListView commentXlistview;// 自定义Xlistview
	private ArrayList<String> arrayList;// 评论物品数据源
	private TradingCompleteAdapter tradingCompleteAdapter;// 评论物品适配器
	private View headerView;// 头部视图
	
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
		headerView = getLayoutInflater().inflate(R.layout.tradingcomplete_headerview, null);
		navTitleTv.setText("交易完成");
		commentXlistview.addHeaderView(headerView);

		// The adapter gets a six-entry list, so the list shows six rows under the header.
		arrayList = new ArrayList<String>();
		arrayList.add("");
		arrayList.add("");
		arrayList.add("");
		arrayList.add("");
		arrayList.add("");
		arrayList.add("");
		tradingCompleteAdapter = new TradingCompleteAdapter(
				GiveTradingComplete_Activity.this, arrayList);
		commentXlistview.setAdapter(tradingCompleteAdapter);

	}

	@Override
	public void initListener() {
		super.initListener();

		// The null check keeps listener setup from failing when the layout has no nav_back_btn.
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
	 * 
	 * @Title: leftBtnClick
	 * @Description: 关闭此页面
	 * @param v
	 * @return void
	 */
	protected void leftBtnClick(View v) {
		// Logs the manager's size before and after removing this screen, keyed by its simple class
		// name, so the two numbers show whether the removal took effect.
		Log.e(TAG, "----退出activity----"
				+ getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(
				this.getClass().getSimpleName());
		Log.e(TAG, "----退出activity----"
				+ getAApplication().getAppManager().size());
	}
}
