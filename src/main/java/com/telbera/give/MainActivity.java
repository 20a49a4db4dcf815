/*
 * Hosts four bottom tabs and swaps the matching page into main_content. The base class runs
 * initUi, initListener and initData in that order once the layout is set, so tabs exist before
 * listeners are attached and before the first tab is selected. The right nav button opens the 发布
 * choice.
 */
package com.telbera.give;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.telbera.app.AAFragment;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.util.ExitDoubleClick;
import com.telbera.give.fragment.AnnouncementFragment;
import com.telbera.give.fragment.CenterFragment;
import com.telbera.give.fragment.GiveYouFragment;
import com.telbera.give.fragment.WantFragment;

/**
 * Main screen: a bottom bar 给你 | 想要 | 发布 | 给榜 | 我的; each tab shows its page in main_content.
 */
public class MainActivity extends AAFragment implements View.OnClickListener {
	/**
	 * Tab views in the order give, want, rank, center; onClick picks the page by comparing against
	 * these indexes, so the order must match.
	 */
	private View[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public void initUi() {
		super.initUi();
		tabs = new View[] { findViewById(R.id.tab_give), findViewById(R.id.tab_want),
				findViewById(R.id.tab_rank), findViewById(R.id.tab_center) };
	}

	@Override
	public void initListener() {
		super.initListener();
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Simulates a tap on the first tab so the give page is shown when the screen opens.
		onClick(tabs[0]);
	}

	/** 发布: 给你 or 想要, then the form. */
	@Override
	protected void rightBtnClick(View v) {
		super.rightBtnClick(v);
		new AlertView(null, null, "取消", null, new String[] { "给你", "想要" }, this, AlertView.Style.ActionSheet,
				new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						if (position != -1) {
							Intent intent = new Intent(MainActivity.this, SendMessageActivity.class);
							// Sheet position 0 (给你) sends type "1" and position 1 (想要) sends "0";
							// a position of -1 opens nothing.
							intent.putExtra("type", position == 0 ? "1" : "0");
							startActivity(intent);
						}
					}
				}).show();
	}

	/** Back twice to leave. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Every back press is consumed here, and the helper gets a 2000 ms window for the
			// second press.
			ExitDoubleClick.getInstance(this).doDoubleClick(2000, null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		for (View tab : tabs) {
			tab.setSelected(tab == v);
		}
		// A new page is built on every tap, so a page keeps no state across tab switches; any view
		// other than the first three tabs maps to the center page.
		Fragment page = v == tabs[0] ? new GiveYouFragment() : v == tabs[1] ? new WantFragment()
				: v == tabs[2] ? new AnnouncementFragment() : new CenterFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, page).commit();
	}
}
