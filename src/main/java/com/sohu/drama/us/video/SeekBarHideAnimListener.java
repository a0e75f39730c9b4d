/*
 * Listener for the seek bar's hide animation. When the animation ends, it clears both the shown
 * flag and the animating flag on the activity, which it reaches through the hide runnable that
 * created it.
 */
package com.sohu.drama.us.video;

import android.animation.Animator;
import android.util.Log;

final class SeekBarHideAnimListener implements Animator.AnimatorListener  {
    private SeekBarHideRunnable runnable;
    SeekBarHideAnimListener(SeekBarHideRunnable runnable){
        this.runnable = runnable;
    }

    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        Log.d("SEEK1", "in done");
        this.runnable.activity.mSeekBarOut = false;
        this.runnable.activity.mSeekBarOuting = false;
        Log.d("SEEK", "seekbar is hiden");
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationStart(Animator animation) {
    }
}
