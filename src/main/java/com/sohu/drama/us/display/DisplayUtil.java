/*
 * Reads the default display's pixel width and height through the window manager, and turns a count
 * of seconds into a zero-padded minutes:seconds string.
 */
package com.sohu.drama.us.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Formatter;
import java.util.Locale;

/**
 * 屏幕工具类
 */
public final class DisplayUtil {

    public static float getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Minutes are never wrapped into hours: 3725 seconds gives 62 minutes and 5 seconds, so the
     * result is "62:05", while 59 gives "00:59".
     */
    public static String formatTime(int totalSeconds) {
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;

        StringBuilder formatBuilder = new StringBuilder();
        // The Formatter writes into formatBuilder with the default locale, so the digits follow
        // the device's language settings.
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        String timeFormat = "%02d:%02d";

        formatBuilder.setLength(0);

        String timeStr = formatter.format(timeFormat, minutes, seconds).toString();
        formatter.close();

        return timeStr;
    }
}
