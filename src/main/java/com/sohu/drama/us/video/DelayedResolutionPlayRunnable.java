/*
 * Deferred task that restarts playback on the activity after a resolution pick. The activity is
 * reached through the listener that posted it.
 */
package com.sohu.drama.us.video;

final class DelayedResolutionPlayRunnable implements Runnable {
    private ResolutionItemClickListener listener;
    DelayedResolutionPlayRunnable(ResolutionItemClickListener listener){
        this.listener = listener;
    }

    public final void run() {
        this.listener.activity.play();
    }
}
