/*
 * Handles a resolution list click: it saves the player's position into the current history entry,
 * hides the screen view, cancels mPlayKeepAlive and calls zeroVideoView. It then stores the chosen
 * resolution code and posts play for 500 ms later.
 */
package com.sohu.drama.us.video;

import android.view.View;
import android.widget.AdapterView;

final class ResolutionItemClickListener implements AdapterView.OnItemClickListener{
    final VideoActivity activity;
    ResolutionItemClickListener(VideoActivity activity){
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> list, View view, int index, long id) {
        this.activity.hideMenu();
        this.activity.mHistory.data.position = this.activity.mPlayer.getPosition();
        if(this.activity.mScreenView != null) {
            this.activity.mScreenView.setVisibility(View.INVISIBLE);
            this.activity.mHandler.removeCallbacks(this.activity.mPlayKeepAlive);
            this.activity.zeroVideoView();
        }

        // The code is the list value at the clicked index, from the same list ResolutionAdapter
        // draws its rows from.
        this.activity.mHistory.data.resolution = this.activity.mResolutionList.get(index).intValue();
        this.activity.mScreenView.postDelayed(new DelayedResolutionPlayRunnable(this), 500L);
    }
}
