/*
 * Holds an AlbumDetailView and reads its playButton and titleView on every change, so those must
 * be set before the listener can fire.
 */
package com.sohu.drama.us.browse;

import android.content.res.Resources;
import android.view.View;

import com.sohu.drama.us.R;

/**
 * The play button switches to the focused style, refreshes the episode list and sets the panel
 * title. Losing focus restores the default style only.
 */
final class PlayFocusListener implements View.OnFocusChangeListener {
    private AlbumDetailView albumView;
    
    PlayFocusListener(AlbumDetailView albumView) {
        this.albumView = albumView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The shared application context must be set before any focus change.
        Resources res = AlbumDetailView.appContext.getResources();
        if (hasFocus) {
            albumView.playButton.setBackgroundResource(R.drawable.season_selector_focus);
            albumView.playButton.setTextColor(res.getColor(R.color.focus_yellow));
            // Runs on every focus gain, so moving focus back to the button refreshes the episodes
            // again.
            albumView.refreshEpisodes();
            albumView.titleView.setText("选集");
        } else {
            albumView.playButton.setBackgroundResource(R.drawable.season_selector);
            albumView.playButton.setTextColor(res.getColor(R.color.default_font_color));
        }
    }
    
}
