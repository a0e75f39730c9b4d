/*
 * Hands out one Stopwatch per name from a static map and supplies the elapsed-since-boot clock,
 * which keeps counting through deep sleep.
 */
package com.sohu.drama.us.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理Stopwatch的工具类
 */
public final class StopwatchPool {

    private static Map<String, Stopwatch> stopwatches = new HashMap<String, Stopwatch>();

    public static long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    public static Stopwatch getStopwatch(String name) {
        Stopwatch stopwatch = stopwatches.get(name);
        // A repeated name returns the same instance, so every caller shares its start time.
        if (stopwatch == null) {
            stopwatches.put(name, new Stopwatch());
        }

        return stopwatches.get(name);
    }


}
