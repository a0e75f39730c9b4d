/*
 * Drives the seven-day schedule tabs. wrapView finds the album list and week list in the
 * container, shares the album list through ScheduleTab.gridView and attaches the key listener.
 * bind then selects today's tab and attaches the focus listener. itemCount parses a JSON object
 * whose schedule entry holds one element per tab, getRecord wraps each element, and createItem
 * builds a ScheduleTab for each position.
 */
package com.sohu.drama.us.browse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Stock;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.widget.WeekList;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时刻表界面七天的频道
 *
 */
public final class WeekScheduleAdapter extends Stock {
	
	private int count;
	
	private JSONArray scheduleItems;
	
	View albumList;
	
	/**
	 * This is set only by wrapView, and until then bind skips selecting today's tab.
	 */
	WeekList weekList;
	
	/**
	 * It is static, so every instance shares the focus state that WeekFocusListener writes.
	 */
	static boolean hasFocus;

	public WeekScheduleAdapter(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	@Override
	public View bind(View v) {
		
		super.bind(v);
		
		if (weekList != null) {
			Calendar cal = Calendar.getInstance();
			// Today is taken in GMT+8 whatever the device's zone is.
			TimeZone zone = TimeZone.getTimeZone("GMT+8:00");
			cal.setTimeZone(zone);
			// 转换为以周一为0的索引
			int day = cal.get(Calendar.DAY_OF_WEEK);
			// Calendar counts Sunday as 1 through Saturday as 7, so Monday (2) becomes 0, Saturday
			// (7) becomes 5 and Sunday becomes 6.
			if (day == Calendar.SUNDAY) {
				day = 6;
			}
			else {
				day -= 2;
			}
			weekList.setSelection(day);
			weekList.setOnFocusChangeListener(new WeekFocusListener(this));
		}
		return v;
	}
	
	@Override
	public Supply createItem(int position) {
		return new ScheduleTab(context, position, this);
	}

	@Override
	public int itemCount(Payload payload) {
		if (payload == null) {
			count = 0;
			return count;
		}
		String resp = payload.text;
		if (TextUtils.isEmpty(resp)) {
			count = 0;
		}
		try {
			if (resp.startsWith("{")) {
				JSONObject json = new JSONObject(resp);
				if (json.has("schedule")) {
					// Reading the value with getString and parsing it again accepts schedule
					// either as a nested array or as a string holding one. A missing key gives an
					// empty list and a count of 0.
					scheduleItems = new JSONArray(json.getString("schedule"));
				} else {
					scheduleItems = new JSONArray();
				}
				count = scheduleItems.length();
			}
			else {
				// Text that does not start with a brace, including a bare array, returns 0 and
				// leaves scheduleItems and count unchanged. A null text throws on startsWith and
				// is caught below with the same result.
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
		return count;
	}

	@Override
	public View wrapView(View v) {
		albumList = v.findViewById(R.id.shedule_album_list);
		ScheduleTab.gridView = albumList;
		weekList = (WeekList) v.findViewById(R.id.shedule_container);
		weekList.setOnKeyListener(new WeekKeyListener(this));
		return weekList;
	}

	@Override
	public void onSelected() {
		
	}

	@Override
	public void onDeselected() {
		
	}

	@Override
	public void onClick() {
		
	}

	@Override
	public Payload getRecord(int position) {
		Payload p = null;
		if (scheduleItems != null && position < scheduleItems.length()) {
			try {
				p = new Payload(scheduleItems.getJSONObject(position));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return p;
	}

	@Override
	public void onLoadFailed() {
	
	}

}
