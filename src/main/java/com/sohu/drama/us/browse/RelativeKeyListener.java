/*
 * Reads playButton and historyLoader from its AlbumDetailView at key time, so it needs only the
 * view, not the buttons, when it is constructed.
 */
package com.sohu.drama.us.browse;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad handling for the related button. Left focuses the play button, and Down focuses the
 * history list once it is bound. Focus moves only on press, while both press and release are
 * consumed.
 */
final class RelativeKeyListener implements View.OnKeyListener {
    private AlbumDetailView albumView;
    RelativeKeyListener(AlbumDetailView albumView) {
        this.albumView = albumView;
    }
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Starts true, so Left, Down and Right are consumed on both press and release; only other
        // keys set it to false.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // Made focusable first, since requestFocus fails on a view that is not focusable.
                albumView.playButton.setFocusable(true);
                albumView.playButton.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // With no history list, Down is still consumed.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && albumView.historyLoader.getListView() != null) {
                albumView.historyLoader.getListView().setFocusable(true);
                albumView.historyLoader.getListView().requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right is swallowed without moving focus.
        } else {
            consumed = false;
        }
        return consumed;
    }

}
