package com.sohu.drama.us;

import org.junit.AfterClass;
import org.junit.BeforeClass;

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
}
