/*
 * Key listener that sends focus to the activity's episode view on left presses and swallows right
 * presses; other keys pass through unhandled.
 */
package com.sohu.drama.us.video;

import android.view.KeyEvent;
import android.view.View;

final class EpisodeFocusKeyListener implements View.OnKeyListener {
    private VideoActivity activity;
    EpisodeFocusKeyListener(VideoActivity activity){
        this.activity = activity;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = true;
        if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // right presses are consumed without moving focus
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Only ACTION_DOWN moves focus, but the up event is consumed too, since handled stays
            // true.
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                this.activity.mEpisodeView.setFocusable(true);
                this.activity.mEpisodeView.requestFocus();
            }
        } else {
            handled = false;
        }

        return handled;
    }
}
