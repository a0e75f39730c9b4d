/*
 * Robolectric tests that drive VideoDetailActivity against ApiServer on a 1280x720 landscape
 * screen. The class setup starts the server once with an enlarged catalog. Before each test,
 * History's static cache, its listener and the HistoryDatabase singleton are reset. The helpers
 * open an album and wait until it has settled, press keys, collect list cells in screen order, and
 * save a watch the way the player does. The tests check the detail fields and images, season
 * switching, episode paging, placement of the watched episode and the selector, related albums,
 * play and continue, and empty payloads.
 */
package com.sohu.drama.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.drama.us.browse.RelativeAlbumStock;
import com.sohu.drama.us.browse.VideoListPager;
import com.sohu.drama.us.stock.History;
import com.sohu.drama.us.stock.HistoryDatabase;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.video.VideoActivity;
import com.sohu.drama.us.widget.Selector;
import com.sohu.drama.us.widget.StepStroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The album detail page against the API stand-in's catalog, on a 1280x720 TV screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AlbumDetailTest extends ApiTest {

	/** The shipped catalog with season 2 (album 502) grown to 63 episodes: episode n >= 3 is vid 5000 + n. */
	@BeforeClass
	public static void longSeason() throws Exception {
		// Index 1 of the albums array is season 2, album 502.
		JSONObject c = ApiServer.shippedCatalog();
		JSONArray episodes = c.getJSONArray("albums").getJSONObject(1).getJSONArray("episodes");
		// Adds 61 episodes, vids 5003 to 5063, after the two shipped ones, giving 63.
		for (int n = 3; n <= 63; n++) {
			episodes.put(new JSONObject().put("vid", 5000 + n));
		}
		// Started once for the class, so every test sees this catalog.
		ApiServer.start(c);
	}

	@Before
	public void resetHistories() throws Exception {
		// Static History state and the HistoryDatabase instance outlive a test, so they are
		// cleared here. Otherwise a test could see the previous test's watches or database handle.
		History.cache = null;
		History.setListener(null);
		Field instance = HistoryDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Reflection is used because the field is only reachable that way; null makes the next
		// getInstance build a new database.
		instance.set(null, null);
	}

	/** Opens album aid of "The Long Watch" and waits until play shows and the episodes have settled. */
	static VideoDetailActivity open(long aid) throws Exception {
		// aid, english_title and season 1 are the extras the detail page reads.
		Intent intent = new Intent().putExtra("aid", aid).putExtra("english_title", "The Long Watch").putExtra("season", 1);
		// setup() drives the activity through create, start and resume before the waits.
		VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		View play = a.findViewById(R.id.play_button);
		// Play being visible and focused, with the loading indicator invisible, marks the first
		// episode page as shown.
		ApiServer.await(() -> play.getVisibility() == View.VISIBLE && play.hasFocus()
				&& a.findViewById(R.id.progress_episode_loading).getVisibility() == View.INVISIBLE);
		return a;
	}

	/** Lets the answers still on their way (an album's next episode page) arrive and be shown. */
	static void settle() throws InterruptedException {
		// Gives background threads one second of real time, then runs whatever they posted to the
		// main looper.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(VideoDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void key(View v, int code) {
		ApiServer.press(v, code, 1000);
	}

	/** The list's cells from left to right. */
	static List<View> cells(StepStroller list, int id) {
		List<View> cells = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children without the id are skipped, so only cells are collected.
			if (list.getChildAt(i).findViewById(id) != null) {
				cells.add(list.getChildAt(i).findViewById(id));
			}
		}
		// Sorted by the cell's left edge, because child order need not match screen order.
		cells.sort(Comparator.comparingInt(v -> ((View) v.getParent()).getLeft()));
		return cells;
	}

	/** Saves a watch of the album as the player does, through History.save, with the stream to be picked again (-1). */
	static History watch(long aid, long vid, int position) {
		History h = new History();
		h.data.aid = aid;
		h.data.vid = vid;
		h.data.position = position;
		h.data.resolution = -1;
		h.save(RuntimeEnvironment.getApplication());
		return h;
	}

	/** Saves a watch of the album, waits for its history row and opens the album as a new page. */
	static VideoDetailActivity openWatched(long aid, long vid) throws Exception {
		// A watch of 30000 at the given vid.
		watch(aid, vid, 30000);
		Context app = RuntimeEnvironment.getApplication();
		ApiServer.await(() -> {
			// The cursor is closed on each poll; exactly one row means the save has landed.
			try (Cursor c = HistoryDatabase.getInstance(app).queryByAid(aid)) {
				return c.getCount() == 1;
			}
		});
		// The in-memory cache is cleared again after the save, before the page opens.
		History.cache = null;
		return open(aid);
	}

	@Test
	public void detailShowsTheAlbum() throws Exception {
		VideoDetailActivity a = open(501);
		assertEquals("长夜守望", text(a, R.id.program_name));
		assertEquals("9.2", text(a, R.id.album_rate_number));
		assertEquals("最佳剧集提名", text(a, R.id.album_award));
		assertEquals("Genre: 剧情", text(a, R.id.album_type));
		assertEquals("Director: Ada Moss", text(a, R.id.album_director));
		assertEquals("Cast: Ben Hale, Cora Lin", text(a, R.id.album_cast));
		assertEquals("Released: 2011", text(a, R.id.album_year));
		assertEquals("边境要塞的守夜人在漫长冬夜里对抗未知的威胁。", text(a, R.id.album_des));
		// The three images load asynchronously, so the test waits for their drawables instead of
		// asserting at once.
		ApiServer.await(() -> ((ImageView) a.findViewById(R.id.album_company_logo)).getDrawable() != null
				&& ((ImageView) a.findViewById(R.id.album_ver_icon)).getDrawable() != null
				&& ((ImageView) a.findViewById(R.id.album_hor_icon)).getDrawable() != null);
	}

	@Test
	public void anotherSeasonSwitchesTheAlbum() throws Exception {
		VideoDetailActivity a = open(501);
		Selector seasons = a.findViewById(R.id.season_selector);
		// the trailer (season 0) is left out
		assertEquals(2, seasons.getAdapter().getCount());
		// LEFT moves focus from play to the season selector, then DOWN and ENTER choose the other
		// season. Rating 9.4 and album id 502 confirm the switch.
		key(a.findViewById(R.id.play_button), KeyEvent.KEYCODE_DPAD_LEFT);
		key(seasons, KeyEvent.KEYCODE_DPAD_DOWN);
		key(seasons, KeyEvent.KEYCODE_ENTER);
		ApiServer.await(() -> text(a, R.id.album_rate_number).equals("9.4"));
		assertEquals("Released: 2012", text(a, R.id.album_year));
		assertEquals(502, a.mAlbum.getAlbumId());
	}

	@Test
	public void aSeasonSwitchShowsOnlyTheNewSeasonsEpisodes() throws Exception {
		VideoDetailActivity a = open(502);
		Selector seasons = a.findViewById(R.id.season_selector);
		StepStroller list = a.findViewById(R.id.episode_selector);
		settle();
		key(a.findViewById(R.id.play_button), KeyEvent.KEYCODE_DPAD_LEFT);
		// UP goes back from season 2 to season 1.
		key(seasons, KeyEvent.KEYCODE_DPAD_UP);
		key(seasons, KeyEvent.KEYCODE_ENTER);
		ApiServer.await(() -> text(a, R.id.album_rate_number).equals("9.2"));
		// season 2's second page, asked for after its first, answers after season 1's only page
		settle();
		// Season 1 has 3 episodes. A count of 3 shows that season 2's late page was not added to
		// the list.
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void aWatchedEpisodePastTheFirstScreenIsShown() throws Exception {
		// Episode 40 (vid 5040) lies beyond the first screen, yet the cell carrying the play mark
		// must lie fully inside the list.
		VideoDetailActivity a = openWatched(502, 5040);
		StepStroller list = a.findViewById(R.id.episode_selector);
		settle();
		View cell = (View) cells(list, R.id.episode_play).stream().filter(v -> v.getVisibility() == View.VISIBLE)
				.findFirst().get().getParent();
		assertTrue(cell.getLeft() >= 0 && cell.getRight() <= list.getWidth());
	}

	@Test
	public void fromTheWatchedLastEpisodeTheSelectorStaysOnWholeCells() throws Exception {
		VideoDetailActivity a = openWatched(502, 5063);
		StepStroller list = a.findViewById(R.id.episode_selector);
		settle();
		// DOWN moves focus from play to the episode list, starting on the watched last episode.
		key(a.findViewById(R.id.play_button), KeyEvent.KEYCODE_DPAD_DOWN);
		// 20 whole cells and a part of one: right at the end, then 20 left and 20 right again
		ApiServer.press(list, KeyEvent.KEYCODE_DPAD_RIGHT, 300);
		for (int i = 0; i < 40; i++) {
			ApiServer.press(list, i < 20 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, 300);
		}
		// 20 presses left and then 20 right return to index 62, the 63rd and last episode.
		assertEquals(62, list.getSelectedItemPosition());
		// The selector is the list's last child, and it must stay fully inside the list's width.
		View selector = list.getChildAt(list.getChildCount() - 1);
		assertTrue(selector.getX() >= 0 && selector.getX() + selector.getWidth() <= list.getWidth());
	}

	@Test
	public void episodesMarkTheWatchedOneAndPlayTheClickedOne() throws Exception {
		// vid 1002 is the second of season 1's three episodes, so only the middle cell is marked
		// and selected.
		VideoDetailActivity a = openWatched(501, 1002);
		StepStroller list = a.findViewById(R.id.episode_selector);
		List<View> marks = cells(list, R.id.episode_play);
		assertEquals(3, marks.size());
		assertEquals(View.INVISIBLE, marks.get(0).getVisibility());
		assertEquals(View.VISIBLE, marks.get(1).getVisibility());
		assertEquals(View.INVISIBLE, marks.get(2).getVisibility());
		assertEquals(1, list.getSelectedItemPosition());
		// DOWN then RIGHT moves from the watched episode to the next one, so ENTER plays vid 1003.
		key(a.findViewById(R.id.play_button), KeyEvent.KEYCODE_DPAD_DOWN);
		key(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(list, KeyEvent.KEYCODE_ENTER);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1003, ((History) started.getParcelableExtra("extra_history")).data.vid);
	}

	@Test
	public void relatedShowsAlbumsAndOpensOne() throws Exception {
		VideoDetailActivity a = open(501);
		StepStroller list = a.findViewById(R.id.episode_selector);
		// RIGHT from play switches the list to related albums, which fill in asynchronously.
		key(a.findViewById(R.id.play_button), KeyEvent.KEYCODE_DPAD_RIGHT);
		ApiServer.await(() -> cells(list, R.id.relative_album_name).size() == 3);
		assertEquals("相关美剧", text(a, R.id.gridview_title));
		assertEquals("化学课 第一季", ((TextView) cells(list, R.id.relative_album_name).get(1)).getText());
		// From the focused related button, DOWN enters the list and RIGHT moves to the second
		// album, which ENTER then opens.
		key(a.findViewById(R.id.relative_button), KeyEvent.KEYCODE_DPAD_DOWN);
		key(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(list, KeyEvent.KEYCODE_ENTER);
		ApiServer.await(() -> text(a, R.id.program_name).equals("化学课"));
		assertEquals("9.5", text(a, R.id.album_rate_number));
	}

	@Test
	public void playStartsTheFirstEpisodeAndContinueResumesTheWatchedOne() throws Exception {
		VideoDetailActivity a = open(501);
		TextView play = a.findViewById(R.id.play_button);
		// Without a watch, play starts the first episode and hands over all three episodes.
		assertEquals("Play", play.getText());
		play.performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(1001, ((History) started.getParcelableExtra("extra_history")).data.vid);
		assertEquals(3, started.getParcelableArrayListExtra("extra_histories").size());
		// A watch saved while the page is open turns the button into Continue once its episodes
		// reload.
		watch(501, 1002, 30000);
		ApiServer.await(() -> play.getText().equals("Continue")
				&& a.findViewById(R.id.progress_episode_loading).getVisibility() == View.INVISIBLE);
		play.performClick();
		History resumed = shadowOf(a).getNextStartedActivity().getParcelableExtra("extra_history");
		assertEquals(1002, resumed.data.vid);
		// Position and resolution come from the saved watch. Title, English title and season come
		// from the album and the intent, with the season as the string "1".
		assertEquals(30000, resumed.data.position);
		assertEquals(-1, resumed.data.resolution);
		assertEquals("长夜守望", resumed.data.title);
		assertEquals("The Long Watch", resumed.data.englishTitle);
		assertEquals("1", resumed.data.season);
	}

	/** SupplyRequest hands a response without "data" over as an empty Payload. */
	@Test
	public void aResponseWithoutDataGivesEmptyLists() {
		Context app = RuntimeEnvironment.getApplication();
		StepStroller episodes = new StepStroller(app);
		StepStroller related = new StepStroller(app);
		// An empty callback, and album 501, are enough for a pager that is given data directly.
		VideoListPager pager = new VideoListPager(app, () -> { }, 501);
		pager.setData(new Payload());
		pager.attachView(episodes);
		RelativeAlbumStock stock = new RelativeAlbumStock(app, null);
		stock.setData(new Payload());
		stock.attachView(related);
		// Both lists get adapters with no rows instead of failing.
		assertEquals(0, episodes.getAdapter().getCount());
		assertEquals(0, related.getAdapter().getCount());
	}
}
