/*
 * Keeps one shared MediaPlayer, tracks its lifecycle in mState and ties playback to a
 * SurfaceHolder. play and setHolder record the wanted URL and position; surfaceCreated attaches
 * the display and calls doPlay, which seeks within the loaded source or loads a new one. Calls
 * made while PREPARING become flags that PlayerPreparedListener applies once preparation ends.
 */
package com.sohu.drama.us.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.HashMap;

public class XPlayer implements SurfaceHolder.Callback {
	private static final String TAG = "Tropical";
	 static final int IDLE = -1;
	 static final int PREPARING = 0;
	 static final int PREPARED = 1;
	 static final int INITIALIZED = 2;
	 static final int STARTED = 3;
	 static final int STOPPED = 4;
	 static final int PAUSED = 5;
	 static final int PLAYBACK_COMPLETED = 6;
	MediaPlayer mPlayer;
	int mState = IDLE;
	private SurfaceHolder mHolder;
	Context mContext;

	int mPosition;//current position

	String mUrl;// current url

	/**
	 * mParamPosition and mParamUrl hold the requested start point and source. They are set by play
	 * or restored in surfaceCreated, and replayed by surfaceCreated and the prepared callback.
	 */
	int mParamPosition;

	String mParamUrl;

	int mNextPosition;

	String mNextUrl;

	/**
	 * These three flags record requests made while PREPARING; PlayerPreparedListener clears each
	 * after acting on it.
	 */
	boolean mReleaseAfterPrepared;

	boolean mResetAfterPrepared;

	boolean mPostPlay;
	PlaybackListener mListener;

	Handler mHandler = new Handler();
	static XPlayer instance;
	/**
	 * Requested URL and position for each replaced holder, saved in setHolder and read back when
	 * that surface is created again.
	 */
	HashMap<SurfaceHolder, String> mPendingUrls = new HashMap<SurfaceHolder, String>();
	HashMap<SurfaceHolder, Integer> mPendingPos = new HashMap<SurfaceHolder, Integer>();
	boolean mStopSignal;
	private boolean mSeekToNewPos;

