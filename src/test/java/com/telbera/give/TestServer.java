package com.telbera.give;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telbera.server.ApiServer;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The server stand-in, started once on a free port, with api.host pointing at it.
 */
public class TestServer {
	private static ApiServer server;

	public static ApiServer get() throws IOException {
		if (server == null) {
			server = new ApiServer(0);
			System.setProperty("api.host", "http://127.0.0.1:" + server.getPort());
		}
		return server;
	}

	/** Runs the main looper until done holds, as replies arrive on it. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				fail("no reply in 10 s");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
