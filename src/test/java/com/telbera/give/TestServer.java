/*
 * Shared test helpers. get() starts one ApiServer per JVM and sets api.host, and post() and
 * asUser() send forms to that server. The app's replies arrive on the main looper, so waitFor
 * idles that looper until a condition holds; rowsOf, searchCity and closesWithAMessage all wait
 * through it. login must come before asUser, addPost or addMessage, which read userid and token
 * from KV; addPost and addMessage also need server to be set, which get() does. The photo helpers
 * expect mountStorage to have mounted storage and registered the media store provider.
 */
package com.telbera.give;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbera.app.BaseApp;
import com.telbera.app.city.CitySelectorActivity;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.util.MD5;
import com.telbera.give.album.ImgFileListActivity;
import com.telbera.give.album.ImgsActivity;
import com.telbera.server.ApiServer;
import com.telbera.server.Posts.Article;
import com.telbera.server.Posts.Message;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The server stand-in, started once on a free port, with api.host pointing at it; and what tests
 * do as a user: log in, type, tap a dialog's button, answer the camera.
 */
public class TestServer {
	/**
	 * Null until the first get(); being static, it is shared by every test in the JVM.
	 */
	private static ApiServer server;

	public static ApiServer get() throws IOException {
		if (server == null) {
			server = new ApiServer(0);
			// Set only when the server starts, so every later post() and app request goes to this
			// one port.
			System.setProperty("api.host", "http://127.0.0.1:" + server.getPort());
		}
		return server;
	}

