/*
 * Handles a history list click: it hides the menu, hides the screen view, cancels the pending
 * mPlayKeepAlive callback and calls zeroVideoView. It then makes the clicked entry current and
 * posts play for 500 ms later.
 */
package com.sohu.drama.us.video;

import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final VideoActivity activity;
    HistoryItemClickListener(VideoActivity activity){
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> list, View view, int position, long id) {
        this.activity.hideMenu();
        if(this.activity.mScreenView != null) {
            this.activity.mScreenView.setVisibility(View.INVISIBLE);
            this.activity.mHandler.removeCallbacks(this.activity.mPlayKeepAlive);
            this.activity.zeroVideoView();
        }

        this.activity.mHistory = this.activity.mHistories.get(position);
        this.activity.mScreenView.postDelayed(new DelayedPlayRunnable(this), 500L);
    }
}
