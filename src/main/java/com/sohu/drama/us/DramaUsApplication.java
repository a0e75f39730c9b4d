/*
 * Sets up process-wide state when the application starts: it starts a named stopwatch, sends a
 * statistics call, loads three font assets into static fields for any screen to use, and reads the
 * partner value from a bundled properties file into ApiUrl.
 */
package com.sohu.drama.us;

import android.app.Application;
import android.graphics.Typeface;

import com.sohu.drama.us.statistics.StatisticsUtil;
import com.sohu.drama.us.util.ApiUrl;
import com.sohu.drama.us.util.StopwatchPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DramaUsApplication extends Application {
	public static Typeface englishTypeface;
	public static Typeface englishTypefaceAlt;
	public static Typeface englishBoldTypeface;

	@Override
	public void onCreate() {
		super.onCreate();
		StopwatchPool.getStopwatch("com.sohu.app.tag.app_runtime")
				.start();
		StatisticsUtil.sendBdStatistic(getApplicationContext());

		englishTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/english.otf");
		// This loads the same asset as englishTypeface, but as a separate Typeface object.
		englishTypefaceAlt = Typeface.createFromAsset(getAssets(),
				"fonts/english.otf");
		englishBoldTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/english_bold.otf");

		// 取得渠道号
		java.util.Properties props = new java.util.Properties();
		try (InputStream in = getAssets().open("common.properties")) {
			props.load(in);
			// A missing key gives the default 999. If the file can't be opened or read, the
			// exception is only printed and ApiUrl.partner keeps whatever value it had.
			ApiUrl.partner = props.getProperty("partnerNo", "999");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
