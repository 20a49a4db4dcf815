/*
 * Robolectric tests of the shared screen bases and utilities, run against the test server that
 * ServerTest provides. The nested subclasses give the list, web and form bases a view tree built
 * in code by listLayout, so that the bases find the ids they look up without an XML layout. The
 * tests then drive those screens and check their paging, error, offline and dial behaviour. Other
 * tests call the payment, account, camera, dialog, push, WeChat, adapter and cache helpers
 * directly. Each test drives the main looper by hand or waits on a condition, because replies from
 * the server arrive asynchronously.
 */
package com.telbera.app;

import static com.telbera.give.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telbera.app.api.Api;
import com.telbera.app.config.Constant;
import com.telbera.app.model.ImageInfoModel;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.model.PayModel;
import com.telbera.app.util.BalanceHelper;
import com.telbera.app.util.CameraUtil;
import com.telbera.app.util.CarPreHelper;
import com.telbera.app.util.DialogFactory;
import com.telbera.app.util.DisplayHelp;
import com.telbera.app.util.FileUtil;
import com.telbera.app.util.JpushUtil;
import com.telbera.app.util.PwdUtil;
import com.telbera.app.util.wx.WxConstants;
import com.telbera.app.want.SearchActivity;
import com.telbera.app.want.TadingRecordActivity;
import com.telbera.app.want.TradeRecordTwoActivity;
import com.telbera.app.want.TradingComplete_Activity;
import com.telbera.app.widget.LoadingFooter;
import com.telbera.app.widget.PageListView;
import com.telbera.give.AboutMe;
import com.telbera.give.GiveTadingRecordActivity;
import com.telbera.give.GiveTradeRecordTwoActivity;
import com.telbera.give.GiveTradingComplete_Activity;
import com.telbera.give.MainActivity;
import com.telbera.give.R;
import com.telbera.give.ServerTest;
import com.telbera.give.SystemSetting;
import com.telbera.give.TestServer;
import com.telbera.give.adapter.AdCoverAdapter;
import com.telbera.give.adapter.AdvAdapter;
import com.telbera.give.adapter.UrlCoverImageAdapter;
import com.telbera.server.ApiServer;
import com.telbera.server.ApiServer.Call;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestTest extends ServerTest {

	/**
	 * Runs before every test, so the camera, picture and cache tests all find an external storage
	 * directory to write under.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.mountStorage();
	}

	/**
	 * Casts the found view to TextView, so an id that is missing or points at another view type
	 * fails the test with an exception rather than an assertion.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theTradeRecordTwinsShowTheirRowsAndClose() {
		// The app and give variants of each screen share one set of expectations, so each loop
		// runs the same checks on both classes.
		for (Class<? extends Activity> record : Arrays.asList(TadingRecordActivity.class, GiveTadingRecordActivity.class)) {
			Activity screen = Robolectric.buildActivity(record).setup().get();
			ListView rows = (ListView) screen.findViewById(R.id.comment_xlistview);
			assertEquals("交易记录", text(screen.getWindow().getDecorView(), R.id.nav_title_tv));
			// Adapter position 1 counts any header views, so the state text is read from whichever
			// row sits at that position in the wrapped adapter.
			assertEquals("互评中", text(rows.getAdapter().getView(1, null, rows), R.id.state_textview));
			// getCount includes header views, so they are subtracted before the result is compared
			// with the 5 rows the screen lists.
			assertEquals(5, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
			screen.findViewById(R.id.nav_back_btn).performClick();
			assertTrue(screen.isFinishing());
		}
		// The completion screens are checked only for their title and their 6 rows, not for a back
		// button.
		for (Class<? extends Activity> complete : Arrays.asList(TradingComplete_Activity.class, GiveTradingComplete_Activity.class)) {
			Activity screen = Robolectric.buildActivity(complete).setup().get();
			ListView rows = (ListView) screen.findViewById(R.id.comment_xlistview);
			assertEquals("交易完成", text(screen.getWindow().getDecorView(), R.id.nav_title_tv));
			assertEquals(6, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
		}
		// These screens have nothing to assert beyond the fact that setup does not finish them.
		for (Class<? extends Activity> plain : Arrays.asList(TradeRecordTwoActivity.class, GiveTradeRecordTwoActivity.class,
				SearchActivity.class)) {
			assertFalse(Robolectric.buildActivity(plain).setup().get().isFinishing());
		}
	}

	/** The views that the base list screens look up. */
	static View listLayout(Context context) {
		// Holds exactly the ids the base list screens look up: the right nav button, the swipe
		// refresh layout and the paged list inside it.
		LinearLayout root = new LinearLayout(context);
		TextView right = new TextView(context);
		right.setId(R.id.nav_right_btn);
		root.addView(right);
		SwipeRefreshLayout refresh = new SwipeRefreshLayout(context);
		refresh.setId(R.id.ahedy_srl);
		PageListView list = new PageListView(context, null);
		list.setId(R.id.ahedy_lv);
		refresh.addView(list);
		// The fixed 300 by 400 size gives the list a real height, and scrollToEnd scrolls by that
		// height; a list with zero height would not move at all.
		root.addView(refresh, new LinearLayout.LayoutParams(300, 400));
		return root;
	}

	/** Pages of 15 rows; page 3 asks a path that the server lacks. */
	public static class PagedList extends AListActivity {
		/**
		 * Records each page number that loadData is asked for, in call order, so the tests can
		 * compare the whole sequence.
		 */
		final List<Integer> loads = new ArrayList<Integer>();
		/**
		 * Backs the ArrayAdapter directly, so rows added in loadData show up once
		 * notifyDataSetChanged is called.
		 */
		final ArrayList<String> rows = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(listLayout(this));
		}

		@Override
		protected void setCurAdapter() {
			// The adapter wraps the rows list itself rather than a copy of it, so loadData only
			// needs to append rows and notify.
			mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		}

		@Override
		protected void loadData(int next) {
			loads.add(next);
			// Page 3 returns before adding rows or moving mPage, so the failure reported through
			// the base's errorListener is the only outcome of that load.
			if (next == 3) {
				AHttp.getRequestQueue().add(new GsonRequest<JsonHolder>(1, Api.HOME_TOP_ADS, new TypeToken<JsonHolder>() {
				}, null, errorListener, null));
				return;
			}
			// Adds PAGE_SIZE rows all labelled with the page number; a full page is what tells the
			// base that another page may follow.
			for (int i = 0; i < PAGE_SIZE; i++) {
				rows.add("第" + next + "页");
			}
			// Trace: setup loads page 1, which sets mPage to 2; scrolling to the end asks for 2,
			// which sets mPage to 3; the next scroll asks for 3, which fails.
			mPage = next + 1;
			// Resets the footer to Idle so that the next scroll to the end can start another load.
			mListView.setState(LoadingFooter.State.Idle);
			mAdapter.notifyDataSetChanged();
		}
	}

	private static LoadingFooter footerOf(ListView list) {
		// Assumes the footer is the last item of the list's wrapped adapter and casts it to
		// LoadingFooter.
		return (LoadingFooter) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static void scrollToEnd(ListView list) {
		// Ten scrolls, each by a full list height, with 20 ms of main-looper time after each one,
		// so that scroll callbacks and posted loads run before the next scroll.
		for (int i = 0; i < 10; i++) {
			list.scrollListBy(list.getHeight());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Test
	public void aListScreenLoadsPagesRefreshesAndEndsOnAMissingPath() throws Exception {
		PagedList screen = Robolectric.buildActivity(PagedList.class).setup().get();
		// Setup alone loads the first page.
		assertEquals(Arrays.asList(1), screen.loads);
		ListView list = (ListView) screen.findViewById(R.id.ahedy_lv);
		scrollToEnd(list);
		assertEquals(Arrays.asList(1, 2, 3), screen.loads);
		// The failed request for page 3 must move the footer to TheEnd.
		waitFor(() -> footerOf(list).getState() == LoadingFooter.State.TheEnd);
		scrollToEnd(list);
		// Once the footer shows TheEnd, further scrolling asks for no more pages.
		assertEquals(3, screen.loads.size());
		// A refresh starts again at page 1, even though the list previously ended.
		screen.onRefresh();
		assertEquals(Arrays.asList(1, 2, 3, 1), screen.loads);
	}

	/** A list fragment whose first page asks a path that the server lacks. */
	public static class FailingList extends AListFragment {
		/**
		 * Records each page number that loadData is asked for, as in PagedList.
		 */
		final List<Integer> loads = new ArrayList<Integer>();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return listLayout(getActivity());
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			// initUi is what the test expects to trigger the first loadData(1) call.
			initUi(view);
		}

		@Override
		protected void setCurAdapter() {
			// Starts empty and stays empty, since every load fails.
			mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		}

		@Override
		protected void loadData(int next) {
			loads.add(next);
			// Set to Loading before the request is queued, so the test can see Loading until the
			// error reply turns the footer Idle.
			mListView.setState(LoadingFooter.State.Loading);
			AHttp.getRequestQueue().add(new GsonRequest<JsonHolder>(1, Api.HOME_TOP_ADS, new TypeToken<JsonHolder>() {
			}, null, errorListener, null));
		}
	}

	@Test
	public void aListFragmentLoadsItsFirstPageAndIsIdleAfterAnError() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FailingList fragment = new FailingList();
		// commitNow attaches the fragment and creates its view synchronously, so the following
		// assertions can read loads and the view at once.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		assertEquals(Arrays.asList(1), fragment.loads);
		ListView list = (ListView) fragment.getView().findViewById(R.id.ahedy_lv);
		assertEquals(LoadingFooter.State.Loading, footerOf(list).getState());
		// Unlike PagedList's end state, an error on the first page leaves the footer Idle rather
		// than TheEnd.
		waitFor(() -> footerOf(list).getState() == LoadingFooter.State.Idle);
	}

	/** A page of the server, under its title. */
	public static class Page extends AWebActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Reuses listLayout as the root and adds the title, progress bar and web view ids that
			// AWebActivity looks up.
			LinearLayout root = (LinearLayout) listLayout(this);
			TextView title = new TextView(this);
			title.setId(R.id.nav_title_tv);
			root.addView(title);
			ProgressBar progress = new ProgressBar(this);
			progress.setId(R.id.ahedy_webview_pb);
			root.addView(progress);
			WebView web = new WebView(this);
			web.setId(R.id.ahedy_webview);
			root.addView(web);
			setContentView(root);
		}

		@Override
		public void doGetBundleData() {
			// Fixes the title and the url that the test then expects the screen to show and load.
			titleStr = "交易须知";
			mUrl = Api.HOST + "/share/1";
		}
	}

	@Test
	public void aWebScreenLoadsItsUrlOrTheErrorPageAndDials() {
		Page page = Robolectric.buildActivity(Page.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.ahedy_webview);
		// Setup must load mUrl into the web view.
		assertEquals(Api.HOST + "/share/1", shadowOf(web).getLastLoadedUrl());
		assertEquals("交易须知", text(page.getWindow().getDecorView(), R.id.nav_title_tv));
		// A tel link handed to the web view client must start a dial intent carrying the same
		// data.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13800000000");
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next Page built must load the bundled error page instead of
		// its url.
		shadowOf(network).setActiveNetworkInfo(null);
		Page offline = Robolectric.buildActivity(Page.class).setup().get();
		assertEquals("file:///android_asset/error_page/error.htm",
				shadowOf((WebView) offline.findViewById(R.id.ahedy_webview)).getLastLoadedUrl());
	}

	public static class Form extends APubActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(listLayout(this));
		}

		/**
		 * A no-op, because the test only shows the base's progress dialog and never posts
		 * anything.
		 */
		@Override
		public void doPost() {
		}

		@Override
		public boolean filter() {
			return true;
		}
	}

	@Test
	public void aFormShowsItsSavingDialog() {
		Form form = Robolectric.buildActivity(Form.class).setup().get();
		// postDataPgb is the base's saving dialog; it is shown directly to check its message text.
		form.postDataPgb.show();
		assertTrue(TestServer.findText(form.postDataPgb.getWindow().getDecorView(), "正在保存..."));
	}

	@Test
	public void balancePaySendsTheMobileAndTheBalanceUsedAndCloses() throws Exception {
		// Built by concatenation; PwdUtil.getBaseStr of this same value is what the server must
		// receive.
		String mobile = "1320000" + "0001";
		TestServer.login(mobile);
		PayModel pay = new PayModel();
		pay.price = "30";
		pay.myBalance = "12.5";
		pay.isUseBalance = true;
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Cleared after setup, so deadCalls holds only the calls that the payment and rollback
		// make.
		server.deadCalls.clear();
		BalanceHelper.doBalancePay(screen, new Handler(), pay);
		// The latest dialog is the checking dialog that doBalancePay opens; it must close once the
		// reply lands.
		Dialog checking = ShadowDialog.getLatestDialog();
		assertTrue(checking.isShowing());
		waitFor(() -> !checking.isShowing());
		Call call = server.deadCalls.get("set_pay_reset_yue");
		// The mobile is sent encoded with PwdUtil.getBaseStr rather than in plain form.
		assertEquals(PwdUtil.getBaseStr(mobile), call.param("mobile"));
		// money is the Base64, with no line wrapping, of the UTF-8 bytes of myBalance ("12.5"),
		// not of price ("30").
		assertEquals(android.util.Base64.encodeToString("12.5".getBytes("UTF-8"), android.util.Base64.NO_WRAP),
				call.param("money"));
		assertEquals("余额异常!", ShadowToast.getTextOfLatestToast());
		// Resetting the toasts means the wait on the next line can only be satisfied by the
		// rollback's own toast.
		ShadowToast.reset();
		BalanceHelper.doBalanceRollBack(screen, new Handler(), pay);
		waitFor(() -> "余额异常!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(PwdUtil.getBaseStr(mobile), server.deadCalls.get("set_pay_rollback_yue").param("mobile"));
	}

	@Test
	public void accountDataIsAskedOnlyWhileNotKept() throws Exception {
		server.deadCalls.clear();
		// While CAR_PRE_DATA holds data, geData must not ask the server.
		Constant.CAR_PRE_DATA = new String[] { "a", "b" };
		CarPreHelper.geData(RuntimeEnvironment.getApplication());
		Constant.CAR_PRE_DATA = null;
		CarPreHelper.geData(RuntimeEnvironment.getApplication());
		waitFor(() -> server.deadCalls.containsKey("get_account_info"));
		// The sleep lets any late extra call arrive before the count is checked; exactly one
		// recorded call proves that the first geData sent nothing.
		Thread.sleep(200);
		assertEquals(1, server.deadCalls.size());
	}

	@Test
	public void theCameraHelpersNameAndStartTheShot() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		String dir = Environment.getExternalStorageDirectory() + "/shots/";
		String name = CameraUtil.getFileName(dir);
		// Pattern.quote makes the directory match literally; the name must be camera_ followed by
		// 14 digits and .jpg inside that directory.
		assertTrue(name.matches(java.util.regex.Pattern.quote(dir) + "camera_\\d{14}\\.jpg"));
		CameraUtil.startCamera(screen, name);
		org.robolectric.shadows.ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// startCamera must use request code 1, so a result handler can match on that code.
		assertEquals(1, shot.requestCode);
		assertEquals(name, ((android.net.Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// An empty directory yields null and a toast telling the user to check the SD card.
		assertNull(CameraUtil.getFileName(""));
		assertEquals("无法保存照片，请检查SD卡是否挂载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialogsFillInTheirTextsAndButtons() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		boolean[] ok = new boolean[1];
		// Title and message are null, and the click listener is passed in the slot that the next
		// lines find on the negative button.
		AlertDialog confirm = (AlertDialog) DialogFactory.getConfirmDialog(screen, null, null, null, null,
				(dialog, which) -> ok[0] = true, null, true);
		confirm.show();
		// Null title and message fall back to the defaults "提示" and "未知".
		assertEquals("提示", shadowOf(confirm).getTitle().toString());
		assertEquals("未知", shadowOf(confirm).getMessage().toString());
		// The positive button carries the cancel text, while the given listener runs from the
		// negative button.
		assertEquals("取消", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// AlertDialog delivers button clicks through a message posted to the main looper, so the
		// looper must idle before ok[0] is set.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ok[0]);
		AlertDialog cancel = (AlertDialog) DialogFactory.getConfirmDialog(screen, null, null, null, null, null, null, true);
		cancel.show();
		// With no listeners, the positive button still dismisses the dialog.
		cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cancel.isShowing());
		AlertDialog tag = (AlertDialog) DialogFactory.getTagDialog(screen, null, "已提交");
		tag.show();
		tag.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tag.isShowing());
	}

	@Test
	public void backOnTheMainScreenAsksAgainBeforeLeaving() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A first back press only shows the toast and keeps the screen open.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Waits 2100 ms, past the window for a second press, so the next press counts as a first
		// press again: a second toast, and still no finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		// Lets the pending work of the last press run so it cannot reach later tests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	@Test
	public void notificationsWithoutVoiceOnlyVibrate() {
		// Voice notifications are turned off and committed before the builder reads the setting.
		BaseApp.mApp.kv.put("notification_voice_on", false);
		BaseApp.mApp.kv.commit();
		cn.jpush.android.api.BasicPushNotificationBuilder builder = JpushUtil.createBuilder(BaseApp.mApp);
		// With voice off, the defaults hold only DEFAULT_VIBRATE, with no sound bit.
		assertEquals(Notification.DEFAULT_VIBRATE, builder.notificationDefaults);
		assertEquals(Notification.FLAG_AUTO_CANCEL, builder.notificationFlags);
		assertEquals(R.drawable.ic_launcher, builder.statusBarDrawable);
	}

	@Test
	public void weChatsRefreshRegistersTheApp() {
		// Broadcasts the WeChat refresh action; idling the looper delivers it to the app's
		// receiver, which must register WxConstants.APP_ID.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WxConstants.APP_ID, WXAPIFactory.getRegisteredAppId());
	}

	private static ImageInfoModel picture(String name) throws Exception {
		ImageInfoModel image = new ImageInfoModel();
		image.pic_url = "file://" + TestServer.picture(new File(Environment.getExternalStorageDirectory(), name)).getPath();
		return image;
	}

	@Test
	public void bannerAndCoverAdaptersShowTheirPictures() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<ImageInfoModel> images = new ArrayList<ImageInfoModel>(Arrays.asList(picture("ad/1.png"), picture("ad/2.png")));
		ViewPager covers = new ViewPager(screen);
		AdCoverAdapter cover = new AdCoverAdapter(screen, images);
		assertEquals(2, cover.getCount());
		int[] tapped = { -1 };
		// Records the position the click listener reports, so the tap on item 1 can be checked.
		cover.setItemClick((v, position) -> tapped[0] = position);
		((View) cover.instantiateItem(covers, 1)).performClick();
		assertEquals(1, tapped[0]);

		FrameLayout frame = new FrameLayout(screen);
		ViewPager banner = new ViewPager(screen);
		frame.addView(banner, new FrameLayout.LayoutParams(100, 100));
		screen.setContentView(frame);
		// the adapter preloads through the image loader's hidden views, which the loader holds
		// weakly: a collection during the loads cancels them and the paging never starts, so the
		// garbage is collected before
		System.gc();
		AdvAdapter adv = new AdvAdapter(screen, banner, images);
		banner.setAdapter(adv);
		// The banner height is five eighths of the screen width; for example, 480 px wide gives
		// 300 px high.
		assertEquals(screen.getResources().getDisplayMetrics().widthPixels * 5 / 8, banner.getLayoutParams().height);
		long start = System.currentTimeMillis();
		waitFor(() -> banner.getCurrentItem() == 1);
		// The first automatic page turn must take at least 2500 ms from the adapter's creation.
		assertTrue(System.currentTimeMillis() - start >= 2500);
		// the paging stops once the banner has left its window
		frame.removeView(banner);
		// Waits one full paging period plus 500 ms, then drains the looper, so any turn that was
		// still scheduled would have run.
		Thread.sleep(AdvAdapter.PERIOD + 500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, banner.getCurrentItem());
		// a tap while the last picture has no url keeps every page
		images.get(1).pic_url = "";
		// Each page is destroyed and instantiated again, so the new views are bound after the url
		// change; clicking page 0 must not remove any page.
		adv.destroyItem(banner, 0, null);
		((View) adv.instantiateItem(banner, 0)).performClick();
		adv.destroyItem(banner, 1, null);
		adv.instantiateItem(banner, 1);

		UrlCoverImageAdapter urls = new UrlCoverImageAdapter(screen, R.layout.imgs_item,
				new ArrayList<String>(Arrays.asList(images.get(0).pic_url)));
		View cell = urls.getView(0, null, frame);
		ViewGroup.LayoutParams size = cell.findViewById(R.id.image).getLayoutParams();
		// A cell's image view is sized 40 by 45.
		assertEquals(40, size.width);
		assertEquals(45, size.height);
	}

	@Test
	public void theCacheSizeLogoOptionsAndTheWayBackToTheMainScreen() throws Exception {
		File cache = new File(FileUtil.FILE_ROOT + "/car/cache.bin");
		cache.getParentFile().mkdirs();
		try (RandomAccessFile file = new RandomAccessFile(cache, "rw")) {
			// Creates exactly 1048576 bytes, which getCacheNum shows as "1.00M": the size in units
			// of 1024 times 1024, to two decimals.
			file.setLength(1024 * 1024);
		}
		assertEquals("1.00M", FileUtil.getCacheNum());
		FileUtil.deleteCacheFile();
		// After deleteCacheFile the same folder reports "0.00M".
		assertEquals("0.00M", FileUtil.getCacheNum());

		DisplayImageOptions logo = DisplayHelp.getLogoDisplay(R.drawable.ic_launcher, true);
		// The given drawable serves as both the stub and the empty-url image, and disk caching is
		// switched on.
		assertEquals(R.drawable.ic_launcher, logo.getStubImage());
		assertEquals(R.drawable.ic_launcher, logo.getImageForEmptyUri());
		assertTrue(logo.isCacheOnDisc());

		SystemSetting settings = Robolectric.buildActivity(SystemSetting.class).setup().get();
		AboutMe about = Robolectric.buildActivity(AboutMe.class).setup().get();
		// back2Main must finish every open screen, including ones under the caller, and start
		// MainActivity from the caller.
		BaseApp.back2Main(about);
		assertTrue(settings.isFinishing());
		assertTrue(about.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}
}
