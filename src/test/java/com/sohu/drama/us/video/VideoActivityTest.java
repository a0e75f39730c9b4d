/*
 * Plays episodes of album 501 in VideoActivity on Robolectric's MediaPlayer shadow and drives it
 * with key events, as from a TV remote. Each test builds the activity from a History extra,
 * usually with the three-episode list. It then advances the main looper with idle, which also
 * replays the surface callbacks a device sends when the screen view's visibility changes. State
 * lives in the activity's XPlayer, its MediaPlayer and the history database; reset clears their
 * singletons before each test, and rows reads back what the history tasks stored.
 */
package com.sohu.drama.us.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.sohu.drama.us.ApiServer;
import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.History;
import com.sohu.drama.us.stock.HistoryDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /** Streams of album 501 in stubs/api/catalog.json. */
    static final String STREAM = "http://api.tv.example/stream/";

    ActivityController<VideoActivity> controller;
    VideoActivity activity;
    /**
     * Last visibility reported to the surface callbacks; starting at INVISIBLE makes the first
     * VISIBLE frame send surfaceCreated.
     */
    int surface = View.INVISIBLE;

    @Before
    public void reset() throws Exception {
        // These singletons outlive a test, so they are cleared to give each test a fresh player,
        // history cache and database; the database field is set through reflection.
        XPlayer.instance = null;
        History.cache = null;
        Field db = HistoryDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // Registers vids 1001 to 1003 at each of the three resolutions with a 600000 ms duration
        // and no preparation delay, so each stream prepares at once and can be sought anywhere
        // within ten minutes.
        for (int vid = 1001; vid <= 1003; vid++)
            for (String r : new String[] {"super", "high", "nor"})
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM + vid + "_" + r + ".mp4"),
                        new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    static History episode(long aid, long vid, int number, int position) {
        History h = new History();
        h.data.aid = aid;
        h.data.vid = vid;
        h.data.number = number;
        h.data.position = position;
        h.data.title = "长夜守望";
        h.data.season = "1";
        h.data.resolution = -1;
        for (String r : new String[] {"super", "high", "nor"})
            h.data.urls.put(h.data.urls.size() + 1, STREAM + vid + "_" + r + ".mp4");
        return h;
    }

    void start(History current, boolean withList) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(VideoActivity.EXTRA_HISTORY, current);
        if (withList) {
            ArrayList<History> all = new ArrayList<>();
            for (int i = 1; i <= 3; i++)
                all.add(episode(501, 1000 + i, i, 0));
            intent.putParcelableArrayListExtra(VideoActivity.EXTRA_HISTORIES, all);
        }
        controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        activity = controller.get();
        // A zero-length frame runs the tasks that setup posted and reports the view's first
        // visibility to the surface callbacks.
        idle(0);
    }

    /** Runs the main looper in frames; at each frame the surface follows the view's visibility, as on a device. */
    void idle(long ms) {
        // Steps by 20 ms after an initial zero step, so idle(1000) runs 51 frames and moves the
        // clock by exactly 1000 ms; any ms below 20 gives only the zero step.
        for (long t = 0; t <= ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t == 0 ? 0 : 20));
            int visibility = activity.mScreenView.getVisibility();
            if (visibility == surface)
                continue;
            surface = visibility;
            SurfaceHolder holder = activity.mScreenView.getHolder();
            // Iterates a copy, so a callback that registers or removes callbacks cannot disturb
            // the loop; LinkedHashSet keeps their order and drops duplicates.
            for (SurfaceHolder.Callback cb : new LinkedHashSet<>(shadowOf(activity.mScreenView).getFakeSurfaceHolder().getCallbacks())) {
                if (visibility == View.VISIBLE)
                    cb.surfaceCreated(holder);
                else
                    cb.surfaceDestroyed(holder);
            }
        }
    }

    void key(int code) {
        // Sends a full press, down then up, so handlers acting on either event run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    int position() {
        return activity.mPlayer.getPosition();
    }

    void assertPlaying(String stream, int from, int to) {
        assertEquals(XPlayer.STARTED, activity.mPlayer.mState);
        assertEquals(STREAM + stream, activity.mPlayer.mUrl);
        assertTrue(position() + " not in " + from + ".." + to, position() >= from && position() <= to);
    }

    /** Waits for the history tasks queued so far, then lists the stored rows, newest first. */
    static List<String> rows() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in order, so the latch opens only after every
        // history task queued earlier has finished; 5 s is the limit.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        List<String> rows = new ArrayList<>();
        Cursor c = HistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).queryAll();
        while (c.moveToNext())
            rows.add(c.getLong(c.getColumnIndex("aid")) + "/" + c.getLong(c.getColumnIndex("vid")) + "/"
                    + c.getInt(c.getColumnIndex("number")) + "/" + c.getLong(c.getColumnIndex("position")) / 1000 + "s/"
                    + c.getInt(c.getColumnIndex("resolution")));
        c.close();
        return rows;
    }

    @Test
    public void playsTheEpisodeFromItsPositionAtTheFirstAvailableResolution() {
        start(episode(501, 1002, 2, 60000), true);
        idle(1000);
        // Playback starts at the saved 60000 ms, and one second of frames leaves it between 60 and
        // 62 s.
        assertPlaying("1002_super.mp4", 60000, 62000);
        assertEquals(View.VISIBLE, activity.mScreenView.getVisibility());
        assertEquals(Arrays.asList(1, 2, 3), activity.mResolutionList);
    }

    @Test
    public void withoutAListLoadsTheAlbumEpisodesFromTheApiAndPlays() throws Exception {
        // Without EXTRA_HISTORIES the activity asks ApiServer for the album, so the server must be
        // running and the test waits for mHistories first.
        ApiServer.start(null);
        try {
            start(episode(501, 1001, 1, 5000), false);
            ApiServer.await(() -> activity.mHistories != null);
            idle(1000);
            assertPlaying("1001_super.mp4", 5000, 7000);
            assertEquals(3, activity.mHistories.size());
            History third = activity.mHistories.get(2);
            assertEquals(1003, third.data.vid);
            assertEquals(3, third.data.number);
            // Key 2 of the loaded urls is the high stream, the same order that episode builds.
            assertEquals(STREAM + "1003_high.mp4", third.data.urls.get(2));
        } finally {
            ApiServer.stop();
        }
    }

    @Test
    public void aTapOfRightOrLeftSeeksThirtySecondsAndTheBarHidesAgain() {
        start(episode(501, 1002, 2, 60000), true);
        idle(1000);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(20, activity.mSeekBar.getChildAt(4).getWidth()); // the progress dot, 20 px
        idle(1500);
        // About 61 s, plus the 30 s jump, plus the 1.5 s waited, gives 91 to 93 s, and by then the
        // bar has slid away.
        assertPlaying("1002_super.mp4", 91000, 93000);
        assertFalse(activity.mSeekBarOut || activity.mSeekBarOuting);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        idle(1500);
        // Going back 30 s from about 92.5 s and then waiting 1.5 s lands near 64 s.
        assertPlaying("1002_super.mp4", 62000, 65000);
    }

    @Test
    public void aStreamThatCannotBeOpenedLeavesThePlayerIdleAndBackStillLeaves() {
        // setDataSource throws on this stream, so the player never leaves IDLE; back must still
        // finish the activity.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM + "1002_super.mp4"), new IOException("unreachable"));
        start(episode(501, 1002, 2, 60000), true);
        idle(1000);
        assertEquals(XPlayer.IDLE, activity.mPlayer.mState);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theBufferingPercentageKeepsItsPixelSize() {
        start(episode(501, 1002, 2, 60000), true);
        activity.onBufferingUpdate(40);
        TextView indicator = activity.findViewById(R.id.progress_indicator);
        assertEquals("40%", indicator.getText().toString());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.selector_text_size), indicator.getTextSize(), 0);
    }

    @Test
    public void centerPausesAndResumes() {
        start(episode(501, 1002, 2, 60000), true);
        idle(1000);
        // img_play is the paused marker: visible while PAUSED and GONE once playback resumes.
        View paused = activity.findViewById(R.id.img_play);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(1000);
        assertEquals(XPlayer.PAUSED, activity.mPlayer.mState);
        assertFalse(activity.mPlayer.mPlayer.isPlaying());
        assertEquals(View.VISIBLE, paused.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(1000);
        assertTrue(activity.mPlayer.mPlayer.isPlaying());
        assertEquals(View.GONE, paused.getVisibility());
    }

    @Test
    public void menuPicksAnEpisodeThenAResolutionAtTheSamePosition() {
        start(episode(501, 1002, 2, 60000), true);
        idle(1000);
        key(KeyEvent.KEYCODE_MENU);
        idle(500);
        // From episode 2, up highlights episode 1; center confirms it, and it plays from the start
        // rather than from 60 s.
        key(KeyEvent.KEYCODE_DPAD_UP);
        idle(500);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(2000);
        assertPlaying("1001_super.mp4", 0, 5000);

        key(KeyEvent.KEYCODE_MENU);
        idle(500);
        // Right moves to the resolution column and down to its second row, the high stream; the
        // position is read just before confirming.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        idle(500);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        idle(500);
        int at = position();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(1500);
        // The new stream resumes where the old one was, within the 1.5 s waited, and the menu
        // closes.
        assertPlaying("1001_high.mp4", at, at + 2000);
        assertFalse(activity.mMenuShowing);
    }

    @Test
    public void aRowMovedToButLeftUnconfirmedIsNotPlayedWhenThePickerIsOpenedAgain() {
        start(episode(501, 1002, 2, 60000), true);
        idle(1000);
        key(KeyEvent.KEYCODE_MENU);
        idle(500);
        key(KeyEvent.KEYCODE_DPAD_DOWN); // to episode 3, not confirmed
        idle(500);
        key(KeyEvent.KEYCODE_DPAD_RIGHT); // to the resolutions: the episodes fold back on episode 2
        idle(500);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        idle(500);
        assertEquals("第2集", activity.mLastSelect.getText().toString());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(2000);
        // Confirming episode 2, the one already playing, restarts it from 0 instead of keeping 60
        // s.
        assertPlaying("1002_super.mp4", 0, 5000);
    }

    @Test
    public void aSeekReleasedJustBeforeTheClockTickStillSeeks() {
        start(episode(501, 1002, 2, 60000), true);
        idle(29700); // the clock ticks 30 s after start, 300 ms after the release below
        int at = position();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        idle(1500);
        // A seek lost to the tick would leave the position near at + 1500, outside this range.
        assertPlaying("1002_super.mp4", at + 30000, at + 32000);
        assertFalse(activity.mSeekBarOut || activity.mSeekBarOuting);
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    public void theEpisodePickerStopsAtItsEndsAndKeepsTheHighlightOnTheRowItPlaysOnScreen() {
        // The qualifiers fix a 1280 by 720 landscape screen at 1 px per dp, which the 445 px
        // offset below depends on.
        start(episode(501, 1001, 1, 0), true);
        idle(1000);
        key(KeyEvent.KEYCODE_MENU);
        idle(500);
        // Up on the first episode has nowhere to go, so the highlight stays on episode 1.
        key(KeyEvent.KEYCODE_DPAD_UP);
        idle(500);
        int[] at = new int[2];
        activity.mEpisodeView.getLocationOnScreen(at);
        assertEquals(445, at[1]); // open: rows 445..695 of 720, the first row (the picked one) at 545 as folded
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        idle(500);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        idle(500);
        assertEquals("第3集", activity.mLastSelect.getText().toString());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(2000);
        assertPlaying("1003_super.mp4", 0, 5000);
    }

    @Test
    public void playsTheNextEpisodesThenDeletesTheAlbumHistoryAndCloses() throws Exception {
        // Album 502 is saved first and album 501 second; rows waits until both are stored.
        episode(502, 1004, 1, 1000).save(RuntimeEnvironment.getApplication());
        episode(501, 1001, 1, 9000).save(RuntimeEnvironment.getApplication());
        rows();
        History.cache.remove(501L); // stored in an earlier run, so not in this run's cache
        start(episode(501, 1002, 2, 60000), true);
        idle(1000);
        // Finishing episode 2 moves on to episode 3 from position 0.
        shadowOf(activity.mPlayer.mPlayer).invokeCompletionListener();
        idle(1000);
        assertPlaying("1003_super.mp4", 0, 1000);
        // Episode 3 is the last in the list, so completing it finishes the activity.
        shadowOf(activity.mPlayer.mPlayer).invokeCompletionListener();
        idle(100);
        assertTrue(activity.isFinishing());
        // Running the rest of the lifecycle lets any history work queued on pause, stop or destroy
        // run before rows reads the table.
        controller.pause().stop().destroy();
        // Only album 502's row is left, at 1000 ms and resolution -1, and the cache holds only key
        // 502.
        assertEquals(Arrays.asList("502/1004/1/1s/-1"), rows());
        assertEquals(Arrays.asList(502L), new ArrayList<>(History.cache.keySet()));
    }

    @Test
    public void backStopsAndSavesTheEpisodeAndPosition() throws Exception {
        start(episode(501, 1002, 2, 60000), true);
        // Five seconds on from 60 s gives the 65 s stored below.
        idle(5000);
        key(KeyEvent.KEYCODE_BACK);
        idle(100);
        assertTrue(activity.isFinishing());
        assertEquals(XPlayer.IDLE, activity.mPlayer.mState);
        controller.pause().stop().destroy();
        // the resolution is stored as -1: the next play picks the stream again (VideoActivity.onPause)
        assertEquals(Arrays.asList("501/1002/2/65s/-1"), rows());
    }
}
