/*
 * Shows the user agreement layout inside the MyActivity base, using its initUi hook only to set
 * the navigation title; the data and listener hooks add nothing to the base.
 */
package com.telbera.app.member;

import android.os.Bundle;

import com.telbera.app.MyActivity;
import com.telbera.give.R;

public class AgreementActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreetment_activity);
		
	}

	@Override
	public void initUi() {
		super.initUi();
		navTitleTv.setText("《用户协议》");
	}

	@Override
	public void initData() {
		super.initData();
		
	}

	@Override
	public void initListener() {
		super.initListener();
		
	}

}
