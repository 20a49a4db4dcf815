/*
 * Checks what StartActivity does at launch under Robolectric, on the server that ServerTest sets
 * up. On a first run it opens the guide, and the guide's start button leads to MainActivity. On
 * later runs it records a location and moves from the splash to MainActivity at exactly three
 * seconds. With no network it shows an alert and starts nothing.
 */
package com.telbera.give;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.telbera.app.BaseApp;
import com.telbera.give.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends ServerTest {
	@Test
	public void firstRunShowsGuideThenMainScreen() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(GuideActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.guide_start_btn).performClick();
		// getBoolean defaults to true, so this passes only if tapping the button actually stored
		// false under v_1.0_guide.
		assertFalse(BaseApp.mApp.kv.getBoolean("v_1.0_guide", true));
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterRunLocatesAndGoesFromSplashToMainAfterThreeSeconds() {
		// Storing false here skips the guide, so StartActivity goes the splash way; commit makes
		// it stored before setup() reads it.
		BaseApp.mApp.kv.put("v_1.0_guide", false);
		BaseApp.mApp.kv.commit();
		// The LocationClient stub reads these properties in start() during setup(). They are
		// cleared in finally so later tests in the same JVM get no location, even if setup()
		// throws.
		System.setProperty("location.address", "河北省石家庄市长安区");
		System.setProperty("location.latitude", "38.05");
		StartActivity start;
		try {
			start = Robolectric.buildActivity(StartActivity.class).setup().get();
		} finally {
			System.clearProperty("location.address");
			System.clearProperty("location.latitude");
		}
		// 2900 ms and then 100 more bracket the 3000 ms mark: nothing has started just before it,
		// and MainActivity has started once it is reached.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(start).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
		// The location arrives through a main-looper post, so it is stored only after the idling
		// above has run that post.
		assertEquals("河北省石家庄市长安区", BaseApp.mApp.kv.getString("cityStr", ""));
		assertEquals("38.05", BaseApp.mApp.kv.getString("latitude", ""));
	}

	@Test
	public void withoutNetworkAlertShowsAndExitCloses() {
		BaseApp.mApp.kv.put("v_1.0_guide", false);
		BaseApp.mApp.kv.commit();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the app sees as having no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Even five seconds, past the three-second splash, starts no screen while the alert is up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(null, shadowOf(start).getNextStartedActivity());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		TestServer.findButton(alert.getWindow().getDecorView(), "退出").performClick();
		assertFalse(alert.isShowing());
		assertTrue(start.isFinishing());
	}
}
