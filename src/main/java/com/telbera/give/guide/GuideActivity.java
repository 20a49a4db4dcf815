/*
 * Shows the first-run guide without a title bar. Its start button clears the guide flag in the
 * key-value store and commits it. It then opens the main screen and finishes, so back does not
 * return to the guide.
 */
package com.telbera.give.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.telbera.app.BaseApp;
import com.telbera.give.MainActivity;
import com.telbera.give.R;

/**
 * First-run guide: its button marks the guide as seen and opens the main screen.
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_activity);
		findViewById(R.id.guide_start_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseApp.mApp.kv.put("v_1.0_guide", false);
				// Committed before leaving so the cleared flag persists.
				BaseApp.mApp.kv.commit();
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
