/*
 * Robolectric tests that drive the app's feed, detail, ranking and evaluation screens against the
 * test server and check what the user would see. Each test first seeds accounts, posts and
 * messages through TestServer, then builds activities, clicks their views and follows the intents
 * they start. Assertions cover the rows shown, the latest toast, and the Article and Message
 * objects the server holds. Whoever logged in last through TestServer is the acting user, so the
 * order of login, addPost and activity setup decides who authors, likes or views each item. The
 * helpers below wrap the repeated steps: fresh mobiles, waiting for lists, paging and searching.
 */
package com.telbera.give;

import static com.telbera.give.TestServer.asUser;
import static com.telbera.give.TestServer.last;
import static com.telbera.give.TestServer.next;
import static com.telbera.give.TestServer.returnResult;
import static com.telbera.give.TestServer.row;
import static com.telbera.give.TestServer.rows;
import static com.telbera.give.TestServer.rowsOf;
import static com.telbera.give.TestServer.tapDialog;
import static com.telbera.give.TestServer.type;
import static com.telbera.give.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telbera.app.BaseApp;
import com.telbera.app.city.CitySelectorActivity;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.personsetting.EvaluateDetailActivity;
import com.telbera.app.want.LeaveMesssageWithImgActivity;
import com.telbera.give.giveyou.AppraisalActivity;
import com.telbera.give.giveyou.SortActivity;
import com.telbera.give.im.ChatActivity;
import com.telbera.give.trade.TradeCenterActivity;
import com.telbera.server.Posts.Article;
import com.telbera.server.Posts.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends ServerTest {
	/**
	 * Counter behind mobile(); it is static and never reset, so every call in a test run gets a
	 * number no earlier call returned, and tests sharing the server never reuse an account.
	 */
	private static int mobiles;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so the test server's storage is mounted before any activity is
		// built.
		TestServer.mountStorage();
	}

	private static String mobile() {
		// Pads the counter to four digits after a fixed prefix, so the first call returns
		// "13300000001" and the 42nd returns "13300000042". Past 9999 the format widens to five
		// digits and the string grows by one character.
		return "1330000" + String.format("%04d", ++mobiles);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The main screen on a tab, and the tab's list once it shows rows. */
	private static ListView tab(MainActivity main, int tabId, int listId) throws Exception {
		// The give feed must have loaded before the tab click, so the tab switch does not race the
		// main screen's first load.
		giveFeed(main);
		main.findViewById(tabId).performClick();
		// The tab's list view may not exist until its fragment is attached, so the wait checks for
		// the view before checking its adapter.
		waitFor(() -> main.findViewById(listId) != null && ((ListView) main.findViewById(listId)).getAdapter() != null);
		return (ListView) main.findViewById(listId);
	}

	/** The give feed that the main screen shows at start, once loaded. */
	private static ListView giveFeed(MainActivity main) throws Exception {
		// The view is captured once here, and the wait below only polls its adapter.
		ListView feed = (ListView) main.findViewById(R.id.giveyou_xlistview);
		waitFor(() -> feed.getAdapter() != null);
		return feed;
	}

	private static void loadMore(ListView list) {
		// Treats the adapter's last view as the load-more control. It builds that view fresh and
		// clicks it, so it works whether or not the row is on screen. With 15 rows loaded and one
		// more view after them, this clicks position 15.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	@Test
	public void theGiveFeedShowsFifteenAndLoadsTheSixteenth() throws Exception {
		// The giver logs in before posting, so all sixteen give posts belong to this account. That
		// is why the detail intent carries giver as "id".
		String giver = TestServer.login(mobile());
		Article oldest = TestServer.addPost("1", "1", "上海", "第1件");
		for (int i = 2; i <= 16; i++) {
			TestServer.addPost("1", "1", "上海", "第" + i + "件");
		}
		// A post whose first argument is "0" goes to the want feed. The counts below show it never
		// enters the give feed.
		TestServer.addPost("0", "1", "上海", "想要的不在给你里");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Sixteen give posts at 15 per page leave exactly 15 rows, newest first: row 0 is 第16件 and
		// row 14 is 第2件.
		ListView feed = rowsOf((ListView) main.findViewById(R.id.giveyou_xlistview), 15);
		assertEquals("给你", ((TextView) main.findViewById(R.id.nav_title_tv)).getText().toString());
		assertEquals("第16件", text(row(feed, 0), R.id.qli_content_tv));
		assertEquals("第2件", text(row(feed, 14), R.id.qli_content_tv));
		loadMore(feed);
		// The second page holds only the sixteenth post, 第1件, which lands at row 15.
		waitFor(() -> rows(feed) > 15);
		assertEquals("第1件", text(row(feed, 15), R.id.qli_content_tv));
		// Adapter positions sit one above row indexes, as the ranking test also shows with
		// getItemAtPosition(i + 1). Position 16 is therefore row 15, the oldest post.
		feed.performItemClick(null, 16, 16);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GiveWantProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(oldest.articleid, detail.getStringExtra("articleid"));
		assertEquals(giver, detail.getStringExtra("id"));
	}

	/** 搜索 on the want feed with the choices the test makes on GiveSearchActivity. */
	private static void search(MainActivity main, int timeId, String category, String keyword) throws Exception {
		main.findViewById(R.id.nav_right_btn).performClick();
		// The search screen is opened for a result, so its intent is taken from the shadow. The
		// search's reply is later passed back to main through returnResult.
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		// The time radio is always set. The category and keyword are only set when the caller
		// supplies them, so each search starts from the screen's own defaults.
		GiveSearchActivity search = Robolectric.buildActivity(GiveSearchActivity.class, open.intent).setup().get();
		((RadioButton) search.findViewById(timeId)).setChecked(true);
		if (category != null) {
			((RadioButton) search.findViewById(R.id.selector_radiobtn1)).setChecked(true);
			IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
			SortActivity sort = Robolectric.buildActivity(SortActivity.class, pick.intent).setup().get();
			ListView sorts = (ListView) sort.findViewById(R.id.sort_xlistview);
			waitFor(() -> sorts.getAdapter() != null);
			// The category string doubles as the list position, so category "2" clicks position 2
			// of the sort list.
			sorts.performItemClick(null, Integer.parseInt(category), 0);
			// Choosing a category raises a dialog that must be confirmed before the sort screen's
			// result is passed back to search.
			tapDialog("确定");
			returnResult(search, pick, sort);
		}
		type(search, R.id.keyword_et, keyword);
		search.findViewById(R.id.search_btn).performClick();
		// Returning the search result to main is what refilters the want feed. The city chosen
		// earlier stays in force.
		returnResult(main, open, search);
	}

	@Test
	public void theWantFeedFiltersByCityPeriodCategoryAndKeyword() throws Exception {
		TestServer.login(mobile());
		TestServer.addPost("0", "1", "拉萨", "想要一把伞");
		Article old = TestServer.addPost("0", "2", "拉萨", "想要旧报纸");
		// Backdates the post by 40 days, which is 3,456,000,000 ms. That exceeds the int range, so
		// the 40L keeps the product in long arithmetic.
		old.time -= 40L * 24 * 3600 * 1000;
		TestServer.addPost("0", "2", "西宁", "想要一本书");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView feed = tab(main, R.id.tab_want, R.id.wantfragment_xlistview);

		// The left nav button on the want tab opens the city selector. After the result returns,
		// its label shows the chosen city.
		main.findViewById(R.id.nav_back_btn).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		CitySelectorActivity city = Robolectric.buildActivity(CitySelectorActivity.class, open.intent).setup().get();
		type(city, R.id.search_edit, "拉萨");
		ListView found = (ListView) city.findViewById(R.id.search_list);
		// Typing 拉萨 must narrow the city search list to exactly one entry before the test clicks
		// it.
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		returnResult(main, open, city);
		assertEquals("拉萨", ((TextView) main.findViewById(R.id.nav_back_btn)).getText().toString());
		// Only the two 拉萨 posts remain; the 西宁 one is dropped. The backdated 想要旧报纸 comes second,
		// after the newer post.
		waitFor(() -> rows(feed) == 2 && "想要旧报纸".equals(text(row(feed, 1), R.id.qli_content_tv)));
		assertEquals("拉萨", text(row(feed, 0), R.id.share_tv));

		// A second page is requested before searching, so the search must replace the list rather
		// than append to it.
		loadMore(feed);
		search(main, R.id.time_radiobtn2, null, "");
		// With time_radiobtn2, the post backdated 40 days drops out and only 想要一把伞 is left.
		waitFor(() -> rows(feed) == 1);
		assertEquals("想要一把伞", text(row(feed, 0), R.id.qli_content_tv));

		// rank_radiobtn_pop3 lets the 40-day-old post back in, and category "2" in 拉萨 leaves only
		// 想要旧报纸. The 西宁 post has the same category but stays filtered out by city.
		search(main, R.id.rank_radiobtn_pop3, "2", "");
		waitFor(() -> "想要旧报纸".equals(text(row(feed, 0), R.id.qli_content_tv)));
		assertEquals(1, rows(feed));

		search(main, R.id.rank_radiobtn_pop3, null, "伞");
		waitFor(() -> "想要一把伞".equals(text(row(feed, 0), R.id.qli_content_tv)));
		assertEquals(1, rows(feed));

		// A keyword no post contains empties the list and shows the 没有数据 toast.
		search(main, R.id.rank_radiobtn_pop3, null, "无人想要之物");
		waitFor(() -> rows(feed) == 0);
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLikeOnTheFeedCountsPerPostAndNotOnOnesOwn() throws Exception {
		// The author's mobile is kept so the test can log back in as the author at the end.
		String authorMobile = mobile();
		TestServer.login(authorMobile);
		Article first = TestServer.addPost("1", "1", "上海", "一台风扇");
		TestServer.addPost("1", "1", "上海", "一个电饭煲");
		// Logging in again makes the second account the acting user, so its likes count on someone
		// else's posts.
		String liker = TestServer.login(mobile());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView feed = giveFeed(main);
		// Row 1 is 一台风扇, the older of the two posts, because the feed shows newest first.
		View fan = row(feed, 1);
		// Each click toggles the like and updates the count on the row right away: 1 after the
		// first click, 0 after the second, 1 after the third. The server is only checked after the
		// loop, once the last like has reached it.
		for (String count : new String[] { "1", "0", "1" }) {
			fan.findViewById(R.id.dianzan_fl).performClick();
			assertEquals(count, text(fan, R.id.zansize_tv));
		}
		waitFor(() -> first.likers.contains(liker));

		// A new main screen reloads the feed from the server. A count of 1 there shows that the
		// final like was stored, not just drawn.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView reloaded = giveFeed(again);
		View fanAgain = row(reloaded, 1);
		assertEquals("1", text(fanAgain, R.id.zansize_tv));
		fanAgain.findViewById(R.id.dianzan_fl).performClick();
		assertEquals("0", text(fanAgain, R.id.zansize_tv));
		waitFor(() -> !first.likers.contains(liker));
		View cooker = row(reloaded, 0);
		// Row 0, 一个电饭煲, has its own count, so liking it shows 1 regardless of the fan's count.
		cooker.findViewById(R.id.dianzan_fl).performClick();
		assertEquals("1", text(cooker, R.id.zansize_tv));

		TestServer.login(authorMobile);
		MainActivity own = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView mine = giveFeed(own);
		// Logged in as the author, row 0 is the author's own post, and a like is refused with a
		// toast.
		row(mine, 0).findViewById(R.id.dianzan_fl).performClick();
		assertEquals("不能给自己点赞", ShadowToast.getTextOfLatestToast());
	}

	/** Logged out, a like on a post of either feed or on a message asks to log in and counts nothing. */
	@Test
	public void aLikeLoggedOutAsksToLogIn() throws Exception {
		TestServer.login(mobile());
		Article give = TestServer.addPost("1", "1", "上海", "一盏台灯");
		Article want = TestServer.addPost("0", "1", "上海", "想要一把伞");
		// A second account writes the messages, so the messages' authors differ from the posts'
		// authors.
		TestServer.login(mobile());
		TestServer.addMessage(give, "我想要台灯");
		TestServer.addMessage(want, "我有一把伞");
		// Blanking both userid and token in the app's key-value store logs the app out. The commit
		// makes this visible to the activities built next.
		BaseApp.mApp.kv.put("userid", "");
		BaseApp.mApp.kv.put("token", "");
		BaseApp.mApp.kv.commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		likeAsksToLogIn(main, row(giveFeed(main), 0), R.id.dianzan_fl);
		// The want feed is reached by tab. The wait below makes sure the want post, not an empty
		// list, is in row 0.
		ListView wants = tab(main, R.id.tab_want, R.id.wantfragment_xlistview);
		waitFor(() -> rows(wants) > 0 && "想要一把伞".equals(text(row(wants, 0), R.id.qli_content_tv)));
		likeAsksToLogIn(main, row(wants, 0), R.id.dianzan_imgbtn);

		GiveWantProductDetailActivity giveDetail = Robolectric.buildActivity(GiveWantProductDetailActivity.class,
				new Intent().putExtra("articleid", give.articleid).putExtra("id", give.userid)).setup().get();
		// The give detail has one message row. Its like control is tried logged out, just as on
		// the feeds.
		likeAsksToLogIn(giveDetail, row(rowsOf(giveDetail, 1), 0), R.id.dianzan_imgbtn);
		com.telbera.app.want.WantProductDetailActivity wantDetail = Robolectric.buildActivity(
				com.telbera.app.want.WantProductDetailActivity.class,
				new Intent().putExtra("articleid", want.articleid).putExtra("id", want.userid)).setup().get();
		likeAsksToLogIn(wantDetail, row(rowsOf(wantDetail, 1), 0), R.id.dianzan_imgbtn);
		// None of the four clicks reached the server, since neither post gained a liker.
		assertTrue(give.likers.isEmpty() && want.likers.isEmpty());
	}

	/** With no reply, a detail, the evaluations, the categories and a handover close their dialogs. */
	@Test
	public void withNoReplyTheDialogsClose() throws Exception {
		String author = TestServer.login(mobile());
		Article article = TestServer.addPost("1", "1", "上海", "一只花瓶");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView wants = tab(main, R.id.tab_want, R.id.wantfragment_xlistview);
		// The home request gets no reply from here on, so the load-more on the want tab below goes
		// unanswered.
		noReply("Index/index");
		loadMore(wants);
		Fragment want = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		// The want fragment's private page field is read by reflection. The test expects it to
		// read 1 while the extra page never arrives.
		waitFor(() -> (int) ReflectionHelpers.getField(want, "page") == 1);
		// the ranking's reply comes after its tab has closed
		main.findViewById(R.id.tab_rank).performClick();
		main.findViewById(R.id.tab_give).performClick();
		// Idling runs what is already queued on the main looper. The sleep gives background
		// replies time to post back, and the second idle then runs them after the ranking tab has
		// closed.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// From here on the detail, evaluation, category, handover and ranking requests all go
		// unanswered, so each screen below must close on its own.
		for (String path : new String[] { "Index/ArticleDetail", "User/MyComment", "User/MyCommentOther",
				"User/CategoryList", "Index/DoComment", "User/GiveRank" }) {
			noReply(path);
		}
		// Opening the ranking again makes a request that gets no reply, and the ranking is then
		// expected to close with a message.
		main.findViewById(R.id.tab_rank).performClick();
		TestServer.closesWithAMessage();
		for (Class<? extends Activity> screen : Arrays.asList(GiveWantProductDetailActivity.class,
				com.telbera.app.want.WantProductDetailActivity.class)) {
			Activity detail = Robolectric.buildActivity(screen,
					new Intent().putExtra("articleid", article.articleid).putExtra("id", author)).setup().get();
			detail.findViewById(R.id.share_tv).performClick();
			// With the detail unanswered, sharing starts no activity at all.
			assertEquals(null, shadowOf(detail).getNextStartedActivity());
			TestServer.closesWithAMessage();
		}
		// An empty id opens the viewer's own evaluations and the author's id opens theirs. Both
		// paths are covered because they send different requests.
		Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra("id", "")).setup();
		TestServer.closesWithAMessage();
		Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra("id", author)).setup();
		TestServer.closesWithAMessage();
		Robolectric.buildActivity(SortActivity.class).setup();
		TestServer.closesWithAMessage();
		com.telbera.give.giveyou.ConfirmAppraisalActivity confirm = Robolectric.buildActivity(
				com.telbera.give.giveyou.ConfirmAppraisalActivity.class, new Intent().putExtra("id", article.articleid))
				.setup().get();
		// The handover form is filled with a counterpart's mobile and a thanks note before
		// submitting, so the unanswered DoComment is the only thing that stops it.
		type(confirm, R.id.signature, "13300009999");
		type(confirm, R.id.info_et, "谢谢");
		confirm.findViewById(R.id.finish_btn).performClick();
		TestServer.closesWithAMessage();
		// The handover never reached the server, so the post's status stays "1". A completed
		// evaluation sets it to "3" in evaluationsWaitAreAnsweredAndReachBothLists.
		assertEquals("1", article.status);
	}

	private static void likeAsksToLogIn(Activity screen, View row, int likeId) {
		row.findViewById(likeId).performClick();
		// The count must still read 0 after the click, and the next started activity must be the
		// login screen.
		assertEquals("0", text(row, R.id.zansize_tv));
		next(screen, LoginActivity.class);
	}

	@Test
	public void aPostDetailShowsThePostItsMessagesAndTheMostLiked() throws Exception {
		String author = TestServer.login(mobile());
		// The username is set on the server's account record directly, so the detail header has a
		// known name to show.
		server.accounts.users.get(author).username = "小红";
		Article article = TestServer.addPost("1", "1", "上海", "一箱旧玩具");
		TestServer.login(mobile());
		Message liked = TestServer.addMessage(article, "我家孩子喜欢");
		TestServer.login(mobile());
		TestServer.addMessage(article, "我也想要");
		// The third account likes the first message through the like endpoint, which gives that
		// message more likes than the newer one.
		asUser("Index/AddLike", "id=" + liked.messageid + "&articleid=" + article.articleid);
		GiveWantProductDetailActivity detail = Robolectric.buildActivity(GiveWantProductDetailActivity.class,
				new Intent().putExtra("articleid", article.articleid).putExtra("id", author)).setup().get();
		ListView messages = rowsOf(detail, 2);
		// The post's own header view sits at adapter position 1, separate from the message rows.
		View header = messages.getAdapter().getView(1, null, messages);
		assertEquals("小红", text(header, R.id.detail_name_tv));
		assertEquals("一箱旧玩具", text(header, R.id.qli_content_tv));
		// Messages default to newest first, so 我也想要 leads. Clicking zansort_tv reorders them by
		// likes and brings 我家孩子喜欢 to the top.
		assertEquals("我也想要", text(row(messages, 0), R.id.qli_content_tv));
		header.findViewById(R.id.zansort_tv).performClick();
		waitFor(() -> "我家孩子喜欢".equals(text(row(messages, 0), R.id.qli_content_tv)));

		// Logging in as the author uses the mobile stored on the account, since only the author's
		// userid was kept.
		TestServer.login(server.accounts.users.get(author).mobile);
		GiveWantProductDetailActivity own = Robolectric.buildActivity(GiveWantProductDetailActivity.class,
				new Intent().putExtra("articleid", article.articleid).putExtra("id", author)).setup().get();
		// The wait ensures the detail has loaded before give_tv is clicked. Otherwise the
		// self-message check might not yet know the post's author.
		rowsOf(own, 2);
		own.findViewById(R.id.give_tv).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.leave_message_with_yourself),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageRowsLikeReplyAndChat() throws Exception {
		TestServer.login(mobile());
		Article article = TestServer.addPost("0", "1", "上海", "想要一台旧电脑");
		String writerMobile = mobile();
		String writer = TestServer.login(writerMobile);
		server.accounts.users.get(writer).username = "小刚";
		Message theirs = TestServer.addMessage(article, "我有一台");
		String meMobile = mobile();
		String me = TestServer.login(meMobile);
		TestServer.addMessage(article, "我也有");
		// Besides the server login, this logs the same account into chat. The wait ensures
		// EMChatManager's current user is me before the chat button is used.
		TestServer.logIn(meMobile, "pw");
		waitFor(() -> me.equals(com.easemob.chat.EMChatManager.getInstance().getCurrentUser()));

		com.telbera.app.want.WantProductDetailActivity detail = Robolectric.buildActivity(
				com.telbera.app.want.WantProductDetailActivity.class,
				new Intent().putExtra("articleid", article.articleid).putExtra("id", article.userid)).setup().get();
		ListView messages = rowsOf(detail, 2);
		// Row 0 is my message, the newest, and row 1 is the other writer's message.
		View mine = row(messages, 0);
		View other = row(messages, 1);
		other.findViewById(R.id.dianzan_imgbtn).performClick();
		assertEquals("1", text(other, R.id.zansize_tv));
		waitFor(() -> theirs.likers.contains(me));
		mine.findViewById(R.id.dianzan_imgbtn).performClick();
		waitFor(() -> "不能给自己点赞".equals(ShadowToast.getTextOfLatestToast()));

		other.findViewById(R.id.reply_tv).performClick();
		AppraisalActivity reply = next(detail, AppraisalActivity.class);
		// The reply screen is addressed to the writer of the message whose reply link was clicked.
		assertEquals(writer, reply.getIntent().getStringExtra("touserid"));
		type(reply, R.id.info_et, "能便宜点吗");
		reply.findViewById(R.id.finish_btn).performClick();
		waitFor(reply::isFinishing);
		// Rebuilding from the same intent reloads the messages. The reply appears as a third row
		// at the top, carrying the replied-to name 小刚.
		com.telbera.app.want.WantProductDetailActivity reloaded = Robolectric.buildActivity(
				com.telbera.app.want.WantProductDetailActivity.class, detail.getIntent()).setup().get();
		ListView updated = rowsOf(reloaded, 3);
		assertEquals("能便宜点吗", text(row(updated, 0), R.id.qli_content_tv));
		assertEquals("小刚", text(row(updated, 0), R.id.name_tv2));

		// After the reply, the writer's original message has moved to row 2. Its private-chat link
		// opens a chat with that writer's id.
		row(updated, 2).findViewById(R.id.siliao_tv).performClick();
		ChatActivity chat = next(reloaded, ChatActivity.class);
		assertEquals(writer, chat.getIntent().getStringExtra("userId"));
		// On a want post the give button reads 我给你. Clicking it opens the message-with-image
		// screen rather than the plain appraisal screen.
		assertEquals("我给你", text(reloaded.getWindow().getDecorView(), R.id.give_tv));
		reloaded.findViewById(R.id.give_tv).performClick();
		next(reloaded, LeaveMesssageWithImgActivity.class);
	}

	@Test
	public void iWantItLeavesAMessageOrAsksToLogIn() throws Exception {
		TestServer.login(mobile());
		Article give = TestServer.addPost("1", "1", "上海", "一张书桌");
		TestServer.addPost("0", "1", "上海", "想要一张椅子");
		TestServer.login(mobile());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView feed = giveFeed(main);
		// On the give feed, 我想要 opens the plain text appraisal screen. The saved message is then
		// checked against the post.
		row(feed, 0).findViewById(R.id.want_tv).performClick();
		AppraisalActivity want = next(main, AppraisalActivity.class);
		type(want, R.id.info_et, "我想要书桌");
		want.findViewById(R.id.finish_btn).performClick();
		waitFor(want::isFinishing);
		// The test takes the last of the server's messages as the one just written.
		Message message = last(server.posts.messages.values());
		assertEquals(give.articleid, message.articleid);
		assertEquals("我想要书桌", message.content);

		ListView wants = tab(main, R.id.tab_want, R.id.wantfragment_xlistview);
		waitFor(() -> rows(wants) > 0 && "想要一张椅子".equals(text(row(wants, 0), R.id.qli_content_tv)));
		// On the want feed the same button opens the message-with-image screen instead.
		row(wants, 0).findViewById(R.id.want_tv).performClick();
		next(main, LeaveMesssageWithImgActivity.class);

		// Only the token is cleared here, with userid kept, and that alone is enough to send 我想要
		// to the login screen.
		BaseApp.mApp.kv.put("token", "");
		BaseApp.mApp.kv.commit();
		MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView feedOut = giveFeed(loggedOut);
		row(feedOut, 0).findViewById(R.id.want_tv).performClick();
		next(loggedOut, LoginActivity.class);
	}

	/** The author confirms the handover of a new post to the counterpart. */
	private Article handOver(String authorMobile, String counterpartMobile, String content) throws Exception {
		// The caller is left logged in as the author, so tests log in again before acting as
		// anyone else.
		TestServer.login(authorMobile);
		Article article = TestServer.addPost("1", "1", "上海", content);
		// The author confirms the handover through DoComment, naming the counterpart by phone. The
		// thanks text is what later shows in the counterpart's evaluation list.
		asUser("Index/DoComment", "id=" + article.articleid + "&phone=" + counterpartMobile + "&content=谢谢你来拿" + content);
		return article;
	}

	@Test
	public void theRankingFollowsPointsAndOpensAGiversCenter() throws Exception {
		String topMobile = mobile();
		String top = TestServer.login(topMobile);
		String secondMobile = mobile();
		String second = TestServer.login(secondMobile);
		// The top account hands over four posts and receives one back. It is expected to rank
		// above the second account and to show 积分400.
		for (int i = 0; i < 4; i++) {
			handOver(topMobile, secondMobile, "礼物" + i);
		}
		handOver(secondMobile, topMobile, "回礼");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView ranking = tab(main, R.id.tab_rank, R.id.givelist_lv);
		waitFor(() -> rows(ranking) > 1);
		int topRow = -1;
		int secondRow = -1;
		// Row i maps to adapter item i + 1, so the loop matches userids by item and records row
		// indexes. The asserts and the click then use those indexes.
		for (int i = 0; i < rows(ranking); i++) {
			String userid = ((com.telbera.app.model.GiveListBean) ranking.getItemAtPosition(i + 1)).userid;
			topRow = userid.equals(top) ? i : topRow;
			secondRow = userid.equals(second) ? i : secondRow;
		}
		// Both accounts must be found, and the top account's row must come first.
		assertTrue(topRow >= 0 && topRow < secondRow);
		assertEquals("积分400", text(row(ranking, topRow), R.id.integral_tv));
		ranking.performItemClick(null, topRow + 1, topRow + 1);
		TradeCenterActivity center = next(main, TradeCenterActivity.class);
		assertEquals(top, center.getIntent().getStringExtra("id"));
	}

	@Test
	public void evaluationsWaitAreAnsweredAndReachBothLists() throws Exception {
		String giverMobile = mobile();
		String giver = TestServer.login(giverMobile);
		String takerMobile = mobile();
		TestServer.login(takerMobile);
		Article article = handOver(giverMobile, takerMobile, "一只花瓶");

		TestServer.login(takerMobile);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		giveFeed(main);
		// The center tab's evaluate button only exists once that tab's view is built, hence the
		// wait before clicking it.
		main.findViewById(R.id.tab_center).performClick();
		waitFor(() -> main.findViewById(R.id.evaluate_tv) != null);
		main.findViewById(R.id.evaluate_tv).performClick();
		EvaluateActivity mine = next(main, EvaluateActivity.class);
		// Opened from one's own center, the list is requested with an empty id.
		assertEquals("", mine.getIntent().getStringExtra("id"));
		ListView received = rowsOf((ListView) mine.findViewById(R.id.evaluate_xlist), 1);
		assertEquals("谢谢你来拿一只花瓶", text(row(received, 0), R.id.evaluate_commentnum_tv));
		row(received, 0).findViewById(R.id.selector_imgbtn).performClick();
		AppraisalActivity evaluate = next(mine, AppraisalActivity.class);
		assertEquals("发表评价", text(evaluate.getWindow().getDecorView(), R.id.nav_title_tv));
		type(evaluate, R.id.info_et, "花瓶很漂亮");
		evaluate.findViewById(R.id.finish_btn).performClick();
		// Submitting the evaluation moves the post's status to "3" on the server.
		waitFor(() -> "3".equals(article.status));

		// The giver's center is opened by id while still logged in as the taker, so this list
		// belongs to someone else.
		TradeCenterActivity giverCenter = Robolectric.buildActivity(TradeCenterActivity.class,
				new Intent().putExtra("id", giver)).setup().get();
		waitFor(() -> giverCenter.findViewById(R.id.evaluate_tv) != null);
		giverCenter.findViewById(R.id.evaluate_tv).performClick();
		EvaluateActivity theirs = next(giverCenter, EvaluateActivity.class);
		assertEquals(giver, theirs.getIntent().getStringExtra("id"));
		ListView giverReceived = rowsOf((ListView) theirs.findViewById(R.id.evaluate_xlist), 1);
		assertEquals("花瓶很漂亮", text(row(giverReceived, 0), R.id.evaluate_commentnum_tv));
		// Viewed this way, the evaluation row has its answer button hidden.
		assertEquals(View.INVISIBLE, row(giverReceived, 0).findViewById(R.id.selector_imgbtn).getVisibility());
	}

	@Test
	public void afterLoadMoreAnEvaluationOpensItsOwnPost() throws Exception {
		String giverMobile = mobile();
		TestServer.login(giverMobile);
		String takerMobile = mobile();
		TestServer.login(takerMobile);
		Article first = handOver(giverMobile, takerMobile, "第1份");
		// Sixteen handovers exceed one page of 15, so the oldest, 第1份, arrives only after
		// load-more.
		for (int i = 2; i <= 16; i++) {
			handOver(giverMobile, takerMobile, "第" + i + "份");
		}
		TestServer.login(takerMobile);
		EvaluateActivity list = Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra("id", "")).setup().get();
		ListView received = rowsOf((ListView) list.findViewById(R.id.evaluate_xlist), 15);
		loadMore(received);
		rowsOf(received, 16);
		// Position 16 is row 15, the appended 第1份. Its detail must carry that post's articleid,
		// not one from the first page.
		received.performItemClick(null, 16, 16);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(EvaluateDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.articleid, detail.getStringExtra("articleid"));
	}
}
