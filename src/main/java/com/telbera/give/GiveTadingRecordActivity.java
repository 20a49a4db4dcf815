/*
 * Shows a trade record screen: a list whose header state label reads "互评中", filled by
 * TradingRecoderAdapter from a fixed list. initUi builds everything, and initListener only wires
 * the back button, so this class fetches nothing.
 */
package com.telbera.give;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telbera.app.xlistview.XListView;
import com.telbera.give.adapter.TradingRecoderAdapter;
import com.zm.ahedy.AActivity;

import java.util.ArrayList;

public class GiveTadingRecordActivity extends AActivity {
	private ImageButton navLeftBtn;
	private TextView navTitleTv, stateTextview;
	private TextView navRightBtn;

	private XListView commentXlistview;
	private View headerView;
	private TradingRecoderAdapter tradingRecoderAdapter;
	private ArrayList<String> arrayList;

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
		headerView = getLayoutInflater().inflate(
				R.layout.tradingcomplete_headerview, null);
		stateTextview = (TextView) headerView.findViewById(R.id.state_textview);
		// The header is attached before the adapter is set, so it sits above the adapter's rows as
		// the list's first item.
		commentXlistview.addHeaderView(headerView);
		navTitleTv.setText("交易记录");
		stateTextview.setText("互评中");
		arrayList = new ArrayList<>();
		// Five empty strings give the adapter exactly five rows. Whatever those rows show comes
		// from the adapter and its layout, not from this list.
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

	protected void leftBtnClick(View v) {
		Log.e(TAG,
				"----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(
				getClass().getSimpleName());
		Log.e(TAG,
				"----退出activity----" + getAApplication().getAppManager().size());
	}
}
