/*
 * When a select animation of StepStroller ends, it sets mPerform and reports mNextSelection with
 * the child at mRightIndex minus mNextSelection. It keeps no count, so each animator sharing it
 * sets mPerform and may notify.
 */
package com.sohu.drama.us.widget;

import android.animation.Animator;

final class StepStrollerSelectListener
  implements Animator.AnimatorListener
{
  private StepStroller stroller;

  StepStrollerSelectListener(StepStroller paramStepStroller)
  {
    this.stroller = paramStepStroller;
  }

  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    this.stroller.mPerform = true;
    // The callback is skipped when the child index would be negative: mRightIndex 1 with
    // mNextSelection 2 gives -1.
    if ((this.stroller.mSelectListener != null) && (this.stroller.mRightIndex - this.stroller.mNextSelection >= 0))
      this.stroller.mSelectListener.onItemSelected(this.stroller, this.stroller.getChildAt(this.stroller.mRightIndex - this.stroller.mNextSelection), this.stroller.mNextSelection, 0L);
  }

  @Override
  public final void onAnimationRepeat(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
  }
}
