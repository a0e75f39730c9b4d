/*
 * Posted task that asks the activity's episode view to lay itself out again on the next pass.
 */
package com.sohu.drama.us.video;

final class EpisodeLayoutRunnable implements Runnable {
    private VideoActivity activity;
    EpisodeLayoutRunnable(VideoActivity activity){
        this.activity = activity;
    }

    public final void run() {
        this.activity.mEpisodeView.requestLayout();
    }
}
