/*
 * On seek completion, records the player's actual position in XPlayer.mPosition, which doPlay
 * compares against, then notifies the playback listener.
 */
package com.sohu.drama.us.video;

import android.media.MediaPlayer;

final class PlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener{
    private XPlayer player;
    PlayerSeekCompleteListener(XPlayer player){
        this.player = player;
    }

    public final void onSeekComplete(MediaPlayer mp) {
        this.player.mPosition = mp.getCurrentPosition();
        if(this.player.mListener != null) {
            this.player.mListener.onSeekComplete();
        }
    }
}
