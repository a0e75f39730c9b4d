/*
 * Runs Supply.load end to end against ApiServer through a Probe that records outcomes: a bound
 * flag and the payload text on success, a failed flag on error.
 */
package com.sohu.drama.us.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sohu.drama.us.ApiServer;
import com.sohu.drama.us.ApiTest;
import com.sohu.drama.us.util.ApiUrl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupplyNetworkTest extends ApiTest {

	/** Records what the queue hands to a Supply. */
	static final class Probe extends Supply {
		String text;
		boolean bound, failed;

		Probe() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override public View bind(View view) { bound = true; return view; }
		@Override public void populate(Payload payload) { text = payload.text; }
		@Override public void onSelected() {}
		@Override public void onDeselected() {}
		@Override public void onClick() {}
		@Override public void onLoadFailed() { failed = true; }
	}

	@Test
	public void loadDeliversTheDataOfTheResponse() throws Exception {
		Probe probe = new Probe();
		probe.load(ApiUrl.getScheduleUrl(probe.appContext));
		ApiServer.await(() -> probe.bound);
		// ApiServer's schedule holds 7 entries, and loadState 1 marks a load that succeeded.
		assertEquals(7, new JSONObject(probe.text).getJSONArray("schedule").length());
		assertEquals(1, probe.loadState);
	}

	@Test
	public void unknownUrlEndsInLoadFailed() throws Exception {
		Probe probe = new Probe();
		// A path ApiServer does not serve must end in onLoadFailed with loadState 2 and without
		// any bind.
		probe.load("http://api.tv.example/v4/nothing.json");
		ApiServer.await(() -> probe.failed);
		assertTrue(!probe.bound && probe.loadState == 2);
	}
}
