/*
 * Walks the launch chain: follow reads each started intent, checks it, and builds the next
 * activity from it; the main window is then rendered to a PNG. The catalog's latest and lowest
 * versions are both set to 1.0 before the server starts, and the server is stopped after the test.
 */
package com.sohu.drama.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its users do (launcher LoadActivity → UpdateActivity → MainActivity) against
 * the content API stand-in with no update pending, and writes MainActivity's screen to
 * target/screens/main.png. Run it with: mvn -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppStartTest {

	@After
	public void stopApi() {
		ApiServer.stop();
	}

	/** Starts the activity the last one started, after the main looper has run its work. */
	static <T extends Activity> T follow(Activity from, Class<T> to) {
		// One second of looper time lets the previous activity's posted work start the next
		// activity and finish itself; both facts are asserted before the next activity is built.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		assertTrue(from.isFinishing());
		return Robolectric.buildActivity(to, next).setup().get();
	}

	@Test
	public void startsOnTheHomeScreen() throws Exception {
		JSONObject c = ApiServer.shippedCatalog();
		c.getJSONObject("app").put("latest", "1.0").put("lowest", "1.0");
		ApiServer.start(c);
		MainActivity.isFirst = true;
		new Instrumentation().setInTouchMode(false); // a TV has no touch screen: it starts out of touch mode

		LoadActivity load = Robolectric.buildActivity(LoadActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		UpdateActivity update = follow(load, UpdateActivity.class);
		// UpdateActivity may need longer than follow's one second to finish, so the looper is
		// pumped until it does; follow then asserts the same.
		ApiServer.await(update::isFinishing);
		MainActivity main = follow(update, MainActivity.class);
		// A shown gallery marks the home screen as loaded, and the extra 500 ms lets its
		// animations settle before the capture.
		ApiServer.await(() -> main.findViewById(R.id.focus_video_container).isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		View root = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; with w1280dp at mdpi one dp is one
		// pixel, hence the asserted width of 1280.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/screens/main.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(1280, root.getWidth());
	}
}
