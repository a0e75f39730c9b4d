/*
 * Video size listener that ignores every change, so size events from the player have no effect.
 */
package com.sohu.drama.us.video;

import android.media.MediaPlayer;

final class EmptyVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener{
    EmptyVideoSizeListener(){
    }

    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}