	final void doPlay(String url, int position) {
		if (url == null) {
			return;
		}

		if (mPlayer == null) {
			init();
		}

		// While preparing, the call is queued: onPrepared later calls doPlay with mParamUrl and
		// mParamPosition, not with these arguments.
		if (mState == PREPARING) {
			mPostPlay = true;
		} else {
			if (mUrl == null) {
				stop();
			} else if (mUrl.equals(url)) {
				// same source: only seek when the player can already seek, otherwise reload it
				if (position != mPosition) {
					// For example, with mPosition 0 and state STARTED, position 5000 seeks and
					// returns; position 0, or a state such as STOPPED, falls through and reloads
					// the source.
					if (mState == STARTED || mState == PAUSED
							|| mState == PREPARED) {
						mPlayer.seekTo(position);
						return;
					}
				}
			} else {
				stop();

			}

			// Any non-IDLE state, including STOPPED from the stop above, is reset so that
			// setDataSource is legal.
			if (mState != IDLE) {
				reset();
			}

			try {
				Log.d(TAG, "setDataSource " + url);

				mPlayer.setDataSource(url);
				mSeekToNewPos = true;
				mNextPosition = position;
				mUrl = url;

				mState = INITIALIZED;

				mPlayer.prepareAsync();
				mState = PREPARING;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized XPlayer getInstance(Context context) {
		if (instance == null)
			instance = new XPlayer(context);
		return instance;
	}

	private XPlayer(Context context) {
		mContext = context;
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnVideoSizeChangedListener(new EmptyVideoSizeListener());
		mPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
		mPlayer.setOnErrorListener(new PlayerErrorListener(this));
		mPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
		mPlayer.setOnSeekCompleteListener(new PlayerSeekCompleteListener(this));
		mPlayer.setOnBufferingUpdateListener(new PlayerBufferingListener(this));
		mPlayer.setOnInfoListener(new BufferingInfoForwarder(this));
	}

	public void decreaseVolume() {

	}

	public int getDuration() {
		return mPlayer == null ? 0 : mPlayer.getDuration();
	}

	public int getPosition() {
		return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
	}

	public int getVideoHeight() {
		return mPlayer.getVideoHeight();
	}

	public int getVideoWidth() {
		return mPlayer.getVideoWidth();
	}

	public void increaseVolume() {

	}

	public boolean isInvalid() {
		return mState == STOPPED || mState == PLAYBACK_COMPLETED;
	}

	public boolean isPlaying() {
		return mState == STARTED;
	}

	public boolean isPreparing() {
		return mState == PREPARING || mState == IDLE;
	}

	public void mute() {

	}

	/**
	 * Toggles between STARTED and PAUSED; in any other state nothing happens.
	 */
	public void pauseOrStart() {
		if (mState == PAUSED) {
			mPlayer.start();
			mState = STARTED;
			if (mListener != null) {
				mListener.onPlay();
			}
		} else if (mState == STARTED) {
			mPlayer.pause();
			mState = PAUSED;
			if (mListener != null) {
				mListener.onPaused();
			}
		}
	}

	/**
	 * Only records the request; doPlay runs it later, when surfaceCreated passes these values on.
	 */
	public void play(String url, int position) {
		if (url != null) {
			Log.d(TAG, "set play " + url);
			mParamUrl = url;
			mParamPosition = position;

		}

	}

	/**
	 * During preparation the release is deferred to onPrepared. A released player is dropped, so
	 * the next doPlay or surfaceCreated makes a new one.
	 */
	public void release() {
		if (mPlayer == null) {
			return;
		}
		if (mState == IDLE) {
			mPlayer.release();
			mPlayer = null;
		} else if (mState == PREPARING) {
			Log.d(TAG, "stop and reset called in preparing");
			mReleaseAfterPrepared = true;
		} else {
			Log.d(TAG, "stop and reset");
			mPlayer.stop();
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
			mState = IDLE;
		}
	}

	public void removeHolder() {
		if (mHolder != null) {
			if (mHolder.isCreating()) {
			}
			mHolder.removeCallback(this);
			mHolder = null;
		}
	}

	public void reset() {
		// While preparing, the MediaPlayer reset is deferred; onPrepared runs stopAndReset when
		// this flag is set.
		if (mState == PREPARING) {
			mResetAfterPrepared = true;
		} else {
			mPlayer.reset();
			mState = IDLE;
			Log.d(TAG, "reset called");
		}

	}

	public void stopAndReset() {
		if (mState != IDLE) {
			if (mState == PREPARING) {
				Log.d(TAG, "stop and reset called in preparing");
				mResetAfterPrepared = true;
			} else {
				Log.d(TAG, "stop and reset");
				mPlayer.stop();
				mPlayer.reset();
				mState = IDLE;
			}
		}

	}

	/**
	 * Returns false without seeking when nothing seekable is loaded. msec goes straight to seekTo.
	 */
	public boolean seek(int msec) {
		boolean accepted = true;
		// INITIALIZED, PREPARED, STARTED, PAUSED and PLAYBACK_COMPLETED let the seek through; a
		// true result only means seekTo was issued.
		if (mState == PREPARING || mState == IDLE || mState == STOPPED) {
			accepted = false;
		} else {
			mPlayer.seekTo(msec);
		}
		return accepted;
	}

	public void setHolder(SurfaceHolder holder) {
		Log.d(TAG, "set holder");
		// The outgoing holder's request is saved, so that if its surface is created again while no
		// holder is set, surfaceCreated can resume it.
		if (mHolder != null) {
			mPendingUrls.put(mHolder, mParamUrl);
			mPendingPos.put(mHolder, mParamPosition);
		}

		this.mHolder = holder;
		mHolder.addCallback(this);

	}

	public void setListener(PlaybackListener listener) {
		this.mListener = listener;
	}

	public void setSurface(SurfaceView surface) {

	}

	public void stop() {
		if (mState != STOPPED && mState != IDLE) {
			mPlayer.stop();
			Log.d(TAG, "stop called in " + mState);
			mState = STOPPED;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (holder == mHolder) {
			mPlayer.setDisplay(holder);
		}
		Log.d(TAG, "surface changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// With no current holder, the created surface is adopted and its saved request restored,
		// at position 0 if none was saved.
		if (mHolder == null) {
			mParamUrl = mPendingUrls.get(holder);
			if (mPendingPos.get(holder) == null)
				mParamPosition = 0;
			else
				mParamPosition = mPendingPos.get(holder);
			mHolder = holder;
		}

		if (mHolder == holder) {
			if (mPlayer == null) {
				init();
			}

			Log.d(TAG, "surface created");
			mPlayer.setDisplay(mHolder);
			doPlay(mParamUrl, mParamPosition);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "surface destroyed");

		if (holder == mHolder) {
			// Losing the active surface stops and resets the player and clears the holder, so a
			// later surfaceCreated adopts a holder again.
			stopAndReset();
			mHolder = null;
		}
	}
}
