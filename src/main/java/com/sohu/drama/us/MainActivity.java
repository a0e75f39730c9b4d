/*
 * Hosts the main screen: a four-column tab strip plus a shared SurfaceView that other classes
 * reach through getPlayView. Each tab's icon depends on whether the strip has focus and which tab
 * is current. Focus changes on the strip redraw the tabs. When focus leaves with the first tab
 * selected, focus passes to the home gallery. Statistics calls run at creation, resume and pause,
 * and destroying the activity releases the shared player.
 */
package com.sohu.drama.us;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sohu.drama.us.statistics.StatisticsUtil;
import com.sohu.drama.us.video.XPlayer;
import com.sohu.drama.us.widget.GridViewOnDemand;

public class MainActivity extends FragmentActivity implements
		View.OnFocusChangeListener {
	/**
	 * Static, so each new activity replaces the surface of the previous one.
	 */
	static SurfaceView mPlayView;

	public static SurfaceView getPlayView() {
		return mPlayView;
	}

	FragmentManager mFragmentManager;
	Fragment[] mFragments = new Fragment[4];

	GridViewOnDemand mTabHost;
	View mTabContent;
	boolean mTabHostFocus;
	int mLastPos = -1;
	int mCurPos = 0;

	public static boolean isFirst = true;

	/**
	 * The four icon arrays are indexed by tab position and must keep the same order and length as
	 * the four columns.
	 */
	private int[] mTabIcons = { R.drawable.rec_w, R.drawable.cal_w,
			R.drawable.lib_w, R.drawable.srh_w };

	private int[] mTabSelectedIcons = { R.drawable.rec_y, R.drawable.cal_y,
			R.drawable.lib_y, R.drawable.srh_y };
	private int[] mTabUnFocusedIcons = { R.drawable.rec_g, R.drawable.cal_g,
			R.drawable.lib_g, R.drawable.srh_g };
	private int[] mTabFocusUnSelectedIcons = { R.drawable.rec_w_g,
			R.drawable.cal_w_g, R.drawable.lib_w_g, R.drawable.srh_w_g };

	SparseArray<View> mViewHolder = new SparseArray<View>();
	boolean mIsDPadDownKey = false;

	private void initTab() {
		mTabHost = (GridViewOnDemand) findViewById(R.id.main_tab_host);
		// The negative spacing makes neighbouring tabs overlap by 40 px.
		mTabHost.setHorizontalSpacing(-40);
		mTabContent = (View) findViewById(R.id.main_tab_content);

		mTabHost.setNumColumns(4);
		mTabHost.setPressBackToExit(true);
		mTabHost.setOnFocusChangeListener(this);
		mTabHost.setOnItemSelectedListener(new TabSelectedListener(this));

		TabAdapter adapter = new TabAdapter(this);
		mTabHost.setAdapter(adapter);
		mTabHost.setSelection(0);
		mTabHost.requestFocus();
	}

	/**
	 * With the strip focused, the current tab gets the selected icon and the others get the
	 * focus-unselected one. Without focus, the current tab gets the plain icon and the others get
	 * the unfocused one. Example: with the strip focused and mCurPos 0, position 2 uses
	 * mTabFocusUnSelectedIcons[2].
	 */
	final void renderTabView(int position, View v) {
		if (v != null) {
			if (mTabHostFocus) {
				if (position == mCurPos) {
					((ImageView) v).setImageResource(mTabSelectedIcons[position]);
				} else {
					((ImageView) v)
							.setImageResource(mTabFocusUnSelectedIcons[position]);
				}
			} else {
				if (position == mCurPos) {
					((ImageView) v).setImageResource(mTabIcons[position]);
				} else {
					((ImageView) v).setImageResource(mTabUnFocusedIcons[position]);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getWindow() != null)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);

		mPlayView = new SurfaceView(this);
		initTab();

		StatisticsUtil.sendBdStatistic(getApplicationContext());
		StatisticsUtil.sendFirstStartup(this);
		StatisticsUtil.sendStatusOff(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isFirst = true;
		XPlayer.getInstance(this).release();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		mTabHostFocus = hasFocus;
		BaseAdapter adapter = (BaseAdapter) mTabHost.getAdapter();

		// Notifying the adapter makes the strip rebind its tab views, so they are drawn again for
		// the new focus state.
		adapter.notifyDataSetChanged();
		if (!mTabHostFocus
				&& mTabHost.getSelectedItemPosition() == 0) {
			FocusFragment.moveFocusToGallery();
		}

	}

	@Override
	protected void onPause() {
		StatisticsUtil.sendRuntime(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.sendStatusOn(this);
	}
}
