package com.telbera.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telbera.app.model.ShareModel;
import com.telbera.app.util.Log;
import com.telbera.app.util.NetUtil;
import com.telbera.app.util.StringUtil;
import com.telbera.give.R;

/**
 * Shows a URL in a WebView once the layout is set: initUi finds the view and progress bar and sets
 * the title, then initWebView configures JavaScript and viewport settings, installs either
 * caller-supplied or default clients and loads mUrl. Default clients route tel: links to the
 * dialer, reload http and https links through loadurl, and drive the progress bar through the
 * handler. titleStr, mUrl and the two client fields must be set before setContentView, since
 * everything runs from inside it.
 */
public class AWebActivity extends MyActivity {
	public static final String TAG = AWebActivity.class.getSimpleName();
	protected WebView mWebView;
	protected ProgressBar proBar;
	public String titleStr;
	public String mUrl;
	
	protected final int PROGRESS_GONE = 0x1;
	protected final int PROGRESS_SHOW = 0x2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void doAfterSetView() {
		// super runs first so initUi has found mWebView before it is configured.
		super.doAfterSetView();
		initWebView();
	}
	
	@Override
	public void initUi() {
		super.initUi();
		mWebView = (WebView) findViewById(R.id.ahedy_webview);
		proBar = (ProgressBar) findViewById(R.id.ahedy_webview_pb);
		
		// Falls back to the generic detail string when no title was supplied; a page title
		// received later replaces either.
		if(!StringUtil.empty(titleStr))
			navTitleTv.setText(titleStr);
		else
			navTitleTv.setText(R.string.detail);
	}
	
	public void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setVerticalScrollBarEnabled(false);
		//与js交互
		initJSConversation(mWebView);
		if(myWebViewClient != null)
			mWebView.setWebViewClient(myWebViewClient);
		else
			mWebView.setWebViewClient(new DefaultWebViewClient());
		
		if(myWebChromeViewClient != null)
			mWebView.setWebChromeClient(myWebChromeViewClient);
		else
			mWebView.setWebChromeClient(new DefaultWebChromeClient());

		loadurl(mWebView, mUrl);
	}
	
	public WebViewClient myWebViewClient;
	public WebChromeClient  myWebChromeViewClient;

	public void initJSConversation( WebView mWebView) {

	}
	
	/**
	 * When offline, the bundled error page loads instead and the progress bar is left as it is;
	 * the result is always false.
	 */
	protected boolean loadurl(final WebView view, String url) {
		Log.i(TAG, "url:" + url);
		if (NetUtil.isConnected(AWebActivity.this)) {
			handler.sendEmptyMessage(PROGRESS_SHOW);
			view.loadUrl(url);
		} else {
			view.loadUrl("file:///android_asset/error_page/error.htm");
		}
		return false;
	}
	
	
	final class DefaultWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);

			} else if (url.startsWith("http:") || url.startsWith("https:")) {

				loadurl(view, url);

			}
			// Returning true for every URL keeps the WebView from navigating by itself; schemes
			// other than tel, http and https are dropped.
			return true;
		}
	}
	
	final class DefaultWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			proBar.setProgress(newProgress);
			// Progress arrives as 0 to 100; only reaching exactly 100 hides the bar.
			if (newProgress == 100) {
				handler.sendEmptyMessage(PROGRESS_GONE);
			}
			super.onProgressChanged(view, newProgress);
		}


		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Log.d(TAG, "TITLE=" + title);
			if (!StringUtil.emptyAll(title)) {
				navTitleTv.setText(title);
			}

		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history; only when none is left does the activity handle the
		// key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			// 使webview支持回退历史，有用的功能
			mWebView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Bound to the main thread's looper, since activities are constructed there, so progress
	 * visibility always changes on the UI thread.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case PROGRESS_GONE:
					proBar.setVisibility(View.GONE);
					break;
				case PROGRESS_SHOW:
					proBar.setVisibility(View.VISIBLE);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
	public ShareModel shareModel;
	
	
}
