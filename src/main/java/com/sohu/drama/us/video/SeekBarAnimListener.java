/*
 * Handles the end of the seek bar's show animation: marks the bar shown and no longer animating,
 * then loads the player's current position and duration into the activity and the bar.
 */
package com.sohu.drama.us.video;

import android.animation.Animator;
import android.util.Log;

final class SeekBarAnimListener implements Animator.AnimatorListener  {
    private VideoActivity activity;
    SeekBarAnimListener(VideoActivity activity){
        this.activity = activity;
    }


    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        this.activity.mSeekBarOut = true;
        this.activity.mSeekBarOuting = false;
        Log.d("SEEK", "seekbar is shown");
        Log.d("SEEK1", "out done");
        // Both are read once the bar is fully out, in milliseconds as MediaPlayer reports them
        // through XPlayer.
        this.activity.mCurrentPoint = this.activity.mPlayer.getPosition();
        this.activity.mCompleteDuration = this.activity.mPlayer.getDuration();
        this.activity.mSeekBar.setPosition(this.activity.mCurrentPoint, this.activity.mCompleteDuration); 
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationStart(Animator animation) {
    }
}
