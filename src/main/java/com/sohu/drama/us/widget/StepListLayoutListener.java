/*
 * Shared end listener for StepList layout animations. Each end lowers mAnimationCount by one. The
 * end reaching zero queues a StepListLayoutRunnable, so the rework runs after this callback
 * returns.
 */
package com.sohu.drama.us.widget;

import android.view.animation.Animation;

final class StepListLayoutListener
  implements Animation.AnimationListener
{
  final StepList list;

  StepListLayoutListener(StepList paramStepList)
  {
    this.list = paramStepList;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.list.mAnimationCount = (-1 + this.list.mAnimationCount);
    if (this.list.mAnimationCount == 0)
      this.list.post(new StepListLayoutRunnable(this));
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
