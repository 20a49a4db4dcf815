/*
 * Drives the profile, account and settings screens against the API server. Each test logs in with
 * a fresh number and keeps that account's User record, so every change is checked both on screen
 * and in the stored record. profile() opens PersonSetActivity once its name has loaded. open()
 * clicks a row and builds the screen it started for a result, leaving the request in a one-slot
 * array so returnResult can later feed the answer back to the profile. noReply makes chosen paths
 * fail so the error toasts can be checked.
 */
package com.telbera.give;

import static com.telbera.give.TestServer.returnResult;
import static com.telbera.give.TestServer.tapDialog;
import static com.telbera.give.TestServer.type;
import static com.telbera.give.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telbera.app.BaseApp;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.personsetting.BirthdaySetting;
import com.telbera.app.personsetting.ChangFlagActivity;
import com.telbera.app.personsetting.ChangeSex;
import com.telbera.app.personsetting.PersonInfoChangeActivity;
import com.telbera.app.scaleimg.ImagePagerActivity;
import com.telbera.server.Accounts.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {
	/**
	 * Counter behind each test's number, incremented before use.
	 */
	private static int mobiles;
	private String mobile;
	private User user;

	@Before
	public void setUp() throws Exception {
		TestServer.mountStorage();
		TestServer.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.png"));
		// Uses a prefix different from PublishTest's, so the two classes never log in the same
		// number; for example, a count of 3 gives 13600000003.
		mobile = "1360000" + String.format("%04d", ++mobiles);
		// login returns the userid, which keys the server's users map.
		user = server.accounts.users.get(TestServer.login(mobile));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Toasts that follow a server reply arrive later, so this waits instead of reading at once.
	 */
	private static void toastSays(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Passes the stored signature as the extra and waits for the name field to fill, since the
	 * profile loads from the server.
	 */
	private PersonSetActivity profile() throws Exception {
		PersonSetActivity profile = Robolectric.buildActivity(PersonSetActivity.class,
				new Intent().putExtra("signature", user.signature)).setup().get();
		waitFor(() -> text(profile, R.id.name_person_tv).length() > 0);
		return profile;
	}

	/** Opens the screen that the row starts for a result, and that screen. */
	private static <T extends Activity> T open(Activity from, int rowId, Class<T> screen, IntentForResult[] request) {
		from.findViewById(rowId).performClick();
		request[0] = shadowOf(from).getNextStartedActivityForResult();
		return Robolectric.buildActivity(screen, request[0].intent).setup().get();
	}

	@Test
	public void theProfileLoadsAndACroppedPhotoBecomesTheAvatar() throws Exception {
		// An emptied token makes the profile ask for a new login; logging in again below restores
		// one.
		BaseApp.mApp.kv.put("token", "");
		BaseApp.mApp.kv.commit();
		Robolectric.buildActivity(PersonSetActivity.class, new Intent()).setup();
		toastSays("请重新登录");

		TestServer.login(mobile);
		PersonSetActivity profile = profile();
		assertEquals(mobile, text(profile, R.id.name_person_tv));
		assertEquals(mobile, text(profile, R.id.mymobile_text));
		assertEquals("美女", text(profile, R.id.mysex_text));

		// Registers an activity for the crop intent so that the app's lookup of a cropper finds
		// one.
		Intent crop = new Intent("com.android.camera.action.CROP").setType("image/*");
		ResolveInfo cropper = new ResolveInfo();
		cropper.activityInfo = new ActivityInfo();
		cropper.activityInfo.packageName = "com.android.camera";
		cropper.activityInfo.name = "com.android.camera.CropImage";
		shadowOf(profile.getPackageManager()).addResolveInfoForIntent(crop, cropper);
		// the second upload after a login elsewhere, which the server refuses
		for (String says : new String[] { "头像上传成功", "上传失败" }) {
			profile.findViewById(R.id.image_person_iv).performClick();
			tapDialog("打开相机");
			TestServer.takePhoto(profile);
			IntentForResult cropping = shadowOf(profile).getNextStartedActivityForResult();
			// Request code 10 is the crop step. Delivering RESULT_OK with a 32 by 32 bitmap under
			// "data" triggers the upload whose toast is checked.
			assertEquals(10, cropping.requestCode);
			shadowOf(profile).receiveResult(cropping.intent, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
			toastSays(says);
			TestServer.login(mobile);
		}
		// Only the first pass succeeded, and it left an http URL as the account's head picture.
		assertTrue(user.headpic.startsWith("http"));
	}

	@Test
	public void theNicknameAndEmailReachTheProfileAndTheServer() throws Exception {
		PersonSetActivity profile = profile();
		IntentForResult[] request = new IntentForResult[1];
		PersonInfoChangeActivity name = open(profile, R.id.altername_imgbtn, PersonInfoChangeActivity.class, request);
		type(name, R.id.change_edit, "小明");
		// Saving waits for the screen to finish, and then the result is handed back so the profile
		// shows the new name.
		name.findViewById(R.id.nav_right_btn).performClick();
		waitFor(name::isFinishing);
		returnResult(profile, request[0], name);
		assertEquals("小明", text(profile, R.id.name_person_tv));
		assertEquals("小明", user.username);

		PersonInfoChangeActivity email = open(profile, R.id.myemail_layout, PersonInfoChangeActivity.class, request);
		// An address without a domain is refused locally and the screen stays open; a full address
		// is saved.
		type(email, R.id.change_edit, "xiaoming@");
		email.findViewById(R.id.nav_right_btn).performClick();
		assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
		assertFalse(email.isFinishing());
		type(email, R.id.change_edit, "xiaoming@give.cn");
		email.findViewById(R.id.nav_right_btn).performClick();
		waitFor(email::isFinishing);
		returnResult(profile, request[0], email);
		assertEquals("xiaoming@give.cn", text(profile, R.id.myemail_text));
		assertEquals("xiaoming@give.cn", user.email);
	}

	@Test
	public void aNewMobileShowsMaskedAndLogsIn() throws Exception {
		PersonSetActivity profile = profile();
		IntentForResult[] request = new IntentForResult[1];
		PersonInfoChangeActivity change = open(profile, R.id.mobile_layout, PersonInfoChangeActivity.class, request);
		// Keeps the test number's last four digits under a new prefix, so 13600000003 becomes
		// 13400000003. Dropping its first digit below gives ten digits, which is refused.
		String newMobile = "1340000" + mobile.substring(7);
		type(change, R.id.change_edit, newMobile.substring(1));
		change.findViewById(R.id.nav_right_btn).performClick();
		assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
		type(change, R.id.change_edit, newMobile);
		change.findViewById(R.id.nav_right_btn).performClick();
		waitFor(change::isFinishing);
		returnResult(profile, request[0], change);
		// The profile masks the middle four digits, giving 134****0003 for that example.
		assertEquals("134****" + mobile.substring(7), text(profile, R.id.mymobile_text));
		// Logging in with the new number and seeing the login screen close shows that the server
		// accepted the change.
		LoginActivity login = TestServer.logIn(newMobile, "pw");
		waitFor(login::isFinishing);
	}

	@Test
	public void aNewPasswordLogsIn() throws Exception {
		PersonSetActivity profile = profile();
		// This row starts its screen without asking for a result, so the screen is built from the
		// plain started intent.
		profile.findViewById(R.id.pwd_layout).performClick();
		PersonInfoChangeActivity change = Robolectric.buildActivity(PersonInfoChangeActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		type(change, R.id.change_edit, "secret");
		type(change, R.id.again_edit, "secreT");
		change.findViewById(R.id.nav_right_btn).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(change, R.id.again_edit, "secret");
		change.findViewById(R.id.nav_right_btn).performClick();
		waitFor(change::isFinishing);
		// The locally kept password is the MD5 string of the new one, and the old password is
		// refused.
		assertEquals(com.telbera.app.util.MD5.getMD5Str("secret"), BaseApp.mApp.kv.getString("password", ""));
		TestServer.logIn(mobile, "pw");
		toastSays("密码错误");
		LoginActivity login = TestServer.logIn(mobile, "secret");
		waitFor(login::isFinishing);
	}

	@Test
	public void theSexKeptAndChangedIsPreselectedWhenReopened() throws Exception {
		// Confirming without touching the radios leaves the server's sex at "0".
		ChangeSex unchanged = Robolectric.buildActivity(ChangeSex.class, new Intent().putExtra("textSex", "0")).setup().get();
		unchanged.findViewById(R.id.nav_right_btn).performClick();
		waitFor(unchanged::isFinishing);
		assertEquals("0", user.sex);

		PersonSetActivity profile = profile();
		IntentForResult[] request = new IntentForResult[1];
		ChangeSex sex = open(profile, R.id.mysex_layout, ChangeSex.class, request);
		((RadioButton) sex.findViewById(R.id.man_radiobtn)).setChecked(true);
		sex.findViewById(R.id.nav_right_btn).performClick();
		waitFor(sex::isFinishing);
		returnResult(profile, request[0], sex);
		assertEquals("1", user.sex);
		// Sex "1" shows as 帅哥, against 美女 before, and reopening from the profile preselects the
		// saved choice.
		assertEquals("帅哥", text(profile, R.id.mysex_text));
		ChangeSex reopened = open(profile, R.id.mysex_layout, ChangeSex.class, request);
		assertTrue(((RadioButton) reopened.findViewById(R.id.man_radiobtn)).isChecked());
	}

	@Test
	public void birthdayDistrictSignatureAndLabelAreStored() throws Exception {
		BirthdaySetting birthday = Robolectric.buildActivity(BirthdaySetting.class).setup().get();
		birthday.findViewById(R.id.nav_right_btn).performClick();
		// Saving before a date is picked is refused with a toast.
		assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
		birthday.findViewById(R.id.mybirthday_layout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is May and the stored text is 1990-5-1,
		// unpadded. Idling lets the dialog's callback run.
		picker.updateDate(1990, 4, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		birthday.findViewById(R.id.nav_right_btn).performClick();
		waitFor(birthday::isFinishing);
		assertEquals("1990-5-1", user.birthday);
		assertEquals("1990-5-1", shadowOf(birthday).getResultIntent().getStringExtra("birthday"));

		PersonSetActivity profile = profile();
		TestServer.searchCity(profile, R.id.mydistrict_layout, "成都");
		// The district is stored in the server's distance field.
		waitFor(() -> "成都".equals(user.distance));
		assertEquals("成都", text(profile, R.id.mydistrict_text));

		IntentForResult[] request = new IntentForResult[1];
		ChangFlagActivity signature = open(profile, R.id.personsignature_layout, ChangFlagActivity.class, request);
		// Flag "0" opens the screen for the signature; flag "1" with flagName, below, opens it for
		// a label prefilled with that name.
		assertEquals("0", request[0].intent.getStringExtra("flag"));
		type(signature, R.id.changflag_edit, "送人玫瑰，手有余香");
		signature.findViewById(R.id.sure_btn).performClick();
		waitFor(signature::isFinishing);
		returnResult(profile, request[0], signature);
		assertEquals("送人玫瑰，手有余香", text(profile, R.id.personsignature_content));
		assertEquals("送人玫瑰，手有余香", user.signature);

		ChangFlagActivity label = Robolectric.buildActivity(ChangFlagActivity.class,
				new Intent().putExtra("flag", "1").putExtra("flagName", "爱读书")).setup().get();
		assertEquals("爱读书", text(label, R.id.changflag_edit));
		type(label, R.id.changflag_edit, "");
		label.findViewById(R.id.sure_btn).performClick();
		waitFor(label::isFinishing);
		// Clearing the label and saving returns result code 181 and stores a single space as
		// label1.
		assertEquals(181, shadowOf(label).getResultCode());
		assertEquals(" ", user.label1);
	}

	@Test
	public void albumPhotosAreListedShownAndDeleted() throws Exception {
		MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.album_gridview);
		waitFor(() -> grid.getAdapter() != null);
		TestServer.pickFromAlbum(album, R.id.album_gridview);
		waitFor(() -> user.album.size() == 1);
		TestServer.tapCamera(album, R.id.album_gridview);
		waitFor(() -> user.album.size() == 2);
		// Two photos give three cells, because the grid has one cell more than the album.
		assertEquals(3, grid.getAdapter().getCount());

		// Cell 1 opens the pager on page 1 of 2, matching the album order.
		grid.performItemClick(null, 1, 1);
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
				shadowOf(album).getNextStartedActivity()).setup().get();
		ViewPager pages = (ViewPager) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());

		String second = user.album.get(1);
		// Long-clicking cell 0 and confirming deletes the first photo, so the former second photo
		// moves to index 0.
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0));
		tapDialog("确定");
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals(1, user.album.size());
		assertEquals(second, user.album.get(0));
		// Advancing 100 ms lets the grid lay out again before its children are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, grid.getChildCount());

		// With the delete path failing, the progress dialog shows until the failure toast and then
		// closes, and the album keeps its photo. A failing list path gives the connection-error
		// toast.
		noReply("User/DeletePhoto");
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		tapDialog("确定");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		toastSays("删除失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, user.album.size());
		noReply("User/MyPhoto");
		Robolectric.buildActivity(MyAlbumActivity.class).setup();
		toastSays("链接错误！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void updateCheckAndLogout() throws Exception {
		SystemSetting settings = Robolectric.buildActivity(SystemSetting.class).setup().get();
		// While the property is set, the first check shows an update dialog. It is cleared in
		// finally so it can't leak into later tests, and the second check reports that the app is
		// current.
		System.setProperty("umeng.latest.versionCode", "2");
		try {
			settings.findViewById(R.id.update_layout).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.clearProperty("umeng.latest.versionCode");
		}
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		update.dismiss();
		settings.findViewById(R.id.update_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.send_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(user.userid, BaseApp.mApp.kv.getString("userid", ""));
		settings.findViewById(R.id.send_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (String key : new String[] { "mobile", "password", "userid", "token" }) {
			assertEquals("", BaseApp.mApp.kv.getString(key, "x"));
		}
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackAboutAndTradingInstructions() throws Exception {
		SystemSetting settings = Robolectric.buildActivity(SystemSetting.class).setup().get();
		settings.findViewById(R.id.opinion_layout).performClick();
		Feedback feedback = Robolectric.buildActivity(Feedback.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		feedback.findViewById(R.id.send_btn).performClick();
		assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());
		// Opinions are appended in order, so the new one is read at the old size.
		int before = server.profiles.opinions.size();
		type(feedback, R.id.editlayout_edit, "希望能按距离排序");
		feedback.findViewById(R.id.send_btn).performClick();
		toastSays("感谢您的反馈");
		assertTrue(feedback.isFinishing());
		Map<String, String> opinion = server.profiles.opinions.get(before);
		assertEquals("希望能按距离排序", opinion.get("content"));
		assertEquals(user.userid, opinion.get("userid"));
		noReply("User/AddOpinion");
		// Built without an intent. With AddOpinion failing, the screen keeps its text and stays
		// open.
		Feedback unsent = Robolectric.buildActivity(Feedback.class).setup().get();
		type(unsent, R.id.editlayout_edit, "希望能按距离排序");
		unsent.findViewById(R.id.send_btn).performClick();
		toastSays("链接错误！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(unsent.isFinishing());

		settings.findViewById(R.id.aboutmy_layout).performClick();
		AboutMe about = Robolectric.buildActivity(AboutMe.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("Android版_v1.0", text(about, R.id.version_text));
		about.findViewById(R.id.phone_relative).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());

		// The instructions screen needs no intent and shows its text at once.
		TradingInstructions instructions = Robolectric.buildActivity(TradingInstructions.class).setup().get();
		assertEquals("交易须知", text(instructions, R.id.nav_title_tv));
		assertTrue(text(instructions, R.id.instructions_text).contains("给你了"));
	}
}
