/*
 * Drives the search tab with presses on its 6 by 6 keypad. Each typed letter changes the input, a
 * search against the API server fills the results grid, and focus can move to the search line or
 * the results. shown waits for an exact result count and reads the names in display order. The
 * tests cover matching, deletion and clearing, default selections on later pages, and odd layouts.
 */
package com.sohu.drama.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.drama.us.widget.StepGrid;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-mdpi")
public class SearchTabTest extends ApiTest {

	FragmentActivity activity;
	View decor;
	StepGrid results;
	TextView input;

	/** Hosts the tab and gives its root the focus, as DOWN from the tab bar does. */
	@Before
	public void host() {
		SearchFragment fragment = new SearchFragment();
		activity = host(fragment);
		// The first test asserts that the keypad ends up focused after the root gets focus.
		fragment.getView().requestFocus();
		decor = activity.getWindow().getDecorView();
		results = activity.findViewById(R.id.search_album_gridview);
		input = activity.findViewById(R.id.input_text);
	}

	void press(int... codes) {
		for (int code : codes) {
			decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			// Each key is followed by 500 ms of looper time, so key handling and any search it
			// starts get posted.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	/** Waits for the search of the current input to be shown, and returns its album names. */
	List<String> shown(int count) throws InterruptedException {
		// Waiting on the exact adapter count as well as visibility means a grid still showing an
		// earlier count does not end the wait.
		ApiServer.await(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == count);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> names = new ArrayList<>();
		// The trailing selector child is skipped, and the children are read backwards because they
		// are reversed.
		for (int i = results.getChildCount() - 2; i >= 0; i--) {
			names.add(((TextView) results.getChildAt(i).findViewById(R.id.search_album_name)).getText().toString());
		}
		return names;
	}

	static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN,
			LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, OK = KeyEvent.KEYCODE_DPAD_CENTER;

	@Test
	public void typedLettersListTheMatchingAlbumsAndOneOpensItsDetail() throws Exception {
		assertTrue(activity.findViewById(R.id.keypad_gridview).isFocused());
		// keypad 6 x 6 from O (14): up twice to C, down and right three times to L
		press(UP, UP, OK, DOWN, RIGHT, RIGHT, RIGHT, OK);
		assertEquals("CL", input.getText().toString());
		assertEquals("[化学课 第一季, 化学课 第二季]", shown(2).toString());
		// "CL" of CHEMISTRY CLASS is highlighted
		Spanned english = (Spanned) ((TextView) results.getChildAt(0).findViewById(R.id.search_album_english_name)).getText();
		ForegroundColorSpan span = english.getSpans(0, english.length(), ForegroundColorSpan.class)[0];
		assertEquals("CL", english.subSequence(english.getSpanStart(span), english.getSpanEnd(span)).toString());

		// RIGHT from the keypad's last column goes to the results
		press(RIGHT, OK);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(511L, detail.getLongExtra("aid", -1));
	}

	@Test
	public void deletingClearingAndUnmatchedInput() throws Exception {
		// C, then F: "CF" matches nothing
		press(UP, UP, OK, RIGHT, RIGHT, RIGHT, OK);
		// From C at index 2, three RIGHT presses reach index 5, F.
		assertEquals("CF", input.getText().toString());
		assertEquals(0, shown(0).size());
		// UP from the top row reaches the search line, where LEFT deletes the last letter
		press(UP);
		assertTrue(activity.findViewById(R.id.search_line).isFocused());
		press(LEFT);
		assertEquals("C", input.getText().toString());
		// C alone matches five albums in the shipped catalog.
		assertEquals(5, shown(5).size());
		// clean_line clears the input and the results
		press(RIGHT, OK);
		assertEquals("", input.getText().toString());
		assertEquals(0, shown(0).size());
	}

	/** Focuses the results grid, which its focus listener rebuilds at this default selection. */
	void focusResults(int selection) {
		// The default selection is set before focus is cleared and requested again, so the focus
		// listener rebuilds at it; setFocusable lets requestFocus succeed.
		results.setDefaultSelection(selection);
		results.clearFocus();
		results.setFocusable(true);
		results.requestFocus();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The name of the result under the results grid's selector. */
	String underSelector() {
		// The selector is the last child; a result counts as under it when their left and top
		// match, and null means no result is.
		View selector = results.getChildAt(results.getChildCount() - 1);
		for (int i = 0; i < results.getChildCount() - 1; i++) {
			View cell = results.getChildAt(i);
			if (cell.getLeft() == selector.getLeft() && cell.getTop() == selector.getTop())
				return ((TextView) cell.findViewById(R.id.search_album_name)).getText().toString();
		}
		return null;
	}

	@Test
	public void aDefaultSelectionOnTheLastRowOrAPageAfterTheFirstIsUnderTheSelector() throws Exception {
		// seasons 3 to 8 of 化学课 added: "C" matches 11 albums, at 4 x 2 a page
		JSONObject c = ApiServer.shippedCatalog();
		JSONArray albums = c.getJSONArray("albums");
		// Six copies of album index 3 with aids 523 to 528 and seasons 3 to 8 make C match 11
		// albums; at 8 a page, result 9 falls on page two.
		for (int n = 3; n <= 8; n++)
			albums.put(new JSONObject(albums.getJSONObject(3).toString()).put("aid", 520 + n).put("album_name", "化学课 第" + n + "季"));
		ApiServer.start(c);
		try {
			press(UP, UP, OK);
			shown(11);
			// Results 0 to 4 are the original matches and 5 to 10 are seasons 3 to 8, so result 7
			// is season 5 and result 9 is season 7; UP goes back four columns, to result 5.
			focusResults(7);
			assertEquals("化学课 第5季", underSelector());
			focusResults(9); // on the second page
			assertEquals("化学课 第7季", underSelector());
			press(UP); // back a row, to result 5
			assertEquals("化学课 第3季", underSelector());
		} finally {
			ApiServer.start(null);
		}
	}

	@Test
	public void theResultsGridOutlivesALayoutNarrowerThanOneResultAndANullAdapter() throws Exception {
		press(UP, UP, OK);
		assertEquals(5, shown(5).size());
		// At 100 px, resetting the adapter must lay out no children without failing, and restoring
		// 720 px brings all five results back.
		results.getLayoutParams().width = 100;
		results.setAdapter(results.getAdapter());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, results.getChildCount());
		results.getLayoutParams().width = 720;
		results.requestLayout();
		assertEquals(5, shown(5).size());
		// A null adapter must also leave the grid with no children.
		results.setAdapter(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, results.getChildCount());
	}
}
