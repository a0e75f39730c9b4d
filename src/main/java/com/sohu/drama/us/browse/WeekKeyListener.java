/*
 * On DPAD_DOWN, moves focus from the week list to the album list and consumes both the press and
 * the release. On DPAD_UP, makes the album list unfocusable and lets normal handling go on.
 */
package com.sohu.drama.us.browse;

import android.view.KeyEvent;
import android.view.View;

/**
 * 周列表按键监听
 *
 */
final class WeekKeyListener implements View.OnKeyListener {
	
	private WeekScheduleAdapter owner;
	
	WeekKeyListener(WeekScheduleAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				owner.albumList.setFocusable(true);
				owner.albumList.requestFocus();
			}
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			owner.albumList.setFocusable(false);
		}
		return false;
	}

}
