/*
 * Runs full-screen playback of one episode on a remote-controlled screen, driving a shared XPlayer
 * and reacting to its callbacks through PlaybackListener. onCreate reads the current History and
 * an optional episode list from the intent; without a list it loads one through VideoListPager and
 * plays from onVideoNumberLoaded, otherwise it plays at once. Left and right presses build a
 * pending seek target shown on the seek bar, and the release posts mSeekRunnable; the menu key
 * slides a panel of episode and resolution pickers in and out by changing its bottom margin.
 * Player callbacks drive the loading and pause views, hide the seek bar and send play-time
 * statistics with paused time subtracted. On completion the next list entry is queued, or after
 * the last one the history is deleted and the activity finishes; otherwise onPause saves the
 * history.
 */
package com.sohu.drama.us.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.browse.VideoListPager;
import com.sohu.drama.us.browse.VideoNumberListener;
import com.sohu.drama.us.display.DisplayUtil;
import com.sohu.drama.us.statistics.StatisticsUtil;
import com.sohu.drama.us.util.ApiUrl;
import com.sohu.drama.us.util.StopwatchPool;
import com.sohu.drama.us.stock.History;
import com.sohu.drama.us.widget.Selector;
import com.sohu.drama.us.widget.TvSeekBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Most fields are package-private, and the helper listeners and runnables built below each receive
 * this activity as their constructor argument.
 */
public class VideoActivity extends Activity implements VideoNumberListener, PlaybackListener {
    private static final int DELAY_SEEK = 250;
    private static final int HIDE_PROGRESSBAR_DELAY = 2000;
    /**
     * Step in milliseconds added or subtracted per left or right press, through mSeekDuration.
     */
    private static final int DEFAULT_SEEK_DURATION = 30 * 1000;
    static final int DELAY_UPDATE_TIME = 30 * 1000;
    /**
     * Set only when the last episode has finished and its history was deleted, so onPause skips
     * saving it back.
     */
    boolean mPlayEnd = false;

    /**
     * Process-wide player from XPlayer.getInstance; this activity registers itself as its listener
     * in onCreate.
     */
    XPlayer mPlayer;

    RelativeLayout mRoot;
    TvSeekBar mSeekBar;
    Selector mEpisodeView;
    View mTitleView;
    /**
     * -1 means the size has not been read from resources yet; the first use fills it in and later
     * uses reuse it.
     */
    int mTitlebarHeight = -1;
    int mMenuHeight = -1;
    private View mLoadingView;
    TextView mTimeView;
    private TextView mTitle;
    /**
     * Episode list from the intent or from VideoListPager; while null, showMenu does nothing and
     * onCompletion returns early.
     */
    List<History> mHistories;
    VideoListPager mNumbers;
    int mCurrentPoint;
    History mHistory;
    private String mEnglishTitle;
    /**
     * While true, left and right presses and releases are ignored; onSeekComplete and onCompletion
     * clear it.
     */
    boolean mIsSeeking = false;
    /**
     * Set when a back press closes the menu, so the matching release is swallowed instead of
     * leaving the activity.
     */
    boolean mDisableUpEvent;
    /**
     * mSeekBarOut means the bar is fully shown; mSeekBarOuting means its slide-out animation is
     * still running, and showSeekView sets it.
     */
    boolean mSeekBarOut = false;
    boolean mSeekBarOuting = false;
    int mSeekbarHeight = -1;
    /**
     * Pending seek target in milliseconds; -1 means none, and onSeekComplete resets it to -1.
     */
    int mNextSeekPoint = -1;
    /**
     * Video length in milliseconds; 0 until onPrepared or the first seek key reads it from the
     * player. It is the upper clamp for seek targets.
     */
    int mCompleteDuration = 0;
    private int mStartSeekPoint = -1;
    private int mFilterCount = 0;
    private int mSeekDuration = DEFAULT_SEEK_DURATION;
    private long mDuration;
    long mKeepAlive;
    TextView mLastSelect;

