/*
 * Fetches a video's playable URL and plays it on a screen view shared by all instances, with the
 * playback state kept in static fields. loadPlayUrl requests the video info. populate picks the
 * super or high URL and marks it ready. playVideo marks a stock current and playing. When
 * playVideo is called on the same stock, whichever of it and populate comes second starts the
 * player, so the two may arrive in either order. PlayerListener and HeartbeatTask read the same
 * statics. stopPlayback hides the views, stops the heartbeat and reports the end.
 */
package com.sohu.drama.us.browse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.sohu.drama.us.FocusFragment;
import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.statistics.StatisticsUtil;
import com.sohu.drama.us.util.ApiUrl;
import com.sohu.drama.us.util.StopwatchPool;
import com.sohu.drama.us.video.XPlayer;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class VideoPlayerStock extends Supply {
    XPlayer player;
    private String url;
    private boolean urlReady;
    /**
     * playing and current tell populate whether a play request is waiting for this stock's URL.
     */
    private static boolean playing;
    private static VideoPlayerStock current;
    static SurfaceView screenView;
    static View loadingView;
    int posterWidth;
    int posterHeight;
    static long videoId;
    static long startTime;
    static long playStart;
    static int duration;
    
    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class.
     */
    static Handler handler = new Handler();
    static long heartbeatInterval = 120;
    static Runnable heartbeatTask = new HeartbeatTask();
    
    public VideoPlayerStock(Context context) {
        super(context);
        posterWidth = context.getResources().getDimensionPixelSize(R.dimen.video_poster_width);
        posterHeight = context.getResources().getDimensionPixelSize(R.dimen.video_poster_height);
        context.getResources().getDimensionPixelSize(R.dimen.focus_video_container_margin_top);
        // Each new instance replaces the shared views with the ones FocusFragment currently holds.
        screenView = FocusFragment.getScreenView();
        loadingView = FocusFragment.getLoadingView();
        player = XPlayer.getInstance(context);
    }
    

    public static void stopPlayback() {
        if (screenView != null) {
            screenView.setVisibility(View.INVISIBLE);
            playing = false;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        handler.removeCallbacks(heartbeatTask);
        // The reported play time is the time elapsed since playVideo set playStart.
        StatisticsUtil.sendVideoEnd(appContext, videoId, 
                StopwatchPool.getElapsedTime() - playStart, duration, 1, startTime);
    }

    public static void release() {
    }


    public static void pause() {
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void startPlayer() {
        player.play(url, 0);
        player.setHolder(screenView.getHolder());
        player.setListener(new PlayerListener(this));
        screenView.setVisibility(View.VISIBLE);
    }
    
    public final void loadPlayUrl(long aid, long vid, int site) {
        String url = ApiUrl.getVideoInfoUrl(appContext, aid, vid, site);
        load(url);
    }
    
    public final void playVideo(VideoPlayerStock videoPlayerStock, long videoId) {
        // The stock passed in becomes current, which populate checks, while the urlReady check and
        // startPlayer below use this instance.
        VideoPlayerStock.current = videoPlayerStock;
        playing = true;
        if (VideoPlayerStock.loadingView != null) {
            VideoPlayerStock.loadingView.setVisibility(View.VISIBLE);
        }
        Log.d("Tropical", "attractivevideo play called");
        if (urlReady) {
            Log.d("Tropical", "doplay called");
            startPlayer();
        }
        // Recorded on every request, also when populate starts the player later.
        VideoPlayerStock.videoId = videoId;
        // playStart and startTime get the same reading; onPrepared and stopPlayback subtract
        // playStart to get the time to start and the time since the request.
        VideoPlayerStock.playStart = VideoPlayerStock.startTime = StopwatchPool.getElapsedTime();
        StatisticsUtil.sendPlayCount(appContext, VideoPlayerStock.videoId, 0, 1, VideoPlayerStock.startTime);
    }

    @Override
    public final void populate(Payload payload) {
        if (payload == null || payload.text == null) {
            return;
        }
        try {
            JSONObject recordObj = new JSONObject(payload.text);
            // url_super wins over url_high. If neither gives a non-empty string, url keeps its
            // earlier value, yet urlReady is still set.
            String realUrl = null;
            if (recordObj.has("url_super")) {
                realUrl = recordObj.getString("url_super");
            } else if (recordObj.has("url_high")) {
                realUrl = recordObj.getString("url_high");
            }
            if (!TextUtils.isEmpty(realUrl)) {
                url = realUrl;
            }
            urlReady = true;
            // A response for a stock that is not current, or arriving when nothing is playing,
            // only marks the URL ready for a later playVideo.
            if (playing && current == this) {
                startPlayer();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSelected() {
        
    }

    @Override
    public final void onDeselected() {
        
    }

    @Override
    public final void onClick() {
        
    }

    @Override
    public final View bind(View view) {
        return null;
    }
    
    @Override
    public final void onLoadFailed() {
        
    }
}
