/*
 * Every method ignores its Context argument and writes only one info line to the Android log under
 * the tag StatisticsUtil, giving the event name and its other arguments.
 */
package com.sohu.drama.us.statistics;

import android.content.Context;
import android.util.Log;

import com.sohu.drama.us.util.StopwatchPool;

/**
 * Stand-in for the statistics service, which can't be reached here: each event is written to
 * the log with its values instead of being sent.
 */
public final class StatisticsUtil {

    private static final String TAG = "StatisticsUtil";

    public static void sendBdStatistic(Context context) {
        Log.i(TAG, "bd_statistic");
    }

    public static void sendFirstStartup(Context context) {
        Log.i(TAG, "first_startup");
    }

    public static void sendStatusOn(Context context) {
        Log.i(TAG, "status_on");
    }

    public static void sendStatusOff(Context context) {
        Log.i(TAG, "status_off");
    }

    /**
     * Sends how long the app has run, from the "app_runtime" stopwatch started by the application.
     */
    public static void sendRuntime(Context context) {
        Log.i(TAG, "runtime " + StopwatchPool.getStopwatch("com.sohu.app.tag.app_runtime").getElapsed());
    }

    public static void sendVideoStart(Context context, long vid, long delay, long duration, int resolution, long playId) {
        Log.i(TAG, "video_start vid=" + vid + " delay=" + delay + " duration=" + duration + " resolution=" + resolution + " playId=" + playId);
    }

    public static void sendVideoEnd(Context context, long vid, long playTime, long duration, int resolution, long playId) {
        Log.i(TAG, "video_end vid=" + vid + " playTime=" + playTime + " duration=" + duration + " resolution=" + resolution + " playId=" + playId);
    }

    public static void sendPlayCount(Context context, long vid, long duration, int resolution, long playId) {
        Log.i(TAG, "play_count vid=" + vid + " duration=" + duration + " resolution=" + resolution + " playId=" + playId);
    }

    public static void sendCalTime(Context context, long vid, long interval, long duration, long playId) {
        Log.i(TAG, "cal_time vid=" + vid + " interval=" + interval + " duration=" + duration + " playId=" + playId);
    }
}
