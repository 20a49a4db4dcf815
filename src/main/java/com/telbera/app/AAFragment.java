/*
 * Base FragmentActivity that turns every setContentView call into a fixed setup sequence: the
 * layout is set, then bundle data, pre-UI work, view lookup, listeners and data setup run in that
 * order. Subclasses override these hooks rather than onCreate. initUi finds the three navigation
 * views that initListener then wires to leftBtnClick and rightBtnClick. initData registers the
 * activity in the application's activity manager under its simple class name, and the left button
 * and the back key remove that same entry.
 */
package com.telbera.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbera.app.util.Log;
import com.telbera.give.R;
import com.zm.ahedy.AApplication;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;
import com.zm.ahedy.util.ALog;

public class AAFragment extends FragmentActivity{
	public static String TAG="AActivity";

	protected View navLeftBtn;
	protected View navRightBtn;
	protected View navTitleTv;
	
	public GsonRequest<?> getDataResponse;
	/**
	 * Shared fallback error listener; it only logs, so callers that need recovery supply their
	 * own.
	 */
	public Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ALog.e(TAG, "---------------error--------------");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void setContentView(int layoutResID) {
		// All three setContentView overloads wrap the real call the same way, so the hooks run
		// whichever overload a subclass uses.
		doBeforSetView();
		super.setContentView(layoutResID);
		doAfterSetView();

	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		doBeforSetView();
		super.setContentView(view, params);
		doAfterSetView();
	}

	@Override
	public void setContentView(View view) {
		doBeforSetView();
		super.setContentView(view);
		doAfterSetView();

	}

	public void doBeforSetView() {

	}

	/**
	 * Order matters: initListener uses the views initUi found, so initUi must run first.
	 */
	public void doAfterSetView() {
		doGetBundleData();
		doBeforSetUI();
		initUi();
		initListener();
		initData();
	}
	
	public void doBeforSetUI(){
		
	}

	public AApplication getAApplication() {
		return ((AApplication) getApplication());
	}

	public void doGetBundleData() {
		ALog.e(TAG, "-----AActivity---doGetBundleData");
		
	}

	public void initUi() {
		ALog.e(TAG, "-----AActivity---initUi");
		// These ids must exist in every layout using this base; a missing nav button leaves the
		// field null and initListener then fails with a NullPointerException.
		navLeftBtn = findViewById(R.id.nav_left_btn);
		navRightBtn = findViewById(R.id.nav_right_btns);
		navTitleTv = findViewById(R.id.nav_title_tv);
	}
	
	public void initListener(){
		ALog.e(TAG, "-----AActivity---initListener");
		navLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leftBtnClick(v);
				
			}
		});
		
		navRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rightBtnClick(v);
				
			}
		});
	}

	public void setNavTitle(String titleStr) {
		((TextView) navTitleTv).setText(titleStr);
	}

	/**
	 * Subclasses that override this should call super to keep the double-click guard.
	 */
	protected void rightBtnClick(final View v) {
		v.setClickable(false);
		// re-enable the button after a short delay to block double clicks
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				v.setClickable(true);
			}
		}, 300L);
	}

	protected void leftBtnClick(View v) {
		Log.e(AAFragment.TAG, "----退出activity----"+getAApplication().getAppManager().size());
		// Removal uses the same simple-class-name key under which initData registered this
		// activity.
		getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
		Log.e(AAFragment.TAG, "----退出activity----"+getAApplication().getAppManager().size());
	}

	public void initData() {
		ALog.e(TAG, "-----AActivity---initData TAG:"+getClass().getSimpleName());
		getAApplication().getAppManager().putActivity(getClass().getSimpleName(), this);
	}
	
	public void btnClick(View v){
		ALog.e(TAG, "-----AActivity---btnClick");
	}
	
	public void getDataAction(){
		ALog.e(TAG, "-----AActivity---getDataAction");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		ALog.e(TAG, "-----AActivity---onKeyDown"+getClass().getSimpleName());
		// Only the back key's down event unregisters the activity; the event is still passed to
		// super so the platform's default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
		}
		return super.onKeyDown(keyCode, event);

	}
		
	
}
