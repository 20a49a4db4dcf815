package com.telbera.give;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telbera.server.ApiServer;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;

/** A test against the server stand-in: the server before it, and nothing left in flight after it. */
public abstract class ServerTest {
	protected ApiServer server;

	@Before
	public void startServer() throws IOException {
		server = TestServer.get();
	}

	/** Lets the replies that a test left in flight land in it, not in the next test's start. */
	@After
	public void settle() throws InterruptedException {
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
