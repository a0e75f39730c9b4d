/*
 * Posted task that seeks to the activity's next seek point unless a seek is already in progress.
 * It then schedules the seek bar to hide after 4 s and resumes playback if the player is not
 * playing.
 */
package com.sohu.drama.us.video;

final class SeekRunnable implements Runnable{
    private VideoActivity activity;
    SeekRunnable(VideoActivity activity){
        this.activity = activity;
    }

    public final void run() {
        if(this.activity.mIsSeeking) {
            return;
        } else {
            if(this.activity.mPlayer.seek(this.activity.mNextSeekPoint)) {
                this.activity.mIsSeeking = true;
            }

            this.activity.mHandler.postDelayed(this.activity.mHideSeekbarRunnable, 4000L);
            if(!this.activity.mPlayer.isPlaying()) {
                this.activity.mPlayer.pauseOrStart();
            }
        }
    }
}
