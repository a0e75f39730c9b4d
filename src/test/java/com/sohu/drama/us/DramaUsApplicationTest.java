/*
 * Checks the application's onCreate. partner is first set to "1", so reading "999" proves that
 * onCreate overwrote it. The three English typefaces must be loaded, and the app-runtime stopwatch
 * must gain at least 2000 ms across two seconds of idled looper time.
 */
package com.sohu.drama.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sohu.drama.us.util.ApiUrl;
import com.sohu.drama.us.util.Stopwatch;
import com.sohu.drama.us.util.StopwatchPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DramaUsApplicationTest {

	@Test
	public void startsWithFontsPartnerAndRuntimeStopwatch() {
		ApiUrl.partner = "1";
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals("999", ApiUrl.partner);
		assertNotNull(DramaUsApplication.englishTypeface);
		assertNotNull(DramaUsApplication.englishTypefaceAlt);
		assertNotNull(DramaUsApplication.englishBoldTypeface);
		Stopwatch runtime = StopwatchPool.getStopwatch("com.sohu.app.tag.app_runtime");
		long before = runtime.getElapsed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(runtime.getElapsed() >= before + 2000);
	}
}
