/*
 * Drives UpdateActivity through its version check against ApiServer, whose catalog holds the app's
 * latest and lowest supported versions; the installed version shows as 1.0 throughout. Each test
 * starts the server, builds the activity and waits until it either finishes or shows updateView.
 * It then checks the screen and, through Robolectric's shadow, which activity was launched next.
 * Downloads follow the http.proxyPort system property, and @After stops the server so no test
 * inherits another's.
 */
package com.sohu.drama.us;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

	/** The shipped catalog with the app's latest and lowest supported versions replaced. */
	static JSONObject catalog(String latest, String lowest) throws Exception {
		// Starts from ApiServer's catalog and overwrites only the two version strings under "app",
		// so every other entry stays as served.
		JSONObject c = ApiServer.shippedCatalog();
		c.getJSONObject("app").put("latest", latest).put("lowest", lowest);
		return c;
	}

	/** Starts the stand-in and UpdateActivity and waits until the check has answered. */
	static UpdateActivity check(JSONObject catalog) throws Exception {
		ApiServer.start(catalog);
		UpdateActivity a = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		// Both outcomes count as an answer: with no update the activity finishes on its way to
		// MainActivity, and with an update it makes updateView visible.
		ApiServer.await(() -> a.isFinishing() || a.updateView.getVisibility() == View.VISIBLE);
		return a;
	}

	static String text(UpdateActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@After
	public void stopApi() {
		ApiServer.stop();
	}

	@Test
	public void noUpdateGoesOnToMain() throws Exception {
		// Latest and lowest both equal the installed 1.0, so there is nothing to offer and
		// MainActivity is launched at once.
		UpdateActivity a = check(catalog("1.0", "1.0"));
		assertEquals(MainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionalUpdateOffersSkipAndSkipGoesToMain() throws Exception {
		// With null, the tests expect the catalog to offer 2.0 while 1.0 is still supported, so
		// the update is optional and can be skipped.
		UpdateActivity a = check(null);
		assertEquals("Current version: 1.0", text(a, R.id.current_version));
		assertEquals("Latest version: 2.0", text(a, R.id.update_version));
		assertTrue(text(a, R.id.update_des).length() > 0);
		assertEquals("Skip", text(a, R.id.dismiss_button));
		a.findViewById(R.id.dismiss_button).performClick();
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forcedUpdateOffersExit() throws Exception {
		// Lowest 1.5 is above the installed 1.0, so the update is forced: the dismiss button reads
		// Exit, and pressing it closes the app without starting anything else.
		UpdateActivity a = check(catalog("2.0", "1.5"));
		assertEquals("Latest version: 2.0", text(a, R.id.update_version));
		assertEquals("Exit", text(a, R.id.dismiss_button));
		a.findViewById(R.id.dismiss_button).performClick();
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
		UpdateActivity a = check(null);
		a.findViewById(R.id.update_button).performClick();
		// The download runs off the main thread, so the test polls until the installer intent has
		// been queued.
		ApiServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		File apk = new File(i.getData().getPath());
		assertEquals("stand-in apk 2.0\n", new String(Files.readAllBytes(apk.toPath()), UTF_8));
		// When the download ends, the text reads 100% and the progress dot has grown to the full
		// progressLength width.
		assertEquals("Updating 100%", text(a, R.id.update_progress_indicator));
		assertEquals(a.progressLength, a.updateDot.getLayoutParams().width);
		assertTrue(a.isFinishing());
	}

	@Test
	public void updateDownloadsTheWholeApkWhenNoLengthIsSent() throws Exception {
		UpdateActivity a = check(null);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			x.sendResponseHeaders(200, 0); // chunked, so no Content-Length
			x.getResponseBody().write("stand-in apk 2.0\n".getBytes(UTF_8));
			x.close();
		});
		server.start();
		try {
			// Pointing http.proxyPort at this server sends the APK request here instead of to
			// ApiServer, so the only answer the download sees is one without a length.
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
			a.findViewById(R.id.update_button).performClick();
			ApiServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
			File apk = new File(shadowOf(a).getNextStartedActivity().getData().getPath());
			assertEquals("stand-in apk 2.0\n", new String(Files.readAllBytes(apk.toPath()), UTF_8));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void withoutNetworkShowsTheNetworkErrorAndADownloadCannotCrash() throws Exception {
		UpdateActivity u = check(null);
		// With the server gone and the proxy port set to 9, the download can only fail.
		ApiServer.stop();
		System.setProperty("http.proxyPort", "9"); // nothing listens there
		Throwable[] crash = new Throwable[1];
		// An exception escaping a download thread lands in this handler instead of vanishing with
		// the worker; the finally block restores the default so later tests are unaffected.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		try {
			u.findViewById(R.id.update_button).performClick();
			// Waits up to 10 s for each download thread alive now to end.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t instanceof ApkDownloadThread) t.join(10000);
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		// Runs whatever the failed download posted back to the main thread before checking that
		// nothing crashed and no installer was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(crash[0]);
		assertNull(shadowOf(u).getNextStartedActivity());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The second activity sees no active network; it must show network_error and neither offer
		// an update nor move on.
		shadowOf(cm).setActiveNetworkInfo(null);
		UpdateActivity a = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.network_error).getVisibility());
		assertEquals(View.INVISIBLE, a.updateView.getVisibility());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
