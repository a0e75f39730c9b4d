package com.sohu.drama.us.browse;

import com.sohu.drama.us.stock.LoadCallback;

/**
 * Runs when detail data arrives. detailLoaded and selectedEpisodeId are set even when no histories
 * came back.
 */
final class DataLoadCallback implements LoadCallback {
    private AlbumDetailView albumView;
    DataLoadCallback(AlbumDetailView albumView) {
        this.albumView = albumView;
    }

    @Override
    public final void onLoaded() {
        albumView.detailLoaded = true;
        albumView.selectedEpisodeId = albumView.currentHistory.data.vid;
        if (albumView.histories == null) {
            return;
        }

        // With no saved video, the first history becomes current and is marked synced. A saved
        // video is marked unsynced instead.
        if (albumView.currentHistory.data.vid == 0) {
            albumView.currentHistory = albumView.histories.get(0);
            albumView.currentHistory.synced = true;
        } else {
            albumView.currentHistory.synced = false;
        }
        albumView.refreshEpisodes();
        // Buttons are only refreshed when a refresh was requested before the load finished.
        if (albumView.pendingRefresh) {
            albumView.updateButtons();
        }
    }
    
}
