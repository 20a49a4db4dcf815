/*
 * Tests the http layer (GsonRequest, MultiPartRequest and the AHttp queues) and the app manager
 * against the shared ApiServer. setUp adds a Test/Echo route that sends back the posted fields and
 * files as data, with state 101. Each request test queues a request whose listeners add to
 * replies, then waits through TestServer.waitFor until one has arrived.
 */
package com.zm.ahedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.telbera.app.model.GiveAndWantListBean;
import com.telbera.app.model.JsonHolder;
import com.telbera.give.MainActivity;
import com.telbera.give.ServerTest;
import com.telbera.give.TestServer;
import com.telbera.server.ApiServer;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.AjaxParams;
import com.zm.ahedy.http.my.GsonRequest;
import com.zm.ahedy.http.my.MultiPartRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest extends ServerTest {
	/**
	 * Built from the server's port rather than api.host, so these tests reach the route directly.
	 */
	private String echo;
	/**
	 * Filled by the listeners on the main looper; each test reads only the first entry.
	 */
	private final List<Object> replies = new ArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		server.route("Test/Echo", call -> {
			// The params are copied so the echo leaves them unchanged. A file part with the same
			// name as a field replaces that field.
			HashMap<String, Object> data = new HashMap<String, Object>(call.params);
			data.putAll(call.files);
			return new ApiServer.Reply(101, "ok", data);
		});
		echo = "http://127.0.0.1:" + server.getPort() + "/index.php/Mobile/Test/Echo";
	}

	private <T> void post(TypeToken<T> type, HashMap<String, String> params) throws Exception {
		AHttp.getRequestQueue().add(new GsonRequest<T>(1, echo, type, new Response.Listener<T>() {
			@Override
			public void onResponse(T response) {
				replies.add(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				replies.add(error);
			}
		}, params));
		// Both listeners add to replies, so the wait ends on either success or error.
		TestServer.waitFor(() -> !replies.isEmpty());
	}

	@Test
	public void gsonRequestReadsFieldsWithoutExpose() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("status", "3");
		params.put("content", "旧书一本");
		// A null value is sent along; the test passes as long as it does not break the request.
		params.put("tag", null);
		post(new TypeToken<JsonHolder<GiveAndWantListBean>>() {
		}, params);
		JsonHolder<GiveAndWantListBean> reply = (JsonHolder<GiveAndWantListBean>) replies.get(0);
		assertEquals(101, reply.state);
		assertEquals("3", reply.data.status);
		assertEquals("旧书一本", reply.data.content);
	}

	@Test
	public void replyThatDoesNotParseReachesErrorListener() throws Exception {
		// The echo's data is always an object, while this type asks for a list, so parsing fails
		// and the error listener gets the reply.
		post(new TypeToken<JsonHolder<ArrayList<GiveAndWantListBean>>>() {
		}, null);
		assertTrue(replies.get(0) instanceof VolleyError);
	}

	@Test
	public void multipartRequestSendsTextAndFileParts() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop_1.png");
		// Arbitrary bytes; the test only compares them byte for byte after the upload.
		Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2 });
		AjaxParams params = new AjaxParams();
		params.put("content", "有人要吗");
		// The echo showing no touserid key below means a null value is left out of the parts.
		params.put("touserid", (String) null);
		params.put("thumb0", photo);
		AHttp.getMultiRequestQueue(RuntimeEnvironment.getApplication()).add(new MultiPartRequest(1, echo,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						replies.add(response);
					}
				}, null, params));
		TestServer.waitFor(() -> !replies.isEmpty());
		// MultiPartRequest hands back the raw string, so it is parsed here.
		JsonHolder<HashMap<String, String>> reply = new com.google.gson.Gson().fromJson((String) replies.get(0),
				new TypeToken<JsonHolder<HashMap<String, String>>>() {
				}.getType());
		assertEquals("有人要吗", reply.data.get("content"));
		assertEquals(false, reply.data.containsKey("touserid"));
		// The server reports the file part as a URL ending in the file name. Fetching it and
		// comparing bytes proves the whole file arrived.
		assertTrue(reply.data.get("thumb0").endsWith("/crop_1.png"));
		try (InputStream in = new URL(reply.data.get("thumb0")).openStream()) {
			assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), in.readAllBytes()));
		}
	}

	@Test
	public void removeActivityFinishesIt() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The runner's application must be an AApplication, or this cast throws.
		AApplication app = (AApplication) RuntimeEnvironment.getApplication();
		// The activity was registered under its simple class name when it was created.
		assertTrue(app.getAppManager().containsName("MainActivity"));
		app.getAppManager().removeActivity("MainActivity");
		assertTrue(activity.isFinishing());
	}
}
