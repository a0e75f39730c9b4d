/*
 * Reads owner.player and owner.videoId only when it runs, so it plays the video id the item holds
 * at that moment rather than at posting time.
 */
package com.sohu.drama.us.browse;

import com.sohu.drama.us.FocusFragment;

/**
 * Delayed preview start posted by FocusGalleryItem.onSelected. It does nothing if the item has no
 * player yet or FocusFragment is not running.
 */
final class FocusPreviewTask implements Runnable {
    private FocusGalleryItem owner;

    FocusPreviewTask(FocusGalleryItem owner) {
        this.owner = owner;
    }
    
    @Override
	public final void run() {
        if (owner.player == null) {
            return;
        }
        // When FocusFragment is not running, the task ends without stopping playback.
        if (FocusFragment.isRunning()) {
            // the gallery lost focus meanwhile: stop instead of playing the preview
            if ((FocusFragment.getGallery() != null) && (FocusFragment.getGallery().hasFocus() == false)) {
                VideoPlayerStock.stopPlayback();
            } else {
                owner.player.playVideo(owner.player, owner.videoId);
            }
        }
    }
}
