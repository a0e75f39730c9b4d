/*
 * Handles keys on the episode list. Down is consumed with no effect. Up on key-down makes the
 * detail page's play button focusable and focuses it. Other keys pass through.
 */
package com.sohu.drama.us.browse;

import android.view.KeyEvent;
import android.view.View;

final class VideoListKeyListener implements View.OnKeyListener {
    private VideoListPager listPager;
    
    VideoListKeyListener(VideoListPager listPager) {
        this.listPager = listPager;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down is swallowed at the bottom of the list.
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // A pager built with a VideoNumberListener has no detail page, so up is then consumed
            // without moving focus.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && listPager.detailPage != null && listPager.detailPage.playButton != null) {
                listPager.detailPage.playButton.setFocusable(true);
                listPager.detailPage.playButton.requestFocus();
            }
        } else {
            consumed = false;
        }
        return consumed;
    }
    
}
