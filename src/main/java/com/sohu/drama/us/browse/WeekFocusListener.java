/*
 * Stores the week list's focus state in WeekScheduleAdapter's static hasFocus and asks the week
 * list's adapter to redraw its rows.
 */
package com.sohu.drama.us.browse;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * 周列表焦点变化监听
 *
 */
final class WeekFocusListener implements View.OnFocusChangeListener {
	
	private WeekScheduleAdapter owner;
	
	WeekFocusListener(WeekScheduleAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		WeekScheduleAdapter.hasFocus = hasFocus;
		if (owner.weekList != null) {
			BaseAdapter adapter = (BaseAdapter) owner.weekList.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

}
