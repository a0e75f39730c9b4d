/*
 * Passes end of playback from the media player to XPlayer's playback listener and does nothing
 * when none is set. XPlayer's state is left untouched.
 */
package com.sohu.drama.us.video;

import android.media.MediaPlayer;

/**
 * Forwards completion to the listener.
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	private XPlayer player;

	PlayerCompletionListener(XPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (player.mListener != null) {
			player.mListener.onCompletion();
		}
	}
}
