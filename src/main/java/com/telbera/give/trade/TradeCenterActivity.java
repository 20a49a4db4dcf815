/*
 * Shows a center page in this screen's container, passing the "id" extra to it as the "userIds"
 * argument.
 */
package com.telbera.give.trade;

import android.os.Bundle;

import com.telbera.app.AAFragment;
import com.telbera.give.R;
import com.telbera.give.fragment.CenterFragment;

/**
 * Another user's center: the extra id is that user's userid.
 */
public class TradeCenterActivity extends AAFragment {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_center);
	}

	@Override
	public void initData() {
		super.initData();
		CenterFragment center = new CenterFragment();
		Bundle arguments = new Bundle();
		// The keys differ: the value comes in as "id" and goes out as "userIds".
		arguments.putString("userIds", getIntent().getStringExtra("id"));
		center.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, center).commit();
	}
}
