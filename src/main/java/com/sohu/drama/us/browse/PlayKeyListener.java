/*
 * Holds an AlbumDetailView and reads its seasonPicker, historyLoader and relativeButton at key
 * time, so targets bound after the listener was set are still found.
 */
package com.sohu.drama.us.browse;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad handling on the detail view. Left focuses the season selector, and Down focuses the history
 * list once it is bound. Both are consumed on press and release.
 */
final class PlayKeyListener implements View.OnKeyListener {
    private AlbumDetailView albumView;
    PlayKeyListener(AlbumDetailView albumView) {
        this.albumView = albumView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Starts true, so Left, Down, and Right with no related button are consumed; every other
        // path sets it to false.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // Made focusable first, because requestFocus fails on a view that is not
                // focusable.
                albumView.seasonPicker.selector.setFocusable(true);
                albumView.seasonPicker.selector.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // With no history list, Down is still consumed and focus stays where it is.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && albumView.historyLoader.getListView() != null) {
                albumView.historyLoader.getListView().setFocusable(true);
                albumView.historyLoader.getListView().requestFocus();
            }
        } else {
            // Right moves focus to the related button but still returns false, so the event keeps
            // propagating. With no related button, Right is consumed.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (albumView.relativeButton == null) {
                    return consumed;
                }
                albumView.relativeButton.setFocusable(true);
                albumView.relativeButton.requestFocus();
            }
            // Up, Center and all other keys also return false.
            consumed = false;
        }
        return consumed;
    }

}
