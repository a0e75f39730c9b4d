/*
 * Handles keys on the season selector. Left is consumed with no effect. Right on key-down makes
 * the detail page's play button focusable and moves focus to it. Every other key passes through
 * unconsumed.
 */
package com.sohu.drama.us.browse;

import android.view.KeyEvent;
import android.view.View;

final class SeasonKeyListener implements View.OnKeyListener {
    private SeasonPicker picker;
    
    SeasonKeyListener(SeasonPicker picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left is swallowed at the start of the season list.
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // The matching key-up of right is consumed too but does nothing.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && picker.detail.playButton != null) {
                picker.detail.playButton.setFocusable(true);
                picker.detail.playButton.requestFocus();
            }
        } else {
            consumed = false;
        }
        return consumed;
    }
}
