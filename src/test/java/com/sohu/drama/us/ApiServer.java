/*
 * Runs one Python API server process at a time for the tests and routes the app's HTTP through it.
 * start replaces any running server, reads the port from the server's first output line and sets
 * the proxy system properties. await and press drive Robolectric's main looper, so results posted
 * from workers and the effects of keys take hold.
 */
package com.sohu.drama.us;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the content API stand-in (stubs/api/server.py) on a free port and points the app's
 * requests at it through the proxy settings.
 */
public final class ApiServer {

	private static Process process;

	/** The shipped catalog, for a test to change and start the stand-in with. */
	public static JSONObject shippedCatalog() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api/catalog.json")), UTF_8));
	}

	/** Starts the stand-in with the given catalog, or the shipped one when null. */
	public static void start(JSONObject catalog) throws Exception {
		// Stopping first keeps the single static process field pointing at the only running
		// server.
		stop();
		ProcessBuilder builder = new ProcessBuilder("python3", "stubs/api/server.py", "0");
		if (catalog != null) {
			Path p = Files.createTempFile("catalog", ".json");
			Files.write(p, catalog.toString().getBytes(UTF_8));
			p.toFile().deleteOnExit();
			builder.command().add(p.toString());
		}
		process = builder.redirectErrorStream(true).start();
		// This blocks until the server prints its first line, and whatever follows the last colon
		// is taken as the port, so a line ending in ":54321" gives port 54321.
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(':') + 1));
	}

	public static void stop() {
		if (process != null) {
			process.destroy();
			process = null;
		}
	}

	/** Runs the main looper until the condition holds, as the app's workers deliver to it. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// This polls every 20 ms for up to 10 s of wall-clock time and idles the looper after each
		// sleep; a condition that is already true returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Presses and releases a key on the view, then lets the app's animations run for idleMs. */
	public static void press(View view, int code, long idleMs) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMs));
	}
}
