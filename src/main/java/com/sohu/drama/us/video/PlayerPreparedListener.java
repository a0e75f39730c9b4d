/*
 * Marks XPlayer PREPARED, notifies its listener, then applies requests deferred during
 * preparation: first a pending reset, then either a pending release or a queued play. Failing
 * both, it seeks to the requested position and starts.
 */
package com.sohu.drama.us.video;

import android.media.MediaPlayer;
import android.util.Log;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	private XPlayer player;

	PlayerPreparedListener(XPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		player.mState = XPlayer.PREPARED;
		if (player.mListener != null) {
			player.mListener.onPrepared();
		}

		if (player.mResetAfterPrepared) {
			player.stopAndReset();
			player.mResetAfterPrepared = false;
		}

		if (player.mReleaseAfterPrepared) {
			player.release();
			player.mReleaseAfterPrepared = false;
		} else if (player.mPostPlay) {
			Log.d("Tropical", "stop and pl");
			player.doPlay(player.mParamUrl, player.mParamPosition);
			player.mPostPlay = false;
		} else {
			// The state is still PREPARED only if no deferred reset ran; after stopAndReset it is
			// IDLE and nothing starts.
			if (player.mState == XPlayer.PREPARED) {
				player.mPlayer.seekTo(player.mParamPosition);
				player.mPlayer.start();
				Log.d("Tropical", "start called");
				player.mState = XPlayer.STARTED;
				if (player.mListener != null) {
					player.mListener.onPlay();
				}
			}
		}
	}
}
