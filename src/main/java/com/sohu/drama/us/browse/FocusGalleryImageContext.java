/*
 * Ties RemoteImage to one FocusGalleryItem: FocusGalleryItem.bind creates a new instance for each
 * poster load and passes itself as the owner.
 */
package com.sohu.drama.us.browse;

import android.content.Context;

import vss.widget.remoteImage.RemoteImage;

/**
 * Image-loader context for the poster. It always reports running and supplies the item's context.
 */
final class FocusGalleryImageContext implements RemoteImage.OuterContext {
    private FocusGalleryItem owner;

    FocusGalleryImageContext(FocusGalleryItem owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isRunning() {
        return true;
    }

    @Override
    public final Context getApplicationContext() {
        // Read at each call; the item sets context once, in its constructor.
        return owner.context;
    }

}
