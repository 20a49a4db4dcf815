/*
 * Shows the activity_search layout and adds nothing beyond what AActivity already does.
 */
package com.telbera.app.want;

import android.os.Bundle;

import com.telbera.give.R;
import com.zm.ahedy.AActivity;

public class SearchActivity extends AActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
	}

}
