/*
 * Deferred task that starts playback on the activity held by the history click listener that
 * posted it.
 */
package com.sohu.drama.us.video;

final class DelayedPlayRunnable implements Runnable {
    private HistoryItemClickListener listener;
    DelayedPlayRunnable(HistoryItemClickListener listener){
        this.listener = listener;
    }

    public final void run() {
        this.listener.activity.play();
    }
}
