/*
 * Transaction-record screen: an XListView topped by a header whose state text reads "互评中" (mutual
 * review in progress). Rows are five empty strings shown through TradingRecoderAdapter. The back
 * button removes this activity from the application's app manager by its simple class name,
 * logging the manager size before and after.
 */
package com.telbera.app.want;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telbera.app.xlistview.XListView;
import com.telbera.give.R;
import com.telbera.give.adapter.TradingRecoderAdapter;
import com.zm.ahedy.AActivity;

import java.util.ArrayList;

public class TadingRecordActivity extends AActivity{
	
	private ImageButton navLeftBtn;
	private TextView navRightBtn;
	private TextView navTitleTv;
	private XListView commentXlistview;
	private TextView stateTextview;
	private ArrayList<String> arrayList;
	private TradingRecoderAdapter tradingRecoderAdapter;
	private View headerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tading_record);
	}
	@Override
	public void initUi() {
		super.initUi();
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		commentXlistview = (XListView) findViewById(R.id.comment_xlistview);
		// Inflated with no parent; its state_textview is filled in below.
		headerView = getLayoutInflater().inflate(R.layout.tradingcomplete_headerview, null);
		stateTextview = (TextView) headerView.findViewById(R.id.state_textview);
		commentXlistview.addHeaderView(headerView);
		navTitleTv.setText("交易记录");
		stateTextview.setText("互评中");
		arrayList = new ArrayList<String>();
		// Five empty entries give the adapter five rows; any row content comes from the adapter
		// itself.
		arrayList.add("");
		arrayList.add("");
		arrayList.add("");
		arrayList.add("");
		arrayList.add("");
		tradingRecoderAdapter = new TradingRecoderAdapter(this, arrayList);
		commentXlistview.setAdapter(tradingRecoderAdapter);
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
