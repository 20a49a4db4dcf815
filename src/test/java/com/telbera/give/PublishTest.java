/*
 * Drives the posting, editing, message, reply, handover and evaluation screens against the API
 * server that ServerTest supplies. Each test checks both what the user sees (toasts, the popup's
 * text, whether a screen finishes) and the records that land in server.posts and server.accounts.
 * Every test logs in with a fresh number from mobile(). A screen started by another is built from
 * the intent that getNextStartedActivity captured, and a for-result screen hands its answer back
 * through TestServer.returnResult. setUp mounts storage and writes a photo under DCIM/Camera so
 * album and camera picks find a file.
 */
package com.telbera.give;

import static com.telbera.give.TestServer.last;
import static com.telbera.give.TestServer.tapDialog;
import static com.telbera.give.TestServer.type;
import static com.telbera.give.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.city.CityJavaBean;
import com.telbera.app.city.CitySelectorActivity;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.model.ArticleBean;
import com.telbera.app.want.LeaveMesssageWithImgActivity;
import com.telbera.give.album.ImgFileListActivity;
import com.telbera.give.album.ImgsActivity;
import com.telbera.give.giveyou.AppraisalActivity;
import com.telbera.give.giveyou.ConfirmAppraisalActivity;
import com.telbera.give.giveyou.SortActivity;
import com.telbera.server.Posts.Article;
import com.telbera.server.Posts.Evaluation;
import com.telbera.server.Posts.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PublishTest extends ServerTest {
	/**
	 * Counter behind mobile(). It is incremented before use, so the first number ends in 0001.
	 */
	private static int mobiles;

	@Before
	public void setUp() throws Exception {
		TestServer.mountStorage();
		TestServer.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.png"));
	}

	/**
	 * Seven fixed digits plus the counter padded to four make eleven digits; for example, a count
	 * of 12 gives 13700000012. Past 9999 the result grows to twelve digits.
	 */
	private static String mobile() {
		return "1370000" + String.format("%04d", ++mobiles);
	}

	/**
	 * Reads the message text of the app's latest popup, or returns null when there is none or it
	 * is hidden. Conditions written as literal.equals(popupText()) therefore stay false instead of
	 * throwing.
	 */
	private static String popupText() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing()
				? ((TextView) popup.getContentView().findViewById(R.id.message_tv)).getText().toString() : null;
	}

	/**
	 * Sends a single ACTION_DOWN at (1, 1) into the latest popup's content and throws if no popup
	 * was ever shown. The tests then expect the screen behind the popup to be finishing.
	 */
	private static void touchPopup() {
		long now = SystemClock.uptimeMillis();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/**
	 * Opens the URL and returns its HTTP status, which shows whether an uploaded image is served.
	 */
	private static int served(String url) throws Exception {
		return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
	}

	@Test
	public void publishAGivePostWithCategoryCityAndTwoPhotos() throws Exception {
		String userid = TestServer.login(mobile());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.nav_right_btns).performClick();
		// nav_right_btns opens a type dialog, and the form is built from the intent that the
		// choice started.
		tapDialog("给你");
		SendMessageActivity form = Robolectric.buildActivity(SendMessageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("给你", ((TextView) form.findViewById(R.id.sendtype_text)).getText().toString());
		type(form, R.id.editlayout_edit, "一盏旧台灯，还能用");
		TestServer.searchCity(form, R.id.distract_layout, "杭州");
		// Counted before the first send, so the later before + 1 also proves that the send refused
		// for a missing category added nothing.
		int before = server.posts.articles.size();
		form.findViewById(R.id.send_btn).performClick();
		assertEquals("请选择物品分类", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.goodssorts_layout).performClick();
		IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
		SortActivity sort = Robolectric.buildActivity(SortActivity.class, open.intent).setup().get();
		ListView sorts = (ListView) sort.findViewById(R.id.sort_xlistview);
		// The category list fills asynchronously; nine entries mean the server's reply has landed.
		waitFor(() -> sorts.getAdapter() != null && sorts.getAdapter().getCount() == 9);
		// Position 3 with id 3 makes the post's catid "3", and the form shows 图书文具.
		sorts.performItemClick(null, 3, 3);
		tapDialog("确定");
		TestServer.returnResult(form, open, sort);
		assertEquals("图书文具", ((TextView) form.findViewById(R.id.mysort_text)).getText().toString());

		TestServer.pickFromAlbum(form, R.id.imggridview);
		String picked = "file://" + new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.png").getPath();
		waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(key -> key.startsWith(picked)));
		GridView grid = (GridView) form.findViewById(R.id.imggridview);
		// Cell 1 is the cell after the single picked photo. Rendering cell 0 into it as a recycled
		// view and getting false from performClick shows that the photo cell carries no click
		// listener.
		View addCell = grid.getAdapter().getView(1, null, grid);
		assertFalse(grid.getAdapter().getView(0, addCell, grid).performClick());
		TestServer.tapCamera(form, R.id.imggridview);
		form.findViewById(R.id.send_btn).performClick();
		waitFor(() -> "发布成功".equals(popupText()));
		assertEquals(before + 1, server.posts.articles.size());
		Article article = last(server.posts.articles.values());
		assertEquals(userid, article.userid);
		assertTrue(article.give);
		assertEquals("一盏旧台灯，还能用", article.content);
		assertEquals("3", article.catid);
		assertEquals("杭州", article.cityname);
		assertEquals(2, article.img.size());
		// Each image URL the server stored must answer 200, so the uploads were kept and not just
		// listed.
		for (String url : article.img) {
			assertEquals(200, served(url));
		}
		touchPopup();
		assertTrue(form.isFinishing());
	}

	@Test
	public void aLetterOnTheBarSelectsItsFirstCity() {
		CitySelectorActivity screen = Robolectric.buildActivity(CitySelectorActivity.class,
				new Intent().putExtra("key", "hint")).setup().get();
		View bar = screen.findViewById(R.id.citys_bladeview);
		long now = SystemClock.uptimeMillis();
		// H, the eighth of 26 letters
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 7.5f / 26, 0));
		// Runs what the touch posted to the main looper before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView citys = (ListView) screen.findViewById(R.id.citys_list);
		assertEquals("哈尔滨", ((CityJavaBean) citys.getItemAtPosition(citys.getFirstVisiblePosition())).city);
	}

	@Test
	public void editAPostWithNewTextCityAndPhoto() throws Exception {
		TestServer.login(mobile());
		Article article = TestServer.addPost("1", "3", "北京", "旧书十本，随便挑");
		SendMessageActivity form = editForm(article);
		assertEquals("旧书十本，随便挑", ((TextView) form.findViewById(R.id.editlayout_edit)).getText().toString());
		assertEquals("北京", ((TextView) form.findViewById(R.id.distract_text)).getText().toString());

		type(form, R.id.editlayout_edit, "旧书五本，先到先得");
		TestServer.searchCity(form, R.id.distract_layout, "广州");
		// editForm starts with no images, so this camera photo is the only image after the edit.
		TestServer.tapCamera(form, R.id.imggridview);
		form.findViewById(R.id.send_btn).performClick();
		waitFor(() -> "发布成功".equals(popupText()));
		// The server edits the same Article object in place, so the reference from addPost shows
		// the new values.
		assertEquals("旧书五本，先到先得", article.content);
		assertEquals("广州", article.cityname);
		assertEquals("3", article.catid);
		assertEquals(1, article.img.size());
	}

	/**
	 * Rebuilds the edit intent from a server Article. The ArticleBean sits in a HashMap under
	 * "articleBean", and that map sits under the "serializable" Bundle key, with type "1" and
	 * isUpdate "true" passed as strings. img is an empty array, so the form opens with no photos.
	 */
	private static SendMessageActivity editForm(Article article) {
		ArticleBean bean = new ArticleBean();
		bean.articleid = article.articleid;
		bean.content = article.content;
		bean.catid = article.catid;
		bean.catname = article.catname;
		bean.cityname = article.cityname;
		bean.img = new String[0];
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("articleBean", bean);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializable", map);
		Intent intent = new Intent().putExtra("type", "1").putExtra("isUpdate", "true").putExtras(bundle);
		return Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get();
	}

	/** A post, an edit, a message and an evaluation that the server refuses each show their failure. */
	@Test
	public void whatTheServerRefusesShowsAsFailed() throws Exception {
		String mobile = mobile();
		TestServer.login(mobile);
		Article article = TestServer.addPost("1", "3", "北京", "旧书十本，随便挑");
		SendMessageActivity post = Robolectric.buildActivity(SendMessageActivity.class,
				new Intent().putExtra("type", "1")).setup().get();
		SendMessageActivity edit = editForm(article);
		// The same number logs in again after both forms exist, and every send below is expected
		// to fail.
		TestServer.login(mobile);
		type(post, R.id.editlayout_edit, "一盏旧台灯，还能用");
		((TextView) post.findViewById(R.id.distract_text)).setText("杭州");
		ReflectionHelpers.setField(post, "goldsortid", "3");
		post.findViewById(R.id.send_btn).performClick();
		waitFor(() -> "发布失败".equals(popupText()));
		assertEquals(LoginActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
		touchPopup();
		edit.findViewById(R.id.send_btn).performClick();
		waitFor(() -> "发布失败".equals(popupText()));
		assertEquals("旧书十本，随便挑", article.content);

		LeaveMesssageWithImgActivity message = Robolectric.buildActivity(LeaveMesssageWithImgActivity.class,
				new Intent().putExtra("articleid", "0")).setup().get();
		type(message, R.id.info_et, "我给你一个车筐");
		message.findViewById(R.id.finish_btn).performClick();
		waitFor(() -> "留言发布失败".equals(popupText()));

		AppraisalActivity evaluate = Robolectric.buildActivity(AppraisalActivity.class,
				new Intent().putExtra("articleid", article.articleid)).setup().get();
		type(evaluate, R.id.info_et, "很好，谢谢");
		// Clears earlier toasts, so the null check below sees only what this send shows.
		ShadowToast.reset();
		evaluate.findViewById(R.id.finish_btn).performClick();
		waitFor(() -> "留言发布失败".equals(popupText()));
		assertFalse(evaluate.isFinishing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leaveAMessageWithAnAlbumPhoto() throws Exception {
		TestServer.login(mobile());
		Article article = TestServer.addPost("1", "3", "北京", "一辆儿童自行车");
		// A second account writes the message, so its userid differs from the post's author.
		String writer = TestServer.login(mobile());
		LeaveMesssageWithImgActivity screen = Robolectric.buildActivity(LeaveMesssageWithImgActivity.class,
				new Intent().putExtra("articleid", article.articleid)).setup().get();
		int before = server.posts.messages.size();
		screen.findViewById(R.id.finish_btn).performClick();
		assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.info_et, "我给你一个车筐");
		TestServer.pickFromAlbum(screen, R.id.imggridview);
		screen.findViewById(R.id.finish_btn).performClick();
		waitFor(() -> "留言发布成功".equals(popupText()));
		assertEquals(before + 1, server.posts.messages.size());
		Message message = last(server.posts.messages.values());
		assertEquals(writer, message.userid);
		assertEquals(article.articleid, message.articleid);
		// With no touserid extra, the message is stored with an empty touserid; the reply test
		// passes one and sees it kept.
		assertEquals("", message.touserid);
		assertEquals("我给你一个车筐", message.content);
		assertEquals(1, message.imglist.size());
		assertEquals(200, served(message.imglist.get(0)));
		touchPopup();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aReplyKeepsWhomItAnswersAndCloses() throws Exception {
		String author = TestServer.login(mobile());
		Article article = TestServer.addPost("1", "3", "北京", "一箱橘子");
		TestServer.login(mobile());
		// The message and touserid extras make this screen a reply, and success is awaited through
		// isFinishing.
		AppraisalActivity screen = Robolectric.buildActivity(AppraisalActivity.class, new Intent()
				.putExtra("articleid", article.articleid).putExtra("message", "回复").putExtra("touserid", author))
				.setup().get();
		type(screen, R.id.info_et, "还有吗？");
		screen.findViewById(R.id.finish_btn).performClick();
		waitFor(screen::isFinishing);
		Message message = last(server.posts.messages.values());
		assertEquals("还有吗？", message.content);
		assertEquals(author, message.touserid);
	}

	@Test
	public void confirmAHandoverThenTheCounterpartEvaluates() throws Exception {
		String receiverMobile = mobile();
		// The receiver's account is created first so that its number can be typed into the confirm
		// screen; the author, logged in last, owns the post.
		String receiver = TestServer.login(receiverMobile);
		String author = TestServer.login(mobile());
		Article article = TestServer.addPost("1", "3", "北京", "一把吉他");
		ConfirmAppraisalActivity confirm = Robolectric.buildActivity(ConfirmAppraisalActivity.class,
				new Intent().putExtra("id", article.articleid)).setup().get();
		type(confirm, R.id.info_et, "谢谢你来拿");
		confirm.findViewById(R.id.finish_btn).performClick();
		// Without the counterpart's number the confirmation is refused locally, and the post stays
		// at status "1".
		assertEquals("请输入对方手机号或输入评价", ShadowToast.getTextOfLatestToast());
		assertEquals("1", article.status);

		type(confirm, R.id.signature, receiverMobile);
		confirm.findViewById(R.id.finish_btn).performClick();
		// Confirmation moves the post to status "2" and credits the author 100 points. The dialog
		// is awaited before its button is tapped.
		waitFor(() -> "2".equals(article.status));
		waitFor(() -> TestServer.findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
		assertEquals(100, server.accounts.users.get(author).point);
		tapDialog("确定");
		assertTrue(confirm.isFinishing());

		// The receiver evaluates: the status moves to "3", the receiver gets 50 points, and the
		// evaluation names the author as its receiver.
		TestServer.login(receiverMobile);
		AppraisalActivity evaluate = Robolectric.buildActivity(AppraisalActivity.class,
				new Intent().putExtra("articleid", article.articleid)).setup().get();
		assertEquals("发表评价", ((TextView) evaluate.findViewById(R.id.nav_title_tv)).getText().toString());
		type(evaluate, R.id.info_et, "吉他很好，谢谢");
		TestServer.tapCamera(evaluate, R.id.imggridview);
		evaluate.findViewById(R.id.finish_btn).performClick();
		waitFor(evaluate::isFinishing);
		assertEquals("3", article.status);
		assertEquals(50, server.accounts.users.get(receiver).point);
		Evaluation evaluation = last(server.posts.evaluations.values());
		assertEquals(receiver, evaluation.userid);
		assertEquals(author, evaluation.receiver);
		assertEquals("吉他很好，谢谢", evaluation.content);
		assertEquals(1, evaluation.img.size());
	}
}
