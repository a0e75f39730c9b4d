/*
 * Shows a title-less splash layout and, after one second, runs a LaunchUpdateRunnable.
 */
package com.sohu.drama.us;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class LoadActivity extends Activity {
	/**
	 * Created during construction on the main thread, so the delayed task runs there.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.load_activity);
		mHandler.postDelayed(new LaunchUpdateRunnable(LoadActivity.this), 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen closed within that second launches nothing.
		mHandler.removeCallbacksAndMessages(null);
	}
}
