/*
 * Repeating task that reports watch time for the current history entry and reschedules itself on
 * the activity's handler every 120000 ms.
 */
package com.sohu.drama.us.video;

import com.sohu.drama.us.statistics.StatisticsUtil;

final class KeepAliveRunnable implements Runnable{
    private VideoActivity activity;
    KeepAliveRunnable(VideoActivity activity){
        this.activity = activity;
    }

    public final void run() {
        if(this.activity.mHistory != null && this.activity.mHistory.data != null) {
            StatisticsUtil.sendCalTime(this.activity, this.activity.mHistory.data.vid, this.activity.mKeepAlive, this.activity.mCompleteDuration, this.activity.mPlayId);
        }

        // Grows by 120 per run with one run per 120 s, so it tracks elapsed seconds: 0, 120, 240
        // on successive runs.
        this.activity.mKeepAlive = this.activity.mKeepAlive + 120L;
        this.activity.mHandler.removeCallbacks(this.activity.mPlayKeepAlive);
        this.activity.mHandler.postDelayed(this.activity.mPlayKeepAlive, 120000L);
    }
}
