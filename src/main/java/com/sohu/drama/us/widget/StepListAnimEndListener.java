package com.sohu.drama.us.widget;

import android.animation.Animator;

/**
 * Re-allows StepList moves, then reports mNextSelection with the child at mBottomIndex minus
 * mNextSelection. For example, 5 - 2 gives child 2.
 */
final class StepListAnimEndListener implements Animator.AnimatorListener
{
  private StepList list;

  StepListAnimEndListener(StepList paramStepList)
  {
    this.list = paramStepList;
  }

  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    this.list.mPerform = true;
    if (this.list.mSelectListener != null)
      this.list.mSelectListener.onItemSelected(this.list, this.list.getChildAt(this.list.mBottomIndex - this.list.mNextSelection), this.list.mNextSelection, 0L);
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
