package com.sohu.drama.us.browse;

import android.content.Context;

import vss.widget.remoteImage.RemoteImage;

/**
 * Image-loader context for the poster. It always reports running and supplies the item's context.
 */
final class FocusVideoImageContext2 implements RemoteImage.OuterContext {
    private FocusVideoItem2 owner;

    FocusVideoImageContext2(FocusVideoItem2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isRunning() {
        return true;
    }

    @Override
    public final Context getApplicationContext() {
        return owner.context;
    }

}
