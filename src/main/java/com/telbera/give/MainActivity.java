package com.telbera.give;

import android.os.Bundle;
import android.view.View;

import com.telbera.app.AAFragment;

/**
 * Main screen: a bottom bar 给你 | 想要 | 发布 | 给榜 | 我的; each tab shows its page in main_content.
 */
public class MainActivity extends AAFragment implements View.OnClickListener {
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
		onClick(tabs[0]);
	}

	@Override
	public void onClick(View v) {
		for (View tab : tabs) {
			tab.setSelected(tab == v);
		}
	}
}
