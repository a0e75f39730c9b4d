/*
 * Measures time since the first start() call, in milliseconds, using StopwatchPool's clock.
 */
package com.sohu.drama.us.util;

/**
 * 性能打点，用来监测耗时操作
 */
public final class Stopwatch {

    private boolean running = false;
    private long startTime;

    public final void start() {
        if (!running) {
            running = true;
            startTime = StopwatchPool.getElapsedTime();
        }
    }

    /**
     * Returns 0 before start(); repeated start() calls keep the first start time.
     */
    public final long getElapsed() {
        long elapsed = 0L;
        if (running) {
            elapsed += StopwatchPool.getElapsedTime() - startTime;
        }

        return elapsed;
    }
}
