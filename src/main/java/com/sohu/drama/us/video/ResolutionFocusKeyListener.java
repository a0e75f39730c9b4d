/*
 * Sends a D-pad Right press to VideoActivity's mResolutionView, which is read at key time, so a
 * view created later is still found.
 */
package com.sohu.drama.us.video;

import android.view.KeyEvent;
import android.view.View;

final class ResolutionFocusKeyListener implements View.OnKeyListener{
    private VideoActivity activity;
    ResolutionFocusKeyListener(VideoActivity activity){
        this.activity = activity;
    }

    /**
     * DPAD right's key-down is consumed even when mResolutionView is null. All other keys pass
     * through.
     */
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = true;
        if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(this.activity.mResolutionView != null) {
                // Made focusable first, since requestFocus fails on a view that is not focusable.
                this.activity.mResolutionView.setFocusable(true);
                this.activity.mResolutionView.requestFocus();
            }
        } else {
            // The key-up of Right, like every other key, returns false.
            handled = false;
        }

        return handled;
    }
}