    private PowerManager.WakeLock mWakeLock;
    /**
     * Ticks the clock via MSG_SHOW_TIME and also runs the seek, hide and keep-alive runnables, so
     * removeCallbacks on it cancels them.
     */
    Handler mHandler = new TimeTickHandler(this);
    /**
     * Resolution keys found in the history's url map, in ascending order; rebuilt only when play()
     * has no chosen resolution, and used by showMenu to preselect one.
     */
    List<Integer> mResolutionList = new ArrayList<Integer>();

    static final int MSG_SHOW_TIME = 1;
    SurfaceView mScreenView;

    /**
     * Hour in 24-hour form without padding, minute padded to two digits: 9:05 gives "9 : 05" and
     * 14:37 gives "14 : 37".
     */
    final CharSequence getCurrentTimeString() {
        Calendar calendar = Calendar.getInstance();
        StringBuilder builder = new StringBuilder();
        builder.append(calendar.get(Calendar.HOUR_OF_DAY));
        builder.append(" : ");
        int min = calendar.get(Calendar.MINUTE);
        if (min < 10)
            builder.append("0");
        builder.append(min);
        return builder.toString();
    }

    public static final String EXTRA_HISTORY = "extra_history";
    public static final String EXTRA_HISTORIES = "extra_histories";

    boolean mMenuMoving = false;
    boolean mMenuShowing = false;

    /**
     * No-op while the menu is moving or already hidden. A negative bottom margin equal to the menu
     * height pushes it below the screen, and the pickers lose focusability so D-pad focus cannot
     * land on hidden items.
     */
    final void hideMenu() {
        if (mMenuMoving || !mMenuShowing)
            return;
        mMenuTitleView.setVisibility(View.INVISIBLE);
        mMenuTitleView.setText("");
        if (mMenuHeight == -1)
            mMenuHeight = getResources().getDimensionPixelSize(R.dimen.menu_height);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMenuView.getLayoutParams();
        params.bottomMargin = -mMenuHeight;
        mMenuView.setLayoutParams(params);
        mMenuShowing = false;
        if (mEpisodeView != null) {
            mEpisodeView.setFocusable(false);
            mEpisodeView.clearFocus();
        }
        if (mResolutionView != null) {
            mResolutionView.setFocusable(false);
            mResolutionView.clearFocus();
        }
    }

    /**
     * First posted 120 seconds after onPrepared; removed on back-to-exit and on completion.
     */
    Runnable mPlayKeepAlive = new KeepAliveRunnable(this);

    /**
     * mLastTime marks the start of the interval measured for the next statistics report, and
     * mPausedDuration collects paused time within it to subtract.
     */
    long mLastTime;
    long mPlayTime;
    long mPlayDuration;
    /**
     * Elapsed time when play() started, passed to every statistics call for this playback.
     */
    long mPlayId;
    long mLastPauseTime;
    long mPausedDuration = 0;
    int mPlayResolution;

