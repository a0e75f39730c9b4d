/*
 * End listener for the fold animations of HistoryContainer's children. Each end lowers the
 * container's mCount by one. The end that reaches zero marks the container folded and clears
 * mTransitioning.
 */
package com.sohu.drama.us.widget;

import android.animation.Animator;

final class HistoryContainerFoldListener
  implements Animator.AnimatorListener
{
  private HistoryContainerMoveListener parent;

  HistoryContainerFoldListener(HistoryContainerMoveListener paramHistoryContainerMoveListener)
  {
    this.parent = paramHistoryContainerMoveListener;
  }

  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    this.parent.container.mCount = (-1 + this.parent.container.mCount);
    // mCount must equal the number of animations carrying this listener; otherwise zero comes too
    // early or never comes.
    if (this.parent.container.mCount == 0)
    {
      this.parent.container.mFold = true;
      this.parent.container.mTransitioning = false;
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
