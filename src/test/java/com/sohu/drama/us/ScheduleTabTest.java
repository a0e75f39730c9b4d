/*
 * Opens the schedule tab in a bare host activity. The week list holds seven day tabs in reversed
 * child order, and the album grid shows the selected day's albums, also reversed, with a selector
 * child last. One test walks the days with arrow keys, checks today's highlight and opens an
 * album's detail; the other binds items from records that lack keys.
 */
package com.sohu.drama.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.drama.us.browse.ScheduleAlbumAdapter;
import com.sohu.drama.us.browse.ScheduleAlbumItem;
import com.sohu.drama.us.browse.ScheduleTab;
import com.sohu.drama.us.browse.WeekScheduleAdapter;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.widget.StepGrid;
import com.sohu.drama.us.widget.WeekList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-mdpi")
public class ScheduleTabTest extends ApiTest {

	static void press(View v, int code) {
		ApiServer.press(v, code, 500);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The grid's albums in order (children are reversed, the selector is last). */
	static String albums(ViewGroup grid) {
		List<String> names = new ArrayList<>();
		// Reading starts at count-2 to skip the trailing selector and goes backwards to give
		// display order; each entry joins the Chinese name, update state and episode.
		for (int i = grid.getChildCount() - 2; i >= 0; i--) {
			View v = grid.getChildAt(i);
			names.add(text(v, R.id.schedule_album_chinese_name) + " " + text(v, R.id.schedule_album_update_state)
					+ text(v, R.id.schedule_album_episode));
		}
		return names.toString();
	}

	@Test
	public void eachDayShowsItsAlbumsAndOneOpensItsDetail() throws Exception {
		FragmentActivity activity = host(new ScheduleFragment());
		WeekList week = activity.findViewById(R.id.shedule_container);
		StepGrid grid = activity.findViewById(R.id.shedule_album_list);
		ApiServer.await(() -> week.getChildCount() == 7);
		shadowOf(Looper.getMainLooper()).idle();
		// today (Monday 0 .. Sunday 6, in GMT+8) is the highlighted day; children are reversed
		int today = (Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK) + 5) % 7;
		for (int d = 0; d < 7; d++) {
			assertEquals(d == today, week.getChildAt(6 - d).findViewById(R.id.schedule_tab_highlight).isShown());
		}

		View decor = activity.getWindow().getDecorView();
		week.requestFocus();
		// Six LEFT presses from wherever the focus starts end on Monday, so the walk begins at the
		// first day.
		for (int i = 0; i < 6; i++) {
			press(decor, KeyEvent.KEYCODE_DPAD_LEFT);
		}
		List<String> days = new ArrayList<>();
		for (int d = 0; d < 7; d++) {
			// Each day's label is read together with the grid built for that day, before RIGHT
			// moves on.
			days.add(text(week.getChildAt(6 - d), R.id.schedule_tab_eng_name) + albums(grid));
			press(decor, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals("[MON[长夜守望 第二季 更新至2], TUE[化学课 第二季 更新至2], WED[], "
				+ "THU[长夜守望 第一季 已完结3, 化学课 第一季 已完结3], FRI[], "
				+ "SAT[长夜守望 第二季 更新至2, 化学课 第二季 更新至2], SUN[]]", days.toString());

		// Saturday, DOWN into the grid, the second album
		press(decor, KeyEvent.KEYCODE_DPAD_LEFT);
		press(decor, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(grid.isFocused());
		// After RIGHT the selected album is child count-3, because the selector is last and the
		// children are reversed.
		press(decor, KeyEvent.KEYCODE_DPAD_RIGHT);
		// the selected album shows its stars
		View stars = grid.getChildAt(grid.getChildCount() - 3).findViewById(R.id.schedule_rate_stars);
		assertTrue(stars.isShown() && stars.getWidth() > 0 && stars.getHeight() > 0);
		press(decor, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(512L, detail.getLongExtra("aid", -1));
		assertEquals(2, detail.getIntExtra("season", -1));

		// UP from the grid's top row goes back to the days
		press(decor, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(week.isFocused());
	}

	/** A day without its name, an album without English names or score, and a null payload still bind. */
	@Test
	public void recordsMissingKeysStillBind() throws Exception {
		// The test passes if nothing throws: the albums value is a string rather than an array,
		// the score is an empty string, and the adapters get null data; missing texts must bind as
		// empty.
		Context context = RuntimeEnvironment.getApplication();
		ScheduleTab day = new ScheduleTab(context, 1, new WeekScheduleAdapter(context));
		day.populate(new Payload(new JSONObject("{\"albums\": \"[]\"}")));
		assertEquals("", text(day.bind(null), R.id.schedule_tab_name));
		ScheduleAlbumItem album = new ScheduleAlbumItem(context);
		album.populate(new Payload(new JSONObject("{\"aid\": 512, \"album_name\": \"化学课 第二季\", \"score\": \"\"}")));
		assertEquals("", text(album.bind(null), R.id.schedule_album_english_name));
		new WeekScheduleAdapter(context).setData(null);
		new ScheduleAlbumAdapter(context).setData(null);
	}
}