    /**
     * Does nothing unless the history and its url map exist. A resolution above 0 is used as the
     * key directly; otherwise keys 0 to 3 are scanned. For example, keys {1, 3} with resolution -1
     * give the URL under key 1, resolution 1, mPlayResolution 21 and mResolutionList [1, 3].
     */
    final void play() {
        String url = null;
        if (mHistory != null && mHistory.data.urls != null) {
            if (mHistory.data.resolution > 0)
                url = mHistory.data.urls.get(mHistory.data.resolution);
            else {
                // take the first available stream in key order and collect all available keys
                mResolutionList.clear();
                if (mHistory.data.urls.containsKey(0)) {
                    url = mHistory.data.urls.get(0);
                    mHistory.data.resolution = 0;
                    mPlayResolution = 31;
                    mResolutionList.add(0);
                }
                if (mHistory.data.urls.containsKey(1)) {
                    // A key whose URL is empty does not count as taken, so the scan keeps looking
                    // at later keys.
                    if (TextUtils.isEmpty(url)) {
                        url = mHistory.data.urls.get(1);
                        mHistory.data.resolution = 1;
                        mPlayResolution = 21;
                    }
                    mResolutionList.add(1);
                }
                if (mHistory.data.urls.containsKey(2)) {
                    if (TextUtils.isEmpty(url)) {
                        url = mHistory.data.urls.get(2);
                        mHistory.data.resolution = 2;
                        mPlayResolution = 1;
                    }
                    mResolutionList.add(2);
                }
                if (mHistory.data.urls.containsKey(3)) {
                    if (TextUtils.isEmpty(url)) {
                        url = mHistory.data.urls.get(3);
                        mHistory.data.resolution = 3;
                        mPlayResolution = 0;
                    }
                    mResolutionList.add(3);
                }

            }

            // Starting at the saved position; mLastSeekPoint is set too, so a seek key pressed
            // before the player reports progress counts from the resume point rather than from 0.
            mNextSeekPoint = mHistory.data.position;
            mLastSeekPoint = mNextSeekPoint;
            mSeekBar.setPosition(mNextSeekPoint, mCompleteDuration);
            // The surface holder must be handed over before play() so the player has somewhere to
            // draw.
            mPlayer.setHolder(mScreenView.getHolder());
            mPlayer.play(url, mHistory.data.position);
            mPlayId = StopwatchPool.getElapsedTime();
            mLastTime = mPlayId;
            mPlayTime = 0;
            StatisticsUtil.sendPlayCount(this, mHistory.data.vid, mPlayDuration, mPlayResolution, mPlayId);

            // The surface stays hidden from onCreate until a stream is started, and is hidden
            // again on exit and on completion.
            mScreenView.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading(boolean show) {
        if (show) {
            mLoadingView.bringToFront();
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    Selector mResolutionView;
    private View mPauseView;
    private TextView mMenuTitleView;
    private View mMenuView;

    /**
     * Requires the episode list and is a no-op while the menu moves or shows. Listeners and
     * adapters are recreated on every show. The episode whose vid matches the current one is
     * selected (the last match if several do), and the current resolution's index in
     * mResolutionList is selected, falling back to 0 when absent.
     */
    private void showMenu() {
        if (mHistories == null || mMenuMoving || mMenuShowing)
            return;
        mMenuTitleView.setVisibility(View.VISIBLE);
        mMenuTitleView.setText(mHistory.data.title + "  第" + mHistory.data.season + "季");
        if (mMenuHeight == -1)
            mMenuHeight = getResources().getDimensionPixelSize(R.dimen.menu_height);
        if (mEpisodeView == null) {
            mEpisodeView = (Selector) findViewById(R.id.picker_ep);
        }
        mEpisodeView.setOnItemClickListener(new HistoryItemClickListener(this));
        mEpisodeView.setSelectorRes(R.drawable.episode_selector);
        mEpisodeView.setSelectorFocusRes(R.drawable.episode_focus);
        mEpisodeView.setOnItemSelectedListener(new PickerSelectListener(this));
        mEpisodeView.setOnKeyListener(new ResolutionFocusKeyListener(this));
        mEpisodeView.setAdapter(new HistoryAdapter(this));
        for (int i = 0; i < mHistories.size(); i++) {
            if (mHistories.get(i).data.vid == mHistory.data.vid)
                mEpisodeView.setSelection(i);
        }
        if (mResolutionView == null) {
            mResolutionView = (Selector) findViewById(R.id.picker_definition);
        }
        mResolutionView.setSelectorRes(R.drawable.resolution_selector);
        mResolutionView.setSelectorFocusRes(R.drawable.resolution_focus);
        mResolutionView.setOnItemSelectedListener(new PickerSelectListener(this));
        mResolutionView.setAdapter(new ResolutionAdapter(this));
        mResolutionView.setOnItemClickListener(new ResolutionItemClickListener(this));
        int defResId = mResolutionList.indexOf(mHistory.data.resolution);
        if (defResId == -1)
            defResId = 0;

        mResolutionView.setSelection(defResId);
        mResolutionView.setOnKeyListener(new EpisodeFocusKeyListener(this));

        // Margin 0 brings the panel back on screen, the reverse of hideMenu.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMenuView.getLayoutParams();
        params.bottomMargin = 0;
        mMenuView.setLayoutParams(params);

        mMenuShowing = true;
        mEpisodeView.setFocusable(true);
        mEpisodeView.requestFocus();
        // Posted so EpisodeLayoutRunnable runs after the panel has been laid out at its new
        // margin.
        mMenuView.post(new EpisodeLayoutRunnable(this));
    }

    /**
     * Runs only when the bar is neither shown nor sliding and the player is not preparing. yBy
     * moves relative to the current spot, so the guard keeps a second call from doubling the
     * offset: the title moves down by its height and the seek bar up by its height.
     */
    private void showSeekView() {
        if (!mSeekBarOuting && !mSeekBarOut && !mPlayer.isPreparing()) {
            if (mSeekbarHeight == -1) {
                mSeekbarHeight = getResources().getDimensionPixelSize(R.dimen.play_seek_bar_height);
            }
            if (mTitlebarHeight == -1) {
                mTitlebarHeight = getResources().getDimensionPixelSize(R.dimen.play_title_bar_height);
            }
            Log.d("SEEK1", "out");
            mTitleView.animate().yBy(mTitlebarHeight);
            mTitle.setText(mHistory.data.title + "  第" + mHistory.data.season + "季  第" + mHistory.data.number + "集");
            mSeekBar.animate().yBy(-mSeekbarHeight);
            Log.d("SEEK", "seekbar is showing");
            mSeekBarOuting = true;
            mSeekBar.animate().setListener(new SeekBarAnimListener(this));
        } else {
            Log.d("SEEK", "seekbar is moving");
        }
    }

    /**
     * Posted after a seek completes, on play, on completion and on back while the bar is out.
     */
    Runnable mHideSeekbarRunnable = new SeekBarHideRunnable(this);

    /**
     * mHistory must be present in the intent, since its aid or data is read at once. The surface
     * view is inserted at index 0 so the other children draw above it, and it stays invisible
     * until play().
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video);
        // To keep the screen on during this activity.
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mRoot = (RelativeLayout) findViewById(R.id.layout_container);
        mLoadingView = findViewById(R.id.pb_loading);
        mTimeView = (TextView) findViewById(R.id.txt_time);
        // Starts the on-screen clock; mTimeView is looked up on the line before, so the handler
        // has a view to write to.
        mHandler.sendEmptyMessage(MSG_SHOW_TIME);
        mMenuTitleView = (TextView) findViewById(R.id.menu_title);
        mTitleView = findViewById(R.id.layout_title);
        mTitle = (TextView) findViewById(R.id.txt_title);
        mSeekBar = (TvSeekBar) findViewById(R.id.layout_progress);
        mPauseView = findViewById(R.id.img_play);
        mMenuView = findViewById(R.id.menu_layout);
        mProgressIndicator = (TextView) findViewById(R.id.progress_indicator);

        mHistory = getIntent().getParcelableExtra(EXTRA_HISTORY);
        mHistories = getIntent().getParcelableArrayListExtra(EXTRA_HISTORIES);

        mScreenView = new SurfaceView(this);
        mScreenView.setVisibility(View.INVISIBLE);
        mRoot.addView(mScreenView, 0);
        mPlayer = XPlayer.getInstance(getApplicationContext());
        mPlayer.setListener(this);
        // Without a list, playback waits until onVideoNumberLoaded; with one, it starts right
        // away.
        if (mHistories == null) {
            mNumbers = new VideoListPager(this, this, mHistory.data.aid);
            mNumbers.load(ApiUrl.getAlbumVideoListUrl(this, mHistory.data.aid, 1, 50));
        } else {
            play();
        }
    }

    /**
     * Copies the current album id, title and season into each loaded entry, because the menu title
     * and episode switching read them from the list entries. It then plays the intent's history,
     * and plays it even if the list stays null.
     */
    @Override
    public void onVideoNumberLoaded() {
        mHistories = mNumbers.getHistoryList();

        if (mHistories != null) {
            for (int i = 0; i < mHistories.size(); i++) {
                mHistories.get(i).data.aid = mHistory.data.aid;
                mHistories.get(i).data.title = mHistory.data.title;
                mHistories.get(i).data.season = mHistory.data.season;
            }
        }
        play();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Tropical", "remove holder");
        // Releases the surface holder given to the player in play(), and the player's callbacks
        // unless another screen has taken them since.
        mPlayer.removeHolder();
        if (mPlayer.mListener == this)
            mPlayer.setListener(null);
    }

    /**
     * Only left, right and back are handled; other keys return false for default handling. Seek
     * keys are swallowed (true) while the bar slides, the menu shows, a seek runs or the player
     * prepares.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mSeekBarOuting || mMenuShowing || mIsSeeking || mPlayer.isPreparing()) {
                    Log.d("SEEK", "key event is screened");
                    return true;
                }
                mHandler.removeCallbacks(mSeekRunnable);
                mHandler.removeCallbacks(mHideSeekbarRunnable);
                if (mCompleteDuration == 0)
                    mCompleteDuration = mPlayer.getDuration();
                // With no pending target, the base is the player position, but never below the
                // last seek point. For example, after seeking to 600000 the player may still
                // report 598000, so the base stays 600000 and one right press makes it 630000.
                if (mNextSeekPoint == -1) {
                    int pos = mPlayer.getPosition();
                    if (pos < mLastSeekPoint) {
                        mNextSeekPoint = mLastSeekPoint;
                    } else {
                        mNextSeekPoint = pos;
                    }
                }
                mNextSeekPoint += keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -mSeekDuration : mSeekDuration;
                // Clamped to the video: at 10000 a left press gives -20000, which becomes 0.
                if (mNextSeekPoint < 0)
                    mNextSeekPoint = 0;
                else if (mNextSeekPoint > mCompleteDuration)
                    mNextSeekPoint = mCompleteDuration;
                Log.d("SEEK", "seek point is " + mNextSeekPoint);
                if (mSeekBarOut) {
                    //if seekbar is shown
                    mSeekBar.setPosition(mNextSeekPoint, mCompleteDuration);
                    return false;
                }
                Log.d("SEEK", "do seek");
                showSeekView();
                return false;
            case KeyEvent.KEYCODE_BACK:
                if (!mMenuShowing || mMenuMoving) {
                    // leaving the activity is handled in onKeyUp
                    if (mSeekBarOut || mSeekBarOuting) {
                        return true;
                    }
                } else {
                    hideMenu();
                    mDisableUpEvent = true;
                    return true;
                }
                // Detaches from the player before exiting so later callbacks no longer reach this
                // activity; a position in (0, duration] is kept for onPause to save.
                mPlayer.setListener(null);
                int position = mPlayer.getPosition();
                if (position > 0 && position <= mPlayer.getDuration())
                    mHistory.data.position = position;
                return true;
        }
        return false;
    }

    /**
     * Center and enter toggle play and pause unless the menu is shown. Menu toggles the pickers,
     * ignored while they move. Back first hides a shown or sliding seek bar and exits only when
     * nothing is open.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mDisableUpEvent) {
            mDisableUpEvent = false;
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (mMenuShowing) {
                    return true;
                }
                mPlayer.pauseOrStart();
                break;
            case KeyEvent.KEYCODE_MENU:
                if (mMenuMoving)
                    return true;
                if (mMenuShowing) {
                    hideMenu();
                    return true;
                }
                showMenu();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // A release whose press set no target (-1, e.g. screened while the bar moves)
                // seeks nothing. A quick tap is released while the bar still slides out.
                if (mNextSeekPoint == -1 || mIsSeeking)
                    return true;
                // Each press or release re-posts this runnable, so the seek fires only 600 ms after
                // the last left or right release.
                mHandler.removeCallbacks(mSeekRunnable);
                mHandler.postDelayed(mSeekRunnable, 600);
                break;
            case KeyEvent.KEYCODE_BACK:
                if (mMenuShowing && !mMenuMoving)
                    break;
                if (mSeekBarOut || mSeekBarOuting) {
                    //hide the seek_bar
                    mHandler.removeCallbacks(mHideSeekbarRunnable);
                    mHandler.post(mHideSeekbarRunnable);
                    return true;
                }
                // Hiding the surface and dropping the keep-alive before finish() stops both from
                // outliving the screen.
                if (mScreenView != null) {
                    mScreenView.setVisibility(View.INVISIBLE);
                    mHandler.removeCallbacks(mPlayKeepAlive);
                }
                finish();
                return true;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finished series was deleted in onCompletion and is not saved again.
        if (mPlayEnd)
            return;
        // Resolution is reset to -1 before saving, so a later play() of this entry scans the
        // available keys again and rebuilds mResolutionList.
        mHistory.data.resolution = -1;
        mHistory.save(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each call reports the played interval, then finds the current episode by vid and moves one
     * step on. With three entries and the current at index 2, the step gives 3, so the history is
     * deleted and the activity finishes.
     */
    @Override
    public void onCompletion() {
        if (mHistories == null) {
            Log.d("VideoActivity", "onCompletaion...mHistories=null!");
            return;
        }
        mHandler.post(mHideSeekbarRunnable);
        mIsSeeking = false;

        // Played time excludes pauses: started at 10000, ending at 70000 with 15000 paused reports
        // 45000.
        mPlayTime = StopwatchPool.getElapsedTime() - mLastTime;
        mPlayTime -= mPausedDuration;
        mPausedDuration = 0;
        mLastTime = StopwatchPool.getElapsedTime();
        StatisticsUtil.sendVideoEnd(this, mHistory.data.vid, mPlayTime, mPlayDuration, mPlayResolution, mPlayId);

        if (mScreenView != null) {
            mScreenView.setVisibility(View.INVISIBLE);
            mHandler.removeCallbacks(mPlayKeepAlive);
        }
        int i = 0;
        for (; i < mHistories.size(); i++) {
            if (mHistories.get(i).data.vid == mHistory.data.vid) {
                break;
            }
        }
        // current episode not in the list: treat it as the first one
        if (i >= mHistories.size())
            i = 0;
        i = i + 1;
        if (i >= mHistories.size()) {
            mHistory.delete(this);
            mPlayEnd = true;
            finish();
            return;
        }
        // The next entry becomes current before the delayed runnable runs, so it acts on that
        // episode.
        mHistory = mHistories.get(i);
        // Delayed like a pick, so the hidden surface is destroyed before play() shows it again.
        mScreenView.postDelayed(new DelayedPlayRunnable(new HistoryItemClickListener(this)), 500L);
    }

    /**
     * Sizes the surface to the full screen when the video is wider than the screen, otherwise one
     * pixel smaller in each dimension. It then sends the start report, stores the real duration
     * for seek clamping and schedules the keep-alive.
     */
    @Override
    public void onPrepared() {
        int w = (int) DisplayUtil.getScreenWidth(this);
        int h = DisplayUtil.getScreenHeight(this);
        RelativeLayout.LayoutParams params;
        if (mPlayer.getVideoWidth() > w) {
            params = new RelativeLayout.LayoutParams(w, h);
        } else {
            params = new RelativeLayout.LayoutParams(w - 1, h - 1);
        }
        mScreenView.setLayoutParams(params);

        mPlayTime = StopwatchPool.getElapsedTime() - mLastTime;
        mPlayTime -= mPausedDuration;
        mPausedDuration = 0;
        mLastTime = StopwatchPool.getElapsedTime();
        // The onPlay that follows the start adds no paused time.
        mLastPauseTime = mLastTime;
        StatisticsUtil.sendVideoStart(this, mHistory.data.vid, mPlayTime, mPlayDuration, mPlayResolution, mPlayId);

        mCompleteDuration = mPlayer.getDuration();

        //keep alive
        mHandler.postDelayed(mPlayKeepAlive, 120000);
    }

    /**
     * Shows the absolute value as a percentage, so a negative progress still displays as positive,
     * and reapplies the text size from resources on each update.
     */
    @Override
    public void onBufferingUpdate(int progress) {
        if (mProgressIndicator != null) {
            mProgressIndicator.setText(Math.abs(progress) + "%");
            int size = getResources().getDimensionPixelSize(R.dimen.selector_text_size);
            mProgressIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Clears the pending target and records where the player landed as the lower bound for the
     * next seek base. It then hides the seek bar and allows seek keys again.
     */
    @Override
    public void onSeekComplete() {
        mPauseView.setVisibility(View.GONE);

        Log.d("SEEK", "onSeekComplete called");
        mHandler.removeCallbacks(mHideSeekbarRunnable);
        mHandler.post(mHideSeekbarRunnable);
        mNextSeekPoint = -1;// the seek operation is completed
        mLastSeekPoint = mPlayer.getPosition();
        mFilterCount = 0;
        mIsSeeking = false;
    }

    /**
     * Both views are brought in front of the surface; the text is blank until the first buffering
     * update.
     */
    @Override
    public void onBufferingStart() {
        mProgressIndicator.setVisibility(View.VISIBLE);
        mProgressIndicator.setText("");
        mProgressIndicator.bringToFront();
        mLoadingView.bringToFront();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBufferingEnd() {
        mLoadingView.setVisibility(View.GONE);
        mProgressIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds the time spent paused to the running total. A pause at 100000 followed by play at
     * 130000 adds 30000, which is subtracted at the next report.
     */
    @Override
    public void onPlay() {
        mLoadingView.setVisibility(View.GONE);
        mPausedDuration += StopwatchPool.getElapsedTime() - mLastPauseTime;
        mPauseView.setVisibility(View.GONE);
        Log.d("SEEK", "onPlay called");
        mHandler.removeCallbacks(mHideSeekbarRunnable);
        mHandler.post(mHideSeekbarRunnable);
    }

    /**
     * Where the last seek landed, or the resume position after play(); onKeyDown never starts a
     * new target below it.
     */
    int mLastSeekPoint = 0;
    private TextView mProgressIndicator;

    /**
     * Closes the current interval with an end report and marks the pause start for onPlay, then
     * shows the pause icon and the seek bar.
     */
    @Override
    public void onPaused() {
        mPlayTime = StopwatchPool.getElapsedTime() - mLastTime;
        mPlayTime -= mPausedDuration;
        mPausedDuration = 0;
        mLastTime = StopwatchPool.getElapsedTime();
        mLastPauseTime = mLastTime;
        StatisticsUtil.sendVideoEnd(this, mHistory.data.vid, mPlayTime, mPlayDuration, mPlayResolution, mPlayId);

        mPauseView.setVisibility(View.VISIBLE);
        showSeekView();
    }

    /**
     * Posted 600 ms after a left or right release and cancelled by any new left or right press.
     */
    Runnable mSeekRunnable = new SeekRunnable(this);

    void zeroVideoView() {
    }
}
