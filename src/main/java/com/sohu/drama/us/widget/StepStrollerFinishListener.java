package com.sohu.drama.us.widget;

import android.animation.Animator;

/**
 * Counts down mAnimationCount. Only the end reaching zero runs StepStroller.removeChildHead and
 * notifies. The count must equal the number of animators sharing this listener, or zero is missed.
 */
final class StepStrollerFinishListener
  implements Animator.AnimatorListener
{
  private StepStroller stroller;

  StepStrollerFinishListener(StepStroller paramStepStroller)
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
    this.stroller.mAnimationCount = (-1 + this.stroller.mAnimationCount);
    if (this.stroller.mAnimationCount == 0)
    {
      this.stroller.removeChildHead();
      if ((this.stroller.mSelectListener != null) && (this.stroller.mRightIndex - this.stroller.mNextSelection >= 0))
        this.stroller.mSelectListener.onItemSelected(this.stroller, this.stroller.getChildAt(this.stroller.mRightIndex - this.stroller.mNextSelection), this.stroller.mNextSelection, 0L);
    }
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
