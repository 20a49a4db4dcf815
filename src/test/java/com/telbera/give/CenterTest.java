/*
 * Robolectric tests of the personal center and post screens, run against the test server: a user's
 * own center with its counters and album strip, another user's center, a user's own give posts,
 * paging and returning, editing, detail screens with messages, likes, deletion and chat, and every
 * screen's behaviour when the server gives no reply. The tests build their data through TestServer
 * calls. They switch the logged-in user between calls so that posts, messages and likes belong to
 * different accounts, then log back in as the user whose screens they open. Rows are read through
 * TestServer.rowsOf and row.
 */
package com.telbera.give;

import static com.telbera.give.TestServer.asUser;
import static com.telbera.give.TestServer.last;
import static com.telbera.give.TestServer.tapDialog;
import static com.telbera.give.TestServer.type;
import static com.telbera.give.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.telbera.app.BaseApp;
import com.telbera.app.api.Api;
import com.telbera.app.personsetting.CenterWantGetProductDetailActivity;
import com.telbera.app.personsetting.EvaluateDetailActivity;
import com.telbera.app.personsetting.GetPersonCenterActivity;
import com.telbera.app.personsetting.GetProductDetailActivity;
import com.telbera.app.personsetting.GiveProductDetailActivity;
import com.telbera.app.personsetting.GiveYouPersonCenterActivity;
import com.telbera.app.personsetting.WantGetPersonCenterActivity;
import com.telbera.app.personsetting.WantGiveActivity;
import com.telbera.app.personsetting.WantGiveProductDetailActivity;
import com.telbera.app.scaleimg.ImagePagerActivity;
import com.telbera.app.xlistview.XListView;
import com.telbera.give.adapter.MyCenterAlbumAdapter;
import com.telbera.give.giveyou.ConfirmAppraisalActivity;
import com.telbera.give.im.ChatActivity;
import com.telbera.give.trade.TradeCenterActivity;
import com.telbera.server.Posts.Article;
import com.telbera.server.Posts.Message;
import com.zm.ahedy.AHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CenterTest extends ServerTest {
	/**
	 * Static so numbers keep rising across the per-test instances; mobile() increments before
	 * formatting, so the first number ends in 0001.
	 */
	private static int mobiles;

	@Before
	public void setUp() throws Exception {
		// Mounted before each test, since the photo that the album test takes is written to
		// external storage.
		TestServer.mountStorage();
	}

	private static String mobile() {
		return "1350000" + String.format("%04d", ++mobiles);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static PopupWindow latestPopup() {
		// The popup menus on message rows are found as the application's most recent popup window.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void myCenterShowsNameCountersAndStripAndLoggedOutAsksToLogIn() throws Exception {
		String mobile = mobile();
		String userid = TestServer.login(mobile);
		TestServer.addPost("1", "1", "上海", "一个书架");
		// Holds the server's album list itself, so adding to it here seeds an existing picture and
		// later shows the uploaded one.
		List<String> album = server.accounts.users.get(userid).album;
		album.add("http://127.0.0.1:1/upload/1/old.png");
		List<String> answered = new ArrayList<String>();
		// Records the url of every finished request, so the wait below can require both the album
		// reply and the center reply.
		AHttp.getRequestQueue().addRequestFinishedListener(request -> answered.add(request.getUrl()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_center).performClick();
		// the add cell's camera needs the album's reply as well as the center's
		waitFor(() -> answered.contains(Api.MYALBUM_PATH) && answered.contains(Api.CENTER_MY));
		View center = main.getWindow().getDecorView();
		assertEquals(mobile, text(center, R.id.name_tv));
		assertEquals("1 \n 想给", text(center, R.id.radiobtn1));
		assertEquals("0 \n 给出", text(center, R.id.radiobtn2));
		GridView strip = (GridView) center.findViewById(R.id.gridimg);
		// Two cells: the add cell and the one seeded picture.
		assertOneRowOf(2, strip);
		strip.getAdapter().getView(0, null, strip).performClick();
		tapDialog("打开相机");
		TestServer.takePhoto(main);
		// After the photo is taken and uploaded, the strip is rebound with the album adapter and
		// holds three cells.
		waitFor(() -> strip.getAdapter() instanceof MyCenterAlbumAdapter && strip.getAdapter().getCount() == 3);
		assertOneRowOf(3, strip);
		// The new upload sits right after the add cell, ahead of the older picture.
		assertEquals(album.get(1), strip.getAdapter().getItem(1));
		assertEquals("http://127.0.0.1:1/upload/1/old.png", strip.getAdapter().getItem(2));
		strip.performItemClick(null, 2, 2);
		Intent pager = shadowOf(main).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// Grid position 2 opens the pager at index 1, because the add cell is not one of the
		// pictures: 2 minus 1 gives 1.
		assertEquals(1, pager.getIntExtra("image_index", -1));
		assertEquals("http://127.0.0.1:1/upload/1/old.png", pager.getStringArrayExtra("image_urls")[1]);

		// Clearing the token makes the next MainActivity logged out.
		BaseApp.mApp.kv.put("token", "");
		BaseApp.mApp.kv.commit();
		MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
		loggedOut.findViewById(R.id.tab_center).performClick();
		waitFor(() -> loggedOut.findViewById(R.id.signature_tv) != null
				&& "点击登录".equals(text(loggedOut.getWindow().getDecorView(), R.id.signature_tv)));
		// Logged out, the strip shows only the add cell, and tapping a counter asks the user to
		// log in again.
		assertOneRowOf(1, (GridView) loggedOut.findViewById(R.id.gridimg));
		loggedOut.findViewById(R.id.radiobtn1).performClick();
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
	}

	/** The strip holds its cells, the add cell first, and lays them all out on its one row. */
	private static void assertOneRowOf(int cells, GridView strip) {
		assertEquals(cells, strip.getAdapter().getCount());
		assertEquals(cells, strip.getNumColumns());
		// The strip is exactly wide enough for its one row, so its width must be the cell count
		// times the column width plus 4; for example, 3 cells of 60 px give 192.
		assertEquals(cells * (strip.getColumnWidth() + 4), strip.getLayoutParams().width);
	}

	@Test
	public void aMessageAuthorsAvatarOpensTheirCenterAndTheirPostsOfferIWantIt() throws Exception {
		// The writer posts first; the second user then posts mine, and the writer comes back to
		// leave a message on it.
		String writer = TestServer.login(mobile());
		TestServer.addPost("1", "1", "上海", "一套茶具");
		TestServer.login(mobile());
		Article mine = TestServer.addPost("1", "1", "上海", "一盆绿萝");
		TestServer.login(server.accounts.users.get(writer).mobile);
		TestServer.addMessage(mine, "我想要绿萝");
		// Logs back in as mine's author, so the detail opens as the owner's own post.
		TestServer.login(server.accounts.users.get(mine.userid).mobile);

		WantGiveProductDetailActivity detail = Robolectric.buildActivity(WantGiveProductDetailActivity.class,
				new Intent().putExtra("articleid", mine.articleid).putExtra("id", "")).setup().get();
		ListView messages = TestServer.rowsOf(detail, 1);
		// Tapping the message author's avatar opens the writer's center.
		TestServer.row(messages, 0).findViewById(R.id.qli_avatar_tv).performClick();
		TradeCenterActivity other = TestServer.next(detail, TradeCenterActivity.class);
		View center = other.getWindow().getDecorView();
		waitFor(() -> "1 \n 想给".equals(text(center, R.id.radiobtn1)));
		// Another user's center hides the settings button and shows a drawable at the right of the
		// name.
		assertEquals(View.INVISIBLE, center.findViewById(R.id.setting_imgbtn).getVisibility());
		assertTrue(((TextView) center.findViewById(R.id.name_tv)).getCompoundDrawables()[2].getBounds().width() > 0);
		center.findViewById(R.id.radiobtn1).performClick();
		WantGiveActivity theirs = TestServer.next(other, WantGiveActivity.class);
		// The counter opens the writer's list of posts, passing the writer's id, and each row
		// offers the "我想要" action.
		assertEquals(writer, theirs.getIntent().getStringExtra("id"));
		ListView posts = TestServer.rowsOf(theirs, 1);
		assertEquals("一套茶具", text(TestServer.row(posts, 0), R.id.qli_content_tv));
		assertEquals("我想要", text(TestServer.row(posts, 0), R.id.wantget_Tv));
	}

	@Test
	public void ownGivePostsRefreshDeleteAndConfirmAndTheGivenShowTheirEvaluation() throws Exception {
		String receiver = mobile();
		// The receiver account must exist before DoComment can name it by its phone number.
		TestServer.login(receiver);
		TestServer.login(mobile());
		Article lower = TestServer.addPost("1", "1", "上海", "旧台灯");
		Article upper = TestServer.addPost("1", "1", "上海", "旧闹钟");
		Article given = TestServer.addPost("1", "1", "上海", "旧雨伞");
		asUser("Index/DoComment", "id=" + given.articleid + "&phone=" + receiver + "&content=谢谢");

		WantGiveActivity list = Robolectric.buildActivity(WantGiveActivity.class, new Intent().putExtra("id", "")).setup().get();
		// Only two rows: the post given to the receiver no longer appears in the list.
		ListView posts = TestServer.rowsOf(list, 2);
		assertEquals("旧台灯", text(TestServer.row(posts, 1), R.id.qli_content_tv));
		TestServer.row(posts, 1).findViewById(R.id.selector_imgbtn).performClick();
		tapDialog("刷   新");
		// A refresh moves the older post from row 1 to row 0 and gives it a newer time than upper.
		waitFor(() -> "旧台灯".equals(text(TestServer.row(posts, 0), R.id.qli_content_tv)));
		assertTrue(lower.time > upper.time);

		TestServer.row(posts, 1).findViewById(R.id.selector_imgbtn).performClick();
		tapDialog("删   除");
		// Waits for the list to drop to one row; the deleted post is also gone from the server.
		TestServer.rowsOf(list, 1);
		assertTrue(!server.posts.articles.containsKey(upper.articleid));
		noReply("Index/ArticleUpdate");
		TestServer.row(posts, 0).findViewById(R.id.selector_imgbtn).performClick();
		tapDialog("刷   新");
		// With no reply to the update, the refresh closes its dialog with a message.
		TestServer.closesWithAMessage();

		TestServer.row(posts, 0).findViewById(R.id.wantget_Tv).performClick();
		ConfirmAppraisalActivity confirm = TestServer.next(list, ConfirmAppraisalActivity.class);
		// The confirm action on a row opens ConfirmAppraisalActivity for that row's post.
		assertEquals(lower.articleid, confirm.getIntent().getStringExtra("id"));

		GiveYouPersonCenterActivity givenList = Robolectric.buildActivity(GiveYouPersonCenterActivity.class,
				new Intent().putExtra("id", "")).setup().get();
		ListView givenPosts = TestServer.rowsOf(givenList, 1);
		// Rows in the given list hide their bottom selector.
		assertEquals(View.GONE, TestServer.row(givenPosts, 0).findViewById(R.id.bootom_selector).getVisibility());
		// Position 1 is the first post, because position 0 is the list's header.
		givenPosts.performItemClick(null, 1, 1);
		GiveProductDetailActivity detail = TestServer.next(givenList, GiveProductDetailActivity.class);
		ListView evaluations = TestServer.rowsOf(detail, 1);
		// The given post's detail lists the receiver's comment as its evaluation.
		assertEquals("谢谢", text(TestServer.row(evaluations, 0), R.id.qli_content_tv));
	}

	@Test
	public void loadMoreKeepsEveryRowAndAReturnShowsThemOnce() throws Exception {
		TestServer.login(mobile());
		Article oldest = TestServer.addPost("1", "1", "上海", "第1件");
		for (int i = 2; i <= 16; i++) {
			TestServer.addPost("1", "1", "上海", "第" + i + "件");
		}
		ActivityController<WantGiveActivity> controller = Robolectric.buildActivity(WantGiveActivity.class,
				new Intent().putExtra("id", "")).setup();
		// Sixteen posts, and the first page shows 15.
		ListView posts = TestServer.rowsOf(controller.get(), 15);
		// Clicking the last adapter item, the footer, loads the 16th row.
		posts.getAdapter().getView(posts.getAdapter().getCount() - 1, null, posts).performClick();
		TestServer.rowsOf(controller.get(), 16);
		// Posts are listed newest first, so position 16, the 16th row after the header, is the
		// oldest post.
		posts.performItemClick(null, 16, 16);
		Intent detail = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(oldest.articleid, detail.getStringExtra("articleid"));
		controller.pause().stop().restart().start().resume();
		// Returning to the screen reloads it from the first page: 15 rows again, not 16 and not
		// repeated.
		TestServer.rowsOf(controller.get(), 15);
	}

	@Test
	public void editingAPostSavesTheNewTextThatTheListShows() throws Exception {
		TestServer.login(mobile());
		Article article = TestServer.addPost("1", "1", "上海", "一把旧吉他");
		ActivityController<WantGiveActivity> controller = Robolectric.buildActivity(WantGiveActivity.class,
				new Intent().putExtra("id", "")).setup();
		ListView posts = TestServer.rowsOf(controller.get(), 1);
		TestServer.row(posts, 0).findViewById(R.id.selector_imgbtn).performClick();
		tapDialog("编   辑");
		SendMessageActivity edit = TestServer.next(controller.get(), SendMessageActivity.class);
		type(edit, R.id.editlayout_edit, "一把旧吉他，送琴包");
		edit.findViewById(R.id.send_btn).performClick();
		// The edit must reach the server's article before the screen is left and resumed.
		waitFor(() -> "一把旧吉他，送琴包".equals(article.content));
		controller.pause().stop().restart().start().resume();
		waitFor(() -> "一把旧吉他，送琴包".equals(text(TestServer.row(posts, 0), R.id.qli_content_tv)));
		// The reload replaces the row instead of adding a second one.
		assertEquals(1, TestServer.rows(posts));
	}

	/** With no reply, the person lists, the post screens and the center close their dialogs and say so; a failed page is asked again. */
	@Test
	public void withNoReplyTheCenterScreensCloseTheirDialogs() throws Exception {
		String me = TestServer.login(mobile());
		Article article = TestServer.addPost("0", "1", "上海", "想要一盏灯");
		// All four paths give no reply, so every list, detail and center screen below fails.
		for (String path : new String[] { "Index/index", "Index/ArticleDetail", "User/PersonalCenter", "User/PersonalCenterOther" }) {
			noReply(path);
		}
		for (Class<? extends Activity> list : Arrays.asList(WantGiveActivity.class, WantGetPersonCenterActivity.class,
				GetPersonCenterActivity.class, GiveYouPersonCenterActivity.class)) {
			Activity screen = Robolectric.buildActivity(list, new Intent().putExtra("id", "")).setup().get();
			TestServer.closesWithAMessage();
			((XListView.IXListViewListener) screen).onLoadMore();
			TestServer.closesWithAMessage();
			// A failed load leaves page at 1, so the same page is asked again next time.
			assertEquals(1, (int) ReflectionHelpers.getField(screen, "page"));
		}
		for (Class<? extends Activity> detail : Arrays.asList(CenterWantGetProductDetailActivity.class,
				WantGiveProductDetailActivity.class, GiveProductDetailActivity.class, GetProductDetailActivity.class,
				EvaluateDetailActivity.class)) {
			Activity screen = Robolectric.buildActivity(detail,
					new Intent().putExtra("articleid", article.articleid).putExtra("id", "")).setup().get();
			View share = screen.findViewById(R.id.share_tv);
			// Only some detail screens have a share button; with no detail loaded, sharing starts
			// nothing.
			if (share != null) {
				share.performClick();
				assertEquals(null, shadowOf(screen).getNextStartedActivity());
			}
			TestServer.closesWithAMessage();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_center).performClick();
		TestServer.closesWithAMessage();
		// Appending "0" to the user's id gives an id that is not the logged-in user's, so the
		// other-user center path is used.
		Robolectric.buildActivity(TradeCenterActivity.class, new Intent().putExtra("id", me + "0")).setup();
		TestServer.closesWithAMessage();
	}

	/** A want post of the user logged in, with two messages from others, the older one liked once. */
	private Article wantPostWithMessages() throws Exception {
		// The author's mobile is kept so the helper can log back in as the author at the end.
		String mobile = mobile();
		TestServer.login(mobile);
		Article article = TestServer.addPost("0", "1", "上海", "想要一辆二手自行车");
		TestServer.login(mobile());
		Message liked = TestServer.addMessage(article, "我有一辆");
		TestServer.login(mobile());
		TestServer.addMessage(article, "我也有");
		// The third user likes the older message, so the two messages differ in likes.
		asUser("Index/AddLike", "id=" + liked.messageid + "&articleid=" + article.articleid);
		TestServer.login(mobile);
		return article;
	}

	private CenterWantGetProductDetailActivity detailOf(Article article, String id) {
		return Robolectric.buildActivity(CenterWantGetProductDetailActivity.class,
				new Intent().putExtra("articleid", article.articleid).putExtra("id", id)).setup().get();
	}

	@Test
	public void aWantDetailListsMessagesNewestFirstSortsByLikesAndShares() throws Exception {
		Article article = wantPostWithMessages();
		CenterWantGetProductDetailActivity detail = detailOf(article, "");
		// Newest first: the second message is at the top.
		ListView messages = TestServer.rowsOf(detail, 2);
		assertEquals("我也有", text(TestServer.row(messages, 0), R.id.qli_content_tv));
		assertEquals("我有一辆", text(TestServer.row(messages, 1), R.id.qli_content_tv));
		// The sort control is reached through the view at adapter position 1, a row that carries
		// zansort_tv; sorting by likes puts the liked message first with a count of 1.
		messages.getAdapter().getView(1, null, messages).findViewById(R.id.zansort_tv).performClick();
		waitFor(() -> "我有一辆".equals(text(TestServer.row(messages, 0), R.id.qli_content_tv)));
		assertEquals("1", text(TestServer.row(messages, 0), R.id.zansize_tv));
		detail.findViewById(R.id.share_tv).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing opens a chooser whose wrapped intent's text contains the post content.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains("想要一辆二手自行车"));
	}

	@Test
	public void aLikeTurnsIconAndCountAndAgainUndoesItButNotOnOnesOwn() throws Exception {
		Article article = wantPostWithMessages();
		String me = BaseApp.mApp.kv.getString("userid", "");
		// The author's own message becomes the newest, at row 0.
		TestServer.addMessage(article, "自己的留言");
		CenterWantGetProductDetailActivity detail = detailOf(article, "");
		ListView messages = TestServer.rowsOf(detail, 3);
		View newest = TestServer.row(messages, 1);
		View older = TestServer.row(messages, 2);
		List<Message> all = new java.util.ArrayList<Message>(server.posts.messages.values());
		// Taken as the second-newest message added, the one shown at row 1.
		Message newestMessage = all.get(all.size() - 2);
		newest.findViewById(R.id.dianzan_imgbtn).performClick();
		// The count changes at once, before the server's reply, and the like then reaches the
		// server's likers.
		assertEquals("1", text(newest, R.id.zansize_tv));
		waitFor(() -> newestMessage.likers.contains(me));
		older.findViewById(R.id.dianzan_imgbtn).performClick();
		// The older message already had one like, so the user's like takes it from 1 to 2.
		assertEquals("2", text(older, R.id.zansize_tv));
		newest.findViewById(R.id.dianzan_imgbtn).performClick();
		// A second tap on the same message undoes the like, showing 0 and removing the user from
		// likers.
		assertEquals("0", text(newest, R.id.zansize_tv));
		waitFor(() -> !newestMessage.likers.contains(me));

		TestServer.row(messages, 0).findViewById(R.id.dianzan_imgbtn).performClick();
		// Liking one's own message is refused with a toast.
		waitFor(() -> "不能给自己点赞".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void deletingAMessageAsksFirstAndOnlyOnOnesOwnPost() throws Exception {
		Article article = wantPostWithMessages();
		int before = server.posts.messages.size();
		CenterWantGetProductDetailActivity detail = detailOf(article, "");
		ListView messages = TestServer.rowsOf(detail, 2);
		TestServer.row(messages, 0).findViewById(R.id.operating_tv).performClick();
		((ViewGroup) latestPopup().getContentView()).getChildAt(1).performClick();
		// Cancelling the confirmation keeps both rows.
		tapDialog("取消");
		assertEquals(2, TestServer.rows(messages));
		TestServer.row(messages, 0).findViewById(R.id.operating_tv).performClick();
		((ViewGroup) latestPopup().getContentView()).getChildAt(1).performClick();
		tapDialog("确定");
		// Confirming removes the row at once, and the server's message count drops by one.
		assertEquals(1, TestServer.rows(messages));
		waitFor(() -> server.posts.messages.size() == before - 1);
		noReply("Index/DelMessage");
		TestServer.row(messages, 0).findViewById(R.id.operating_tv).performClick();
		((ViewGroup) latestPopup().getContentView()).getChildAt(1).performClick();
		tapDialog("确定");
		// With no reply, the delete dialog stays open until the failure closes it with a message.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestServer.closesWithAMessage();

		String author = article.userid;
		TestServer.login(mobile());
		// Opens the same post as another user, with the author's id.
		CenterWantGetProductDetailActivity others = detailOf(article, author);
		ListView theirMessages = TestServer.rowsOf(others, 1);
		// On someone else's post, the operating control is hidden from the viewer.
		assertEquals(View.INVISIBLE, TestServer.row(theirMessages, 0).findViewById(R.id.operating_tv).getVisibility());
	}

	@Test
	public void replyOpensTheChatWhereASentMessageStays() throws Exception {
		Article article = wantPostWithMessages();
		String me = BaseApp.mApp.kv.getString("userid", "");
		// Logging in through the login screen signs the chat client in as this user before any
		// message is sent.
		TestServer.logIn(BaseApp.mApp.kv.getString("mobile", ""), "pw");
		waitFor(() -> me.equals(EMChatManager.getInstance().getCurrentUser()));
		TestServer.addMessage(article, "我自己的补充");
		CenterWantGetProductDetailActivity detail = detailOf(article, "");
		ListView messages = TestServer.rowsOf(detail, 3);
		String other = last(server.posts.messages.values()).userid;
		// Row 1 holds another user's message; its popup's child 0 opens a chat with that user.
		TestServer.row(messages, 1).findViewById(R.id.operating_tv).performClick();
		((ViewGroup) latestPopup().getContentView()).getChildAt(0).performClick();
		ChatActivity chat = TestServer.next(detail, ChatActivity.class);
		String them = chat.getIntent().getStringExtra("userId");
		assertTrue(!them.equals(me));
		type(chat, R.id.message_edit, "你好");
		chat.findViewById(R.id.send_btn).performClick();
		ListView lines = (ListView) chat.findViewById(R.id.message_list);
		// The sent line is shown at once, prefixed with "我: ".
		assertEquals("我: 你好", lines.getAdapter().getItem(0));
		List<EMMessage> kept = EMChatManager.getInstance().getConversation(them).getAllMessages();
		// The chat client's conversation with that user keeps the sent message as its latest
		// entry.
		assertEquals("你好", kept.get(kept.size() - 1).getText());

		TestServer.row(messages, 0).findViewById(R.id.operating_tv).performClick();
		((ViewGroup) latestPopup().getContentView()).getChildAt(0).performClick();
		// A reply to one's own message, at row 0, opens no chat and shows the
		// can't-chat-with-yourself toast.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Cant_chat_with_yourself),
				ShadowToast.getTextOfLatestToast());
	}
}
