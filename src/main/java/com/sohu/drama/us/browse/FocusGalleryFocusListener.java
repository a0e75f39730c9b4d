/*
 * Keeps FocusGallery's selection and the screen state in step with keyboard focus: losing focus
 * dims the fragment and stops preview playback, and gaining focus marks the gallery focused and
 * reapplies the stored selection.
 */
package com.sohu.drama.us.browse;

import android.view.View;

import com.sohu.drama.us.FocusFragment;
import com.sohu.drama.us.video.XPlayer;

final class FocusGalleryFocusListener implements View.OnFocusChangeListener {
    private FocusGallery gallery;

    FocusGalleryFocusListener(FocusGallery gallery) {
        this.gallery = gallery;
    }
    
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.gallery.focusedIndex = this.gallery.gallery.getSelectedItemPosition();
        if (hasFocus == false) {
            FocusFragment.lowLight();
            // The player listener is cleared before playback stops.
            XPlayer.getInstance(this.gallery.context).setListener(null);
            VideoPlayerStock.stopPlayback();
            FocusFragment.galleryFocused(false);
        } else {
            FocusFragment.galleryFocused(true);
            this.gallery.gallery.setSelection(this.gallery.focusedIndex);
        }
    }
}
