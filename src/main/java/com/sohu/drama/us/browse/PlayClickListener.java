package com.sohu.drama.us.browse;

import android.view.View;

/**
 * Play selects the episode for the current history's video id. currentHistory must be non-null.
 */
final class PlayClickListener implements View.OnClickListener {
    private AlbumDetailView albumView;
    PlayClickListener(AlbumDetailView albumView) {
        this.albumView = albumView;
    }
    @Override
    public final void onClick(View v) {
        albumView.selectEpisode(albumView.currentHistory.data.vid);
    }
    
}
