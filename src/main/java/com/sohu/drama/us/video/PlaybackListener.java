/*
 * Callbacks for playback events: buffering progress, preparation, play, pause, seek and
 * completion.
 */
package com.sohu.drama.us.video;

public interface PlaybackListener {
	  void onBufferingEnd();

	  void onBufferingStart();

	  void onBufferingUpdate(int percent);

	  void onCompletion();

	  void onPaused();

	  void onPlay();

	  void onPrepared();

	  void onSeekComplete();
}
