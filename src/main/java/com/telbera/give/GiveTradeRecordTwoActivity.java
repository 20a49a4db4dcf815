/*
 * Shows the activity_trade_record_two layout and adds nothing beyond what AActivity provides.
 */
package com.telbera.give;

import android.os.Bundle;

import com.zm.ahedy.AActivity;

public class GiveTradeRecordTwoActivity extends AActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_record_two);
	}

	
}
