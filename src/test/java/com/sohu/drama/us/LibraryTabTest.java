/*
 * Opens the library tab in a bare host activity against the shipped catalog's 14 topics. One test
 * walks the focus down through every topic row and opens an album's detail; the other checks that
 * a selection on the last topic is laid out inside the list. press allows 500 ms after each key.
 */
package com.sohu.drama.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.drama.us.widget.StepList;
import com.sohu.drama.us.widget.StepStroller;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-mdpi")
public class LibraryTabTest extends ApiTest {

	static void press(View v, int code) {
		ApiServer.press(v, code, 500);
	}

	static String topicOf(View row) {
		return ((TextView) row.findViewById(R.id.topic_name)).getText().toString();
	}

	@Test
	public void movingDownShowsEveryTopicPageAndAnAlbumOpensItsDetail() throws Exception {
		FragmentActivity activity = host(new RepositoryFragment());
		StepList list = activity.findViewById(R.id.repository_vertical_listview);
		// 14 topics at 12 a page: the second page follows the first
		ApiServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 14);
		// The extra idle lets the list lay out its rows after the adapter is set.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_repository_loading).getVisibility());

		View decor = activity.getWindow().getDecorView();
		// the first DOWN into the tab, as from the tab bar above: the first topic's first album
		FocusFinder.getInstance().findNextFocus((ViewGroup) decor, null, View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN);
		assertEquals(R.id.album_list_view, decor.findFocus().getId());
		assertEquals(0, ((StepStroller) decor.findFocus()).getSelectedItemPosition());
		List<String> seen = new ArrayList<>();
		// The focused album row's parent is the topic row that holds topic_name, so each step
		// records the topic under the focus; 13 DOWN presses after the first topic give all 14.
		seen.add(topicOf((View) decor.findFocus().getParent()));
		for (int i = 0; i < 13; i++) {
			press(decor, KeyEvent.KEYCODE_DPAD_DOWN);
			// focus is in the album row of the selected topic
			seen.add(topicOf((View) decor.findFocus().getParent()));
		}
		assertEquals("[热播推荐, 高分好剧, 悬疑烧脑, 犯罪, 剧情, 新剧速递, 已完结, 经典重温, 获奖作品, 冷门佳作, "
				+ "周末追剧, 编辑精选, 年度榜单, 同类推荐]", seen.toString());
		assertEquals(R.id.album_list_view, decor.findFocus().getId());

		// RIGHT moves to the second album of the last topic, which the detail intent identifies by
		// aid and English title.
		press(decor, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(decor, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		// 同类推荐 holds 512 then 501
		assertEquals(501L, detail.getLongExtra("aid", -1));
		assertEquals("The Long Watch", detail.getStringExtra("english_title"));
		assertTrue(detail.hasExtra("vid"));
	}

	@Test
	public void aSelectedLastTopicIsBuiltOnScreen() throws Exception {
		FragmentActivity activity = host(new RepositoryFragment());
		StepList list = activity.findViewById(R.id.repository_vertical_listview);
		ApiServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 14);
		// Selecting position 13 and then resetting the same adapter makes the list rebuild around
		// the last topic instead of scrolling to it.
		list.setSelection(13);
		list.setAdapter(list.getAdapter());
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getSelectedView();
		assertEquals("同类推荐", topicOf(row));
		// The selected row must lie wholly within the list's bounds.
		assertTrue(row.getTop() >= 0 && row.getBottom() <= list.getHeight());
	}
}