	/** Runs the main looper until done holds, as replies arrive on it. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// The ten-second deadline counts from the first check, and fail throws, which ends the
		// wait as a test failure.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				fail("no reply in 10 s");
			}
			// The sleep gives background request threads time to finish. idle() then runs what
			// they posted to the main looper, including reply callbacks, before done is checked
			// again.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Posts a form to the server as the app does and returns the reply. */
	public static String post(String path, String form) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("api.host") + "/index.php/Mobile/" + path)
				.openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// An error status makes getInputStream throw IOException, so only a successful reply is
		// returned.
		try (InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The last of all, as the newest of the server's maps. */
	public static <T> T last(Iterable<T> all) {
		// An empty iterable gives null. Otherwise the whole sequence is walked and the element
		// seen last is kept.
		T last = null;
		for (T one : all) {
			last = one;
		}
		return last;
	}

	/** Posts a form as the user logged in: with the userid and token that KV holds. */
	public static String asUser(String path, String form) throws IOException {
		// Missing KV values come through empty. With no login the form starts "userid=&token=&…".
		return post(path, "userid=" + BaseApp.mApp.kv.getString("userid", "") + "&token="
				+ BaseApp.mApp.kv.getString("token", "") + "&" + form);
	}

	/** A post of the user logged in, as the form sends it: type "1" give, "0" want. */
	public static Article addPost(String type, String catid, String city, String content) throws IOException {
		// The reply is ignored and the post is read back from the server's map. If the call added
		// nothing, the result is the previous last article, or null.
		asUser("Article/AddArticle", "type=" + type + "&catid=" + catid + "&cityname=" + city + "&content=" + content);
		return last(server.posts.articles.values());
	}

	/** A message of the user logged in on the post. */
	public static Message addMessage(Article article, String content) throws IOException {
		asUser("User/PostMessagePic", "articleid=" + article.articleid + "&content=" + content);
		return last(server.posts.messages.values());
	}

	/**
	 * Registers the mobile through the server's endpoints if it is new, logs in and keeps userid,
	 * token and mobile in KV as LoginActivity does; returns the userid.
	 */
	public static String login(String mobile) throws IOException {
		get();
		// Each step runs even for a mobile that is already registered, and their replies are
		// ignored. Order matters: SendCode makes the code that latestCode reads for CheckCode.
		post("User/SendCode", "mobile=" + mobile);
		post("User/CheckCode", "mobile=" + mobile + "&code=" + server.accounts.latestCode(mobile));
		// Every account gets the MD5 of "pw" as its password, so any mobile can log in again with
		// it.
		post("User/Registered", "mobile=" + mobile + "&password=" + MD5.getMD5Str("pw"));
		// The reply must hold a data object with userid and token, or this line throws.
		JsonObject data = JsonParser.parseString(post("User/Login", "mobile=" + mobile + "&password=" + MD5.getMD5Str("pw")))
				.getAsJsonObject().getAsJsonObject("data");
		BaseApp.mApp.kv.put("userid", data.get("userid").getAsString());
		BaseApp.mApp.kv.put("token", data.get("token").getAsString());
		BaseApp.mApp.kv.put("mobile", mobile);
		// Committing makes the credentials stored before any screen built after this reads them.
		BaseApp.mApp.kv.commit();
		return data.get("userid").getAsString();
	}

	/** Types the mobile and the password on the login screen and taps 登录. */
	public static LoginActivity logIn(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, mobile);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	/** The data row at index, after the list's headers. */
	public static View row(ListView list, int index) {
		// Adapter positions count headers first. With one header, data row 0 is adapter position
		// 1. A null convertView makes the adapter build a fresh view.
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	public static int rows(ListView list) {
		// For example, 5 adapter items with one header and one footer give 3 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static ListView rowsOf(Activity screen, int count) throws Exception {
		return rowsOf((ListView) screen.findViewById(R.id.comment_xlistview), count);
	}

	/** The list, once it shows count data rows. */
	public static ListView rowsOf(ListView list, int count) throws Exception {
		// The adapter is checked first, since rows() would throw before the screen sets one.
		waitFor(() -> list.getAdapter() != null && rows(list) == count);
		return list;
	}

	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		// This takes the intent off the started queue, so a second call sees the next one. If
		// nothing was started, the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building the screen with that intent passes its extras on, as a real launch would.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Whether a TextView below the view shows the text. */
	public static boolean findText(View view, String text) {
		// The text must match in full. The search goes depth-first, and since Button is a
		// TextView, button labels count too.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (findText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The dialog that the screen opened closes, with 链接错误！. */
	public static void closesWithAMessage() throws Exception {
		// The toast is reset so a later wait does not match this same message again.
		waitFor(() -> "链接错误！".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		// This needs a dialog to have been shown earlier, since getLatestDialog gives none
		// otherwise.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps the button with the text in the dialog shown last. */
	public static void tapDialog(String text) {
		// If no button has the text, findButton returns null and this throws.
		findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
	}

	static Button findButton(View view, String text) {
		// Depth-first, so the first matching button in child order wins.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button button = findButton(((ViewGroup) view).getChildAt(i), text);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	/**
	 * Mounts the storage, with the media store that a camera intent's file: uri goes through as
	 * the app's target SDK has it: a scanned file keeps its uri.
	 */
	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registering under MediaStore.AUTHORITY sends the app's media store calls to the provider
		// below.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/**
	 * Only call() answers anything. query, insert and getType give null, and delete and update
	 * give 0.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// arg is taken as a file path. The answer is that file's file: uri under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Writes a picture to the file, as the camera or a gallery holds one. */
	public static File picture(File file) throws IOException {
		// Parent folders are made first, so any path works; the result of mkdirs is not checked.
		file.getParentFile().mkdirs();
		// An 8×8 picture filled with one colour and saved as PNG, enough to be a readable image
		// file.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Answers the camera that the activity started: a picture at its EXTRA_OUTPUT, in the folder that the app made, RESULT_OK. */
	public static void takePhoto(Activity activity) throws IOException {
		// Takes the newest request started for a result, which must be the camera intent, and
		// consumes it.
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// This check runs before picture(), because picture() would create the folder itself and
		// hide an app that did not.
		assertTrue("no folder for the photo", new File(output.getPath()).getParentFile().isDirectory());
		picture(new File(output.getPath()));
		// The data intent is null, as some cameras send it, so the app must take the photo from
		// the EXTRA_OUTPUT path.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** Hands the result that the finished screen set to the screen that started it for one. */
	public static void returnResult(Activity from, IntentForResult request, Activity to) {
		// request.intent lets the shadow match the original request code. The code and intent are
		// whatever `to` passed to setResult.
		shadowOf(from).receiveResult(request.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	public static void tapAddCell(Activity screen, int gridId) {
		GridView grid = (GridView) screen.findViewById(gridId);
		// The add cell is the adapter's last item. The view is built fresh and clicked, which runs
		// the click listener the adapter set on it.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
	}

	/** The add cell, 从相册中选择, the Camera folder, its photo ticked, 发送. */
	public static void pickFromAlbum(Activity screen, int gridId) {
		tapAddCell(screen, gridId);
		tapDialog("从相册中选择");
		ImgFileListActivity folders = Robolectric.buildActivity(ImgFileListActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ListView list = (ListView) folders.findViewById(R.id.folder_list);
		int row = 0;
		// The loop has no end check, so a folder listed as "Camera (1)", one photo in a Camera
		// folder, must exist or getItem runs past the list.
		while (!list.getAdapter().getItem(row).equals("Camera (1)")) {
			row++;
		}
		list.performItemClick(null, row, row);
		IntentForResult open = shadowOf(folders).getNextStartedActivityForResult();
		ImgsActivity imgs = Robolectric.buildActivity(ImgsActivity.class, open.intent).setup().get();
		((GridView) imgs.findViewById(R.id.imgs_grid)).performItemClick(null, 0, 0);
		imgs.findViewById(R.id.nav_right_btn).performClick();
		assertTrue(imgs.isFinishing());
		// The picker's result goes back to the folder list, which is expected to finish in turn.
		returnResult(folders, open, imgs);
		assertTrue(folders.isFinishing());
	}

	public static void tapCamera(Activity screen, int gridId) throws Exception {
		tapAddCell(screen, gridId);
		tapDialog("打开相机");
		takePhoto(screen);
	}

	/** Opens the city screen from the form and picks the city found by searching for it. */
	public static void searchCity(Activity form, int rowId, String name) throws Exception {
		// The row opens the city screen for a result, which returnResult later hands back to the
		// form.
		form.findViewById(rowId).performClick();
		IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
		CitySelectorActivity city = Robolectric.buildActivity(CitySelectorActivity.class, open.intent).setup().get();
		type(city, R.id.search_edit, name);
		ListView found = (ListView) city.findViewById(R.id.search_list);
		// Exactly one match must show. Zero or several times out after ten seconds.
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		assertTrue(city.isFinishing());
		returnResult(form, open, city);
	}
}
