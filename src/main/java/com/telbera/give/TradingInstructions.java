/*
 * Shows the trading-instructions page: onCreate sets the layout and the title and wires the back
 * button, whose handler asks the application's manager to remove this activity by class name,
 * logging the manager's size before and after.
 */
package com.telbera.give;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zm.ahedy.AActivity;

/**
 * @Description 交易须知界面Activity
 * @ClassName TradingInstructions.java
 */
public class TradingInstructions extends AActivity{
	private TextView navTitleTv;
	private TextView navRightBtn;
	private ImageButton navLeftBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trading_instructions);
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navRightBtn = (TextView) findViewById(R.id.nav_right_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		navTitleTv.setText("交易须知");
		// The back handler is attached only if the layout contains the button.
		if (null != navLeftBtn) {
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
		
	}
	
	protected void leftBtnClick(View v) {
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
	}
}
