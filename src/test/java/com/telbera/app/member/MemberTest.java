/*
 * Robolectric tests of the member flows, run against the test server: registration in two steps,
 * login checks, password recovery, a wrong code, and how each screen behaves when the server gives
 * no reply. setUp gives each test a fresh mobile number from a counter shared by the class, so
 * accounts from earlier tests never collide. askCode types that mobile, requests a code, reads the
 * code the server issued and types it in. Every screen that starts a code countdown is kept in
 * counting, and tearDown cancels each screen's timer.
 */
package com.telbera.app.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.telbera.app.BaseApp;
import com.telbera.app.util.MD5;
import com.telbera.give.R;
import com.telbera.give.ServerTest;
import com.telbera.give.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends ServerTest {
	/**
	 * Static because JUnit builds a new instance for each test, so the counter keeps rising across
	 * tests; the first test's number ends in 0001, the second's in 0002.
	 */
	private static int mobiles;
	private String mobile;
	/**
	 * Screens whose code request started a countdown timer; tearDown cancels those timers.
	 */
	private final List<Activity> counting = new ArrayList<Activity>();

	@Before
	public void setUp() throws Exception {
		mobile = "1390000" + String.format("%04d", ++mobiles);
	}

	/** A code request starts a minute's countdown; stopped here, it can't tick into the tests that follow. Then the replies in flight land. */
	@After
	public void tearDown() throws Exception {
		// Reads each screen's private timer field by reflection, because the screen offers no way
		// to stop it.
		for (Activity screen : counting) {
			((Timer) ReflectionHelpers.getField(screen, "timer")).cancel();
		}
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void toastSays(String text) throws Exception {
		// Waits until the most recent toast shows exactly this text.
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent next(Activity activity) throws Exception {
		// peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
		// after it still returns that intent.
		TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Types the mobile, asks for a code and types the code that the server sent. */
	private String askCode(Activity screen, int codeField) throws Exception {
		type(screen, R.id.mobile_et, mobile);
		screen.findViewById(R.id.getcode_btn).performClick();
		// Only after the sent toast does the server hold a code for this mobile, so the screen is
		// counted and the code is read after it.
		toastSays("验证码已发送");
		counting.add(screen);
		String code = server.accounts.latestCode(mobile);
		type(screen, codeField, code);
		return code;
	}

	private void register(String password) throws Exception {
		RegisterSecond second = Robolectric.buildActivity(RegisterSecond.class).setup().get();
		// RegisterSecond's code field is vervisity_account; the shared helper types the code into
		// whichever field it is given.
		askCode(second, R.id.vervisity_account);
		second.findViewById(R.id.next_btn).performClick();
		Intent third = next(second);
		assertEquals(RegisterThird.class.getName(), third.getComponent().getClassName());
		// The third step is built from the intent the second step started, so it receives whatever
		// that intent carries.
		RegisterThird registerThird = Robolectric.buildActivity(RegisterThird.class, third).setup().get();
		type(registerThird, R.id.passwordone_et, password);
		type(registerThird, R.id.passwordtwo_et, password);
		registerThird.findViewById(R.id.commit_btn).performClick();
		// The commit ends when the third screen finishes, which is the signal that registration
		// succeeded.
		TestServer.waitFor(registerThird::isFinishing);
	}

	private LoginActivity login(String password) throws Exception {
		return TestServer.logIn(mobile, password);
	}

	@Test
	public void registerLogsTheNewUserIn() throws Exception {
		register("secret1");
		// Registration must store the user id, a 32-character token, the mobile and the MD5 of the
		// password.
		String userid = BaseApp.mApp.kv.getString("userid", "");
		assertTrue(userid.length() > 0);
		assertEquals(32, BaseApp.mApp.kv.getString("token", "").length());
		assertEquals(mobile, BaseApp.mApp.kv.getString("mobile", ""));
		assertEquals(MD5.getMD5Str("secret1"), BaseApp.mApp.kv.getString("password", ""));
		// The chat client must be logged in under the same user id.
		assertEquals(userid, EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void agreementOpensFromRegistrationAndBackClosesIt() {
		RegisterSecond second = Robolectric.buildActivity(RegisterSecond.class).setup().get();
		second.findViewById(R.id.agreement_tv).performClick();
		Intent intent = shadowOf(second).getNextStartedActivity();
		AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
		assertEquals("《用户协议》", ((android.widget.TextView) agreement.findViewById(R.id.nav_title_tv)).getText());
		agreement.findViewById(R.id.nav_back_btn).performClick();
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordThenLogsIn() throws Exception {
		register("secret2");
		// Clearing the token makes the login screens start from a logged-out state.
		BaseApp.mApp.kv.put("token", "");
		BaseApp.mApp.kv.commit();

		LoginActivity empty = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(empty, R.id.login_username, mobile);
		empty.findViewById(R.id.login_btn).performClick();
		// With a username but no password, the password message comes first.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(empty, R.id.login_username, " ");
		empty.findViewById(R.id.login_btn).performClick();
		// A single space with the password still empty gives the username message, so the username
		// is checked first and a blank one counts as empty.
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

		login("wrong");
		toastSays("密码错误");

		LoginActivity login = login("secret2");
		TestServer.waitFor(login::isFinishing);
		assertEquals(32, BaseApp.mApp.kv.getString("token", "").length());
		// A successful login also stores the MD5 of the password under "pwd" in the default shared
		// preferences.
		assertEquals(MD5.getMD5Str("secret2"), PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("pwd", ""));
	}

	/** With no reply, each screen closes its dialog and says so; nothing moves on. */
	@Test
	public void aNetworkErrorClosesTheDialogWithAMessage() throws Exception {
		noReply("User/Login");
		noReply("User/RechekingPhone");
		noReply("User/CheckCode");
		// A login with no reply must leave its dialog open until the failure closes it with a
		// message.
		login("secret");
		closesWithAMessage();

		RegisterSecond second = Robolectric.buildActivity(RegisterSecond.class).setup().get();
		type(second, R.id.mobile_et, mobile);
		second.findViewById(R.id.getcode_btn).performClick();
		// A failed code request shows this toast; resetting the toasts afterwards keeps it from
		// satisfying the next check.
		toastSays("链接错误！");
		ShadowToast.reset();
		type(second, R.id.vervisity_account, "123456");
		second.findViewById(R.id.next_btn).performClick();
		closesWithAMessage();

		FindPwdOne one = Robolectric.buildActivity(FindPwdOne.class).setup().get();
		type(one, R.id.mobile_et, mobile);
		one.findViewById(R.id.getcode_btn).performClick();
		closesWithAMessage();
		type(one, R.id.vervisitycode_et, "123456");
		one.findViewById(R.id.next_btn).performClick();
		closesWithAMessage();
		// No step started a following screen.
		assertEquals(null, shadowOf(one).getNextStartedActivity());
	}

	private static void closesWithAMessage() throws Exception {
		// Checks that the dialog is still open before waiting, so an earlier dialog that had
		// already closed cannot make the check pass.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestServer.closesWithAMessage();
	}

	@Test
	public void recoverPasswordThenLogInWithTheNewOne() throws Exception {
		register("old");
		FindPwdOne one = Robolectric.buildActivity(FindPwdOne.class).setup().get();
		askCode(one, R.id.vervisitycode_et);
		one.findViewById(R.id.next_btn).performClick();
		Intent second = next(one);
		// The recovery screen passes the mobile on to the second step.
		assertEquals(mobile, second.getStringExtra("mobile"));
		FindPwdTwo two = Robolectric.buildActivity(FindPwdTwo.class, second).setup().get();
		type(two, R.id.passwordone_et, "new");
		type(two, R.id.passwordtwo_et, "new");
		two.findViewById(R.id.commit_btn).performClick();
		toastSays("密码修改成功");
		// After the change, the flow goes on to the login screen.
		assertEquals(LoginActivity.class.getName(), next(two).getComponent().getClassName());

		login("old");
		// The old password is refused and the new one logs in.
		toastSays("密码错误");
		LoginActivity login = login("new");
		TestServer.waitFor(login::isFinishing);
	}

	@Test
	public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
		RegisterSecond second = Robolectric.buildActivity(RegisterSecond.class).setup().get();
		String code = askCode(second, R.id.vervisity_account);
		// Picks a code that always differs from the one sent: if the sent code is 000000, 111111
		// is typed instead.
		type(second, R.id.vervisity_account, code.equals("000000") ? "111111" : "000000");
		second.findViewById(R.id.next_btn).performClick();
		toastSays("验证码错误");
		// A refused code starts no next screen.
		assertEquals(null, shadowOf(second).getNextStartedActivity());
	}
}
