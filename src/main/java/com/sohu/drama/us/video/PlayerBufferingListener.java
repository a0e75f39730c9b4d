/*
 * Forwards the media player's buffering percentage, 0 to 100, to XPlayer's playback listener when
 * one is set.
 */
package com.sohu.drama.us.video;

import android.media.MediaPlayer;

final class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    private XPlayer player;
    PlayerBufferingListener(XPlayer player){
        this.player = player;
    }

    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        if(this.player.mListener != null) {
            this.player.mListener.onBufferingUpdate(percent);
        }
    }
}
