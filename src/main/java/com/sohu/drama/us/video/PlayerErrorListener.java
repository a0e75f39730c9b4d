/*
 * On any player error, resets the media player and marks XPlayer IDLE. Returning false makes the
 * player also call its completion listener.
 */
package com.sohu.drama.us.video;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener{
    private XPlayer player;
    PlayerErrorListener(XPlayer player) {
        this.player = player;
    }

    public final boolean onError(MediaPlayer mp, int what, int extra) {
    	this.player.mPlayer.reset();
        this.player.mState = XPlayer.IDLE;
        return false;
    }
}
