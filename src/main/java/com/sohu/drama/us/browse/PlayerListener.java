/*
 * Turns player events for one VideoPlayerStock into changes on the static screen and loading views
 * that VideoPlayerStock shares, and into statistics. Buffering start and prepare show the loading
 * view; buffering end and play hide it. Prepare also sizes the screen from the stock's poster
 * dimensions, reports the start event and posts the first heartbeat, after which HeartbeatTask
 * keeps rescheduling itself. Completion hides the screen and calls FocusFragment.next.
 */
package com.sohu.drama.us.browse;

import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.drama.us.FocusFragment;
import com.sohu.drama.us.statistics.StatisticsUtil;
import com.sohu.drama.us.util.StopwatchPool;
import com.sohu.drama.us.video.PlaybackListener;

final class PlayerListener implements PlaybackListener {
    private VideoPlayerStock stock;

    PlayerListener(VideoPlayerStock stock) {
        this.stock = stock;
    }
    
    @Override
    public final void onBufferingEnd() {
        if (VideoPlayerStock.loadingView != null) {
            VideoPlayerStock.loadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onBufferingStart() {
        if (VideoPlayerStock.loadingView != null) {
            VideoPlayerStock.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCompletion() {
        VideoPlayerStock.screenView.setVisibility(View.INVISIBLE);
        FocusFragment.next();
    }

    @Override
    public final void onPrepared() {
        if (VideoPlayerStock.loadingView != null) {
            VideoPlayerStock.loadingView.setVisibility(View.VISIBLE);
        }
        if (VideoPlayerStock.screenView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) VideoPlayerStock.screenView.getLayoutParams();
            lp.width = stock.posterWidth + 1;
            lp.height = stock.posterHeight;
            VideoPlayerStock.screenView.setLayoutParams(lp);
        }
        // The second argument is the time from the play request (playStart) to preparation; the
        // duration argument also stores the player's duration in the shared field that later
        // heartbeat and end reports reuse.
        StatisticsUtil.sendVideoStart(VideoPlayerStock.appContext, VideoPlayerStock.videoId, 
                StopwatchPool.getElapsedTime() - VideoPlayerStock.playStart, 
                VideoPlayerStock.duration = stock.player.getDuration(), 1, VideoPlayerStock.startTime);
        // Resetting the counter to 120 makes each new video's first heartbeat report 120, then 240
        // and so on.
        VideoPlayerStock.heartbeatInterval = 120;
        VideoPlayerStock.handler.postDelayed(VideoPlayerStock.heartbeatTask, 120 * 1000);
    }

    @Override
    public final void onSeekComplete() {
    }

    @Override
    public final void onBufferingUpdate(int percent) {
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final void onPlay() {
        VideoPlayerStock.loadingView.setVisibility(View.INVISIBLE);
    }
    
}
