/*
 * Hands each test the ApiServer from TestServer.get(). noReply swaps a path's handler for one that
 * throws, and settle puts the saved handler back.
 */
package com.telbera.give;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telbera.server.ApiServer;
import com.telbera.server.ApiServer.Endpoint;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** A test against the server stand-in: the server before it, and nothing left in flight after it. */
public abstract class ServerTest {
	protected ApiServer server;
	/**
	 * Holds the replaced handlers by path. putIfAbsent keeps the first one, so a repeated noReply
	 * can't save the throwing handler.
	 */
	private final Map<String, Endpoint> failing = new HashMap<String, Endpoint>();

	@Before
	public void startServer() throws IOException {
		server = TestServer.get();
	}

	/** Lets the replies that a test left in flight land in it, not in the next test's start. */
	@After
	public void settle() throws InterruptedException {
		// The sleep lets background replies finish before idle runs their main-looper callbacks.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		failing.forEach(server::route);
	}

	/** The path fails as a network error does, with no reply, until the test ends. */
	protected void noReply(String path) {
		failing.putIfAbsent(path, server.route(path, call -> {
			throw new IllegalStateException("no reply");
		}));
	}
}
