/*
 * Shared end listener for StepList remove animations. Each end lowers mAnimationCount by one, and
 * only the end reaching zero posts a StepListRemoveRunnable to the list's UI queue.
 */
package com.sohu.drama.us.widget;

import android.view.animation.Animation;

final class StepListRemoveListener
  implements Animation.AnimationListener
{
  final StepList list;

  StepListRemoveListener(StepList paramStepList)
  {
    this.list = paramStepList;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.list.mAnimationCount = (-1 + this.list.mAnimationCount);
    if (this.list.mAnimationCount == 0)
      this.list.post(new StepListRemoveRunnable(this));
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
