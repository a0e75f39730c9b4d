/*
 * Holds no fields, so any instance can serve any image; the context is read from AlbumDetailView's
 * static field at each call.
 */
package com.sohu.drama.us.browse;

import android.content.Context;

import vss.widget.remoteImage.RemoteImage;

/**
 * Gives RemoteImage the shared detail-view context, and always reports not running.
 */
final class DetailImageContext implements RemoteImage.OuterContext {

    @Override
    public final Context getApplicationContext() {
        return AlbumDetailView.appContext;
    }

    @Override
    public final boolean isRunning() {
        return false;
    }

}
