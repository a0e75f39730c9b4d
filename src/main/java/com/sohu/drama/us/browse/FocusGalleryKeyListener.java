/*
 * Consumes the D-pad down press on the gallery and moves focus to the history row; every other
 * key, and the down key's release, returns false.
 */
package com.sohu.drama.us.browse;

import android.view.KeyEvent;
import android.view.View;

import com.sohu.drama.us.FocusFragment;

final class FocusGalleryKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            handled = true;
            FocusFragment.moveFocusToHistory();
        } 
        return handled;
    }
}
