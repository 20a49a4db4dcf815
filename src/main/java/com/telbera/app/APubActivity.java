package com.telbera.app;

import android.os.Bundle;

import com.telbera.app.widget.LoadingDialog;
import com.telbera.give.R;

/**
 * Abstract base for screens that submit data: subclasses supply doPost and the filter check, and
 * initData prepares a loading dialog that an outside touch cannot dismiss.
 */
public abstract class APubActivity extends MyActivity {
	public static final String TAG = "APubActivity";
	public LoadingDialog postDataPgb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public abstract void doPost();

	public abstract boolean filter();

	@Override
	public void initData() {
		super.initData();
		postDataPgb = new LoadingDialog(this);
		postDataPgb.setCanceledOnTouchOutside(false);
		postDataPgb.setLoadText(R.string.aheady_pbg_post_save);
	}

}
