/*
 * Drives MainActivity's home tab with key events against the API server. setUp clears static
 * singletons and caches, builds the activity and waits for the gallery to fill. key imitates the
 * window's focus handling, so arrows move focus as on a device. The tests cover the tab bar icons,
 * gallery titles, preview playback and the history strip, plus the gallery, history card,
 * recommend gallery and reflection widgets built on their own.
 */
package com.sohu.drama.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.drama.us.browse.CursorStockView;
import com.sohu.drama.us.browse.FocusGallery;
import com.sohu.drama.us.browse.HistoryItem;
import com.sohu.drama.us.browse.VideoPlayerStock;
import com.sohu.drama.us.stock.History;
import com.sohu.drama.us.stock.HistoryDatabase;
import com.sohu.drama.us.stock.HistoryEntry;
import com.sohu.drama.us.video.VideoActivity;
import com.sohu.drama.us.video.XPlayer;
import com.sohu.drama.us.widget.GalleryB;
import com.sohu.drama.us.widget.HistoryContainer;
import com.sohu.drama.us.widget.RecommendGallery;
import com.sohu.drama.us.widget.ReflectionImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

/** The first screen: tab bar, recommend gallery with its preview, history strip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeScreenTest extends ApiTest {

	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// XPlayer and HistoryDatabase keep a private static instance; nulling it through
		// reflection makes each test create a new one instead of reusing one from an earlier test.
		for (Class<?> c : new Class<?>[] { XPlayer.class, HistoryDatabase.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// The other static state is reset as well, so the history cache, first-start flag and
		// history focus start the same in every test.
		History.cache = null;
		MainActivity.isFirst = true;
		FocusFragment.mHistoryFocused = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The gallery gains children only after the recommend list arrives from the server, so
		// this wait marks the screen as ready.
		ApiServer.await(() -> gallery().getChildCount() > 0);
	}

	GalleryB gallery() {
		return (GalleryB) FocusFragment.getRootView().findViewById(R.id.focus_video_container);
	}

	View focus() {
		return activity.getWindow().getDecorView().findFocus();
	}

	String text(int id) {
		return ((TextView) FocusFragment.getRootView().findViewById(id)).getText().toString();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A key as the window delivers it: an unhandled arrow moves the focus, as ViewRootImpl does. */
	void key(int code) {
		// Only a DOWN event that the activity leaves unhandled falls back to a focus search; every
		// code other than UP, DOWN and LEFT maps to FOCUS_RIGHT.
		if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
			int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
					: code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
					: code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
			View next = focus().focusSearch(dir);
			if (next != null) {
				next.requestFocus(dir);
			}
		}
		// The UP event is sent either way, then 300 ms of looper time lets focus changes and
		// animations run.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle(300);
	}

	/**
	 * Checks which fragment fills main_tab_content and the resource behind each of the four icons
	 * in mViewHolder, in order, so icons must hold at least four ids.
	 */
	void assertTabs(Class<?> fragment, int... icons) {
		assertEquals(fragment, activity.getSupportFragmentManager()
				.findFragmentById(R.id.main_tab_content).getClass());
		for (int i = 0; i < 4; i++) {
			ImageView icon = (ImageView) activity.mViewHolder.get(i);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void tabBarSwitchesTabsAndIcons() throws Exception {
		// The icon sets differ by focus: one set while the content has focus and another while the
		// tab bar has it, and each RIGHT both moves the highlight and switches the fragment.
		assertTabs(FocusFragment.class, R.drawable.rec_w, R.drawable.cal_g, R.drawable.lib_g, R.drawable.srh_g);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertSame(activity.mTabHost, focus());
		assertTabs(FocusFragment.class, R.drawable.rec_y, R.drawable.cal_w_g, R.drawable.lib_w_g, R.drawable.srh_w_g);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTabs(ScheduleFragment.class, R.drawable.rec_w_g, R.drawable.cal_y, R.drawable.lib_w_g, R.drawable.srh_w_g);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTabs(RepositoryFragment.class, R.drawable.rec_w_g, R.drawable.cal_w_g, R.drawable.lib_y, R.drawable.srh_w_g);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTabs(SearchFragment.class, R.drawable.rec_w_g, R.drawable.cal_w_g, R.drawable.lib_w_g, R.drawable.srh_y);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		// This waits for the first tab's gallery to be visible again before DOWN is sent to focus
		// it.
		ApiServer.await(() -> gallery().getVisibility() == View.VISIBLE);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTabs(FocusFragment.class, R.drawable.rec_w, R.drawable.cal_g, R.drawable.lib_g, R.drawable.srh_g);
		assertSame(gallery(), focus());
		assertEquals("长夜守望 第二季", text(R.id.chinese_title));
	}

	@Test
	public void galleryTitlesFollowTheSelection() {
		assertSame(gallery(), focus());
		assertEquals(8, gallery().getChildCount()); // 7 poster slots and the selector
		assertEquals("长夜守望 第二季", text(R.id.chinese_title));
		assertEquals("THE LONG WATCH", text(R.id.english_title));
		ImageView stars = (ImageView) FocusFragment.getRootView().findViewById(R.id.rate_stars);
		assertTrue(stars.getVisibility() == View.VISIBLE && stars.getDrawable() != null);
		// Each arrow moves the selection by one. From 0, RIGHT gives 1, then LEFT gives 0 and
		// another LEFT wraps to 3, so the gallery cycles over four recommendations.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("化学课 第二季", text(R.id.chinese_title));
		assertEquals("CHEMISTRY CLASS", text(R.id.english_title));
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(3, gallery().getSelectedItemPosition());
		assertEquals("化学课 第一季", text(R.id.chinese_title));
	}

	@Test
	public void galleryOfTwoVideosFillsEverySlot() throws Exception {
		JSONObject c = ApiServer.shippedCatalog();
		// Removing index 3 before index 2 keeps index 2 pointing at the original third entry,
		// which leaves the first two recommendations.
		c.getJSONArray("recommend").remove(3);
		c.getJSONArray("recommend").remove(2);
		ApiServer.start(c);
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			ApiServer.await(() -> gallery().getChildCount() > 0);
			assertEquals(8, gallery().getChildCount()); // 7 poster slots and the selector
			// The second server gets an empty recommend list; with no posters, only the selector
			// child remains.
			ApiServer.start(c.put("recommend", new JSONArray()));
			Robolectric.buildActivity(MainActivity.class).setup();
			ApiServer.await(() -> gallery().getChildCount() > 0);
			assertEquals(1, gallery().getChildCount()); // the selector only
		} finally {
			// Restarting with the shipped catalog in finally gives the rest of the class the
			// server it expects, even when an assertion fails.
			ApiServer.start(null);
		}
	}

	@Test
	public void selectedPosterPlaysItsPreview() throws Exception {
		// The registered media info lets ShadowMediaPlayer prepare this address with a 61000 ms
		// duration and a 100 ms preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.tv.example/stream/1004_super.mp4"),
				new ShadowMediaPlayer.MediaInfo(61000, 100));
		SurfaceView screen = FocusFragment.getScreenView();
		// The preview surface is still invisible at 900 ms and appears only later, so the wait
		// starts from 1100 ms.
		idle(900);
		assertEquals(View.INVISIBLE, screen.getVisibility());
		idle(200);
		ApiServer.await(() -> screen.getVisibility() == View.VISIBLE);
		SurfaceHolder holder = shadowOf(screen).getFakeSurfaceHolder();
		// The fake holder does not create a surface by itself, so surfaceCreated is called on each
		// registered callback to let the player attach and start.
		for (SurfaceHolder.Callback cb : shadowOf(screen).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		idle(500);
		XPlayer player = XPlayer.getInstance(activity);
		assertTrue(player.isPlaying());
		assertEquals(61000, player.getDuration()); // the selected video's stream
		assertEquals(View.INVISIBLE, FocusFragment.getLoadingView().getVisibility());
		idle(61000); // played to the end: the gallery moves on to the next poster
		assertEquals(1, gallery().getSelectedItemPosition());
		assertEquals("化学课 第二季", text(R.id.chinese_title));
	}

	@Test
	public void previewAskedBeforeItsAddressEndsWithItsOwnReport() throws Exception {
		// playVideo runs before loadPlayUrl supplies album 512 and video 2004. Once the screen
		// shows, stopPlayback must log a StatisticsUtil line that begins with video_end for vid
		// 2004.
		VideoPlayerStock early = new VideoPlayerStock(activity);
		early.playVideo(early, 2004);
		early.loadPlayUrl(512, 2004, 1);
		ApiServer.await(() -> FocusFragment.getScreenView().getVisibility() == View.VISIBLE);
		VideoPlayerStock.stopPlayback();
		assertTrue(ShadowLog.getLogsForTag("StatisticsUtil").stream()
				.anyMatch(l -> l.msg.startsWith("video_end vid=2004 ")));
	}

	@Test
	public void galleryBoundToNoViewBindsNothing() {
		assertNull(new FocusGallery(activity).bind(null));
	}

	@Test
	public void clickedPosterOpensItsDetail() {
		// RIGHT selects the second poster, and the detail intent must carry its album 512 and
		// video 2004.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(512, intent.getLongExtra("aid", 0));
		assertEquals(2004, intent.getLongExtra("vid", 0));
	}

	@Test
	public void watchedVideoShowsInHistoryStrip() throws Exception {
		HistoryContainer strip = (HistoryContainer) FocusFragment.getRootView()
				.findViewById(R.id.history_video_container);
		assertEquals(0, strip.getChildCount());
		// The entry is saved while the activity is paused, and the strip is expected to fill only
		// after resume.
		controller.pause(); // a video is watched
		History watched = new History();
		watched.data.vid = 1002;
		watched.data.aid = 501;
		watched.data.title = "长夜守望 第一季";
		watched.data.season = "1";
		watched.data.number = 2;
		watched.data.position = 30000;
		watched.data.urls = new HashMap<>();
		watched.save(activity);
		controller.resume();
		ApiServer.await(() -> strip.getChildCount() > 0);
		View card = strip.getChildAt(0);
		assertEquals("长夜守望 第一季",
				((TextView) card.findViewById(R.id.history_video_title_text)).getText().toString());
		assertEquals(PixelFormat.OPAQUE, card.getBackground().getOpacity()); // folded cards hide those below
		float folded = card.getY();
		View backdrop = FocusFragment.getRootView().findViewById(R.id.history_background);
		int foldedBackdrop = backdrop.getVisibility();
		// DOWN from the gallery focuses the strip, which unfolds: the card rises above its folded
		// y and shows its selector, episode label and continue image, while the clock label stays
		// below the unfolded row.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		idle(1000);
		assertSame(strip, focus());
		assertTrue(card.getY() < folded);
		assertEquals(View.VISIBLE, card.findViewById(R.id.history_selector).getVisibility());
		TextView number = (TextView) card.findViewById(R.id.history_video_number_text);
		// The label comes from the season "1" and number 2 saved above.
		assertEquals("第1季 第2集", number.getText().toString());
		assertTrue(number.isShown() && number.getHeight() > 0 && card.findViewById(R.id.continue_play_img).getWidth() > 0);
		View label = FocusFragment.getRootView().findViewById(R.id.history_clock_view);
		// The card's y is measured within the strip, which is why the strip's top is added.
		assertTrue(label.getY() >= strip.getTop() + card.getY() + card.getHeight()); // below the unfolded row
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		// The intent carries the saved History as a parcelable, with vid 1002 and the 30000 ms
		// position kept for resuming.
		History resumed = intent.getParcelableExtra("extra_history");
		assertEquals(1002, resumed.data.vid);
		assertEquals(30000, resumed.data.position);
		key(KeyEvent.KEYCODE_DPAD_UP);
		idle(1000);
		assertSame(gallery(), focus());
		// UP returns focus to the gallery, and the strip folds back to the exact y and backdrop
		// visibility recorded before.
		assertEquals(folded, card.getY(), 0.1);
		assertEquals(foldedBackdrop, backdrop.getVisibility());
	}

	/** Cards for the two cached entries 501 (with an English title) and 502 (without). */
	HistoryItem[] cachedCards() {
		// The static cache is replaced so the cards read only these two entries, and only 501 gets
		// an English title; card index 1 is expected to show 502.
		History.cache = new HashMap<>();
		for (long aid = 501; aid <= 502; aid++) {
			HistoryEntry entry = new HistoryEntry();
			entry.aid = aid;
			entry.title = "album " + aid;
			History.cache.put(aid, entry);
		}
		History.cache.get(501L).englishTitle = "The Long Watch";
		CursorStockView stock = new CursorStockView(activity);
		HistoryItem[] cards = { new HistoryItem(activity, 0, stock), new HistoryItem(activity, 1, stock) };
		for (HistoryItem card : cards) {
			card.populate(null);
		}
		return cards;
	}

	@Test
	public void eachCachedHistoryCardShowsItsOwnEntry() {
		View card = cachedCards()[1].bind(null);
		assertEquals("album 502", ((TextView) card.findViewById(R.id.history_video_title_text)).getText().toString());
	}

	@Test
	public void aRecycledHistoryCardDropsTheEarlierEnglishTitle() {
		HistoryItem[] cards = cachedCards();
		// cards[1] binds into the view that cards[0] produced, which held 501's English title, so
		// reuse must clear that text for 502.
		View card = cards[1].bind(cards[0].bind(null));
		assertEquals("", ((TextView) card.findViewById(R.id.history_english_title_text)).getText().toString());
	}

	/** Texts of the recommend gallery's side items, left to right, then of the centre holder's items. */
	static String slots(RecommendGallery g, String... items) {
		// Measuring with 0, 0 (unspecified) and laying out at 1280 by 360 creates the children for
		// the current selection.
		g.setAdapter(new ArrayAdapter<>(g.getContext(), android.R.layout.simple_list_item_1, items));
		g.measure(0, 0);
		g.layout(0, 0, 1280, 360);
		StringBuilder s = new StringBuilder();
		// The last child is skipped and the one before it is the centre holder; the side items are
		// read from count-3 down to 0 to give left-to-right order.
		for (int i = g.getChildCount() - 3; i >= 0; i--) {
			s.append(((TextView) g.getChildAt(i)).getText()).append(' ');
		}
		ViewGroup holder = (ViewGroup) g.getChildAt(g.getChildCount() - 2);
		for (int i = 0; i < holder.getChildCount(); i++) {
			s.append('[').append(((TextView) holder.getChildAt(i)).getText()).append(']');
		}
		return s.toString();
	}

	@Test
	public void recommendGalleryShowsTheItemsAroundItsSelection() {
		RecommendGallery g = new RecommendGallery(activity);
		// With 3 items only the centre shows. With 10 items and selection 5 there are two items on
		// each side (3, 4 and 6, 7). With 5 items and selection 0 the left side wraps to d, e.
		assertEquals("[a]", slots(g, "a", "b", "c"));
		g.setSelection(5);
		assertEquals("3 4 6 7 [5]", slots(g, "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"));
		g.setSelection(0);
		assertEquals("d e b c [a]", slots(g, "a", "b", "c", "d", "e"));
	}

	@Test
	public void posterReflectionIsBuiltFromItsImage() {
		ReflectionImageView poster = new ReflectionImageView(activity);
		poster.setImageDrawable(new BitmapDrawable(activity.getResources(),
				Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888)));
		Bitmap reflection = poster.createReflection();
		assertEquals(40, reflection.getWidth()); // a quarter of the image's height, flipped
		assertEquals(20, reflection.getHeight());
	}
}
