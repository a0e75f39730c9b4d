/*
 * Base for the tab tests: one API server with the shipped catalog runs for the whole test class,
 * and host puts a tab fragment into a bare activity's content view.
 */
package com.sohu.drama.us;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/**
 * Base of the tests that run the app against the content API stand-in with its shipped catalog.
 */
public abstract class ApiTest {

	@BeforeClass
	public static void startApi() throws Exception {
		ApiServer.start(null);
	}

	@AfterClass
	public static void stopApi() {
		ApiServer.stop();
	}

	/** Hosts the tab's fragment in an activity of its own, as MainActivity's tab content. */
	static FragmentActivity host(Fragment tab) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		// Idling runs the pending commit, so the fragment's view exists by the time the activity
		// is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
