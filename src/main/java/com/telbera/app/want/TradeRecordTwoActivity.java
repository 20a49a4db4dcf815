/*
 * Shows the activity_trade_record_two layout, with no behavior beyond what AActivity provides.
 */
package com.telbera.app.want;

import android.os.Bundle;

import com.telbera.give.R;
import com.zm.ahedy.AActivity;

public class TradeRecordTwoActivity extends AActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_record_two);
	}

}
