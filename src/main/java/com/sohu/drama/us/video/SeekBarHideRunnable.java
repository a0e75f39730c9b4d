/*
 * Hides VideoActivity's title bar and seek bar by animating them off their edges, guarded by the
 * activity's mSeekBarOut and mSeekBarOuting flags.
 */
package com.sohu.drama.us.video;

import android.util.Log;

final class SeekBarHideRunnable implements Runnable{
    final VideoActivity activity;
    SeekBarHideRunnable(VideoActivity activity){
        this.activity = activity;
    }

    /**
     * Hides only when the bar is fully out and not animating. The title moves up and the seek bar
     * moves down by their heights.
     */
    public final void run() {
        if(this.activity.mSeekBarOut && !this.activity.mSeekBarOuting) {
            // Set before animating, so a repeated run during the slide does nothing;
            // SeekBarHideAnimListener receives this runnable.
            this.activity.mSeekBarOuting = true;
            Log.d("SEEK", "seekbar is hiding");
            Log.d("SEEK1", "in");
            this.activity.mTitleView.animate().yBy(-this.activity.mTitlebarHeight);
            this.activity.mSeekBar.animate().yBy(this.activity.mSeekbarHeight);
            this.activity.mSeekBar.animate().setListener(new SeekBarHideAnimListener(this));
        }
    }
}
