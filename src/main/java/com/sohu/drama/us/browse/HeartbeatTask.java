/*
 * Reports watch time for the current video with the shared interval counter, adds 120 to that
 * counter and reposts itself 120000 ms later on the shared handler, so it repeats until its
 * callbacks are removed.
 */
package com.sohu.drama.us.browse;

import com.sohu.drama.us.statistics.StatisticsUtil;

final class HeartbeatTask implements Runnable {
    @Override
    public final void run() {
        StatisticsUtil.sendCalTime(VideoPlayerStock.appContext, VideoPlayerStock.videoId, 
                VideoPlayerStock.heartbeatInterval, VideoPlayerStock.duration, VideoPlayerStock.startTime);
        VideoPlayerStock.heartbeatInterval += 120;
        VideoPlayerStock.handler.removeCallbacks(VideoPlayerStock.heartbeatTask);
        VideoPlayerStock.handler.postDelayed(VideoPlayerStock.heartbeatTask, 120000L);
    }
    
}
